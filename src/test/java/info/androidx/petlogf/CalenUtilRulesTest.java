/*
 * Checks CalenUtil.chkCalen, which decides whether an Osirase notice falls on a given date. Each
 * test starts from a notice that everyDay switches on for every weekday and every week of the
 * month. It then changes single fields and lists, through due, which of a few sample dates pass.
 * The weekday, week, interval, day-of-month, month-end and date-range fields are each covered.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.util.UtilString;

import java.util.Calendar;

import org.junit.Test;

/** The repeat rules by which a notice falls on a day (as TodoReceiver asks them for today). */
public class CalenUtilRulesTest {

	/** A notice on every weekday of every week from 2026-01-01 on. */
	private static Osirase everyDay() {
		Osirase osirase = new Osirase();
		osirase.setHidukeFrom("2026-01-01");
		for (String flag : new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Week1", "Week2",
				"Week3", "Week4", "Week5", "Week6" }) {
			set(osirase, flag, "Y");
		}
		return osirase;
	}

	/**
	 * Calls the setter named "set" plus the flag by reflection, so each flag must match an Osirase
	 * setter exactly; a missing setter fails the test as an AssertionError.
	 */
	private static void set(Osirase osirase, String field, String value) {
		try {
			Osirase.class.getMethod("set" + field, String.class).invoke(osirase, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The days of the given ones on which the notice falls, e.g. "2026-03-02 2026-03-16". */
	private static String due(Osirase osirase, String... dates) {
		String due = "";
		for (String date : dates) {
			Calendar day = UtilString.toCalendar(date, null);
			// Calendar months are 0-based, hence the +1. chkCalen also gets both week counts (the
			// row of the month and the n-th such weekday) and the month's length, which the
			// month-end rule needs.
			if (CalenUtil.chkCalen(osirase, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
					day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_WEEK), day.get(Calendar.WEEK_OF_MONTH),
					day.get(Calendar.DAY_OF_WEEK_IN_MONTH), day.getActualMaximum(Calendar.DATE))) {
				due += (due.isEmpty() ? "" : " ") + date;
			}
		}
		return due;
	}

	@Test
	public void weekdayAndWeekOfTheMonthCountedBothWays() {
		Osirase monday = everyDay();
		for (String day : new String[] { "Sun", "Tue", "Wed", "Thu", "Fri", "Sat", "Week2", "Week3", "Week4",
				"Week5", "Week6" }) {
			set(monday, day, "");
		}
		// April 2026 starts on a Wednesday: the 6th is its first Monday but lies in the second row.
		monday.setWeekkbn("Y");
		// With Weekkbn "Y" the 6th counts as week 1 because it is the first Monday; the 13th, the
		// second Monday, is not due.
		assertEquals("2026-04-06", due(monday, "2026-04-05", "2026-04-06", "2026-04-07", "2026-04-13"));
		monday.setWeekkbn("N");
		// With "N" the 6th counts by its row, week 2, so a notice for week 1 only is not due.
		assertEquals("", due(monday, "2026-04-06", "2026-04-13"));
		monday.setWeek1("");
		monday.setWeek2("Y");
		assertEquals("2026-04-06", due(monday, "2026-04-06", "2026-04-13"));
	}

	@Test
	public void everySecondOrThirdWeekCountsWholeWeeksFromTheStartWeek() {
		Osirase notice = everyDay();
		notice.setHidukeFrom("2026-03-04");
		// With an interval of 2, weeks run Sunday to Saturday counted from the week holding
		// 2026-03-04: the 1st–7th week is due (the 3rd is before the start), 8th–14th is skipped,
		// 15th–21st is due and the 22nd begins a skipped week.
		notice.setKakusyu("2");
		assertEquals("2026-03-04 2026-03-07 2026-03-16 2026-03-21", due(notice, "2026-03-03", "2026-03-04",
				"2026-03-07", "2026-03-08", "2026-03-09", "2026-03-16", "2026-03-21", "2026-03-22"));
		notice.setKakusyu("3");
		// With 3, the week of the 4th and then the week of 22nd–28th are due; the 9th and 16th
		// fall in the two skipped weeks.
		assertEquals("2026-03-04 2026-03-23", due(notice, "2026-03-04", "2026-03-09", "2026-03-16", "2026-03-23"));
	}

	@Test
	public void daysOfTheMonthInAMonthAndTheEndOfTheMonth() {
		Osirase days = everyDay();
		// Days are separated by "@", so "1@15" means the 1st and the 15th of each month.
		days.setDays("1@15");
		assertEquals("2026-03-01 2026-03-15", due(days, "2026-03-01", "2026-03-14", "2026-03-15", "2026-03-31"));
		// Tuki limits the days to April, so 2026-03-15 no longer counts.
		days.setTuki("04");
		assertEquals("2026-04-15", due(days, "2026-03-15", "2026-04-15"));

		Osirase end = everyDay();
		end.setGetumatu("Y");
		// Month end follows each month's length: February 2026 has 28 days, so the 28th is due and
		// the 27th is not.
		assertEquals("2026-02-28 2026-03-31 2026-04-30", due(end, "2026-02-27", "2026-02-28", "2026-03-30",
				"2026-03-31", "2026-04-30"));
		// Setting month end leaves the days field empty.
		assertEquals("", end.getDays());
	}

	@Test
	public void dateRangeFromAndTo() {
		Osirase range = everyDay();
		range.setHidukeFrom("2026-03-10");
		range.setHidukeTo("2026-03-20");
		// Both ends of the range are inclusive.
		assertEquals("2026-03-10 2026-03-20", due(range, "2026-03-09", "2026-03-10", "2026-03-20", "2026-03-21"));
		range.setHidukeTo("");
		// An empty end date leaves the range open, so a date years later is still due.
		assertEquals("2030-01-01", due(range, "2026-03-09", "2030-01-01"));
		range.setHidukeFrom("");
		// Without a start date no day is due.
		assertEquals("", due(range, "2030-01-01"));
	}
}
