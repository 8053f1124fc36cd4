package info.androidx.petlogf.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and number text helpers. Dates are "yyyy-MM-dd" (month 1-12), times "HH:mm".
 */
public class UtilString {

	/** toCalendar(String) tries these in order, the longest first. */
	private static final String[] DATE_PATTERNS = {
		"yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd HH:mm",
		"yyyy-MM-dd"
	};

	/**
	 * 2桁にする。 5 → "05", 12 → "12"
	 */
	public static String pad(int c) {
		if (c >= 10 || c < 0) {
			return String.valueOf(c);
		}
		return "0" + String.valueOf(c);
	}

	/**
	 * 時刻 "HH:mm"
	 */
	public static String timeFormat(int hour, int minute) {
		return pad(hour) + ":" + pad(minute);
	}

	/**
	 * 日付 "yyyy-MM-dd" (month 1-12)
	 */
	public static String dateformat(int year, int month, int day) {
		return String.valueOf(year) + "-" + pad(month) + "-" + pad(day);
	}

	/**
	 * "yyyy-M-d" を "yyyy-MM-dd" にそろえる。"" はそのまま、日付でないものもそのまま返す。
	 */
	public static String dateformat(String hiduke) {
		if (hiduke == null) return "";
		String[] ary = hiduke.trim().split("-");
		if (ary.length != 3) return hiduke;
		for (String part : ary) {
			if (!part.matches("\\d+")) return hiduke;
		}
		return dateformat(Integer.parseInt(ary[0]), Integer.parseInt(ary[1]), Integer.parseInt(ary[2]));
	}

	/**
	 * Sets cal (a new one when null) to the given date at 00:00 and returns it. The calendar is
	 * made non-lenient, so an out-of-range day (e.g. 2/30) makes the next get() throw
	 * IllegalArgumentException; callers catch that to fall back to the month's last day.
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		if (cal == null) cal = Calendar.getInstance();
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * Parses "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" into cal (a new one when
	 * null) and returns it. Returns null, leaving cal unchanged, for null, "" or text that is not
	 * such a date.
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		if (hiduke == null) return null;
		hiduke = hiduke.trim();
		if (hiduke.equals("")) return null;
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
			sdf.setLenient(false);
			// The whole text must match the pattern, so "yyyy-MM-dd" does not take the date part of
			// a text with a time.
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(hiduke, pos);
			if (date != null && pos.getIndex() == hiduke.length()) {
				if (cal == null) cal = Calendar.getInstance();
				cal.setTime(date);
				return cal;
			}
		}
		return null;
	}

	/**
	 * 数字(小数、符号付きも可)かどうか。null、"" は false
	 */
	public static boolean checkNum(String value) {
		if (value == null) return false;
		return value.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/**
	 * "HH:mm" を表示用にする。is24 なら "HH:mm" のまま、そうでなければ午前午後付き12時間表示。
	 * "" は ""、時刻でないものはそのまま返す。
	 */
	public static String getHour12(String jikan, boolean is24) {
		if (jikan == null) return "";
		if (jikan.equals("") || is24) return jikan;
		try {
			Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(jikan);
			return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return jikan;
		}
	}

	/**
	 * 通日(ユリウス日の日番号)。differenceDays で日数の差を出すのに使う。 month 1-12
	 */
	public static long getJuliusGetL(int year, int month, int day) {
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/**
	 * 日数の差 (day1 - day2)。引数は getJuliusGetL の値
	 */
	public static long differenceDays(long day1, long day2) {
		return day1 - day2;
	}

	/**
	 * 生年月日 "yyyy-MM-dd" から今日までの経過年月。例: "3" + yearUnit + "2" + monthUnit
	 * 1年未満は月のみ。日付でない、または未来の日付は ""。
	 */
	public static String getKeikaNen(String birthday, String yearUnit, String monthUnit) {
		Calendar birth = toCalendar(birthday, null);
		if (birth == null) return "";
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
				+ (now.get(Calendar.MONTH) - birth.get(Calendar.MONTH));
		if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		if (months < 0) return "";
		int years = months / 12;
		String keika = "";
		if (years > 0) {
			keika = String.valueOf(years) + yearUnit;
		}
		return keika + String.valueOf(months % 12) + monthUnit;
	}
}
