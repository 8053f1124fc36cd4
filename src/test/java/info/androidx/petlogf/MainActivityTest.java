/*
 * Starts MainActivity under Robolectric and checks its header: the current month name, the current
 * year and the current pet's name. It then rebuilds the screen from a saved-state Bundle that
 * names January 1 of next year, and expects the day title to end with that holiday's name.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startsToCurrentMonthOfCurrentPetWithHolidayInDayTitle() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MMMM").format(now.getTime()), text(activity, R.id.txtmonth));
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(activity, R.id.txtyear));
		// FuncApp.getNowCode gives the pet the screen was opened for, and the app title ends with
		// its name.
		assertTrue(text(activity, R.id.apptext).endsWith(FuncApp.getNowCode(activity).getName()));

		// The day kept across a restart: New Year's Day of the next year.
		Bundle state = new Bundle();
		state.putInt("year", now.get(Calendar.YEAR) + 1);
		// "month" counts from 1 here: with 1 the title shows New Year's Day, not a February date.
		state.putInt("month", 1);
		state.putInt("day", 1);
		state.putLong("rowid", -1);
		// setup(state) hands the Bundle to the activity as its saved state, so the day comes from
		// it and not from today.
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		assertTrue(text(restored, R.id.txttodotitle), text(restored, R.id.txttodotitle).endsWith(" 元日"));
	}
}
