/*
 * Base for interstitial-ad helpers: it runs a caller's task at a moment tied to an ad, chosen by
 * the ActionTiming value that subclasses return from getAdState. showAdThen stores the task and,
 * depending on that timing, runs it right away or leaves it for onAdDismissed or onAdFailed to
 * run. Each of these calls AdLoader.onInterstitialEvent as well. Subclasses supply the actual
 * loading, readiness check and showing. A static broadcast receiver and its static fields record
 * an audio item when a paused playback state arrives.
 */
package com.mivorio.dev691939.app722647;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase   {

  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent != null && "".equals(intent.getAction()))
      {
        String state = intent.getStringExtra("");

        switch (PlaybackStates.PlaybackState.valueOf(state))
        {
          case Paused:
            // The item is kept only while audioPaused is set, and the flag is cleared so one pause
            // records one item.
            if (audioPaused)
            {
              pendingAudio = (AudioItem) intent.getParcelableExtra("");
              audioPaused = false;
            }
            break;
          default: break;
        }
      }
    }
  }
  
  static AudioServiceReceiver audioReceiver;
  static AudioItem pendingAudio; 
  static boolean audioPaused;
  
  static Context appContext;
  
  private Runnable pendingAction;
  
  boolean active = true;
  
  /**
   * Outcomes: with BEFORE_SHOW the task runs first and the second check does not fire; with
   * AFTER_SHOW it runs after canShowAd whatever that returns. With any other timing it runs now
   * only when no ad can be shown, and otherwise waits for a dismiss or failure callback. The
   * method does not call showAd; the returned flag tells the caller whether an ad can be shown.
   */
  public final boolean showAdThen(Runnable task)
  {
    pendingAction = task;
    boolean result = false;
    
    if (getAdState() == ActionTiming.BEFORE_SHOW)
    {
      runPendingAction();
      AdLoader.onInterstitialEvent();
    }
    
    result = canShowAd();
    
    if ((!result && getAdState() != ActionTiming.BEFORE_SHOW)
        || (getAdState() == ActionTiming.AFTER_SHOW))
    {
      runPendingAction();
      AdLoader.onInterstitialEvent();
    }
    
    return result;
  }
  
  /**
   * Clearing before running makes each task run at most once, even when several callbacks reach
   * here, and keeps a task that the running one sets.
   */
  private void runPendingAction()
  {
    if (pendingAction != null)
    {
      Runnable action = pendingAction;
      pendingAction = null;
      action.run();
    }
  }
  
  /**
   * The stored task runs on dismissal only for the two close-based timings.
   */
  protected final void onAdDismissed()
  {
    if ((getAdState() == ActionTiming.AFTER_CLOSE) 
        || (getAdState() == ActionTiming.AFTER_CLOSE_OR_FAIL))
    {
      runPendingAction();
    }
    AdLoader.onInterstitialEvent();
  }
  
  protected void onAdClosed() { };
  
  /**
   * Only AFTER_CLOSE_OR_FAIL runs the task on failure; with AFTER_CLOSE it stays stored.
   */
  protected final void onAdFailed()
  {         
    if ((getAdState() == ActionTiming.AFTER_CLOSE_OR_FAIL))
    {
      runPendingAction();
    }
     
    AdLoader.onInterstitialEvent();
  }
  
  protected abstract boolean canShowAd();
  protected abstract boolean isLoaded();
  protected abstract boolean showAd(Activity activity);
  protected abstract void loadAd();
  protected abstract int getAdState();
  
}
