/*
 * Base for interstitial-ad helpers that hold back a caller's action until the ad flow reaches the
 * point the subclass picks through getAdState. showAd stores the action and runs it right away for
 * BEFORE_AD, for AFTER_SHOW, or when no ad is loaded. Otherwise onAdClosed runs it for ON_CLOSE or
 * ON_CLOSE_OR_FAIL, and onAdFailed runs it for ON_CLOSE_OR_FAIL. Every one of these paths reports
 * the end to AdManager, and the action is cleared after running, so it runs at most once.
 */
package com.mivorio.dev680484.app705621;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base class for helpers that show full-screen interstitial ads and run a
 * pending action around them.
 *
 */
public abstract class InterstitialHelperBase
{
	/**
	 * When a matching broadcast reports the Paused state while audioResumePending is set, it
	 * stores the broadcast's audio item in the shared static field and clears the flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && "".equals(intent.getAction()))
			{
				String audioState = intent.getStringExtra("");
				switch (AudioService.AudioState.valueOf(audioState))
				{
					case Paused:
						if (audioResumePending)
						{
							currentAudioItem = intent.getParcelableExtra("");
							audioResumePending = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * These static fields are shared by every helper instance and by the receiver.
	 */
	static Context appContext;
	static AudioItem currentAudioItem;
	static LocalBroadcastManager localBroadcastManager;

	static boolean audioResumePending = false;
	static AudioServiceReceiver audioServiceReceiver;

	/**
	 * Set by showAd and cleared once it runs, so a later close or failure callback finds nothing
	 * to run.
	 */
	private Runnable pendingAction;

	boolean enabled = true;

	protected abstract boolean canShowAd();

	protected abstract int getAdState();

	protected abstract boolean isAdAvailable();

	protected abstract boolean isAdLoaded();

	protected abstract void loadAd();

	protected abstract boolean showInterstitial(Activity activity);

	protected final void onAdClosed()
	{
		// Runs the deferred action only when the subclass asked for it on close; AdManager is told
		// the interstitial ended either way.
		if (getAdState() == AdState.ON_CLOSE || getAdState() == AdState.ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdManager.onInterstitialFinished();
	}

	protected final void onAdFailed()
	{
		if (getAdState() == AdState.ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}

		AdManager.onInterstitialFinished();
	}

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Stores the action and runs it at the point given by getAdState().
	 * @return the result of isAdLoaded()
	 */
	public final boolean showAd(Runnable action)
	{
		// Overwrites any action still pending from an earlier call.
		pendingAction = action;

		if (getAdState() == AdState.BEFORE_AD)
		{
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		boolean adAvailable = isAdLoaded();

		// With no loaded ad, or a state of AFTER_SHOW, the action runs here instead of waiting for
		// onAdClosed or onAdFailed; for BEFORE_AD it already ran above, so this second run does
		// nothing.
		if (!adAvailable || getAdState() == AdState.AFTER_SHOW)
		{
			runPendingAction();
			AdManager.onInterstitialFinished();
		}

		return adAvailable;
	}

	public String getPlacementKey()
	{
		return "developer_forgot_about_this_one";
	}

}
