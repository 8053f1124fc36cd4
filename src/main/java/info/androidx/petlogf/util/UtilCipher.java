/*
 * Copies the app's SQLite database file into MainActivity.APPDIR as AES-encrypted backups under
 * several suffixes, and restores a chosen backup by decrypting it back over the live database.
 * Every backup first copies the database to a "tmp" file, encrypts that into the target, falls
 * back to a plain copy if encryption fails, then deletes the tmp file. Every restore decrypts into
 * "tmp" and copies that over the database, or copies the backup unchanged when decryption fails,
 * so both encrypted and plain backups can be restored. backupBeforFile chains into the daily and
 * ten-slot backups.
 */
package info.androidx.petlogf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.petlogf.FuncApp;
import info.androidx.petlogf.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilCipher {


	/**
	 * Key passed to every encrypt and decrypt call here; its byte length must be a valid AES key
	 * size, or cipher init throws and the callers take their plain-copy fallback.
	 */
	public static String KEY = "YOUR_AES_KEY_16B";
	
	/**
	 * Writes destFilePath as the 16-byte IV followed by the CBC ciphertext, which is the layout
	 * decryptFile expects; returns false, after logging, on any exception.
	 */
	public static boolean encryptFile(String srcFilePath, String destFilePath, String decryptKey) {

		boolean bolRet = true;
		File srcFile = new File(srcFilePath);
		File destFile = new File(destFilePath);
		try {
			SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// No IV is passed, so the cipher generates a random one, which must be stored with the
			// output for decryption to work.
			cipher.init(Cipher.ENCRYPT_MODE, key);

			FileInputStream fis = new FileInputStream(srcFile);
			FileOutputStream fos = new FileOutputStream(destFile);
			CipherOutputStream cos = new CipherOutputStream(fos, cipher);

			// WRITE INITIAL VECTOR BYTES AT THE START OF OUTPUTSTREAM
			fos.write(cipher.getIV());

			byte[] buffer = new byte[1024];
			while (true) {
				int readSize = fis.read(buffer);
				if (readSize == -1) {
					// THIS IS COMMON WAY OF DETECTING END OF READING FOR ALL
					// TYPES OF STREAMS
					break;
				}
				cos.write(buffer, 0, readSize);
			}
			// Closing the cipher stream writes the final padded block and closes fos as well;
			// without it the last block would be lost.
			cos.flush();
			cos.close();
			fis.close();

		} catch (Exception e) {
			Log.e("DEBUGTAG", "encryptFile", e);
			bolRet = false;
		}
		return bolRet;

	}
	
	/**
	 * Reads the first 16 bytes of srcFilePath as the IV and streams the rest through the cipher
	 * into destFilePath; a wrong key, a plain file or bad padding raises an exception and gives
	 * false.
	 */
	public static boolean decryptFile(String srcFilePath, String destFilePath, String decryptKey) {

		boolean bolRet = true;
		File srcFile = new File(srcFilePath);
		File destFile = new File(destFilePath);
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "AES");

			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(destFile);

			// BYTE ARRAY TO HOLD IV BYTES
			byte[] iv = new byte[16];

			// READ IV BYTES FROM INPUTSTREAM AND FILL THEM TO IV BYTE ARRAY
			fis.read(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			IvParameterSpec ivspec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

			CipherInputStream cis = new CipherInputStream(fis, cipher);

			byte[] buffer = new byte[1024];
			while (true) {
				int readSize = cis.read(buffer);
				if (readSize == -1) {
					break;
				}
				fos.write(buffer, 0, readSize);

			}
			fos.flush();
			fos.close();
			cis.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "decryptFile", e);
			bolRet = false;
		} finally {
			try {
				if (fis != null) fis.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
		}
		return bolRet;

	}

	/**
	 * Same copy, encrypt, fall back, delete-tmp sequence as backupFile, with target
	 * "PETLOG.db-PRE".
	 */
	public static void prebackupFile(Context con) {
		copyFile(con.getDatabasePath("PETLOG.db").getPath(),
				MainActivity.APPDIR + "PETLOG.db" + "tmp");
		boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db"+ "-" + "PRE", KEY);
		if (bolRet == false) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db"+ "-" + "PRE");
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}

	/**
	 * Overwrites the main backup "PETLOG.db" in APPDIR; recoverFile reads the same path.
	 */
	public static void backupFile(Context con) {
		copyFile(con.getDatabasePath("PETLOG.db").getPath(),
				MainActivity.APPDIR + "PETLOG.db" + "tmp");
		boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db", KEY);
		if (bolRet == false) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db");
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}
	
	/**
	 * Writes "PETLOG.db-BEF", then runs the daily backup chain and finally
	 * UtilEtcCmn.execCmnBacup, so one call can produce up to three encrypted files plus the SD
	 * copy.
	 */
	public static void backupBeforFile(Context con) {
		copyFile(con.getDatabasePath("PETLOG.db").getPath(),
				MainActivity.APPDIR + "PETLOG.db" + "tmp");
		boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db"+ "-" + "BEF", KEY);
		if (bolRet == false) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db"+ "-" + "BEF");
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
		backupBeforDayFile(con);
		UtilEtcCmn.execCmnBacup(con,"PETLOG.db", MainActivity.APPDIR);
	}

	/**
	 * Refreshes "PETLOG.db-DAY" at most once per calendar day: if the file exists and its
	 * last-modified date formats the same as today, the rewrite is skipped; the ten-slot backup
	 * runs either way.
	 */
	public static void backupBeforDayFile(Context con) {
		boolean bolOk = true;
		File file = new File(MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY");
		if(file.exists()) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1 so both dates are formatted alike.
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String nowday = UtilString.dateformat(year, month, day);
			Date date = new Date(file.lastModified());
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date);
			int yearb = cal1.get(Calendar.YEAR);
			int monthb = cal1.get(Calendar.MONTH) + 1;
			int dayb = cal1.get(Calendar.DAY_OF_MONTH);
			String backday   = UtilString.dateformat(yearb, monthb, dayb);
			if(nowday.equals(backday)) {
				bolOk = false;
			}
		}
		if(bolOk) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db" + "tmp");
			boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db"+ "-" + "DAY", KEY);
			if (bolRet == false) {
				copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY");
			}
			UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
		}
		backupBeforDayOneFile(con);
	}
	
	/**
	 * Keeps ten rotating slots chosen by the last digit of the day of month, each rewritten at
	 * most once per day and then mirrored to external storage.
	 */
	public static void backupBeforDayOneFile(Context con) {
		boolean bolOk = true;
		// For example, day 23 gives 3 and file "PETLOG.db-DAY3"; days 3, 13 and 23 share that
		// slot, and days 10, 20 and 30 use slot 0.
		int dayone = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 10;
		File file = new File(MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY" + String.valueOf(dayone));
		if(file.exists()) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String nowday = UtilString.dateformat(year, month, day);
			Date date = new Date(file.lastModified());
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date);
			int yearb = cal1.get(Calendar.YEAR);
			int monthb = cal1.get(Calendar.MONTH) + 1;
			int dayb = cal1.get(Calendar.DAY_OF_MONTH);
			String backday   = UtilString.dateformat(yearb, monthb, dayb);
			if(nowday.equals(backday)) {
				bolOk = false;
			}
		}
		if(bolOk) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db" + "tmp");
			boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db"+ "-" + "DAY"+ String.valueOf(dayone), KEY);
			if (bolRet == false) {
				copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY"+ String.valueOf(dayone));
			}
			UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
			// Only runs after a fresh slot write, so the SD copy is made at most once a day per
			// slot.
			sdcarBackup("PETLOG.db" + "-" + "DAY"+ String.valueOf(dayone));
		}
	}
	
	/**
	 * An empty path from getExternalSdPath means no external card, and nothing is copied;
	 * otherwise the file goes to a "petlog" folder there with "SD" appended to its name.
	 */
	public static void sdcarBackup(String filename) {
		String sddir = UtilEtcCmn.getExternalSdPath();
		if(!sddir.equals("")) {
			String targetDir = sddir + "/" + "petlog" + "/";
			File folder = new File(targetDir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			String srcfile = MainActivity.APPDIR + filename;
			String distfile = sddir + "/" + "petlog" + "/" + filename + "SD";
			UtilFileCmn.copyFile(srcfile, distfile);
		}
	}
	
	/**
	 * Restores from the main backup "PETLOG.db" in APPDIR, overwriting the live database file.
	 */
	public static void recoverFile(Context con) {
		boolean bolRet = decryptFile(MainActivity.APPDIR
				+ "PETLOG.db",
				MainActivity.APPDIR + "PETLOG.db" + "tmp", KEY);
		if (bolRet == true) {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", con
					.getDatabasePath("PETLOG.db").getPath());
		} else {
			copyFile(MainActivity.APPDIR + "PETLOG.db", con
					.getDatabasePath("PETLOG.db").getPath());
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}
	
	public static void recoverBeforFile(Context con) {
		boolean bolRet = decryptFile(MainActivity.APPDIR + "PETLOG.db" + "-" + "BEF",
				MainActivity.APPDIR + "PETLOG.db" + "tmp", KEY);
		if (bolRet == true) {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", con
					.getDatabasePath("PETLOG.db").getPath());
		} else {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "-" + "BEF", con
					.getDatabasePath("PETLOG.db").getPath());
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
		// Unlike the other restores, this one also runs the shared recover step and reloads
		// preferences through FuncApp.
		UtilEtcCmn.execCmnRecover(con, "PETLOG.db", MainActivity.APPDIR);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);
		FuncApp.getSharedPreferences(sharedPreferences, con);
	}
	
	/**
	 * Restores from "PETLOG.db-DAY", the once-per-day backup, not from the numbered slots.
	 */
	public static void recoverMorningFile(Context con) {
		boolean bolRet = decryptFile(MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY",
				MainActivity.APPDIR + "PETLOG.db" + "tmp", KEY);
		if (bolRet == true) {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", con
					.getDatabasePath("PETLOG.db").getPath());
		} else {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "-" + "DAY", con
					.getDatabasePath("PETLOG.db").getPath());
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}

	/**
	 * Target name carries the version code, e.g. 12 gives "PETLOG.db-12"; versionRecoverFile
	 * builds the same name.
	 */
	public static void versionBackupFile(Context con,int versioncode) {
		copyFile(con.getDatabasePath("PETLOG.db").getPath(),
					MainActivity.APPDIR + "PETLOG.db" + "tmp");
		boolean bolRet = encryptFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", MainActivity.APPDIR + "PETLOG.db" + "-" + String.valueOf(versioncode), KEY);
		if (bolRet == false) {
			copyFile(con.getDatabasePath("PETLOG.db").getPath(),MainActivity.APPDIR + "PETLOG.db" + "-" + versioncode);
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}
	
	public static void versionRecoverFile(Context con,int versioncode) {
		boolean bolRet = decryptFile(MainActivity.APPDIR + "PETLOG.db" + "-" + String.valueOf(versioncode),
				MainActivity.APPDIR + "PETLOG.db" + "tmp", KEY);
		if (bolRet == true) {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "tmp", con
					.getDatabasePath("PETLOG.db").getPath());
		} else {
			copyFile(MainActivity.APPDIR + "PETLOG.db" + "-" + versioncode, con
					.getDatabasePath("PETLOG.db").getPath());
		}
		UtilFile.deleteFile(MainActivity.APPDIR + "PETLOG.db" + "tmp");
	}
	
	/**
	 * Copies the whole file via FileChannel.transferTo, replacing any existing destination; errors
	 * are only logged, so callers get no signal that the copy failed.
	 */
	private static void copyFile(String srcFilePath, String dstFilePath) {
		FileChannel srcChannel = null;
		FileChannel destChannel = null;
		try {
			srcChannel = new FileInputStream(srcFilePath).getChannel();
			destChannel = new FileOutputStream(dstFilePath).getChannel();
			try {
				srcChannel.transferTo(0, srcChannel.size(), destChannel);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "copyFile Exception", e);
			} finally {
				srcChannel.close();
				destChannel.close();
			}
		} catch (IOException e) {
			Log.e("DEBUGTAG", "copyFile Exception", e);
		}
	}

}
