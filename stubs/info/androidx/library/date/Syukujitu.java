/*
 * Stand-in for the app maker's own library class Syukujitu, which can't be had: written from its
 * caller in this app. It computes the Japanese public holidays (1949-2099) from the holiday law:
 * fixed days, Happy-Monday rules, the equinox formula, special days, 振替休日 and 国民の休日.
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Syukujitu {

	public static final String FURIKAE = "振替休日";
	public static final String KOKUMIN = "国民の休日";

	/**
	 * Name of the holiday on the date, "" on other days.
	 * @param context Context
	 * @param date yyyy-MM-dd
	 * @return String
	 */
	public static String getSyukuName(Context context, String date) {
		try {
			Calendar cal = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)),
					Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
			String name = getSyuku(cal);
			if (!name.equals("")) {
				return name;
			}
			int ymd = toYmd(cal);
			int year = cal.get(Calendar.YEAR);
			boolean sunday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
			// 振替休日: from 2007 the first non-holiday after a Sunday holiday, before only the Monday.
			Calendar prev = (Calendar) cal.clone();
			prev.add(Calendar.DAY_OF_MONTH, -1);
			while (!getSyuku(prev).equals("")) {
				if (prev.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && toYmd(prev) >= 19730412) {
					return FURIKAE;
				}
				if (year < 2007) {
					break;
				}
				prev.add(Calendar.DAY_OF_MONTH, -1);
			}
			// 国民の休日: a day between two holidays (before 2007 not on a Sunday).
			if (ymd >= 19851227 && !(sunday && year < 2007)) {
				prev = (Calendar) cal.clone();
				prev.add(Calendar.DAY_OF_MONTH, -1);
				Calendar next = (Calendar) cal.clone();
				next.add(Calendar.DAY_OF_MONTH, 1);
				if (!getSyuku(prev).equals("") && !getSyuku(next).equals("")) {
					return KOKUMIN;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static int toYmd(Calendar cal) {
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 国民の祝日 (and the special days set by their own laws), "" otherwise.
	 */
	private static String getSyuku(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		int week = (d - 1) / 7 + 1;
		boolean olympic = y == 2020 || y == 2021;
		if (y < 1949) {
			return "";
		}
		switch (y * 10000 + m * 100 + d) {
		case 19590410: return "皇太子明仁親王の結婚の儀";
		case 19890224: return "昭和天皇の大喪の礼";
		case 19901112: return "即位礼正殿の儀";
		case 19930609: return "皇太子徳仁親王の結婚の儀";
		case 20190501: return "天皇の即位の日";
		case 20191022: return "即位礼正殿の儀";
		case 20200723: case 20210722: return "海の日";
		case 20200724: case 20210723: return "スポーツの日";
		case 20200810: case 20210808: return "山の日";
		}
		switch (m) {
		case 1:
			if (d == 1) return "元日";
			if (y < 2000 ? d == 15 : monday && week == 2) return "成人の日";
			break;
		case 2:
			if (d == 11 && y >= 1967) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			break;
		case 3:
			if (d == getEquinox(y, 20.8431, 20.8357)) return "春分の日";
			break;
		case 4:
			if (d == 29) return y < 1989 ? "天皇誕生日" : y < 2007 ? "みどりの日" : "昭和の日";
			break;
		case 5:
			if (d == 3) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5) return "こどもの日";
			break;
		case 7:
			if (!olympic && (y >= 2003 ? monday && week == 3 : y >= 1996 && d == 20)) return "海の日";
			break;
		case 8:
			if (!olympic && d == 11 && y >= 2016) return "山の日";
			break;
		case 9:
			if (y >= 2003 ? monday && week == 3 : y >= 1966 && d == 15) return "敬老の日";
			if (d == getEquinox(y, 23.2488, 23.2588)) return "秋分の日";
			break;
		case 10:
			if (!olympic && (y >= 2000 ? monday && week == 2 : y >= 1966 && d == 10)) {
				return y >= 2020 ? "スポーツの日" : "体育の日";
			}
			break;
		case 11:
			if (d == 3) return "文化の日";
			if (d == 23) return "勤労感謝の日";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y < 2019) return "天皇誕生日";
			break;
		}
		return "";
	}

	/**
	 * Day of the equinox in the year (formula valid 1900-2099).
	 */
	private static int getEquinox(int y, double base, double baseOld) {
		if (y >= 1980) {
			return (int) (base + 0.242194 * (y - 1980)) - (y - 1980) / 4;
		}
		return (int) (baseOld + 0.242194 * (y - 1980) - (y - 1983) / 4);
	}
}
