/*
 * Restores app data from a received zip file in the background while an indeterminate progress
 * dialog is shown. doInBackground unpacks the PETLOG.db entry and the .jpg entries into
 * MainActivity.APPDIR. Only if the database entry was found does it call UtilCipher.prebackupFile
 * and then recoverFile. onPostExecute closes the dialog and shows a toast, and on a MainActivity
 * it also calls selectedTask and setData(9).
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.util.UtilCipher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 非同期による受信ファイルからのデータ復元
 * The file is the zip UtilNetCmn.netbackupCmn sends: the encrypted PETLOG.db and the pictures.
 */
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {
	/** ロガー用 */
	public static final String TAG = "NetRecoverTask";
	private Activity mActivity=null;
	private ProgressDialog mProgressDialog=null;
	private String mPath;
	/**
	 * コンストラクター
	 * @param activity Activity
	 * @param path received file
	 */
	public NetRecoverTask (Activity activity, String path) {
		mActivity=activity;
		mPath=path;
	}
	@Override
	protected void onPreExecute () {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.importing));
		mProgressDialog.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// The pictures and the encrypted database go into APPDIR; only then is the database restored.
		if (!unZip()) {
			return false;
		}
		DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(mActivity);
		try {
			databaseOpenHelper.close();
		} catch (Exception e) {
		}
		UtilCipher.prebackupFile(mActivity);
		UtilCipher.recoverFile(mActivity);
		return true;
	}
	/**
	 * Unpacks PETLOG.db and the *.jpg entries into APPDIR.
	 * @return true when the database was in the file
	 */
	private boolean unZip() {
		boolean bolRet = false;
		new File(MainActivity.APPDIR).mkdirs();
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(mPath));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					// Only the file-name part of an entry is used, so folders in the zip are
					// dropped and files land directly in APPDIR. A later entry with the same name
					// overwrites an earlier one.
					String name = new File(entry.getName()).getName();
					if (entry.isDirectory()
							|| !(name.equals("PETLOG.db") || name.toLowerCase().endsWith(".jpg"))) {
						continue;
					}
					OutputStream output = new BufferedOutputStream(new FileOutputStream(MainActivity.APPDIR + name));
					try {
						byte buffer[] = new byte[4096];
						int n;
						// read returns -1 at the end of the current entry, not of the whole zip,
						// so this copies one entry.
						while ((n = zis.read(buffer)) != -1) {
							output.write(buffer, 0, n);
						}
					} finally {
						output.close();
					}
					// The result depends only on the database entry, so a zip of pictures alone
					// gives false.
					if (name.equals("PETLOG.db")) {
						bolRet = true;
					}
				}
			} finally {
				zis.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "unZip", e);
			// Any read or write error gives false, even if the database file was already written.
			bolRet = false;
		}
		return bolRet;
	}
	@Override
	protected void onPostExecute (Boolean result) {
		mProgressDialog.dismiss();
		if (!result) {
			// The same fixed text appears for a missing database and for an unzip error.
			Toast.makeText(mActivity, "Not Found PETLOG.db", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(mActivity, mActivity.getText(R.string.netrecover), Toast.LENGTH_SHORT).show();
		if (mActivity instanceof MainActivity) {
			((MainActivity) mActivity).selectedTask();
			((MainActivity) mActivity).setData(9);
		}
	}
}
