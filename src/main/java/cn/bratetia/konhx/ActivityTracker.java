/*
 * Keeps one shared record of the activity that most recently resumed. App registers the single
 * instance for lifecycle callbacks; onActivityResumed sets the record and onActivityDestroyed
 * clears it.
 */
package cn.bratetia.konhx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity in front; the Application registers it as its lifecycle callbacks.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Cleared only on destroy, so a paused or stopped activity is still returned until it is
     * destroyed or another one resumes.
     */
    private Activity current;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** The activity in front, or null when none is. */
    public Activity getCurrentActivity() {
        return current;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying an older activity in the background does not clear
        // the one now in front.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
