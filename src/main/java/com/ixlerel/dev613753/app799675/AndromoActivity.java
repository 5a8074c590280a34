/*
 * Gives every screen one start-up path. onCreate sets the manifest theme before the window exists,
 * and a subclass then calls setupActivity. setupActivity sets the content layout, then the title,
 * and loads ads only when supportsAds and shouldShowAd are both true. The abstract members are
 * what each screen supplies, and PreferenceHelper reads boolean flags from the default shared
 * preferences.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its content and title, and loads
 * its ads when the screen supports them and the preferences allow it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Reads the app's default shared preferences; a key that was never set shows.
     */
    public static class PreferenceHelper {

        public boolean shouldShow(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getSectionName();

    protected abstract boolean supportsAds();

    protected abstract boolean shouldShowAd();

    protected abstract void setContentLayout();

    /**
     * Ads are stand-ins here, so the base has nothing to load; subclasses add their own.
     */
    public void loadAds() {
    }

    /**
     * @return the theme the manifest gives this activity.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // The theme id is 0 when the package manager does not know this component.
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the window is made.
        setTheme(getThemeResId());
        // The theme must be set before super.onCreate, because the window and its decor are made
        // from the current theme there.
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        // The content is set before the ad check, so an overriding loadAds finds the screen's
        // views already in place.
        setContentLayout();
        setTitle(getActivityTitle());
        // Both conditions must hold; a screen that supports ads but whose shouldShowAd answers
        // false loads none.
        if (supportsAds() && shouldShowAd()) {
            loadAds();
        }
    }
}
