/*
 * Stand-in for the app maker's own library class UtilEtcCmn, which can't be had: written from its
 * callers in this app. The preferences file it writes is the one util/DataBackupAgent backs up.
 */
package info.androidx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UtilEtcCmn {

	/**
	 * Root of the removable SD card, from SECONDARY_STORAGE (the first path that is a directory).
	 *
	 * @return String path, "" when there is none.
	 */
	public static String getExternalSdPath() {
		String env = System.getenv("SECONDARY_STORAGE");
		if (env != null) {
			for (String path : env.split(":")) {
				if (!path.equals("") && new File(path).isDirectory()) {
					return path;
				}
			}
		}
		return "";
	}

	/**
	 * Writes the default SharedPreferences to appDir + db + "-PREF".
	 */
	public static void execCmnBacup(Context context, String db, String appDir) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(appDir + db + "-PREF"));
			try {
				oos.writeObject(new HashMap<String, Object>(pre.getAll()));
			} finally {
				oos.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "execCmnBacup", e);
		}
	}

	/**
	 * Reads appDir + db + "-PREF" back into the default SharedPreferences.
	 */
	public static void execCmnRecover(Context context, String db, String appDir) {
		File file = new File(appDir + db + "-PREF");
		if (!file.exists()) {
			return;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			Map<?, ?> map;
			try {
				map = (Map<?, ?>) ois.readObject();
			} finally {
				ois.close();
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.clear();
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				if (value instanceof String) {
					editor.putString(key, (String) value);
				} else if (value instanceof Integer) {
					editor.putInt(key, (Integer) value);
				} else if (value instanceof Long) {
					editor.putLong(key, (Long) value);
				} else if (value instanceof Float) {
					editor.putFloat(key, (Float) value);
				} else if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
				}
			}
			editor.commit();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "execCmnRecover", e);
		}
	}
}
