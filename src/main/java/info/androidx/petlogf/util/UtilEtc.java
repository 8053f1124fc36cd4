/*
 * Static helpers shared across the app: screen orientation and status bar height, Android release
 * parsing, an appended text log, file copy and delete, vibration, a screen wake lock, locale
 * number separators, database backups and releasing view drawables. Process-wide state lives in
 * static fields: a cached Vibrator, the current wake lock, and the locale separators that
 * setLocalDecimal fills and getCalcLocateString reads. Until setLocalDecimal runs, the locale
 * separators keep their "." and "," defaults, so no swap happens. Database backups close a
 * DatabaseOpenHelper, then copy files into MainActivity.APPDIR through UtilFile.
 */
package info.androidx.petlogf.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.petlogf.FuncApp;
import info.androidx.petlogf.MainActivity;
import info.androidx.petlogf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;

public class UtilEtc {
    /**
     * The single wake lock shared by every doStandby call; a new acquire replaces the reference,
     * so only the latest lock can be released.
     */
    private static PowerManager.WakeLock mWakeLock;

    /**
     * Passed to Vibrator.vibrate, which takes milliseconds, so each buzz lasts 30 ms.
     */
    final public static int VIBRATORSEC = 30;
    /**
     * Filled by the first exeVibrator call that vibrates and reused after that, so the service
     * comes from the first Context passed in.
     */
    public static Vibrator vibrator;

    /**
     * Fixed separators that getCalcLocateString uses for both the test and the swap; they are
     * never reassigned in this class.
     */
    public static String DECIMAL_POINT = ".";
    public static String SEPARATE_POINT = ",";

    /**
     * Locale separators, which keep these defaults until setLocalDecimal overwrites them.
     */
    public static String mDECIMAL_POINT = ".";
    public static String mSEPARATE_POINT = ",";

    public static final int getStatusBarHeight(Window pWindow) {
        Rect rect = new Rect();
        pWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame excludes the status bar, so its top edge equals the bar's height in
        // pixels when the window is laid out.
        return rect.top;
    }

    /**
     * Set the screen orientation from the app setting.
     *
     * @param context
     */
    public static void setScreenOrientation(Activity context) {
        // mScreen must not be null; any value other than "0", "1" or "2" leaves the current
        // orientation unchanged.
        if (FuncApp.mScreen.equals("0"))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (FuncApp.mScreen.equals("1"))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (FuncApp.mScreen.equals("2"))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * @return Android release version as a number, or 0 if unknown.
     */
    public static float getVersion() {
        float releaseno = 0;
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String ReleaseVersion = Build.VERSION.RELEASE;
            // Only the first three characters are parsed, so "4.0.3" gives "4.0" and 4.0, while
            // "2.3.3" gives 2.3.
            if (ReleaseVersion.length() >= 3) {
                String release = ReleaseVersion.substring(0, 3);
                if (UtilString.checkNum(release))
                    releaseno = Float.valueOf(release).floatValue();
                else {
                    // A three-character prefix that checkNum rejects falls back to 2.3 on API 9 or
                    // later; on older APIs the result stays 0.
                    if (sdkVersion >= 9)
                        releaseno = (float) 2.3;
                }
            } else {
                // Short release strings such as "9" are parsed whole if checkNum accepts them.
                if (UtilString.checkNum(ReleaseVersion))
                    releaseno = Float.valueOf(ReleaseVersion).floatValue();
            }
        } catch (Exception e) {

        }
        // Any exception, such as a parse failure, is swallowed and leaves the result at 0.
        return releaseno;
    }

    /**
     * Write log
     *
     * @param a_text -
     */
    public static void logWrite(String a_text) {
        // Logging happens only when MainActivity.ISLOG is set; otherwise the call does nothing.
        if (MainActivity.ISLOG == true) {
            try {
                BufferedWriter bw;
                String str = a_text;
                if (str == null)
                    str = "";
                Date date1 = new Date();
                // Opened in append mode for each call, so every entry is added to the end of
                // MainActivity.LOGTEXT and the file is closed again afterwards.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(MainActivity.LOGTEXT, true), "UTF-8"));
                // Each entry is the Date's default text, a colon, the message and a newline; a
                // null message writes an empty one.
                String write_str = date1.toString() + ":" + str + "\n";
                Log.v("log", write_str);
                try {
                    bw.write(write_str);
                } finally {
                    bw.close();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Copy file
     *
     * @param srcFilePath -
     * @param dstFilePath -
     */
    public static void copyFile(String srcFilePath, String dstFilePath) {
        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);

        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcFile);
            // FileOutputStream truncates an existing destination, so the copy overwrites it.
            output = new FileOutputStream(dstFile);

            byte buffer[] = new byte[4096];
            int n = 0;

            while (true) {
                n = input.read(buffer);
                if (-1 == n) break;
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Errors are only logged, so callers get no signal; a partly written destination may
            // remain.
            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                Log.e("DEBUGTAG", "Remtoe Image Exception", e);
            }
        }
    }

    /**
     * Exist check
     *
     * @param strfile -
     * @return boolean
     */
    public static boolean existsFile(String strfile) {
        File file = new File(strfile);
        return file.exists();
    }

    /**
     * Delete file
     *
     * @param strfile filepath
     */
    public static void deleteFile(String strfile) {
        File file = new File(strfile);
        // A missing file is skipped silently; the delete result is only logged.
        if (file.exists() == true) {
            if (file.delete() == true)
                Log.e("DEBUGTAG", "Delete");
            else
                Log.e("DEBUGTAG", "Not Delete");
        }
    }

    /**
     * Directry delete
     *
     * @param strDirPath -
     */
    public static void deleteDirectory(String strDirPath) {
        //指定したディレクトリ名からファイルオブジェクトを作成
        File f = new File(strDirPath);
        //そのファイルが存在しているなら
        if (f.exists()) {
            //ファイルなら削除
            if (f.isFile())
                f.delete();
            //ディレクトリなら、再帰的にファイルを削除
            if (f.isDirectory()) {
                //サブディレクトリ以下のファイル一覧を取得
                File[] files = f.listFiles();
                //ファイル一覧の各ファイルを引数にして自分自身を実行
                for (int i = 0; i < files.length; i++)
                    deleteDirectory(files[i].toString());
                //ファイルを削除
                f.delete();
            }
        }
    }

    /**
     * Vip execute.
     *
     * @param context  Context.
     * @param isExec   Is execute
     */
    public static void exeVibrator(Context context, boolean isExec) {
        // The vibrator is looked up only when needed, so passing false costs nothing.
        if (isExec == true) {
            if (vibrator == null)
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATORSEC);
        }
    }

    /**
     * Standby allow or not.
     *
     * @param context Context
     * @param bolOn   boolean ON/OFF
     */
    public static void doStandby(Context context, boolean bolOn) {
        // Any lock already held is released before a new one is acquired, so repeated true calls
        // do not stack locks.
        if (bolOn == true) {
            try {
                if (mWakeLock != null)
                    mWakeLock.release();
            } catch (Exception e) {
                // Any exception from release is logged and ignored, so the new lock is still
                // acquired.
                Log.e("err", e.toString(), e);
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held; the
            // package name is its tag.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
            mWakeLock.acquire();
        } else {
            try {
                // The released lock stays in mWakeLock, so a later release may throw, which is
                // caught and logged here.
                if (mWakeLock != null)
                    mWakeLock.release();
            } catch (Exception e) {
                Log.e("err", e.toString(), e);
            }
        }
    }

    /**
     * Set the locale's decimal point and grouping separator.
     *
     * @param context Context
     */
    public static void setLocalDecimal(Context context) {
        //計算、小数点をローケルによって変わる
        mSEPARATE_POINT = new DecimalFormat("#,###").format(1000).replace("1", "").replace("000", "");
        // Formatting 1000 gives "1,000" in an English locale or "1.000" in a German one; removing
        // "1" and "000" leaves "," or ".". Likewise 1.01 gives "1.01" or "1,01", and removing "01"
        // then "1" leaves "." or ",".
        mDECIMAL_POINT = new DecimalFormat("#.##").format(1.01).replace("01", "").replace("1", "");
    }

    /**
     * Swap decimal point and separator when the locale differs.
     *
     * @param numeric -
     * @return String -
     */
    public static String getCalcLocateString(String numeric) {
        String ret = numeric;
        // The swap runs only when the locale's decimal mark is not ".".
        if (mDECIMAL_POINT.equals(DECIMAL_POINT) == false) {
            ret = ret.replace(SEPARATE_POINT, "@");
            ret = ret.replace(DECIMAL_POINT, SEPARATE_POINT);
            ret = ret.replace("@", DECIMAL_POINT);
        }
        return ret;
    }

    public static boolean isMountedExSD() {
        boolean bolCheck = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return bolCheck;
    }

    public static boolean isWriteSD() {
        boolean bolRet = false;
        // Probes a fixed path: the file is appended to and then deleted, and true means no
        // IOException occurred. The delete result is not checked.
        String outfile = "/sdcard/testsd";
        try {
            File file = new File(outfile);
            FileOutputStream output = new FileOutputStream(outfile, true);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
            bw.write("test");
            bw.close();
            output.close();
            if (file.exists() == true) {
                file.delete();
            }
            bolRet = true;
        } catch (IOException e) {
        }
        return bolRet;
    }

    public static void writeDb(Context context) {
        // The helper is closed before any copy, so the database file can be copied as a whole.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
        try {
            helper.close();
        } catch (Exception e) {
        }
        // Rotate existing backups, then copy the current database
        for (int i = 8; i >= 0; i--) {
            // For i = 0 the suffix is empty, which names the newest backup, PETLOG.db.
            String backid = "";
            if (i > 0) {
                backid = String.valueOf(i);
            }
            if (UtilFile.existsFile(MainActivity.APPDIR + "PETLOG.db" + backid) == true) {
                UtilFile.copyFile(MainActivity.APPDIR + "PETLOG.db" + backid, MainActivity.APPDIR + "PETLOG.db" + String.valueOf(i + 1));
            }
        }
        // Finally the live database from the app's database directory becomes the newest backup.
        UtilFile.copyFile(context.getDatabasePath("PETLOG.db").getPath(), MainActivity.APPDIR + "PETLOG.db");
    }

    /**
     * Backup db
     *
     * @param context
     */
    public static void verupBackup(Context context) {
        //自動バックアップ（バージョンアップ時）
        try {
            //バージョン取得
            String packegeName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
            int versioncode = packageInfo.versionCode;
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing preference reads as 0, so the first run after install differs from any
            // real versionCode. This method only reads the preference.
            int oldversioncode = pre.getInt("oldversioncode_key", 0);
            if (oldversioncode != versioncode) {
                //既にDBオープンしてたらクローズ
                DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
                try {
                    helper.close();
                } catch (Exception e) {

                }
                // The backup name carries the current version code, for example PETLOG.db-12, so
                // each version gets its own copy.
                UtilFile.copyFile(context.getDatabasePath("PETLOG.db").getPath(), MainActivity.APPDIR + "PETLOG.db" + "-" + versioncode);
            }
        } catch (Exception e) {
            // Failures, including a package lookup that fails, are only logged.
            Log.e("err", e.toString(), e);
        }
    }

    /**
     * Release drawables of the view and its children.
     *
     * @param view
     */
    public static final void cleanupView(View view) {
        try {
            // ImageButton is tested before ImageView because it is a subclass; its background is
            // still cleared below.
            if (view instanceof ImageButton) {
                ImageButton ib = (ImageButton) view;
                ib.setImageDrawable(null);
            } else if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageDrawable(null);
                iv.setBackgroundDrawable(null);
            } else if (view instanceof SeekBar) {
                SeekBar sb = (SeekBar) view;
                sb.setProgressDrawable(null);
                sb.setThumb(null);
            } else if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setBackgroundDrawable(null);
            } else if (view instanceof Button) {
                Button bt = (Button) view;
                bt.setBackgroundDrawable(null);
            }
            // Every view loses its background, whatever its type.
            view.setBackgroundDrawable(null);
            // Children are cleaned recursively. Each child call catches its own exceptions, so one
            // failing child does not stop its siblings.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int size = vg.getChildCount();
                for (int i = 0; i < size; i++) {
                    View view2 = vg.getChildAt(i);
                    cleanupView(view2);
                }
            }
        } catch (Exception e) {

        }
    }
}
