/*
 * Stand-in for the app maker's own library class AdsViewCmn, which can't be had: written from its
 * callers in this app. The ad service is not here, so this plain stand-in shows no ad.
 */
package info.androidx.library.util;

import android.app.Activity;

import info.androidx.petlogf.FuncApp;

public class AdsViewCmn {

	/**
	 * Would put the ad into the screen; shows nothing here.
	 */
	public static void setAds(Activity activity, String free, FuncApp funcApp) {
	}

	/**
	 * Would release the ad view; there is none here.
	 */
	public static void execFinish(Activity activity) {
	}
}
