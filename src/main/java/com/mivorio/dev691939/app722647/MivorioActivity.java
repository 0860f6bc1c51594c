package com.mivorio.dev691939.app722647;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of both screens: one set-up step for theme, layout, title and action bar, the
 * analytics session and the page views.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /** Screens of this app that are started; the app stops when the last one stops. */
    private static int startedScreens = 0;

    protected abstract void initLayout();

    protected abstract boolean hasActionBar();

    public abstract String[] getActivityClasses();

    protected abstract String getAnalyticsName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowInterstitial();

    public int getThemeResId() {
        return ThemeResolver.resolveThemeResId(this);
    }

    /**
     * Called from onCreate once super.onCreate has run: the theme is applied before the layout is
     * set, so the action bar and window take it.
     */
    protected final void initActivity() {
        setTheme(getThemeResId());
        initLayout();
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (hasActionBar()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /** The app's first screen starts the analytics session; each screen logs its page view. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FlurryTracker.isEnabled()) {
            com.flurry.android.a.init(getApplicationContext(), new AppLaunchListener());
        }
        FlurryTracker.logPageView(getAnalyticsName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
    }

    /** The session ends when the app stops: its last started screen stops, not to be recreated. */
    @Override
    protected void onStop() {
        super.onStop();
        if (--startedScreens == 0 && !isChangingConfigurations()) {
            FlurryTracker.endSession();
        }
    }

    /**
     * Paces interstitials: mode "none" never shows one; any other mode shows one once
     * MIN_INTERVAL_MS have passed since the last interstitial event (AdLoader.onInterstitialEvent).
     */
    public static class InterstitialCheck {
        static final long MIN_INTERVAL_MS = 60000;

        public boolean shouldShow(Activity activity, String mode) {
            return !"none".equals(mode)
                    && SystemClock.elapsedRealtime() - AdLoader.lastInterstitialEvent >= MIN_INTERVAL_MS;
        }
    }
}
