/*
 * Drives the ad and analytics code under Robolectric. It runs from the index to the viewer and
 * checks the list a.sent() returns. It also checks when showAdThen runs its task for each
 * ActionTiming, how interstitials are paced by the main looper's clock, and the audio receiver's
 * paused flag.
 */
package com.mivorio.dev691939.app722647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.flurry.android.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    private static final String PACKAGE = "package_name=com.mivorio.dev691939.app722647";

    /** Records when the task runs against the helper's calls, with an ad that can be shown. */
    private static final class Helper extends InterstitialHelperBase {
        /**
         * canShowAd adds "check" and the task adds "task", so the order in the list shows when the
         * task ran.
         */
        final List<String> log = new ArrayList<>();
        final int timing;
        final boolean adReady;

        Helper(int timing, boolean adReady) {
            this.timing = timing;
            this.adReady = adReady;
        }

        boolean show() {
            return showAdThen(() -> log.add("task"));
        }

        @Override
        protected boolean canShowAd() {
            log.add("check");
            return adReady;
        }

        @Override
        protected boolean isLoaded() {
            return adReady;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return adReady;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getAdState() {
            return timing;
        }
    }

    @Test
    public void theSessionRecordsLaunchPageViewsAndBannersUntilTheAppStops() {
        // startedScreens is static and outlives each test, so it is reset. Otherwise a screen left
        // started elsewhere would keep onStop from reaching zero.
        ReflectionHelpers.setStaticField(MivorioActivity.class, "startedScreens", 0);
        a.b();
        // Only entries added after this size are compared, so earlier tests' entries do not
        // matter.
        final int before = a.sent().size();
        final ActivityController<Gallery119405> index = Robolectric.buildActivity(Gallery119405.class).setup();
        assertEquals(1, ((LinearLayout) index.get().findViewById(R.id.contentAdLayout)).getChildCount());
        ((RecyclerView) index.get().findViewById(R.id.recycler)).getChildAt(0).performClick();
        final Intent open = shadowOf(index.get()).getNextStartedActivity();
        // The index is paused but still started while the viewer is set up, as when one screen
        // opens another.
        index.pause();
        final ActivityController<Gallery119405_Content> viewer =
                Robolectric.buildActivity(Gallery119405_Content.class, open).setup();
        assertEquals(1, ((LinearLayout) viewer.get().findViewById(R.id.contentAdLayout)).getChildCount());
        // Stopping the index leaves the viewer started, so a.a() still holds. Stopping the viewer
        // brings startedScreens to 0, and a.a() turns false.
        index.stop();
        assertTrue(a.a());
        viewer.pause().stop();
        assertFalse(a.a());
        // A page view after the session has ended adds nothing, so the expected list ends at the
        // viewer's banner.
        FlurryTracker.logPageView("After");

        final List<String> sent = a.sent().subList(before, a.sent().size());
        assertEquals(List.of(PACKAGE, "app_launch {" + PACKAGE + "}",
                "page_view {activity_type=Photo Index, " + PACKAGE + "}", "banner_ad {" + PACKAGE + "}",
                "page_view {activity_type=Photo, " + PACKAGE + "}", "banner_ad {" + PACKAGE + "}"), sent);
    }

    @Test
    public void showAdThenRunsTheTaskOnceAtTheMomentItsTimingSays() {
        // BEFORE_SHOW runs the task ahead of the check, and the later dismissal does not run it
        // again.
        Helper helper = new Helper(ActionTiming.BEFORE_SHOW, true);
        assertTrue(helper.show());
        helper.onAdDismissed();
        assertEquals(List.of("task", "check"), helper.log);

        helper = new Helper(ActionTiming.AFTER_SHOW, true);
        helper.show();
        helper.onAdDismissed();
        assertEquals(List.of("check", "task"), helper.log);

        helper = new Helper(ActionTiming.AFTER_CLOSE, true);
        helper.show();
        // Under AFTER_CLOSE a failure does not run the task. The first dismissal does, and a
        // second adds nothing.
        helper.onAdFailed();
        assertEquals(List.of("check"), helper.log);
        helper.onAdDismissed();
        helper.onAdDismissed();
        assertEquals(List.of("check", "task"), helper.log);

        helper = new Helper(ActionTiming.AFTER_CLOSE_OR_FAIL, true);
        helper.show();
        // A failure followed by a dismissal runs the task only once.
        helper.onAdFailed();
        helper.onAdDismissed();
        assertEquals(List.of("check", "task"), helper.log);

        helper = new Helper(ActionTiming.AFTER_CLOSE, false);
        // With no ad ready, showAdThen returns false, yet the task still runs once after the
        // check.
        assertFalse(helper.show());
        helper.onAdDismissed();
        assertEquals(List.of("check", "task"), helper.log);
    }

    @Test
    public void interstitialsArePacedAndNeverShownInModeNone() {
        final Activity activity = Robolectric.buildActivity(Gallery119405.class).setup().get();
        final MivorioActivity.InterstitialCheck check = new MivorioActivity.InterstitialCheck();
        // Records an interstitial event now, which closes the next minute to another one.
        AdLoader.onInterstitialEvent();
        assertFalse(check.shouldShow(activity, "every_minute"));
        // Advancing the looper by one minute moves elapsedRealtime by exactly MIN_INTERVAL_MS
        // (60000), which meets the >= bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(check.shouldShow(activity, "every_minute"));
        assertFalse(check.shouldShow(activity, "none"));
    }

    @Test
    public void theAudioReceiverTakesAPausedStateOnlyWhileAudioIsPaused() {
        // Clearing the static receiver makes the next InterstitialHelper register a fresh one with
        // the application context.
        InterstitialHelperBase.audioReceiver = null;
        final Gallery119405 activity = Robolectric.buildActivity(Gallery119405.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).performClick();
        InterstitialHelperBase.audioPaused = true;
        // The broadcast reaches the receiver only when the main looper runs, hence idle() before
        // each check. After "Playing" the flag stays true; after "Paused" it reads false.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Playing"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.audioPaused);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
