/*
 * Runs MainActivity once under Robolectric with a user taken from system properties, and prints
 * what a person would see: the game URL, then, for an optional link, the card's visible texts or a
 * toast. Nothing here replaces RxJava's schedulers or the network, so the link's request and the
 * card's timers run for real.
 */
package com.bratetia.majiabao;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Example, not a test (the plain test run leaves it out): starts the app as the phone would, with
 * the stub server running. mvn -B -q test -Dtest=Launch -Duid=7 -Dtoken=abc ['-Dlink=meiliao://...']
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws InterruptedException {
        // Where the larger program's login keeps the user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_uid", System.getProperty("uid", "")).putString("user_token", System.getProperty("token", "")).commit();
        WebView webView = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.wv_game_vest);
        System.out.println("game: " + shadowOf(webView).getLastLoadedUrl());
        String link = System.getProperty("link");
        // Without -Dlink the run ends after printing the URL.
        if (link == null) {
            return;
        }
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        // The card's answers come after 3 s.
        for (int i = 0; i < 80 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // A card is printed in preference to a toast; if there is neither, the request got no
        // answer within the wait.
        Dialog card = ShadowDialog.getLatestDialog();
        if (card != null) {
            print(card.getWindow().getDecorView());
        } else if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } else {
            System.out.println("no answer from the server");
        }
    }

    /**
     * Walks the view tree depth first, skipping invisible views together with their children, and
     * prints the text of each TextView that has any.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("card: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
