/*
 * Shared access to the default SharedPreferences; App calls init at start, and getString returns
 * def for keys that are absent.
 */
package cn.bratetia.konhx;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, where the login keeps user_uid and user_token.
 */
public class SpHelper {
    private static final SpHelper INSTANCE = new SpHelper();
    private SharedPreferences preferences;

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Calling getString before init meets a null field and throws NullPointerException.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
