/*
 * Stand-in for the app maker's own library class FileSdToOutTask, which can't be had: written
 * from its callers in this app. It copies the app's folder to the removable SD card.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import info.androidx.petlogf.util.UtilFile;

/**
 * 非同期によるフォルダのコピー (to SD)
 */
public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {
	/** ロガー用 */
	public static final String TAG = "FileSdToOutTask";
	private Activity mActivity = null;
	private String mDirName;
	private String mSdPath = "";
	/** true: to the card, false: from the card (FileSdFromOutTask) */
	protected boolean mToSd = true;

	/**
	 * コンストラクター
	 * @param activity Activity
	 * @param dirName folder name under the storage roots
	 */
	public FileSdToOutTask(Activity activity, String dirName) {
		mActivity = activity;
		mDirName = dirName;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		mSdPath = UtilEtcCmn.getExternalSdPath();
		if (mSdPath.equals("")) {
			return false;
		}
		String appDir = Environment.getExternalStorageDirectory().getPath() + "/" + mDirName;
		String sdDir = mSdPath + "/" + mDirName;
		return mToSd ? UtilFile.copyDirectry(appDir, sdDir) : UtilFile.copyDirectry(sdDir, appDir);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mSdPath.equals("")) {
			Toast.makeText(mActivity, "Not Found SDCard", Toast.LENGTH_SHORT).show();
		} else if (result) {
			Toast.makeText(mActivity, mToSd ? "Copied to SD card" : "Copied from SD card", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mActivity, "Copy Error", Toast.LENGTH_SHORT).show();
		}
	}
}
