/*
 * Stand-in for the app maker's own library class AdsStatusTask, which can't be had: written from its
 * caller in this app. The ad service is not here, so this plain stand-in fetches nothing and
 * answers "no ad status" (unpaid, nothing shown).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;

import info.androidx.petlogf.FuncApp;

public class AdsStatusTask extends AsyncTask<String, Integer, Boolean> {
	/** ロガー用 */
	public static final String TAG = "AdsStatusTask";

	/**
	 * コンストラクター
	 * @param activity Activity
	 * @param free "Y" for the free build
	 * @param funcApp FuncApp
	 */
	public AdsStatusTask(Activity activity, String free, FuncApp funcApp) {
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return false;
	}
}
