/*
 * Stand-in for the app maker's own library class FileSdFromOutTask, which can't be had: written
 * from its callers in this app. It copies the app's folder from the removable SD card.
 */
package info.androidx.library.util;

import android.app.Activity;

/**
 * 非同期によるフォルダのコピー (from SD)
 */
public class FileSdFromOutTask extends FileSdToOutTask {

	public FileSdFromOutTask(Activity activity, String dirName) {
		super(activity, dirName);
		mToSd = false;
	}
}
