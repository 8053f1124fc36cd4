package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the day and to-do jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DayTodoRulesTest {

	/**
	 * Built on the same Robolectric application the activities use, so it reads the rows the
	 * screens write.
	 */
	private final TodoDao todoDao = new TodoDao(RuntimeEnvironment.getApplication());

	/**
	 * The date goes in as the "KEY_HIDUKE" extra. setup() runs the activity through create, start
	 * and resume, so its lists are filled before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> type, String hiduke) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_HIDUKE", hiduke);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Only Integer and String values are handled; any other type fails the String cast. The type
	 * passed is the type stored: an Integer for "pet_key" and a String for "startweek_key".
	 */
	private static void pref(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes the value before returning, so the activity built next already sees it.
		editor.commit();
	}

	/**
	 * Ordered by _id, so index 0 is the day's earliest saved to-do.
	 */
	private List<Todo> todos(String hiduke) {
		return todoDao.list("hiduke = ?", new String[] { hiduke }, "_id");
	}

	private static Todo item(ListView list, int position) {
		return (Todo) list.getAdapter().getItem(position);
	}

	/**
	 * Cell 0 to 6 is a day of the shown week. With weeks from Sunday, 2031-03-05 (a Wednesday) is
	 * cell 3.
	 */
	private static ListView weekCell(WeekActivity week, int cell) {
		return weekCellView(week, cell).findViewById(R.id.ListView01);
	}

	private static View weekCellView(WeekActivity week, int cell) {
		ViewFlipper flipper = week.findViewById(R.id.flipper);
		// Only the flipper's current page is searched. The ids of its seven cells come from
		// WeekActivity.mWeekView.
		return flipper.getCurrentView().findViewById(WeekActivity.mWeekView[cell]);
	}

	/** Opens the entry in the to-do screen, checks it and leaves with BACK; returns the screen. */
	private static TodoEditActivity checkAndLeave(Activity from) {
		// Takes the intent that the last item click started, so each call must follow exactly one
		// click on the screen passed in.
		Intent intent = shadowOf(from).getNextStartedActivity();
		TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
		// Ticking sets the to-do's check to "Y". BACK then leaves the screen with the entry saved,
		// as the day-by-day check in the first test shows.
		edit.findViewById(R.id.imageCheck).performClick();
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return edit;
	}

	/**
	 * One notice for pet 2 matches every weekday of every week from 2031-03-01. Pet 2 is made
	 * current first, so the screens list the notice's entry and the saved to-dos take pet 2.
	 */
	@Test
	public void noticeEntryOpenedFromADayTheMonthOrTheWeekBecomesThatDaysTodoOfItsPet() {
		pref("pet_key", 2);
		Osirase osirase = new Osirase();
		osirase.setIdpet(2);
		osirase.setTitle("Pill");
		osirase.setHidukeFrom("2031-03-01");
		osirase.setSun("Y"); osirase.setMon("Y"); osirase.setTue("Y"); osirase.setWed("Y");
		osirase.setThu("Y"); osirase.setFri("Y"); osirase.setSat("Y");
		osirase.setWeek1("Y"); osirase.setWeek2("Y"); osirase.setWeek3("Y");
		osirase.setWeek4("Y"); osirase.setWeek5("Y"); osirase.setWeek6("Y");
		// The returned object carries the new rowid, which each saved to-do must point to.
		osirase = new OsiraseDao(RuntimeEnvironment.getApplication()).save(osirase);

		// From the day record (2031-03-03): the notice's entry can't be moved or deleted.
		DayEditActivity day = start(DayEditActivity.class, "2031-03-03");
		ListView dayList = day.findViewById(R.id.ListView01);
		// Position 0 is the notice's entry, since the day has no to-do of its own yet.
		dayList.performItemClick(null, 0, 0);
		TodoEditActivity edit = checkAndLeave(day);
		// The returned edit screen is still usable after BACK. Moving an entry that came from a
		// notice only shows the notmove toast, and its delete button is hidden.
		edit.findViewById(R.id.BtnNextMove).performClick();
		assertEquals(edit.getText(R.string.notmove), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.BtnDelete).getVisibility());

		// From the month list (2031-03-04) and the week (2031-03-05).
		TodoMonthListActivity month = start(TodoMonthListActivity.class, "2031-03-04");
		ExpandableListView monthList = month.findViewById(R.id.ExpandableListView);
		// Groups follow the days of the month, so group 3 is 2031-03-04. The packed child position
		// is turned into the flat position that performItemClick expects.
		monthList.performItemClick(null, monthList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		checkAndLeave(month);
		WeekActivity week = start(WeekActivity.class, "2031-03-05");
		// Weeks start on Sunday by default, so the week holds 03-02 to 03-08 and Wednesday 03-05
		// is cell 3.
		weekCell(week, 3).performItemClick(null, 0, 0);
		checkAndLeave(week);

		// Each of the three days now holds exactly one to-do: linked to the notice, for pet 2, and
		// ticked.
		for (String hiduke : new String[] { "2031-03-03", "2031-03-04", "2031-03-05" }) {
			List<Todo> saved = todos(hiduke);
			assertEquals(hiduke, 1, saved.size());
			assertEquals(hiduke, osirase.getRowid(), saved.get(0).getIdosirase());
			assertEquals(hiduke, 2, (int) saved.get(0).getIdpet());
			assertEquals(hiduke, "Y", saved.get(0).getCheckm());
		}
		// Each list now shows the saved to-do in place of the notice.
		day = start(DayEditActivity.class, "2031-03-03");
		dayList = day.findViewById(R.id.ListView01);
		// A count of 1 means the saved to-do takes the notice's place and the day does not list
		// both.
		assertEquals(1, dayList.getAdapter().getCount());
		assertEquals("Y", item(dayList, 0).getCheckm());
		month = start(TodoMonthListActivity.class, "2031-03-04");
		monthList = month.findViewById(R.id.ExpandableListView);
		assertEquals("Y", ((Todo) monthList.getExpandableListAdapter().getChild(3, 0)).getCheckm());
		week = start(WeekActivity.class, "2031-03-05");
		assertEquals("Y", item(weekCell(week, 3), 0).getCheckm());
	}

	@Test
	public void movingADayCrossesTheMonthOnlyWhenConfirmed() {
		// A to-do on the 1st of a month, so a move one day back crosses into February.
		Todo todo = new Todo();
		todo.setHiduke("2031-03-01");
		todo.setTitle("Bath");
		todo = todoDao.save(todo);
		TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TodoEditActivity.class).putExtra("KEY_TODO", todo)).setup().get();

		// Moving back from 2031-03-01 asks first. The negative button leaves the date as it was.
		edit.findViewById(R.id.BtnPrevMove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets work that the dialog button posted run before the row is read back.
		ShadowLooper.idleMainLooper();
		assertEquals("2031-03-01", todoDao.load(todo.getRowid()).getHiduke());
		edit.findViewById(R.id.BtnPrevMove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// 2031 is not a leap year, so the day before March 1 is 2031-02-28.
		assertEquals("2031-02-28", todoDao.load(todo.getRowid()).getHiduke());
		// Still one row: the to-do was moved, not copied.
		assertEquals(1, todoDao.list().size());
	}

	@Test
	public void theWeekRunsSevenDaysFromTheChosenFirstWeekday() {
		// Each to-do's title is its date, so a cell's first item shows which day the cell holds.
		for (String hiduke : new String[] { "2031-03-02", "2031-03-03", "2031-03-09", "2031-03-10" }) {
			Todo todo = new Todo();
			todo.setHiduke(hiduke);
			todo.setTitle(hiduke);
			todoDao.save(todo);
		}
		// Week from Sunday: Sunday 2031-03-09 opens the week of 03-09 to 03-15.
		WeekActivity week = start(WeekActivity.class, "2031-03-09");
		// Weeks start on Sunday by default, so cell 0 is 03-09 and cell 6 is 03-15, which has no
		// to-do.
		assertEquals("2031-03-09", item(weekCell(week, 0), 0).getTitle());
		assertEquals("2031-03-10", item(weekCell(week, 1), 0).getTitle());
		assertEquals(0, weekCell(week, 6).getAdapter().getCount());

		// Week from Monday: the same Sunday closes the week of 03-03 to 03-09.
		pref("startweek_key", "1");
		// The same date now falls in the week of 03-03 to 03-09. Cell 6 is Sunday 03-09, and the
		// to-dos on 03-02 and 03-10 fall outside it.
		week = start(WeekActivity.class, "2031-03-09");
		assertEquals("2031-03-03", item(weekCell(week, 0), 0).getTitle());
		assertEquals("2031-03-09", item(weekCell(week, 6), 0).getTitle());
		TextView first = weekCellView(week, 0).findViewById(R.id.TextviewTitle);
		// The first cell's title ends with the name of Monday.
		assertTrue(first.getText().toString().endsWith(week.getText(R.string.monday).toString()));
	}
}
