/*
 * Stand-in for the app maker's own library class UtilFileCmn, which can't be had: written from its
 * callers in this app.
 */
package info.androidx.library.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

	/**
	 * file copy
	 *
	 * @param  srcFilePath copy source.
	 * @param  dstFilePath copy destination.
	 * @return boolean return copied(true/false).
	 */
	public static boolean copyFile(String srcFilePath, String dstFilePath) {
		try {
			InputStream input = new FileInputStream(srcFilePath);
			try {
				OutputStream output = new FileOutputStream(dstFilePath);
				try {
					byte buffer[] = new byte[4096];
					int n;
					while ((n = input.read(buffer)) != -1) {
						output.write(buffer, 0, n);
					}
				} finally {
					output.close();
				}
			} finally {
				input.close();
			}
		} catch (IOException e) {
			Log.e("DEBUGTAG", "copyFile Exception", e);
			return false;
		}
		return true;
	}
}
