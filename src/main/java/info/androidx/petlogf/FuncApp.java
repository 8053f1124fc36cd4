/*
 * Holds the app-wide settings in static fields, which getSharedPreferences loads from preferences.
 * It also holds the colour fields that setColor derives from mColor_key. setColor runs once in the
 * static initializer with the default key and again at the end of each load. Beyond settings, it
 * builds the usable mark list (all marks minus mNouseMark), loads the current pet and builds a
 * yearly birthday notice. It also keeps a per-country holiday table: getHolidayGoogle produces
 * tab-separated lines, getHolidayGoogleSub writes them over the stored range, and getHoliday reads
 * them back.
 */
package info.androidx.petlogf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.util.UtilString;
import info.androidx.library.date.Syukujitu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * アプリ共通の設定値と共通処理。
 * 設定値は getSharedPreferences でプリファレンスから読み込む。
 */
public class FuncApp {

	// *************************************************
	// 設定値
	// *************************************************
	/** ボタン押下時のバイブレーション */
	public static boolean mIsVibrate = true;
	/** タッチ感度 1～5 */
	public static int mTouchsensitivity = 3;
	/** 週の開始曜日 0:日曜日～6:土曜日 */
	public static int mStartweek_key = 0;
	/** 画面の向き "0":縦 "1":横 "2":自動 */
	public static String mScreen = "2";
	/** スリープしない */
	public static boolean mStandbyoff_key = false;
	/** 標準のカメラアプリを使う */
	public static boolean mIsNomalcamera = true;
	/** 写真フォルダをギャラリーに表示する */
	public static boolean mIsGallerydisp = true;
	/** メール画像 "0":PNG それ以外:JPEG */
	public static String mMailpic = "0";
	/** 投稿結果をブラウザで表示する */
	public static boolean mTwitterkekka = true;
	/** カラー "0":青 "1":ピンク "2":赤 "3":緑 */
	public static String mColor_key = "0";
	/** パスワード(""は無し) */
	public static String mPassword = "";
	/** 初回起動 */
	public static boolean mIsFirstTime = true;
	/** 選択中のペット(Code.nocode) */
	public static int mPet = 1;
	/** true:全ペット表示 false:選択中のペットのみ(保存しない) */
	public static boolean mIsAllorOne = false;
	/** マーク入力のマーク位置とID */
	public static int mMarkPos = 0;
	/**
	 * Defaults to the first entry of SelectMarkAdapter.mThumbIds; reading that array here makes
	 * SelectMarkAdapter initialize before FuncApp finishes.
	 */
	public static String mMarkId = SelectMarkAdapter.mThumbIds[0];
	/** 使わないマーク(カンマ区切り) */
	public static String mNouseMark = "";
	/** アラーム音(0は音なし) */
	public static int mSelectSound = 0;
	/** アラーム音の回数 */
	public static int mCountSound = 1;
	/** アラームのバイブレーション(秒) */
	public static int mAlermVibrator = 1;
	/** アラームの音量 */
	public static int mAlermVolume = 5;
	/** アラーム前の音量 */
	public static int mAlermOldVolume = 5;

	/** 使えるマークの一覧(drawable名) */
	public static List<String> mImageList = new ArrayList<String>();

	// *************************************************
	// 色(mColor_keyから決まる)
	// *************************************************
	public static int mMainBackColor;
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSunColor;
	public static int mFont_WeekTitleSatColor;
	public static int mFontNoColor;
	public static int mFontSunColor;
	public static int mFontSatColor;
	/** 8,10,11,12月用(背景が暗い月) */
	public static int mFontNoColor2;
	public static int mFontSunColor2;
	public static int mFontSatColor2;
	/** 選択日の文字色(明るい月のセルにも暗い月のセルにも読める黒) */
	public static int mFontTodayNowColor;
	/** 今日の文字色(背景はmFont_WeekTitleSunColor) */
	public static int mFontTodayNowSeleColor;
	/** 日付の無いセルの背景 */
	public static int mNoColor;
	/** 日付のあるセルの背景 */
	public static int mNoTodoColor;

	/** カラーごとのタイトル背景色 (青、ピンク、赤、緑) */
	private static final int[] BACK_COLOR = {
		Color.rgb(63, 127, 191), Color.rgb(229, 127, 168), Color.rgb(208, 64, 64), Color.rgb(74, 154, 74)
	};
	/** カラーごとの淡い色(曜日タイトルの黒い帯の上の文字色) */
	private static final int[] LIGHT_COLOR = {
		Color.rgb(179, 209, 240), Color.rgb(247, 200, 219), Color.rgb(240, 180, 180), Color.rgb(186, 225, 186)
	};

	static {
		// Gives the colour fields values for the default key "0" before any preferences are read.
		setColor();
	}

	public FuncApp() {
	}

	/**
	 * プリファレンスから設定値を読み込む。
	 */
	public static void getSharedPreferences(SharedPreferences sharedPreferences, Context context) {
		mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
		// The list preferences store numbers as strings, so they are parsed here; text that is not
		// a number throws NumberFormatException.
		mTouchsensitivity = Integer.valueOf(sharedPreferences.getString("touchsensitivity_key", "3"));
		mStartweek_key = Integer.valueOf(sharedPreferences.getString("startweek_key", "0"));
		mScreen = sharedPreferences.getString("screen_key", "2");
		mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);
		mIsNomalcamera = sharedPreferences.getBoolean("nomalcamera_key", true);
		mIsGallerydisp = sharedPreferences.getBoolean("gallerydisp_key", true);
		// The app folder in use: "petlog/", or ".petlog/" when the gallery is not to show it.
		MainActivity.APPDIR = Environment.getExternalStorageDirectory().getPath() + "/"
				+ (mIsGallerydisp ? "" : ".") + MainActivity.APPNAME + "/";
		// LOCALDIR is set to the same folder as APPDIR on every load.
		MainActivity.LOCALDIR = MainActivity.APPDIR;
		mMailpic = sharedPreferences.getString("mailpic_key", "0");
		mTwitterkekka = sharedPreferences.getBoolean("twitterkekka_key", true);
		// setColor, called at the end of this method, turns this string into an array index.
		mColor_key = sharedPreferences.getString("color_key", "0");
		mPassword = sharedPreferences.getString("password_key", "");
		mIsFirstTime = sharedPreferences.getBoolean("firsttime_key", true);
		mPet = sharedPreferences.getInt("pet_key", 1);
		mMarkPos = sharedPreferences.getInt("mMarkPos", 0);
		mMarkId = sharedPreferences.getString("mMarkId", SelectMarkAdapter.mThumbIds[0]);
		mNouseMark = sharedPreferences.getString("nousemark", "");
		// SelectSoundActivity、TodoReceiverが保存する値
		mSelectSound = sharedPreferences.getInt("mSelectSound", 0);
		mCountSound = sharedPreferences.getInt("mCountSound", 1);
		mAlermVibrator = sharedPreferences.getInt("mAlermVibrator", 1);
		mAlermVolume = sharedPreferences.getInt("mAlermVolume", 5);
		mAlermOldVolume = sharedPreferences.getInt("mAlermOldVolume", 5);

		// Recomputes the colours for the color_key just read.
		setColor();
	}

	/**
	 * mColor_key から色を決める。
	 */
	private static void setColor() {
		// mColor_key indexes BACK_COLOR and LIGHT_COLOR, so it must be "0" to "3". Other numbers
		// throw ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		int color = Integer.valueOf(mColor_key);
		mMainBackColor = BACK_COLOR[color];
		mFont_WeekTitleColor = LIGHT_COLOR[color];
		mFont_WeekTitleSunColor = Color.rgb(211, 47, 47);
		mFont_WeekTitleSatColor = Color.rgb(25, 118, 210);
		mFontNoColor = Color.rgb(33, 33, 33);
		mFontSunColor = Color.rgb(211, 47, 47);
		mFontSatColor = Color.rgb(25, 118, 210);
		mFontNoColor2 = Color.WHITE;
		mFontSunColor2 = Color.rgb(255, 138, 128);
		mFontSatColor2 = Color.rgb(130, 177, 255);
		mFontTodayNowColor = Color.BLACK;
		mFontTodayNowSeleColor = Color.WHITE;
		mNoColor = Color.argb(32, 0, 0, 0);
		// The date-cell background is the scheme's title colour at alpha 48 of 255; for blue that
		// is argb(48, 63, 127, 191).
		mNoTodoColor = Color.argb(48, Color.red(BACK_COLOR[color]),
				Color.green(BACK_COLOR[color]), Color.blue(BACK_COLOR[color]));
	}

	// *************************************************
	// マーク
	// *************************************************
	/**
	 * 使えるマークの一覧を作る。SelectMarkAdapter.mThumbIds から mNouseMark のものを除く。
	 */
	public static void getImageList() {
		List<String> nouseList = new ArrayList<String>();
		String[] aryNousemark = mNouseMark.split(",");
		for (int i = 0; i < aryNousemark.length; i++) {
			// Empty items are skipped, such as those from an empty mNouseMark or from doubled
			// commas.
			if (!aryNousemark[i].equals("")) {
				nouseList.add(aryNousemark[i]);
			}
		}
		List<String> imageList = new ArrayList<String>();
		// Keeps the order of mThumbIds, with unused marks taken out. For example, with marks a, b,
		// c and mNouseMark "b", mark c is at position 1.
		for (String markid : SelectMarkAdapter.mThumbIds) {
			if (!nouseList.contains(markid)) {
				imageList.add(markid);
			}
		}
		// Replaces the list object instead of editing it, so a list a caller already holds keeps
		// its old contents.
		mImageList = imageList;
	}

	/**
	 * マークの一覧(SelectMarkAdapterのカテゴリ"0")での位置。無ければ -1。
	 */
	public static int getImagePos(String markid) {
		// Rebuilds the list first, so the position reflects the current mNouseMark.
		getImageList();
		return mImageList.indexOf(markid);
	}

	// *************************************************
	// ペット
	// *************************************************
	/**
	 * 選択中のペット(mPet)。見つからない場合は空のCode。
	 */
	public static Code getNowCode(Context context) {
		CodeDao codeDao = new CodeDao(context);
		// Loads the row whose nocode column equals mPet.
		return codeDao.load(Code.COLUMN_NOCODE + " = ?", new String[]{ String.valueOf(mPet) });
	}

	/**
	 * ペットの誕生日のお知らせ(毎年、誕生日の月日)を作る。
	 * osirase が null なら新規。誕生日が無いペットは null を返す。
	 * アラームはオフで返す(呼び出し元がオンにする)。
	 */
	public static Osirase getPetBirthday(Context context, int nocode, Osirase osirase) {
		CodeDao codeDao = new CodeDao(context);
		Code code = codeDao.load(Code.COLUMN_NOCODE + " = ?", new String[]{ String.valueOf(nocode) });
		// 誕生日は "yyyy-MM-dd"
		String tanjyobi = code.getTanjyobi();
		// Month and day are cut from fixed positions below, so anything shorter than 10 characters
		// gives no notice.
		if (tanjyobi == null || tanjyobi.length() < 10) {
			return null;
		}
		// An existing notice is updated in place, so fields not set here, such as its rowid and a
		// non-empty alarm time, are kept.
		if (osirase == null) {
			osirase = new Osirase();
		}
		osirase.setIdpet(nocode);
		osirase.setTitle(code.getName() + " " + context.getText(R.string.func_birthday));
		osirase.setHidukeFrom(tanjyobi);
		osirase.setHidukeTo("");
		osirase.setSun("Y");
		osirase.setMon("Y");
		osirase.setTue("Y");
		osirase.setWed("Y");
		osirase.setThu("Y");
		osirase.setFri("Y");
		osirase.setSat("Y");
		osirase.setWeekkbn("");
		osirase.setWeek1("Y");
		osirase.setWeek2("Y");
		osirase.setWeek3("Y");
		osirase.setWeek4("Y");
		osirase.setWeek5("Y");
		osirase.setWeek6("Y");
		osirase.setKakusyu("1");
		osirase.setShiteibi("");
		osirase.setGetumatu("");
		// 月と日
		osirase.setTuki(tanjyobi.substring(5, 7));
		osirase.setDays(String.valueOf(Integer.valueOf(tanjyobi.substring(8, 10))));
		osirase.setAlarma("");
		// 時刻が空だとアラームが鳴らないので既定の時刻
		if (osirase.getJikana().equals("")) {
			osirase.setJikana("09:00");
		}
		return osirase;
	}

	// *************************************************
	// 祝日
	// *************************************************
	/**
	 * 祝日テーブルから期間内(from～to、"yyyy-MM-dd")の今の国の祝日を取得する。
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		List<Holiday> holidayList = new ArrayList<Holiday>();
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// finally closes the database and the helper even if the query throws.
		try {
			// Dates are compared as text, which orders them correctly for zero-padded yyyy-MM-dd,
			// and the rows come back sorted by date.
			Cursor cursor = db.query(Holiday.TABLE_NAME,
					new String[]{ Holiday.COLUMN_ID, Holiday.COLUMN_LOCALE, Holiday.COLUMN_HIDUKE, Holiday.COLUMN_CONTENT },
					Holiday.COLUMN_LOCALE + " = ? and " + Holiday.COLUMN_HIDUKE + " >= ? and " + Holiday.COLUMN_HIDUKE + " <= ?",
					new String[]{ getLocale(), from, to },
					null,
					null,
					Holiday.COLUMN_HIDUKE);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// does not run and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Holiday holiday = new Holiday();
				holiday.setRowid(cursor.getLong(0));
				holiday.setLocale(cursor.getString(1));
				holiday.setHiduke(cursor.getString(2));
				holiday.setContent(cursor.getString(3));
				holidayList.add(holiday);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
			helper.close();
		}
		return holidayList;
	}

	/**
	 * 祝日データの取得。
	 * Stand-in for the app's online holiday calendar, which can't be had here: the text that
	 * getHolidayGoogleSub reads is built day by day from Syukujitu, from "from" to "to".
	 */
	public String getHolidayGoogle(Context context, String from, String to) {
		StringBuilder result = new StringBuilder();
		// Walks one day at a time from from to to inclusive, comparing yyyy-MM-dd strings. Each
		// day that has a name adds one "date<TAB>name" line, and if from is after to the result is
		// empty.
		Calendar cal = UtilString.toCalendar(from, null);
		for (String day = from; day.compareTo(to) <= 0; ) {
			String name = Syukujitu.getSyukuName(context, day);
			if (!name.equals("")) {
				result.append(day).append("\t").append(name).append("\n");
			}
			cal.add(Calendar.DATE, 1);
			// The next day's string is rebuilt from the calendar (month is 0-based, hence +1), so
			// the comparison ends the loop once it passes to.
			day = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		}
		return result.toString();
	}

	/**
	 * 取得した祝日データを祝日テーブルに保存する。
	 * データは1行1日で "yyyy-MM-dd<TAB>名称"。空なら何もしない。
	 * 保存する場合は、期間内の今の国の祝日を入れ替える。
	 */
	public void getHolidayGoogleSub(Context context, String from, String to, String result) {
		// An empty result leaves the stored holidays as they are rather than clearing the range.
		if (result == null || result.equals("")) {
			return;
		}
		String locale = getLocale();
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and all inserts run in one transaction. If any of them throws, endTransaction
		// runs without setTransactionSuccessful and rolls everything back, leaving the old rows.
		db.beginTransaction();
		try {
			db.delete(Holiday.TABLE_NAME,
					Holiday.COLUMN_LOCALE + " = ? and " + Holiday.COLUMN_HIDUKE + " >= ? and " + Holiday.COLUMN_HIDUKE + " <= ?",
					new String[]{ locale, from, to });
			String[] lines = result.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// Limit 2 keeps any further tabs inside the name; lines without a tab are skipped.
				String[] item = lines[i].split("\t", 2);
				if (item.length < 2) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put(Holiday.COLUMN_LOCALE, locale);
				values.put(Holiday.COLUMN_HIDUKE, item[0].trim());
				values.put(Holiday.COLUMN_CONTENT, item[1].trim());
				db.insert(Holiday.TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			helper.close();
		}
	}

	/**
	 * 祝日の国
	 */
	private static String getLocale() {
		// Rows are keyed by the default locale's country code, so holidays stored under another
		// country are not read or replaced.
		return Locale.getDefault().getCountry();
	}
}
