/*
 * Runs the main screen's jobs as a user would and checks the database rows, preferences, files,
 * alarms and views they leave. The jobs are reached through cell taps and swipes, buttons, menu
 * items chosen by index, and dialogs. setUp moves the app's folder under Robolectric's external
 * storage and makes background tasks run inline. Their results still arrive through the main
 * looper, so tests call idle() or press() after a job. Rows are seeded through the DAOs before
 * start(), because the screen reads them while it is set up. The index helpers reach these menu
 * items: 0 search, 2 settings, 3 mark mode, 4 password, 9 import/export, 10 card copy, 11
 * recovery.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.db.DayMemo;
import info.androidx.petlogf.db.DayMemoDao;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.DataBackupAgent;
import info.androidx.petlogf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs, each run from the launcher activity as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * The date fields are taken once per test. month counts from 1 to match UtilString.dateformat.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR);
	private final int month = now.get(Calendar.MONTH) + 1;
	private final int day = now.get(Calendar.DATE);

	@Before
	public void setUp() {
		// The app's folder as it is on a device: under this test's external storage.
		MainActivity.APPDIR = Environment.getExternalStorageDirectory().getPath() + "/petlog/";
		// The export zip goes to the storage root, one level above the app's folder.
		MainActivity.ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
		// Background tasks run at once; their results are posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	private static MainActivity start() {
		// Builds the screen with no intent, so it opens on the current month.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The day-sum label's text. For 2 it is "2 " followed by the note string.
	 */
	private String entries(int count) {
		return count + " " + context.getText(R.string.note);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static void idle() {
		// Runs every task already due on the main looper, such as results posted by the inline
		// background tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The day cell of the shown month. */
	private static TextView cell(MainActivity activity, int day) {
		// Searches the flipper's current page only. It returns the first cell, in row order, whose
		// calcell text is the day's number, or null when none matches.
		View page = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView cell = page.findViewById(id).findViewById(R.id.calcell);
				if (cell.getText().toString().equals(String.valueOf(day))) {
					return cell;
				}
			}
		}
		return null;
	}

	private static int background(TextView cell, int id) {
		// The mark images sit beside the day text in the cell's parent. A cell without a
		// background gives 0; otherwise the drawable's resource id, to compare with
		// drawable(name).
		View image = ((View) cell.getParent()).findViewById(id);
		return image.getBackground() == null ? 0 : shadowOf(image.getBackground()).getCreatedFromResId();
	}

	private static int drawable(String name) {
		// getIdentifier returns 0 for a name with no drawable.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "info.androidx.petlogf");
	}

	/** A finger put down on the view and lifted after moving by dx, dy. */
	private static void touch(View view, float dx, float dy) {
		// Down at (100, 100) and up 100 ms later, moved by dx and dy. (0, 0) is a tap. As the
		// tests use it, -200 across shows the next month, 200 the previous month, and -200 down
		// the next year.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	private Todo todo(String hiduke, int idpet, String title, String icon) {
		Todo todo = new Todo();
		todo.setHiduke(hiduke);
		todo.setIdpet(idpet);
		todo.setTitle(title);
		todo.setIcon(icon);
		// Returns the saved to-do with its rowid, which later deletes and loads use.
		return new TodoDao(context).save(todo);
	}

	/** Every day from its start on. */
	private static void everyDay(Osirase osirase) {
		// Every weekday in each of the six week rows, so the notice matches every day from its
		// start.
		osirase.setSun("Y"); osirase.setMon("Y"); osirase.setTue("Y"); osirase.setWed("Y");
		osirase.setThu("Y"); osirase.setFri("Y"); osirase.setSat("Y");
		osirase.setWeek1("Y"); osirase.setWeek2("Y"); osirase.setWeek3("Y");
		osirase.setWeek4("Y"); osirase.setWeek5("Y"); osirase.setWeek6("Y");
	}

	@Test
	public void firstRunOffersPetEntrySeedsCategoriesSetsTickAndCellsShowTheirDay() throws Exception {
		// Today gets a to-do, a notice and a day mark for pet 1, each with its own icon.
		String today = UtilString.dateformat(year, month, day);
		todo(today, 1, "Walk", "dmark3");
		notice(today, "Pill", "dmark5");
		DayMemo memo = new DayMemo();
		memo.setIdpet(1);
		memo.setHiduke(today);
		memo.setMark("dmark7");
		new DayMemoDao(context).save(memo);
		// A weekday other than today and Sunday, which would get the holiday colour anyway.
		int holiday = 1;
		// Picks the first day that is neither today nor a Sunday. If today is the 1st and the 2nd
		// is a Sunday, the holiday becomes the 3rd.
		while (holiday == day || new GregorianCalendar(year, month - 1, holiday).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			holiday++;
		}
		// Written straight into the holiday table under the default locale's country, so the
		// screen finds it for the shown month.
		SQLiteDatabase db = new DatabaseOpenHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Holiday.COLUMN_LOCALE, Locale.getDefault().getCountry());
		values.put(Holiday.COLUMN_HIDUKE, UtilString.dateformat(year, month, holiday));
		values.put(Holiday.COLUMN_CONTENT, "Founders' day");
		db.insert(Holiday.TABLE_NAME, null, values);
		db.close();

		MainActivity activity = start();

		// The first start asks for a pet, with request code 14.
		IntentForResult petEntry = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PetEditActivity.class.getName(), petEntry.intent.getComponent().getClassName());
		assertEquals(14, petEntry.requestCode);
		int lines = 0;
		// Categories are seeded one row per line of the USbunrui.txt asset.
		BufferedReader asset = new BufferedReader(new InputStreamReader(context.getAssets().open("USbunrui.txt")));
		while (asset.readLine() != null) {
			lines++;
		}
		assertEquals(lines, new BunruiDao(context).list().size());
		ScheduledAlarm tick = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(60 * 60 * 1000, tick.interval);
		assertEquals(TodoReceiver.class.getName(),
				shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());

		TextView cell = cell(activity, day);
		// Each icon has its own image in the cell: the notice's on top, the to-do's, and the day
		// mark's.
		assertEquals(drawable("dmark5"), background(cell, R.id.calcellimgt));
		assertEquals(drawable("dmark3"), background(cell, R.id.calcellimg));
		assertEquals(drawable("dmark7"), background(cell, R.id.calcellimgrt3));
		// Two entries for today: the to-do and the notice's entry.
		assertEquals(entries(2), text(activity, R.id.txttodaysum));
		TextView holidayDay = ((View) cell(activity, holiday).getParent()).findViewById(R.id.calday);
		// The holiday's day number takes the Sunday colour: mFontSunColor2 in August and October
		// to December, mFontSunColor in other months.
		boolean darkMonth = month == 8 || month >= 10;
		assertEquals(darkMonth ? FuncApp.mFontSunColor2 : FuncApp.mFontSunColor, holidayDay.getCurrentTextColor());
	}

	@Test
	public void holidaysAreStoredForTheShownYearAndItsCellsDrawnAgainInTheSundayColour() {
		MainActivity activity = start();
		// A tap on the 20th, then two upward swipes, move the screen to the same month two years
		// on. The rightward swipes then go back to January: for month 5 that is 4 swipes.
		touch(cell(activity, 20), 0, 0);
		// Two years on, the table holds none until the task has stored them.
		touch(cell(activity, 15), 0, -200);
		touch(cell(activity, 15), 0, -200);
		for (int shown = month; shown > 1; shown--) {
			touch(cell(activity, 15), 200, 0);
		}
		// The shown year has no holidays stored until the background task saves them and the cells
		// are drawn again, so the looper is drained first.
		idle();
		Calendar comingOfAgeDay = new GregorianCalendar(year + 2, Calendar.JANUARY, 1);
		// The second Monday of January in that year, found with DAY_OF_WEEK and
		// DAY_OF_WEEK_IN_MONTH.
		comingOfAgeDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		comingOfAgeDay.set(Calendar.DAY_OF_WEEK_IN_MONTH, 2);
		TextView holiday = ((View) cell(activity, comingOfAgeDay.get(Calendar.DATE)).getParent()).findViewById(R.id.calday);
		assertEquals(FuncApp.mFontSunColor, holiday.getCurrentTextColor());
	}

	@Test
	public void swipesDayButtonsTodayTapAndAllPetsMoveTheCalendar() {
		DateFormat shortDate = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat monthName = new SimpleDateFormat("MMMM");
		MainActivity activity = start();
		String shownMonth = text(activity, R.id.txtmonth);
		touch(cell(activity, 15), -200, 0);
		// month counts from 1, so this is the 1st of next month. December rolls over to January of
		// next year.
		Calendar next = new GregorianCalendar(year, month, 1);
		assertEquals(monthName.format(next.getTime()), text(activity, R.id.txtmonth));
		touch(cell(activity, 15), 0, -200);
		// The upward swipe moves one year on from the month then shown.
		assertEquals(String.valueOf(next.get(Calendar.YEAR) + 1), text(activity, R.id.txtyear));
		activity.findViewById(R.id.BtnToday).performClick();
		assertEquals(shownMonth, text(activity, R.id.txtmonth));
		assertEquals(String.valueOf(year), text(activity, R.id.txtyear));

		// Tapping the last day of the month selects it; the next day is the 1st of the next month.
		int last = now.getActualMaximum(Calendar.DATE);
		todo(UtilString.dateformat(year, month, last), 1, "Bath", "");
		TextView lastCell = cell(activity, last);
		touch(lastCell, 0, 0);
		Calendar lastDay = new GregorianCalendar(year, month - 1, last);
		assertTrue(text(activity, R.id.txttodotitle).startsWith(shortDate.format(lastDay.getTime())));
		// A selected day that is also today keeps the today colour.
		int selected = last == now.get(Calendar.DATE) ? FuncApp.mFontTodayNowSeleColor : FuncApp.mFontTodayNowColor;
		assertEquals(selected, ((TextView) ((View) lastCell.getParent()).findViewById(R.id.calday)).getCurrentTextColor());
		assertEquals(entries(1), text(activity, R.id.txttodaysum));
		// From the last day, the next day is the 1st of next month, and the month label follows.
		activity.findViewById(R.id.BtnNextDay).performClick();
		assertEquals(monthName.format(next.getTime()), text(activity, R.id.txtmonth));
		assertTrue(text(activity, R.id.txttodotitle).startsWith(shortDate.format(next.getTime())));
		// Held down and moved: one day back per move, back over the month's start.
		View prev = activity.findViewById(R.id.BtnPrevDay);
		// After the long press the button follows moves. Two moves step back two days from the 1st
		// of next month, to the day before this month's last, and the calendar returns to this
		// month.
		prev.performLongClick();
		long t = SystemClock.uptimeMillis();
		prev.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		prev.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 12, 10, 0));
		prev.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 10, 0));
		Calendar twoBack = new GregorianCalendar(year, month - 1, last - 1);
		assertTrue(text(activity, R.id.txttodotitle).startsWith(shortDate.format(twoBack.getTime())));
		assertEquals(shownMonth, text(activity, R.id.txtmonth));

		// All pets: another pet's to-do of the selected day joins the list; one pet again drops it.
		todo(UtilString.dateformat(year, month, last - 1), 2, "Vet", "");
		assertEquals(entries(0), text(activity, R.id.txttodaysum));
		activity.findViewById(R.id.txttodaysum).performClick();
		assertEquals(entries(1), text(activity, R.id.txttodaysum));
		activity.findViewById(R.id.txttodaysum).performClick();
		assertEquals(entries(0), text(activity, R.id.txttodaysum));
	}

	/** Opens the mark dialog with the button and picks the grid's mark at position. */
	private static String pickMark(MainActivity activity, int button, int position) {
		// Each grid item is a mark name. A pick closes the dialog and becomes the mark that taps
		// stamp.
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.gridview);
		String mark = (String) grid.getAdapter().getItem(position);
		grid.performItemClick(null, position, position);
		assertFalse(dialog.isShowing());
		return mark;
	}

	private DayMemo dayMemo(int day) {
		// Pet 1's row for a day of the current month, or null when the day has none.
		List<DayMemo> rows = new DayMemoDao(context).list("hiduke = ? and idpet = 1",
				new String[] { UtilString.dateformat(year, month, day) });
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Test
	public void markModeStampsAndRemovesMarksAndKeepsTheirHistory() {
		MainActivity activity = start();
		// Menu item 3 turns on mark mode, where a tap on a cell stamps the chosen mark instead of
		// selecting the day.
		shadowOf(activity).clickMenuItem(3);
		String mark = pickMark(activity, R.id.BtnMark, 4);
		touch(cell(activity, 10), 0, 0);
		assertEquals(mark, dayMemo(10).getMark());
		assertEquals(drawable(mark), background(cell(activity, 10), R.id.calcellimgrt3));
		String mark2 = pickMark(activity, R.id.BtnMark2, 6);
		// A second mark fills mark2 and leaves the first mark as it was.
		touch(cell(activity, 10), 0, 0);
		assertEquals(mark, dayMemo(10).getMark());
		assertEquals(mark2, dayMemo(10).getMark2());
		// Tapping again with the same second mark clears mark2 to "".
		touch(cell(activity, 10), 0, 0);
		assertEquals("", dayMemo(10).getMark2());
		activity.findViewById(R.id.BtnMark).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's history shows the marks used, the latest first.
		dialog.findViewById(R.id.imgCate099).performClick();
		GridView grid = dialog.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(mark2, grid.getAdapter().getItem(0));
		assertEquals(mark, grid.getAdapter().getItem(1));
		grid.performItemClick(null, 1, 1);
		// Both marks gone: the day's row is removed. Closing the bar keeps the mark and ends the mode.
		touch(cell(activity, 10), 0, 0);
		assertNull(dayMemo(10));
		activity.findViewById(R.id.BtnMarkClose).performClick();
		// The chosen mark is kept in the "mMarkId" preference, yet after the bar is closed a tap
		// on the 11th stamps nothing.
		assertEquals(mark, prefs().getString("mMarkId", ""));
		touch(cell(activity, 11), 0, 0);
		assertNull(dayMemo(11));
	}

	/**
	 * A notice for pet 1 that matches every day from its start date.
	 */
	private Osirase notice(String from, String title, String icon) {
		Osirase osirase = new Osirase();
		osirase.setIdpet(1);
		osirase.setTitle(title);
		osirase.setIcon(icon);
		osirase.setHidukeFrom(from);
		everyDay(osirase);
		return new OsiraseDao(context).save(osirase);
	}

	private static void search(MainActivity activity, String text) {
		// Menu item 0 opens the search dialog. Its text filters what the calendar and the day list
		// show.
		shadowOf(activity).clickMenuItem(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.EditTextTag)).setText(text);
		dialog.findViewById(R.id.BtnRegist).performClick();
	}

	@Test
	public void searchShowsOnlyWhatMatches() {
		// Two notices start on the 1st, so both also match today and the other day.
		String first = UtilString.dateformat(year, month, 1);
		notice(first, "Pill", "dmark5");
		notice(first, "Vet visit", "dmark9");
		String today = UtilString.dateformat(year, month, day);
		todo(today, 1, "Walk", "");
		todo(today, 1, "Vet check", "");
		// Another day of this month: the 1st, or the 2nd when today is the 1st.
		int other = day == 1 ? 2 : 1;
		todo(UtilString.dateformat(year, month, other), 1, "Bath", "dmark3");
		MainActivity activity = start();
		// Four entries for today: two to-dos and the entries of the two notices.
		assertEquals(entries(4), text(activity, R.id.txttodaysum));
		assertEquals(drawable("dmark5"), background(cell(activity, other), R.id.calcellimgt));
		assertEquals(drawable("dmark3"), background(cell(activity, other), R.id.calcellimgrt2));

		search(activity, "Vet");
		// "Vet" matches one notice and one to-do. On the other day only that notice's icon
		// remains, and the "Bath" to-do's icons are gone.
		assertEquals(entries(2), text(activity, R.id.txttodaysum));
		assertEquals(drawable("dmark9"), background(cell(activity, other), R.id.calcellimgt));
		assertEquals(0, background(cell(activity, other), R.id.calcellimg));
		assertEquals(0, background(cell(activity, other), R.id.calcellimgrt2));

		// An empty search shows everything again.
		search(activity, "");
		assertEquals(entries(4), text(activity, R.id.txttodaysum));
	}

	/** Types digits on the number pad that is showing and presses OK ("" clears it first). */
	private static void numberPad(String digits) {
		// Each pad is a DialogCalc. It is cleared first, so a pad's earlier digits do not carry
		// over.
		Dialog pad = ShadowDialog.getLatestDialog();
		assertTrue(pad instanceof DialogCalc);
		pad.findViewById(R.id.BtnClear).performClick();
		int[] keys = { R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4, R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9 };
		for (char c : digits.toCharArray()) {
			// Only the characters 0 to 9 map to keys. The empty string types nothing, so OK takes
			// an empty entry.
			pad.findViewById(keys[c - '0']).performClick();
		}
		pad.findViewById(R.id.BtnOk).performClick();
	}

	/** Menu "password": types the password twice and presses OK. */
	private static void setPassword(MainActivity activity, String password, String again) {
		// Menu item 4. The password and its repeat each come from their own number pad before OK
		// is pressed.
		shadowOf(activity).clickMenuItem(4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.BtnPass).performClick();
		numberPad(password);
		dialog.findViewById(R.id.BtnRepass).performClick();
		numberPad(again);
		dialog.findViewById(R.id.BtnOk).performClick();
	}

	private String storedPassword() {
		// Null when no password was ever stored, and "" once it has been cleared.
		return prefs().getString("password_key", null);
	}

	@Test
	public void passwordIsSetAskedAtStartAndCleared() {
		MainActivity activity = start();
		setPassword(activity, "0123", "0123");
		assertEquals("0123", storedPassword());

		// With a password stored, each start shows the pad. A wrong entry finishes the screen; the
		// right one leaves it open.
		MainActivity wrong = start();
		numberPad("123");
		assertTrue(wrong.isFinishing());
		MainActivity right = start();
		numberPad("0123");
		assertFalse(right.isFinishing());

		// Two empty entries store "", which turns the prompt off.
		setPassword(right, "", "");
		assertEquals("", storedPassword());
		// Back logs out; with no password the next start asks nothing.
		right.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No new dialog is shown on the next start, so no prompt is asked.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Taps the setting with this title on the settings screen. */
	private static void tapSetting(PreferenceActivity settings, int title) {
		// Matched by title, so the order of the settings list does not matter. A missing title
		// fails the test.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference
					&& settings.getText(title).equals(((Preference) item).getTitle())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no setting " + settings.getText(title));
	}

	/** Picks the entry of the list dialog that a setting opened, once it is on the screen. */
	private static void choose(int index) {
		// The list dialog appears only after posted work has run, so the looper is advanced 100 ms
		// first. idle() afterwards lets the choice be applied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, index, index);
		idle();
	}

	@Test
	public void settingsShowOnReturnAndOpenTheAlarmSound() {
		MainActivity activity = start();
		Vibrator vibrator = context.getSystemService(Vibrator.class);
		activity.findViewById(R.id.BtnToday).performClick();
		// Vibration is on by default, so a button press vibrates.
		assertTrue(shadowOf(vibrator).isVibrating());

		shadowOf(activity).clickMenuItem(2);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Menu item 2 starts the settings screen for a result with request code 2.
		assertEquals(2, started.requestCode);
		PreferenceAppActivity settings = Robolectric.buildActivity(PreferenceAppActivity.class, started.intent).setup().get();
		tapSetting(settings, R.string.pref_startweek_title);
		// Entry 1 of the first-weekday list makes weeks start on Monday. Entry 2 of the colour
		// list sets the header colours that the checks below expect.
		choose(1);
		tapSetting(settings, R.string.pref_color_title);
		choose(2);
		// Tapping the two check settings switches 24-hour time and vibration off.
		tapSetting(settings, R.string.pref_time24_title);
		tapSetting(settings, R.string.pref_vibrate_title);
		// The alarm-sound setting opens SelectSoundActivity, which is only shown to check that it
		// starts.
		tapSetting(settings, R.string.pref_sound_title);
		Intent sound = shadowOf(settings).getNextStartedActivity();
		assertEquals(SelectSoundActivity.class.getName(), sound.getComponent().getClassName());
		Robolectric.buildActivity(SelectSoundActivity.class, sound).setup();
		// Even a cancelled result makes the screen apply the new settings: Monday first, the
		// second header column in rgb(240, 180, 180).
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

		TextView first = activity.findViewById(R.id.calender1).findViewById(R.id.caltitle01);
		TextView second = activity.findViewById(R.id.calender1).findViewById(R.id.caltitle02);
		assertEquals(context.getText(R.string.monday), first.getText().toString());
		assertEquals(Color.rgb(240, 180, 180), second.getCurrentTextColor());
		assertFalse(prefs().getBoolean("time24_key", true));
		// One second on, the earlier vibration has ended, and a press no longer starts a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shadowOf(vibrator).isVibrating());
		activity.findViewById(R.id.BtnToday).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	/** Menu "settings": the gallery setting is set there, and the screen comes back. */
	private void showInGallery(ActivityController<MainActivity> screen, boolean shown) {
		shadowOf(screen.get()).clickMenuItem(2);
		IntentForResult settings = shadowOf(screen.get()).getNextStartedActivityForResult();
		// Set while the settings screen is open. Pause, result and resume then follow the order of
		// a real return from it.
		prefs().edit().putBoolean("gallerydisp_key", shown).commit();
		screen.pause();
		shadowOf(screen.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		screen.resume();
	}

	@Test
	public void gallerySettingHidesTheAppFolderAndTheAppKeepsUsingIt() throws Exception {
		// The hidden folder is ".petlog" beside the app's "petlog" folder.
		File shown = new File(MainActivity.APPDIR);
		File hidden = new File(shown.getParentFile(), ".petlog");
		shown.mkdirs();
		Files.write(new File(shown, "7.jpg").toPath(), new byte[] { 1, 2, 3 });
		Photo photo = new Photo();
		photo.setHiduke(UtilString.dateformat(year, month, day));
		photo.setIdpet(1);
		photo.setBackid(7L);
		new PhotoDao(context).save(photo);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();

		// The photo row points to 7.jpg by its back id. The gallery still shows it once the folder
		// is hidden.
		showInGallery(screen, false);
		assertEquals(1, ((Gallery) screen.get().findViewById(R.id.gallery1)).getAdapter().getCount());
		screen.pause().stop();
		// Stopping the screen writes its backup into the hidden folder.
		assertTrue(new File(hidden, "PETLOG.db-BEF").exists());
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ((Gallery) screen.get().findViewById(R.id.gallery1)).getAdapter().getCount());

		// Showing again removes the hidden folder and moves its files back, the backup included.
		showInGallery(screen, true);
		assertFalse(hidden.exists());
		assertTrue(new File(shown, "7.jpg").exists());
		assertTrue(new File(shown, "PETLOG.db-BEF").exists());
	}

	/** Presses a button of the alert dialog on top, then lets the main looper run. */
	private static void press(int which) {
		// Presses the button and then drains the looper, so the job the button started has
		// finished before the caller checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Menu "impexp": picks the entry and confirms. */
	private static void impexp(MainActivity activity, int entry) {
		// Menu item 9. The list entries are used as 0 import, 1 export and 2 backup over the net,
		// and the first confirmation is pressed here.
		shadowOf(activity).clickMenuItem(9);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, entry, entry);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private static File card() {
		// The removable card's folder comes from the SECONDARY_STORAGE environment variable. Its
		// petlog folder is removed, so each test starts with an empty copy.
		File card = new File(System.getenv("SECONDARY_STORAGE"));
		deleteTree(new File(card, "petlog"));
		card.mkdirs();
		return card;
	}

	private static void deleteTree(File file) {
		// listFiles is null for a plain file, so the loop only descends into folders.
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteTree(files[i]);
		}
		file.delete();
	}

	private static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	private static boolean isPlainDatabase(File file) throws IOException {
		// A plain SQLite file begins with the 15-byte header "SQLite format 3". A file shorter
		// than 15 bytes makes the String constructor throw.
		return new String(bytes(file), 0, 15, "ISO-8859-1").equals("SQLite format 3");
	}

	@Test
	public void exportWritesTheEncryptedDatabaseAndCardCopyImportReadsItBackNetBackupSendsIt() throws Exception {
		File card = card();
		MainActivity activity = start();
		Todo walk = todo(UtilString.dateformat(year, month, day), 1, "Walk", "");

		// The export needs a second confirmation. It writes a database file that is not plain
		// SQLite, and the same bytes go to the card's petlog folder.
		impexp(activity, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		File export = new File(MainActivity.APPDIR + "PETLOG.db");
		assertFalse(isPlainDatabase(export));
		assertTrue(Arrays.equals(bytes(export), bytes(new File(card, "petlog/PETLOG.db"))));

		new TodoDao(context).delete(walk);
		// Import, confirmed twice, brings back the deleted to-do and updates the day count.
		impexp(activity, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Walk", new TodoDao(context).load(walk.getRowid()).getTitle());
		assertEquals(entries(1), text(activity, R.id.txttodaysum));

		impexp(activity, 2);
		// Net backup starts a chooser around an ACTION_SEND intent. Its stream is a zip holding
		// PETLOG.db.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		ZipFile zip = new ZipFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertNotNull(zip.getEntry("PETLOG.db"));
		zip.close();
	}

	@Test
	public void cardCopyGoesToAndComesBackFromTheRemovableCard() throws Exception {
		File card = card();
		MainActivity activity = start();
		File photo = new File(MainActivity.APPDIR + "7.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });

		// Menu item 10 asks twice. Positive then positive copies the app's folder to the card;
		// negative then positive copies it back.
		shadowOf(activity).clickMenuItem(10);
		press(DialogInterface.BUTTON_POSITIVE);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, bytes(new File(card, "petlog/7.jpg"))));

		photo.delete();
		shadowOf(activity).clickMenuItem(10);
		press(DialogInterface.BUTTON_NEGATIVE);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, bytes(photo)));

		// A folder that the card holds as a file cannot be copied, and the copy says so.
		new File(MainActivity.APPDIR + "old").mkdirs();
		Files.write(new File(MainActivity.APPDIR + "old/8.jpg").toPath(), new byte[] { 4 });
		Files.write(new File(card, "petlog/old").toPath(), new byte[] { 5 });
		shadowOf(activity).clickMenuItem(10);
		press(DialogInterface.BUTTON_POSITIVE);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Copy Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheScreenBacksUpForTheCardAndTheBackupAgent() throws Exception {
		File card = card();
		ActivityController<MainActivity> screen =
				Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing and stopping the screen runs the backups that leaving it makes.
		screen.pause().stop();

		File before = new File(MainActivity.APPDIR + "PETLOG.db-BEF");
		// The backup written beside the app's files is not plain SQLite.
		assertFalse(isPlainDatabase(before));
		// The card keeps one copy per last digit of the day. On the 23rd it is PETLOG.db-DAY3SD.
		assertTrue(new File(card, "petlog/PETLOG.db-DAY" + day % 10 + "SD").exists());
		// The backup agent's data is marked as changed.
		assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
		// The agent's helpers read each named file relative to the app's files folder.
		DataBackupAgent agent =
				Robolectric.buildBackupAgent(DataBackupAgent.class).create().get();
		// mHelpers, mFilesDir and mFiles are read through reflection. Each name is resolved
		// against its helper's folder and made canonical, so paths that step up with ".." compare
		// equal.
		Map<String, ?> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
		List<File> named = new ArrayList<>();
		for (Object helper : helpers.values()) {
			File dir = ReflectionHelpers.getField(helper, "mFilesDir");
			for (String name : (String[]) ReflectionHelpers.getField(helper, "mFiles")) {
				named.add(new File(dir, name).getCanonicalFile());
			}
		}
		// The agent backs up two files, in this order: the database backup and PETLOG.db-PREF, and
		// the second exists after the stop.
		assertEquals(Arrays.asList(before.getCanonicalFile(),
				new File(MainActivity.APPDIR + "PETLOG.db-PREF").getCanonicalFile()), named);
		assertTrue(named.get(1).exists());
	}

	private String titles() {
		List<String> titles = new ArrayList<>();
		// Every to-do in _id order, printed as a list such as "[A, C]".
		for (Todo todo : new TodoDao(context).list(null, null, "_id")) {
			titles.add(todo.getTitle());
		}
		return titles.toString();
	}

	/** Menu "recovery": picks the choice and confirms. */
	private static void recover(MainActivity activity, int choice) {
		// Menu item 11. The radio button picks what to restore, and OK and a confirmation start
		// it.
		shadowOf(activity).clickMenuItem(11);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		dialog.findViewById(R.id.BtnOk).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void recoveryRestoresTheLastBackupThisVersionsAndThePreviousVersions() throws Exception {
		// A fixed day: plain snapshots are restored through a decryption that must fail, so their
		// bytes are kept the same from run to run.
		String today = "2026-01-15";
		ActivityController<MainActivity> screen =
				Robolectric.buildActivity(MainActivity.class).setup();
		todo(today, 1, "A", "");
		// What the previous version (code 0) kept when this one was installed.
		Files.copy(context.getDatabasePath("PETLOG.db").toPath(),
				new File(MainActivity.APPDIR + "PETLOG.db-0").toPath());
		// Leaving and coming back writes the last backup, which also holds only "A".
		screen.pause().stop().restart().start().resume();
		todo(today, 1, "B", "");
		// Restoring the last backup drops "B".
		recover(screen.get(), R.id.radioRecover1);
		assertEquals("[A]", titles());

		todo(today, 1, "C", "");
		// An update of the app: the next start keeps the database of this version.
		prefs().edit().putInt("oldversioncode_key", 0).commit();
		MainActivity updated = start();
		todo(today, 1, "D", "");
		// Choice 2 gives back that copy and so drops "D". Choice 3 gives back the version-0 file,
		// leaving only "A".
		recover(updated, R.id.radioRecover2);
		assertEquals("[A, C]", titles());
		recover(updated, R.id.radioRecover3);
		assertEquals("[A]", titles());
		assertTrue(new File(MainActivity.APPDIR + "PETLOG.db-PRE").exists());
	}

	@Test
	public void afterAReinstallTheLastBackupIsOfferedAndRestored() {
		ActivityController<MainActivity> screen =
				Robolectric.buildActivity(MainActivity.class).setup();
		todo(UtilString.dateformat(year, month, day), 1, "A", "");
		// The screen is destroyed, so the next start is a fresh launch.
		screen.pause().stop().destroy();
		// Reinstalled: the app's data are gone, its folder on the storage stays.
		context.deleteDatabase("PETLOG.db");
		prefs().edit().clear().commit();

		MainActivity activity = start();
		assertEquals("[]", titles());
		// The new start offers the last backup. Accepting it brings back "A", and the day count
		// follows.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[A]", titles());
		assertEquals(entries(1), text(activity, R.id.txttodaysum));
	}

	@Test
	public void aBackupFileTheAppIsOpenedWithIsRestored() throws Exception {
		String today = UtilString.dateformat(year, month, day);
		MainActivity activity = start();
		todo(today, 1, "A", "");
		impexp(activity, 2);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The uri of the zip that net backup made, holding only "A".
		Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
		todo(today, 1, "B", "");

		// Opened from a file manager (file:) and from a mail attachment (content:).
		Uri attachment = Uri.parse("content://mail/attachment/1");
		// The content resolver returns the zip's bytes for the content: uri.
		shadowOf(context.getContentResolver()).registerInputStream(attachment, new FileInputStream(sent.getPath()));
		// Each way of opening asks to restore. Accepting drops "B". "B" is saved again after each
		// round so the next restore has something to drop.
		for (Uri uri : new Uri[] { sent, attachment }) {
			MainActivity opened = Robolectric.buildActivity(MainActivity.class,
					new Intent(Intent.ACTION_VIEW, uri)).setup().get();
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("[A]", titles());
			assertEquals(entries(1), text(opened, R.id.txttodaysum));
			todo(today, 1, "B", "");
		}
	}

	@Test
	public void passwordEntriesThatDifferAreNotStoredAndBackingOutOfThePromptCloses() {
		MainActivity activity = start();
		// Entries that differ store nothing, and the message asks for the password to be
		// confirmed.
		setPassword(activity, "12", "21");
		assertNull(storedPassword());
		assertEquals(context.getText(R.string.passwordconfirm),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		setPassword(activity, "12", "12");
		MainActivity locked = start();
		// Cancel on the start-up pad finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnCancel).performClick();
		idle();
		assertTrue(locked.isFinishing());
	}
}
