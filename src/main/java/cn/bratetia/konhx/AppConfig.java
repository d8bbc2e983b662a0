/*
 * Loads key-value settings from one asset file into a shared Properties object; App calls init
 * once at start, and getString calls read from it after that.
 */
package cn.bratetia.konhx;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from assets/app_config.properties.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties properties = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open("app_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file stops start-up here instead of running with empty
            // settings; before init, every getString returns def.
            throw new IllegalStateException("app_config.properties is missing from the assets", e);
        }
    }

    public String getString(String key, String def) {
        return properties.getProperty(key, def);
    }
}
