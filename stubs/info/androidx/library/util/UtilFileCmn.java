/*
 * Stand-in for the app maker's own library class UtilFileCmn, which can't be had: written from its
 * callers in this app.
 */
package info.androidx.library.util;

import android.util.Log;

import info.androidx.petlogf.util.UtilFile;

import java.io.File;
import java.io.IOException;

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
			return UtilFile.copyFileBinaly(new File(srcFilePath), new File(dstFilePath));
		} catch (IOException e) {
			Log.e("DEBUGTAG", "copyFile Exception", e);
			return false;
		}
	}
}
