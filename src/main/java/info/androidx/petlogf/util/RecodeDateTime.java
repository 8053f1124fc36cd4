package info.androidx.petlogf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Localized date text. setFormat takes the user's date format from the context; until it is
 * called the default locale's short date format is used.
 */
public class RecodeDateTime {

	private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * 端末の日付書式を設定する
	 */
	public static void setFormat(Context context) {
		mDateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	/**
	 * 時刻なしの日付文字列
	 */
	public static String toStaticStringNotime(long millis) {
		return mDateFormat.format(new Date(millis));
	}
}
