/*
 * Stand-in for the app maker's own library class UtilNetCmn, which can't be had: written from its
 * callers in this app. The cloud service is not here: the backup is packed into a zip under zipDir
 * (the encrypted database as UtilCipher writes it, and the pictures) and handed to an ACTION_SEND
 * chooser. NetRecoverTask restores such a zip.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import info.androidx.petlogf.util.UtilCipher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {

	/**
	 * Packs the backup into zipDir + appName + ".zip" in the background, then offers it to send.
	 */
	public static void netbackupCmn(final Activity activity, final String db, String zipDir,
			final String appDir, final String appName) {
		final File zipFile = new File(zipDir + appName + ".zip");
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				UtilCipher.backupFile(activity);
				File dbFile = new File(appDir + db);
				if (!dbFile.exists()) {
					return false;
				}
				try {
					ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
					try {
						addEntry(zos, dbFile);
						File[] files = new File(appDir).listFiles();
						if (files != null) {
							for (File file : files) {
								if (file.isFile() && file.getName().toLowerCase().endsWith(".jpg")) {
									addEntry(zos, file);
								}
							}
						}
					} finally {
						zos.close();
					}
				} catch (IOException e) {
					Log.e("DEBUGTAG", "netbackupCmn", e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					Toast.makeText(activity, "Backup Error", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/zip");
				intent.putExtra(Intent.EXTRA_SUBJECT, zipFile.getName());
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zipFile));
				activity.startActivity(Intent.createChooser(intent, appName));
			}
		}.execute();
	}

	private static void addEntry(ZipOutputStream zos, File file) throws IOException {
		zos.putNextEntry(new ZipEntry(file.getName()));
		InputStream input = new FileInputStream(file);
		try {
			byte buffer[] = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				zos.write(buffer, 0, n);
			}
		} finally {
			input.close();
		}
		zos.closeEntry();
	}

	/**
	 * Plain stand-in: the reminder to back up belongs to the cloud service, so this does nothing.
	 */
	public static void mustBackupCmn(Activity activity, String db, String zipDir, String appDir, String appName) {
	}
}
