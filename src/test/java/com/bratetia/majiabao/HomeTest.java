/*
 * Robolectric tests of the home flow: a local HttpServer answers the user-info call, a game link
 * sent to the WebView's client opens the player card, and a TestScheduler drives the card's timed
 * steps. setUp stores a uid and token, starts the server and then MainActivity. tearDown stops the
 * server and resets RxJava's hooks so other tests get the real schedulers.
 */
package com.bratetia.majiabao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bratetia.konhx.HttpCallback;
import cn.bratetia.konhx.HttpManager;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home game and the player card, through MainActivity; a local server stands in for the API. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaces RxJava's computation scheduler, so anything scheduled there waits until advance
     * moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Each request body the server receives, in order of arrival.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline makes HttpManager's send run at once on the calling thread; the answer still
        // waits until the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // HttpServer.create throws if port 8765 is already in use, which fails every test here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/api/User.Info/getInfo", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            requests.add(form);
            // Only to_uid=1001 is a man (sex 1). For to_uid=1002 the reply has uid 1002, nickname
            // N2, age 22 and sex 2, because substring(7) skips the seven characters of to_uid=.
            // Any other body gets code 1001 and a message.
            String sex = form.equals("to_uid=1001") ? "1" : "2";
            byte[] body = (form.matches("to_uid=100[12]")
                    ? "{\"code\":\"0\",\"data\":{\"uid\":\"" + form.substring(7) + "\",\"nickname\":\"N" + sex + "\",\"age\":\"2" + sex + "\",\"sex\":\"" + sex + "\"}}"
                    : "{\"code\":\"1001\",\"msg\":\"no such user\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The stored uid and token come back in the game URL that opensTheHomeGame checks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_uid", "42").putString("user_token", "t0k").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        webView = controller.get().findViewById(R.id.wv_game_vest);
    }

    @After
    public void tearDown() {
        server.stop(0);
        RxJavaPlugins.reset();
    }

    /**
     * Sends a game link through the WebView client and returns the card it opened, or null when
     * none opened. Idling delivers the server's answer. The comparison with the earlier latest
     * dialog is needed because getLatestDialog still returns a dialog after it closes.
     */
    private Dialog card(String uid, boolean status) {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "meiliao://liren/open?id=" + uid + "&status=" + status);
        shadowOf(getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        return card == before ? null : card;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Moves the TestScheduler first, then idles the main looper, so work that the timers post to
     * the main thread also runs.
     */
    private void advance(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * gameAnswer holds two answers for each question, at 2q and 2q + 1: question 3 uses indices 6
     * and 7.
     */
    private List<String> answers(int question) {
        String[] answers = controller.get().getResources().getStringArray(R.array.gameAnswer);
        return Arrays.asList(answers[2 * question], answers[2 * question + 1]);
    }

    /**
     * Gives -1 when the text is not a question, which makes answers throw and fails the test.
     */
    private int question(String text) {
        return Arrays.asList(controller.get().getResources().getStringArray(R.array.gameQuestions)).indexOf(text);
    }

    @Test
    public void opensTheHomeGame() {
        // The URL carries the stored uid 42 and token t0k, and the package name as bundle_id.
        assertEquals("http://127.0.0.1:8765/game.html?isDebug=0&uid=42&token=t0k&os=android&normal=0&bundle_id=com.bratetia.majiabao",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void gameLinkOpensTheCardAndAnUnknownUserShowsTheServersMessage() {
        Dialog card = card("1001", true);
        assertTrue(card.isShowing());
        assertEquals("to_uid=1001", requests.get(0));
        // Opening a card pauses the game in the page.
        assertEquals("window.stopGame()", shadowOf(webView).getLastEvaluatedJavascript());
        card.dismiss();

        // uid 77 gets the error reply, so no card opens and the server's msg is shown as a toast.
        assertNull(card("77", true));
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksAreIgnoredWhileHiddenAndOtherUrlsLoad() {
        FragmentManager manager = controller.get().getSupportFragmentManager();
        Fragment home = manager.getFragments().get(0);
        manager.beginTransaction().hide(home).commitNow();
        // Hiding the home fragment stops the game; a link that arrives while it is hidden opens no
        // card and sends no request.
        assertEquals("window.stopGame()", shadowOf(webView).getLastEvaluatedJavascript());
        assertNull(card("1001", true));
        assertTrue(requests.isEmpty());

        manager.beginTransaction().show(home).commitNow();
        assertEquals("window.restartGame()", shadowOf(webView).getLastEvaluatedJavascript());
        // Links that are not game links load in the WebView itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8765/next.html");
        assertEquals("http://127.0.0.1:8765/next.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pausingStopsTheGameAndResumingRestartsIt() {
        controller.pause();
        assertEquals("window.stopGame()", shadowOf(webView).getLastEvaluatedJavascript());
        controller.resume();
        assertEquals("window.restartGame()", shadowOf(webView).getLastEvaluatedJavascript());
        // Destroying the activity also destroys the WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void winnerAsksAndGetsAnAnswerToTheShownQuestion() {
        Dialog card = card("1001", true);
        assertEquals("N1", text(card, R.id.tv_name));
        // Age 21 gets a suffix, and 0xFF525AE9 is the age colour for sex 1.
        assertEquals("21岁", text(card, R.id.tv_age));
        assertEquals(0xFF525AE9, ((TextView) card.findViewById(R.id.tv_age)).getCurrentTextColor());
        TextView chat = card.findViewById(R.id.tvChat);
        assertFalse(chat.isEnabled());
        // Eight rounds of replace then ask: right after asking, the answer line shows a
        // placeholder, and after 3000 ms it holds one of the two answers to the question shown at
        // that moment.
        for (int i = 0; i < 8; i++) {
            card.findViewById(R.id.tvReplace).performClick();
            card.findViewById(R.id.tvAsk).performClick();
            advance(0);
            assertEquals("正在回答……", text(card, R.id.tvWinnerAnswer));
            advance(3000);
            int shown = question(text(card, R.id.tvWinnerQuestion));
            assertTrue(answers(shown).contains(text(card, R.id.tvWinnerAnswer)));
        }
        // Chat is off at first and on by the end of the eight rounds.
        assertTrue(chat.isEnabled());
    }

    @Test
    public void loserSeesTheQuestionAfterThreeSecondsAndPicksAnAnswer() {
        Dialog card = card("1002", false);
        // Sex 2 gets 0xFFFF217A on tv_age_ask.
        assertEquals(0xFFFF217A, ((TextView) card.findViewById(R.id.tv_age_ask)).getCurrentTextColor());
        // After 3 s the question appears with its two answers, in gameAnswer order.
        advance(3000);
        List<String> answers = answers(question(text(card, R.id.tvLoserQuestion)));
        assertEquals(answers, Arrays.asList(text(card, R.id.tvLoserAnswerOne), text(card, R.id.tvLoserAnswerTwo)));

        TextView two = card.findViewById(R.id.tvLoserAnswerTwo);
        two.performClick();
        assertEquals(R.drawable.bg_meet_text_answer, shadowOf(two.getBackground()).getCreatedFromResId());
        TextView chat = card.findViewById(R.id.tvChat);
        // Chat turns on between 1000 and 1500 ms after an answer is picked.
        advance(1000);
        assertFalse(chat.isEnabled());
        advance(500);
        assertTrue(chat.isEnabled());
    }

    @Test
    public void chatStartsTheChatScreenAndCancelRestartsTheGame() {
        Dialog card = card("1002", false);
        // The back key does not close the card.
        card.onBackPressed();
        assertTrue(card.isShowing());
        advance(3000);
        card.findViewById(R.id.tvLoserAnswerOne).performClick();
        advance(1500);
        card.findViewById(R.id.tvChat).performClick();
        // Chat starts GY with the player's uid and nickname as extras, and closes the card.
        Intent chat = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("swb.kop.ab.GY", chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("toUid"));
        assertEquals("N2", chat.getStringExtra("to_nickname"));
        assertFalse(card.isShowing());

        Dialog again = card("1002", false);
        // Each link opens a new dialog rather than showing the old one again.
        assertNotSame(card, again);
        again.findViewById(R.id.ivCancel).performClick();
        assertFalse(again.isShowing());
        // Cancel closes the card and restarts the game.
        assertEquals("window.restartGame()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aFailedRequestReachesOnFail() {
        // With the server stopped the connection is refused, and the IOException from send reaches
        // onFail once the main looper runs.
        server.stop(0);
        Object[] failure = new Object[1];
        HttpManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(Object o) {
                failure[0] = o;
            }
        }, "post", new HashMap<>(), "api/User.Info/getInfo");
        shadowOf(getMainLooper()).idle();
        assertTrue(failure[0] instanceof IOException);
    }
}
