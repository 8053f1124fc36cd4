/*
 * Drives the day, to-do, month, week, memo and mark screens under Robolectric by clicking their
 * views, dialogs and menu items. Each test then reads the results back from the database through
 * the DAOs or from the screens' adapters. Dialogs are reached through the latest one Robolectric
 * saw, so each click must come right after the view that opens its dialog. Helpers build the
 * intents and notices and list to-dos by date.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The day and to-do jobs, run from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DayTodoJobsTest {

	/**
	 * Built on the application context, this reads the rows the screens write, so tests can check
	 * what a screen saved.
	 */
	private final TodoDao todoDao = new TodoDao(RuntimeEnvironment.getApplication());

	/** The intent the main screen builds for a screen of the selected day (today). */
	private static Intent ofToday() {
		// Today's date in the format UtilString.dateformat gives, with the month made 1-based.
		Calendar now = Calendar.getInstance();
		return new Intent().putExtra("KEY_HIDUKE",
				UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass points the given intent at the activity; setup() runs it up to resumed, so its
		// views and lists are filled before the test touches them.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** A notice of pet 1 that falls on every day from 2020 on. */
	private static Osirase notice(String title) {
		Osirase osirase = new Osirase();
		osirase.setIdpet(1);
		osirase.setTitle(title);
		osirase.setHidukeFrom("2020-01-01");
		osirase.setSun("Y"); osirase.setMon("Y"); osirase.setTue("Y"); osirase.setWed("Y");
		osirase.setThu("Y"); osirase.setFri("Y"); osirase.setSat("Y");
		osirase.setWeek1("Y"); osirase.setWeek2("Y"); osirase.setWeek3("Y");
		osirase.setWeek4("Y"); osirase.setWeek5("Y"); osirase.setWeek6("Y");
		// The saved notice comes back with its row id, which the tests need to check how the
		// notice is opened.
		return new OsiraseDao(RuntimeEnvironment.getApplication()).save(osirase);
	}

	private static void click(Dialog dialog, int id) {
		// The id is looked up in the dialog's own views, so it must belong to that dialog's
		// layout.
		dialog.findViewById(id).performClick();
	}

	/** Answers the latest confirmation with OK. */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted, so the confirmed action has finished
		// before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	private List<Todo> todos(String hiduke) {
		// Ordered by _id, so get(0) is the earliest to-do written that day.
		return todoDao.list("hiduke = ?", new String[] { hiduke }, "_id");
	}

	@Test
	public void dayRecordKeepsWeightCategoriesAndQuickTodoAndOpensItsEntries() {
		// Opened from the main screen's edit button (which also seeds the categories).
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.BtnEdit).performClick();
		// The started intent carries KEY_HIDUKE, the date the rest of the test reads rows by.
		Intent intent = shadowOf(main).getNextStartedActivity();
		String hiduke = intent.getStringExtra("KEY_HIDUKE");
		// The notice is saved before the day screen opens so that it appears in the day's list
		// later.
		Osirase osirase = notice("Vaccine");
		DayEditActivity day = start(DayEditActivity.class, intent);

		// Weight 6.5 through the calculator, saved in daypet.
		day.findViewById(R.id.BtnWeight).performClick();
		Dialog calc = ShadowDialog.getLatestDialog();
		// Keys 6, dot and 5 then OK: the value "6.5" is stored in the day's daypet row for pet 1
		// without leaving the screen.
		click(calc, R.id.Btn6); click(calc, R.id.BtnDot); click(calc, R.id.Btn5); click(calc, R.id.BtnOk);
		List<Daypet> days = new DaypetDao(day).list("hiduke = ? AND idpet = 1", new String[] { hiduke }, "_id");
		assertEquals("6.5", days.get(0).getWeight());
		// Opened by its row id, the pet picker reloads that day's record.
		DayEditActivity byRow = start(DayEditActivity.class, new Intent().putExtra("KEY_ROWID", days.get(0).getRowid()));
		byRow.findViewById(R.id.imagePet).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
		assertEquals("6.5", ((TextView) byRow.findViewById(R.id.BtnWeight)).getText().toString());

		// A new category: sort 0 is refused, sort 8 is added.
		BunruiDao bunruiDao = new BunruiDao(day);
		day.findViewById(R.id.BtnGroup).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.EditTextItem)).setText("Vet");
		((EditText) edit.findViewById(R.id.EditTextSort)).setText("0");
		click(edit, R.id.BtnAdd);
		// Sort 0 is refused with the notzerosort toast and no row is written.
		assertEquals(day.getText(R.string.notzerosort).toString(), ShadowToast.getTextOfLatestToast());
		assertEquals(0, bunruiDao.list("name = ?", new String[] { "Vet" }).size());
		((EditText) edit.findViewById(R.id.EditTextSort)).setText("8");
		click(edit, R.id.BtnAdd);
		// After the add, the category strip selects the new entry.
		GalleryBunrui gallery = day.findViewById(R.id.Group);
		assertEquals("Vet", ((Bunrui) gallery.getSelectedItem()).getName());
		// Added again under the same name, the stored one is selected.
		day.findViewById(R.id.BtnGroup).performClick();
		edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.EditTextItem)).setText("Vet");
		((EditText) edit.findViewById(R.id.EditTextSort)).setText("8");
		// Adding the same name again still leaves "Vet" selected.
		click(edit, R.id.BtnAdd);
		assertEquals("Vet", ((Bunrui) gallery.getSelectedItem()).getName());

		// Modified through the edit button, then a quick to-do titled by it.
		day.findViewById(R.id.BtnGroupEdit).performClick();
		edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.EditTextItem)).setText("Clinic");
		click(edit, R.id.BtnModify);
		assertEquals("Clinic", ((Bunrui) gallery.getSelectedItem()).getName());
		Bunrui clinic = bunruiDao.list("name = ?", new String[] { "Clinic" }).get(0);
		// After the change, the row's back id equals its own row id.
		assertEquals(clinic.getRowid(), clinic.getBackid());
		((EditText) day.findViewById(R.id.editContent)).setText("checkup");
		// The quick to-do takes its title from the selected category and its content from the memo
		// field.
		day.findViewById(R.id.BtnAddTodo).performClick();
		Todo quick = todos(hiduke).get(0);
		assertEquals("Clinic", quick.getTitle());
		assertEquals("checkup", quick.getContent());

		// Deleted after a confirmation.
		day.findViewById(R.id.BtnGroupEdit).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.BtnDelete);
		ok();
		// The category row is removed only once the confirmation is answered with OK.
		assertEquals(0, bunruiDao.list("name = ?", new String[] { "Clinic" }).size());

		// The day lists the notice and the to-do; the notice opens as that day's entry.
		ListView list = day.findViewById(R.id.ListView01);
		// The two items are the notice and the quick to-do. The notice is at position 0, and the
		// summary shows the count followed by the note string.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2 " + day.getText(R.string.note), ((TextView) day.findViewById(R.id.txttodaysum)).getText().toString());
		list.performItemClick(null, 0, 0);
		Todo opened = (Todo) shadowOf(day).getNextStartedActivity().getSerializableExtra("KEY_TODO");
		assertEquals(-osirase.getRowid(), (long) opened.getRowid());
		list.performItemClick(null, 1, 0);
		assertEquals(quick.getRowid(), ((Todo) shadowOf(day).getNextStartedActivity().getSerializableExtra("KEY_TODO")).getRowid());

		// The first category, after the reserved sort-0 row, titles a quick to-do.
		gallery.setSelection(1);
		day.findViewById(R.id.BtnAddTodo).performClick();
		assertEquals("Food", todos(hiduke).get(1).getTitle());
	}

	@Test
	@Config(qualifiers = "w480dp-h1100dp-mdpi")
	public void onATallScreenTheDaysFieldsAreScaledOnce() {
		DayEditActivity day = start(DayEditActivity.class, ofToday());
		float factor = (float) day.mScaledDensity;
		// On a screen of this height the day screen's factor is 1.5.
		assertEquals(1.5f, factor, 0.001f);
		// Sizes must be the default size times 1.5 once; scaling twice would give 2.25 times and
		// fail.
		assertEquals(new Button(day).getTextSize() * factor, ((Button) day.findViewById(R.id.BtnWeight)).getTextSize(), 0.01f);
		assertEquals(new EditText(day).getTextSize() * factor, ((EditText) day.findViewById(R.id.editContent)).getTextSize(), 0.01f);
	}

	@Test
	public void newTodoOfTheDayIsEditedAndSavedOnBack() {
		DayEditActivity day = start(DayEditActivity.class, ofToday());
		// Tapping the empty-list text opens a new to-do for the day with KEY_HIDUKE.
		day.findViewById(R.id.TextviewEmpty).performClick();
		Intent intent = shadowOf(day).getNextStartedActivity();
		String hiduke = intent.getStringExtra("KEY_HIDUKE");
		// The controller is kept so the screen can be recreated as on a rotation.
		ActivityController<TodoEditActivity> screen = Robolectric.buildActivity(TodoEditActivity.class, intent).setup();
		TodoEditActivity edit = screen.get();

		((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Walk");
		edit.findViewById(R.id.BtnJikanfrom).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 7 and 5 are stored zero-padded as "07:05".
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		edit.findViewById(R.id.imageCheck).performClick();
		edit.findViewById(R.id.ImgIcon).performClick();
		GridView marks = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The adapter's item at position 2 is the mark id, read before clicking it so it can be
		// compared with the saved icon.
		String mark = (String) marks.getAdapter().getItem(2);
		marks.performItemClick(null, 2, 2);
		// Turned while new: the same todo of the day goes on, in one row.
		edit = screen.recreate().get();
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, todoDao.list("title = ?", new String[] { "Walk" }, "_id").size());

		Todo saved = todos(hiduke).get(0);
		assertEquals("Walk", saved.getTitle());
		assertEquals("07:05", saved.getJikanFrom());
		assertEquals("Y", saved.getCheckm());
		assertEquals(mark, saved.getIcon());
		assertEquals(1, (int) saved.getIdpet());
		// Choosing a mark also records one icon-history row for it.
		assertEquals(1, new IconhistoryDao(edit).list("markid = ?", new String[] { mark }, "hidukei").size());
		// Back on the day, the list shows it and counts it.
		shadowOf(day).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(saved.getRowid(), ((Todo) ((ListView) day.findViewById(R.id.ListView01)).getAdapter().getItem(0)).getRowid());
		assertEquals("1 " + day.getText(R.string.note), ((TextView) day.findViewById(R.id.txttodaysum)).getText().toString());
	}

	@Test
	public void todoIsMovedRemindedMailedAndDeleted() {
		Todo todo = new Todo();
		todo.setHiduke("2030-12-31");
		todo.setTitle("Bath");
		todo.setIdpet(1);
		// save returns the to-do with its row id, which the edit screen gets as the serializable
		// KEY_TODO.
		todo = todoDao.save(todo);
		TodoEditActivity edit = start(TodoEditActivity.class, new Intent().putExtra("KEY_TODO", todo));

		edit.findViewById(R.id.BtnNextMove).performClick();
		ok();
		// Moving to the next day crosses the year: 2030-12-31 becomes 2031-01-01.
		assertEquals("2031-01-01", todoDao.load(todo.getRowid()).getHiduke());

		// Reminder on 2090-01-02 at 08:00: the alarm is set and, delivered, posts a notification.
		shadowOf(edit).clickMenuItem(1);
		Dialog reminder = ShadowDialog.getLatestDialog();
		click(reminder, R.id.BtnHiduke);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months here are 0-based, so 0 is January.
		date.updateDate(2090, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		click(reminder, R.id.BtnJikan);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		click(reminder, R.id.BtnRegist);
		AlarmManager alarmManager = (AlarmManager) edit.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds so the expected time in the local zone matches
		// the trigger time exactly.
		at.clear();
		at.set(2090, 0, 2, 8, 0);
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals("08:00", todoDao.load(todo.getRowid()).getRjikan());
		// The alarm's saved intent is delivered to the receiver by hand, which posts one
		// notification.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		new TodoReceiver().onReceive(edit, fired);
		NotificationManager notifications = (NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		// The mail takes the title and memo on screen.
		((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Groom");
		((EditText) edit.findViewById(R.id.EditContent)).setText("brush coat");
		// Menu item 2 builds the mail from the title and memo on screen, even though they are not
		// saved.
		shadowOf(edit).clickMenuItem(2);
		Intent mail = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Groom", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the end is checked, so the text may carry something before the memo.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("brush coat"));

		edit.findViewById(R.id.BtnDelete).performClick();
		ok();
		assertNull(todoDao.load(todo.getRowid()));
		// Deleting after OK removes the row and closes the screen.
		assertTrue(edit.isFinishing());
		// Its reminder, still set, then shows nothing.
		new TodoReceiver().onReceive(edit, fired);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		// A new todo deleted before it was saved is not written when its screen closes.
		ActivityController<TodoEditActivity> screen = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent().putExtra("KEY_HIDUKE", "2031-01-01")).setup();
		((EditText) screen.get().findViewById(R.id.EditTextTitle)).setText("Nap");
		screen.get().findViewById(R.id.BtnDelete).performClick();
		ok();
		// Running the close steps checks that closing after a delete does not write the to-do.
		screen.pause().stop().destroy();
		assertEquals(0, todos("2031-01-01").size());
	}

	@Test
	public void monthListShowsTheDaysWithEntriesMovesByMonthAndOpensAnItem() {
		Intent intent = ofToday();
		Calendar cal = UtilString.toCalendar(intent.getStringExtra("KEY_HIDUKE"), Calendar.getInstance());
		int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH) + 1;
		// getActualMaximum gives the month's last day, so the to-do falls on the month's final
		// date.
		String last = UtilString.dateformat(y, m, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		Todo todo = new Todo();
		todo.setHiduke(last);
		todo.setTitle("Nails");
		todo.setContent("trim");
		todo.setIdpet(1);
		todo = todoDao.save(todo);
		Osirase osirase = notice("Pill");
		// The notice is limited to the 1st, so this month has two days with entries: the 1st and
		// the last.
		osirase.setDays("1");
		new OsiraseDao(RuntimeEnvironment.getApplication()).save(osirase);
		TodoMonthListActivity list = start(TodoMonthListActivity.class, intent);

		ExpandableListView view = list.findViewById(R.id.ExpandableListView);
		assertEquals(Arrays.asList(UtilString.dateformat(y, m, 1), last), groups(view));
		// Group 1, the last day, holds the to-do as its first child.
		assertEquals("Nails", ((Todo) view.getExpandableListAdapter().getChild(1, 0)).getTitle());
		list.findViewById(R.id.BtnNextDay).performClick();
		cal.add(Calendar.MONTH, 1);
		// The next month shows only its 1st, where the notice falls; the to-do stays in this
		// month.
		assertEquals(Arrays.asList(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 1)), groups(view));
		list.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals(2, groups(view).size());

		// With both days expanded and one child each, flat position 3 counts the 1st, its notice,
		// the last day and then the to-do.
		view.performItemClick(null, 3, 0);
		Todo opened = (Todo) shadowOf(list).getNextStartedActivity().getSerializableExtra("KEY_TODO");
		assertEquals(todo.getRowid(), opened.getRowid());
		// The menu's search keeps the days whose items hold the word.
		shadowOf(list).getOptionsMenu().performIdentifierAction(0, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditTextTag)).setText("trim");
		click(ShadowDialog.getLatestDialog(), R.id.BtnRegist);
		assertEquals(Arrays.asList(last), groups(view));
	}

	/**
	 * The list's date groups in adapter order.
	 */
	private static List<Object> groups(ExpandableListView view) {
		List<Object> groups = new ArrayList<Object>();
		for (int i = 0; i < view.getExpandableListAdapter().getGroupCount(); i++) {
			groups.add(view.getExpandableListAdapter().getGroup(i));
		}
		return groups;
	}

	@Test
	public void weekShowsSevenDaysMovesAWeekOnASwipeAndOpensAnItem() {
		Intent intent = ofToday().putExtra("KEY_STATUS", 24);
		Calendar cal = UtilString.toCalendar(intent.getStringExtra("KEY_HIDUKE"), Calendar.getInstance());
		// Day cells run Sunday first, so DAY_OF_WEEK minus 1 picks today's cell; the same order is
		// checked against WEEKNANME below.
		int cell = cal.get(Calendar.DAY_OF_WEEK) - 1;
		Todo now = new Todo();
		now.setHiduke(intent.getStringExtra("KEY_HIDUKE"));
		now.setTitle("Now");
		todoDao.save(now);
		// One week later on the same weekday, so after one swipe it lands in the same cell.
		cal.add(Calendar.DAY_OF_MONTH, 7);
		Todo next = new Todo();
		next.setHiduke(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
		next.setTitle("Next");
		next = todoDao.save(next);
		WeekActivity week = start(WeekActivity.class, intent);

		ViewFlipper flipper = week.findViewById(R.id.flipper);
		for (int i = 0; i < 7; i++) {
			TextView title = flipper.getCurrentView().findViewById(WeekActivity.mWeekView[i]).findViewById(R.id.TextviewTitle);
			assertTrue(title.getText().toString().endsWith(week.getText(ConstApp.WEEKNANME[i]).toString()));
		}
		assertEquals("Now", weekCell(flipper, cell).get(0));
		// A drag from x 300 to x 50 within 10 ms is a leftward swipe, which moves to the next
		// week.
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 100, 0));
		// The cell now lists only the next week's to-do.
		assertEquals(Arrays.asList("Next"), weekCell(flipper, cell));

		ListView list = flipper.getCurrentView().findViewById(WeekActivity.mWeekView[cell]).findViewById(R.id.ListView01);
		list.performItemClick(null, 0, 0);
		Todo opened = (Todo) shadowOf(week).getNextStartedActivity().getSerializableExtra("KEY_TODO");
		assertEquals(next.getRowid(), opened.getRowid());
	}

	/** The titles listed in one day cell of the week page on screen. */
	private static List<String> weekCell(ViewFlipper flipper, int cell) {
		// Read from the flipper's current page, so it follows the week on screen after a swipe.
		ListView list = flipper.getCurrentView().findViewById(WeekActivity.mWeekView[cell]).findViewById(R.id.ListView01);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((Todo) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void todoListOpensItsTodosAndMemoEditSavesTheDayMemo() {
		Todo todo = new Todo();
		todo.setHiduke("2031-03-04");
		todo.setTitle("Brush");
		todo = todoDao.save(todo);
		TodoListActivity list = start(TodoListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2031-03-04"));
		ListView view = list.findViewById(R.id.ListView01);
		assertEquals(1, view.getAdapter().getCount());
		view.performItemClick(null, 0, 0);
		TodoEditActivity edit = start(TodoEditActivity.class, shadowOf(list).getNextStartedActivity());
		EditText title = edit.findViewById(R.id.EditTextTitle);
		assertEquals("Brush", title.getText().toString());
		title.setText("Brush teeth");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Saving on back updated the existing row and added no other to-do for the date.
		assertEquals(Arrays.asList(todo.getRowid()), ids(todos("2031-03-04")));
		assertEquals("Brush teeth", todoDao.load(todo.getRowid()).getTitle());

		MemoEditActivity memo = start(MemoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2031-03-04"));
		((EditText) memo.findViewById(R.id.EditTextContent)).setText("Calm day");
		memo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		memo = start(MemoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2031-03-04"));
		assertEquals("Calm day", ((EditText) memo.findViewById(R.id.EditTextContent)).getText().toString());
		// Reopening shows the memo, and the date has exactly one daypet row.
		assertEquals(1, new DaypetDao(memo).list("hiduke = ?", new String[] { "2031-03-04" }, "_id").size());
	}

	private static List<Long> ids(List<Todo> todos) {
		List<Long> ids = new ArrayList<Long>();
		for (Todo todo : todos) {
			ids.add(todo.getRowid());
		}
		return ids;
	}

	@Test
	public void marksSwitchedOffAreNoLongerOffered() {
		UseMarkActivity use = start(UseMarkActivity.class, new Intent());
		GridView grid = use.findViewById(R.id.gridview);
		// Tapping the first mark switches it off, and saving closes the screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		use.findViewById(R.id.BtnRegist).performClick();
		assertTrue(use.isFinishing());

		TodoEditActivity edit = start(TodoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2031-03-04"));
		edit.findViewById(R.id.ImgIcon).performClick();
		GridView marks = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The mark dialog offers one mark fewer, and it now starts at the second mark, the one
		// after the mark switched off.
		assertEquals(SelectMarkAdapter.mThumbIds.length - 1, marks.getAdapter().getCount());
		assertEquals(SelectMarkAdapter.mThumbIds[1], marks.getAdapter().getItem(0));
	}
}
