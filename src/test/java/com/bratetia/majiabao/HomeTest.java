package com.bratetia.majiabao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void opensTheHomeGame() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_uid", "42").putString("user_token", "t0k").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = activity.findViewById(R.id.wv_game_vest);
        assertEquals("http://127.0.0.1:8765/game.html?isDebug=0&uid=42&token=t0k&os=android&normal=0&bundle_id=com.bratetia.majiabao",
                shadowOf(webView).getLastLoadedUrl());
    }
}
