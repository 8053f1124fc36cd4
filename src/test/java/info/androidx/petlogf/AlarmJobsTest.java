package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Under Robolectric the activities, dialogs, AlarmManager, NotificationManager, AudioManager,
 * Vibrator and MediaPlayer are shadows that the tests can both drive and inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

	private static String text(View root, int id) {
		// The view is cast to TextView, so the id must name a TextView or subclass under root;
		// buttons qualify, which is how button labels are read.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		// Each call removes one intent from the shadow's queue of started activities, so after a
		// click that started nothing it returns null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Adds a pet and makes it the current one, as the pet picker does. */
	private static void pet(int nocode, String name) {
		Context context = RuntimeEnvironment.getApplication();
		Code code = new Code();
		code.setNocode(nocode);
		code.setName(name);
		// The Code row is saved first so the pet picker and title bar can find this number and
		// name.
		new CodeDao(context).save(code);
		// commit writes before returning, so the reread on the next line sees the new pet_key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pet_key", nocode).commit();
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context), context);
	}

	private static Osirase notice(int idpet, String title) {
		// Only the pet and title are set; the caller adds other fields and saves it.
		Osirase osirase = new Osirase();
		osirase.setIdpet(idpet);
		osirase.setTitle(title);
		return osirase;
	}

	/** Taps the button, which opens a time picker, and sets the time. */
	private static void pickTime(Activity activity, int id, int hour, int minute) {
		activity.findViewById(id).performClick();
		// The click must have opened a TimePickerDialog, or this cast throws ClassCastException.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// The positive button hands the time to the screen's listener; idling the main looper then
		// runs anything the click posted, so the screen shows the choice before the caller
		// asserts.
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void pickDate(Activity activity, int id, int year, int month, int day) {
		activity.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based while this helper takes 1-12: pickDate(edit, id, 2027, 1,
		// 10) sets January 10.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void click(Activity activity, int... ids) {
		// Checkboxes toggle on each click, so a view listed twice ends where it started.
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	/** Enters a number in the DialogCalc that the button opens. */
	private static void calc(Activity activity, int id, String digits) {
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (char digit : digits.toCharArray()) {
			// The digit character picks its key by offset: '4' - '0' is index 4, Btn4, and "11"
			// presses Btn1 twice; a character outside '0'-'9' gives an index outside the array and
			// throws.
			dialog.findViewById(new int[] { R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
					R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9 }[digit - '0']).performClick();
		}
		// OK is pressed only after all digits, so the screen receives the whole number at once.
		dialog.findViewById(R.id.BtnOk).performClick();
	}

	/** Picks the first mark of the DialogMark that the view opens; returns its name. */
	private static String pickIcon(Activity activity, int id) {
		activity.findViewById(id).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// Position 0 is clicked, and adapter item 0 is returned as the mark name that the tests
		// compare with the saved icon field.
		grid.performItemClick(null, 0, 0);
		return (String) grid.getAdapter().getItem(0);
	}

	/** Runs the last two steps (content and icon, then alarm slot a at 09:30); returns the icon. */
	private static String contentAndSlot(Intent toContent, String content) {
		// toContent is the intent the previous step started, so whatever that step carried reaches
		// this one.
		Activity y = Robolectric.buildActivity(AlarmyEditActivity.class, toContent).setup().get();
		// With null the content field is left as it arrived; the Bath notice relies on this to
		// keep the content typed on the first step.
		if (content != null) {
			((EditText) y.findViewById(R.id.EditTextContent)).setText(content);
		}
		String icon = pickIcon(y, R.id.ImgIcon);
		y.findViewById(R.id.BtnRegist).performClick();
		// The last step is built from the intent that registering the content step started.
		Activity z = Robolectric.buildActivity(AlarmzEditActivity.class, next(y)).setup().get();
		pickTime(z, R.id.BtnJikana, 9, 30);
		z.findViewById(R.id.CheckBoxAlarma).performClick();
		z.findViewById(R.id.BtnRegist).performClick();
		// Registering the last step finishes its activity.
		assertTrue(z.isFinishing());
		return icon;
	}

	/** The titles the main screen lists for a day. */
	private static String dayList(Calendar date) {
		// MainActivity reads the day from this state; Calendar.MONTH is 0-based, hence the +1, and
		// rowid -1 goes with it.
		Bundle state = new Bundle();
		state.putInt("year", date.get(Calendar.YEAR));
		state.putInt("month", date.get(Calendar.MONTH) + 1);
		state.putInt("day", date.get(Calendar.DAY_OF_MONTH));
		state.putLong("rowid", -1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		ListView list = main.findViewById(R.id.ListView01);
		String titles = "";
		// Each listed to-do title is followed by ';', so an empty day gives "" and a day with just
		// Pill gives "Pill;".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles += ((info.androidx.petlogf.db.Todo) list.getAdapter().getItem(i)).getTitle() + ";";
		}
		return titles;
	}

	@Test
	public void noticeListShowsThePetsNoticesOpensThemAndFollowsThePetPicker() {
		// The second call leaves pet 2, Mimi, current, so the list first shows her notices.
		pet(1, "Pochi");
		pet(2, "Mimi");
		OsiraseDao dao = new OsiraseDao(RuntimeEnvironment.getApplication());
		Osirase pill = notice(2, "Pill");
		pill.setContent("one tablet");
		pill.setHidukeFrom("2026-03-01");
		pill.setHidukeTo("2026-03-31");
		pill.setMon("Y");
		pill.setWed("Y");
		pill.setWeek2("Y");
		pill.setAlarma("Y");
		pill.setJikana("09:30");
		// save returns the stored notice with its row id, which is later compared with the editor
		// intent's extra.
		pill = dao.save(pill);
		// Walk belongs to pet 1, so it must stay hidden until pet 1 is picked.
		dao.save(notice(1, "Walk"));

		// The day record's repeat button opens the list.
		Activity day = Robolectric.buildActivity(DayEditActivity.class,
				new Intent().putExtra("KEY_HIDUKE", "2026-03-09")).setup().get();
		day.findViewById(R.id.BtnRepeated).performClick();
		Intent open = next(day);
		assertEquals(AlarmViewActivity.class.getName(), open.getComponent().getClassName());
		// The started intent is reused to build the list, so its extras, the day included, arrive.
		Activity list = Robolectric.buildActivity(AlarmViewActivity.class, open).setup().get();

		ListView rows = list.findViewById(R.id.ListView01);
		// Only Pill belongs to pet 2, so exactly one row is listed.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Pill", text(row, R.id.TextviewCalen));
		assertEquals("one tablet", text(row, R.id.TextviewContent));
		String summary = text(row, R.id.TextviewContent2);
		// Only the weekday and week part of the summary and the closing alarm time are checked.
		assertTrue(summary, summary.contains("MonWed 2th week"));
		assertTrue(summary, summary.trim().endsWith("09:30"));

		rows.performItemClick(row, 0, 0);
		Intent edit = next(list);
		assertEquals(AlarmEditActivity.class.getName(), edit.getComponent().getClassName());
		// The row id arrives as a Serializable extra, so it is compared with the row id object
		// rather than read with getLongExtra.
		assertEquals(pill.getRowid(), edit.getSerializableExtra("KEY_ROWID"));
		// Add starts the steps from the day the list was opened for.
		list.findViewById(R.id.BtnAdd).performClick();
		Activity steps = Robolectric.buildActivity(AlarmaEditActivity.class, next(list)).setup().get();
		assertEquals("3/9/26", text(steps.getWindow().getDecorView(), R.id.BtnHidukeFrom));

		// The pet picker switches the list to the other pet.
		list.findViewById(R.id.imagePet).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView pets = picker.findViewById(R.id.ListView01);
		// Item 0 of the picker is Pochi, pet 1; the current pet, the title bar and the list
		// contents all follow the pick.
		pets.performItemClick(null, 0, 0);
		assertEquals(1, FuncApp.mPet);
		assertTrue(text(list.getWindow().getDecorView(), R.id.apptext).endsWith("Pochi"));
		// rows is the same ListView fetched earlier, so its adapter must have been refilled for
		// Walk to appear.
		assertEquals("Walk", ((Osirase) rows.getAdapter().getItem(0)).getTitle());

		// Search (menu item 0) keeps to this pet, and the sort (item 1) orders by its choice.
		dao.save(notice(1, "Bath"));
		shadowOf(list).clickMenuItem(0);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(search).getView()).getChildAt(0)).setText("a");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Before any sort choice the rows come in ascending title order: Bath then Walk.
		assertEquals("Bath;Walk;", titles(rows));
		shadowOf(list).clickMenuItem(1);
		Dialog sort = ShadowDialog.getLatestDialog();
		((RadioGroup) sort.findViewById(R.id.radiogroupAscDesc)).check(R.id.radiobuttonDesc);
		sort.findViewById(R.id.BtnOk).performClick();
		// Picking descending in the sort dialog reverses the same two rows.
		assertEquals("Walk;Bath;", titles(rows));
	}

	private static String titles(ListView rows) {
		// Joined the same way as dayList, over notices: each title followed by ';'.
		String titles = "";
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			titles += ((Osirase) rows.getAdapter().getItem(i)).getTitle() + ";";
		}
		return titles;
	}

	@Test
	public void stepsSaveTheNoticeForTheCurrentPetSetTheTickAndShowItOnItsDays() {
		pet(2, "Mimi");
		Activity list = Robolectric.buildActivity(AlarmViewActivity.class).setup().get();
		list.findViewById(R.id.BtnAdd).performClick();
		// This one Add intent is reused to start the first step twice, once for each notice.
		Intent steps = next(list);

		// Weekdays and weeks of the month: the second Monday.
		Activity a = Robolectric.buildActivity(AlarmaEditActivity.class, steps).setup().get();
		a.findViewById(R.id.BtnRegist).performClick();
		// Registering with an empty title shows the emptitle toast and starts nothing, so next(a)
		// is null.
		assertEquals(a.getText(R.string.emptitle), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		((EditText) a.findViewById(R.id.EditTextTitle)).setText("Pill");
		((RadioGroup) a.findViewById(R.id.radioRepsyurui)).check(R.id.radioRepsyurui3);
		// Repeat type 3 leads to the weekday step and then the week-of-month step; type 2 further
		// down leads to the day-of-month step instead.
		a.findViewById(R.id.BtnRegist).performClick();
		Activity b = Robolectric.buildActivity(AlarmbEditActivity.class, next(a)).setup().get();
		b.findViewById(R.id.CheckBoxMon).performClick();
		b.findViewById(R.id.BtnRegist).performClick();
		Activity c = Robolectric.buildActivity(AlarmcEditActivity.class, next(b)).setup().get();
		// The week boxes are clicked to change their state; the stored flags checked below leave
		// only the second week set.
		for (int id : new int[] { R.id.CheckBoxWeek1, R.id.CheckBoxWeek3, R.id.CheckBoxWeek4,
				R.id.CheckBoxWeek5, R.id.CheckBoxWeek6 }) {
			c.findViewById(id).performClick();
		}
		c.findViewById(R.id.BtnRegist).performClick();
		// The icon picked on the content step is kept to compare with Pill's saved icon.
		String icon = contentAndSlot(next(c), "one tablet");

		// Days of the month, end of month and month.
		a = Robolectric.buildActivity(AlarmaEditActivity.class, steps).setup().get();
		((EditText) a.findViewById(R.id.EditTextTitle)).setText("Bath");
		((EditText) a.findViewById(R.id.EditTextContent)).setText("warm water");
		((RadioGroup) a.findViewById(R.id.radioRepsyurui)).check(R.id.radioRepsyurui2);
		a.findViewById(R.id.BtnRegist).performClick();
		Activity d = Robolectric.buildActivity(AlarmdEditActivity.class, next(a)).setup().get();
		d.findViewById(R.id.CheckBox15).performClick();
		d.findViewById(R.id.CheckBoxGetumatu).performClick();
		// Day 15 and month end are ticked, and month 4 is entered through the calculator.
		calc(d, R.id.BtnTuki, "4");
		d.findViewById(R.id.BtnRegist).performClick();
		contentAndSlot(next(d), null);

		OsiraseDao dao = new OsiraseDao(RuntimeEnvironment.getApplication());
		// Ordering by title puts Bath before Pill, which the index reads below rely on.
		List<Osirase> saved = dao.list("idpet = ?", new String[] { "2" }, "title");
		assertEquals(2, saved.size());
		Osirase bath = saved.get(0);
		assertEquals("15", bath.getDays());
		assertEquals("Y", bath.getGetumatu());
		// The month entered as 4 is stored zero-padded as "04".
		assertEquals("04", bath.getTuki());
		assertEquals("warm water", bath.getContent());
		Osirase pill = saved.get(1);
		assertEquals("one tablet", pill.getContent());
		assertEquals(icon, pill.getIcon());
		// The five flags are concatenated, so any unset one must be an empty string for the result
		// to be exactly three Ys.
		assertEquals("YYY", pill.getMon() + pill.getTue() + pill.getWeek2() + pill.getWeek1() + pill.getWeekkbn());
		assertEquals("09:30Y", pill.getJikana() + pill.getAlarma());

		// The hourly tick is set.
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm tick = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, tick.interval);
		assertEquals(TodoReceiver.class.getName(),
				shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());

		// Listed, and on the calendar of its days only.
		list = Robolectric.buildActivity(AlarmViewActivity.class).setup().get();
		assertEquals(2, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
		// Next month's second Monday falls on days 8-14, never the 15th or the month end, so it
		// can match Pill's second-Monday rule but not Bath's day rules.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.MONTH, 1);
		date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		date.set(Calendar.DAY_OF_WEEK_IN_MONTH, 2);
		assertEquals("Pill;", dayList(date));
		// The first Monday falls on days 1-7, so neither notice matches and the day lists nothing.
		date.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
		assertEquals("", dayList(date));
	}

	@Test
	public void fullEditorEditsEveryFieldAndDeletesAfterConfirmation() {
		pet(2, "Mimi");
		// A notice of type 4 handed back to the first step shows type 4.
		Osirase four = new Osirase();
		four.setExtetion("4");
		Activity a = Robolectric.buildActivity(AlarmaEditActivity.class, new Intent().putExtra("KEY_OSIRASE", four)).setup().get();
		// A notice handed back as KEY_OSIRASE restores the repeat type from its extetion field:
		// "4" checks the fourth radio button.
		assertEquals(R.id.radioRepsyurui4, ((RadioGroup) a.findViewById(R.id.radioRepsyurui)).getCheckedRadioButtonId());
		// A new one from the steps' type 4.
		a = Robolectric.buildActivity(AlarmaEditActivity.class).setup().get();
		((RadioGroup) a.findViewById(R.id.radioRepsyurui)).check(R.id.radioRepsyurui4);
		a.findViewById(R.id.BtnRegist).performClick();
		// Type 4 skips the step screens and opens the full editor directly.
		Activity edit = Robolectric.buildActivity(AlarmEditActivity.class, next(a)).setup().get();
		((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Vet");
		edit.findViewById(R.id.BtnRegist).performClick();
		OsiraseDao dao = new OsiraseDao(RuntimeEnvironment.getApplication());
		Osirase vet = dao.list("idpet = ?", new String[] { "2" }, "_id").get(0);
		assertEquals("Vet", vet.getTitle());
		// A type-4 notice saved without touching the weekdays has all seven weekday flags set.
		assertEquals("YYYYYYY", vet.getSun() + vet.getMon() + vet.getTue() + vet.getWed() + vet.getThu() + vet.getFri() + vet.getSat());

		// Every field, opened as the list opens it.
		edit = Robolectric.buildActivity(AlarmEditActivity.class,
				new Intent().putExtra("KEY_ROWID", vet.getRowid())).setup().get();
		((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Vet check");
		((EditText) edit.findViewById(R.id.EditTextContent)).setText("bring card");
		// Opened with only KEY_ROWID, the editor loads the stored row, which every pick below then
		// overwrites.
		pickDate(edit, R.id.BtnHidukeFrom, 2027, 1, 10);
		pickDate(edit, R.id.BtnHidukeTo, 2027, 6, 30);
		pickTime(edit, R.id.BtnJikanfrom, 8, 0);
		pickTime(edit, R.id.BtnJikanto, 18, 0);
		pickTime(edit, R.id.BtnJikana, 7, 15);
		pickTime(edit, R.id.BtnJikanb, 12, 0);
		pickTime(edit, R.id.BtnJikanc, 21, 45);
		// Each click toggles: the three alarm boxes, month end and days 1 and 20 turn on, while
		// Sunday, Saturday and weeks 5 and 6 turn off, as the assertions below read back.
		click(edit, R.id.CheckBoxAlarma, R.id.CheckBoxAlarmb, R.id.CheckBoxAlarmc, R.id.CheckBoxSun,
				R.id.CheckBoxSat, R.id.CheckBoxWeek5, R.id.CheckBoxWeek6, R.id.CheckBoxGetumatu,
				R.id.CheckBox1, R.id.CheckBox20);
		((RadioGroup) edit.findViewById(R.id.radioWeekkbn)).check(R.id.radioWeekkbn2);
		((RadioGroup) edit.findViewById(R.id.radioKakusyu)).check(R.id.radioKakusyu3);
		// The weekkbn2 radio is stored as "N" and kakusyu3 as "3"; month 11 comes from pressing
		// Btn1 twice.
		calc(edit, R.id.BtnTuki, "11");
		String icon = pickIcon(edit, R.id.ImgIcon);
		edit.findViewById(R.id.BtnRegist).performClick();
		// A successful save returns RESULT_OK to whoever started the editor.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// The row is reloaded so the assertions check what was stored, not the editor's object.
		vet = dao.load(vet.getRowid());
		assertEquals("Vet check|bring card|2027-01-10|2027-06-30|08:00|18:00", vet.getTitle() + "|"
				+ vet.getContent() + "|" + vet.getHidukeFrom() + "|" + vet.getHidukeTo() + "|"
				+ vet.getJikanFrom() + "|" + vet.getJikanTo());
		assertEquals("07:15Y12:00Y21:45Y", vet.getJikana() + vet.getAlarma() + vet.getJikanb()
				+ vet.getAlarmb() + vet.getJikanc() + vet.getAlarmc());
		assertEquals("|Y|Y|Y|Y|Y|", vet.getSun() + "|" + vet.getMon() + "|" + vet.getTue() + "|"
				+ vet.getWed() + "|" + vet.getThu() + "|" + vet.getFri() + "|" + vet.getSat());
		// The chosen days are stored joined with '@', as "1@20".
		assertEquals("N YYYY 3 Y 1@20 11", vet.getWeekkbn() + " " + vet.getWeek1() + vet.getWeek2()
				+ vet.getWeek3() + vet.getWeek4() + vet.getWeek5() + vet.getWeek6() + " " + vet.getKakusyu()
				+ " " + vet.getGetumatu() + " " + vet.getDays() + " " + vet.getTuki());
		assertEquals(icon, vet.getIcon());
		// Picking an icon also records it in the icon history, which is looked up here by its mark
		// id.
		assertEquals(icon, new IconhistoryDao(edit).list("markid = ?", new String[] { icon }, "hidukei")
				.get(0).getMarkid());

		// Deleted only after the confirmation.
		edit = Robolectric.buildActivity(AlarmEditActivity.class,
				new Intent().putExtra("KEY_ROWID", vet.getRowid())).setup().get();
		edit.findViewById(R.id.BtnDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button of the confirmation leaves the row in place.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Vet check", dao.load(vet.getRowid()).getTitle());
		edit.findViewById(R.id.BtnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button deletes the row, so load returns null, and the editor finishes.
		assertNull(dao.load(vet.getRowid()));
		assertTrue(edit.isFinishing());
	}

	private static Intent scheduled(AlarmManager alarms, String extra, long rowid) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getLongExtra("KEY", 0) == rowid && intent.hasExtra("TODO") == extra.equals("TODO")) {
				return intent;
			}
		}
		// null when no scheduled alarm matches.
		return null;
	}

	/**
	 * Delivers an alarm's intent to the receiver as AlarmManager does (with the alarm count). The
	 * receiver runs beside the main looper, on which the player's time runs, so a receiver that
	 * waited for its sound to end would still return.
	 */
	private static void deliver(Intent alarm) throws InterruptedException {
		// The copy keeps the scheduled intent as it was while the delivered one gains the alarm
		// count.
		Intent intent = new Intent(alarm).putExtra(Intent.EXTRA_ALARM_COUNT, 1);
		Thread receiver = new Thread(() -> new TodoReceiver().onReceive(RuntimeEnvironment.getApplication(), intent));
		receiver.start();
		// The loop alternates 100 ms of main-looper time with a 20 ms wait on the thread until
		// onReceive returns, so posted work and player time keep running while the receiver is
		// busy.
		while (receiver.isAlive()) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			receiver.join(20);
		}
	}

	private static List<String> notified() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> texts = new ArrayList<>();
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			// Only the content text of each posted notification is collected, in the order the
			// shadow reports them.
			texts.add(shadowOf(notification).getContentText().toString());
		}
		return texts;
	}

	@Test
	public void hourlyTickSetsTodaysAlarmsWhichNotifyWithVibrationAndSound() throws Exception {
		// The default zone is kept so the finally block can restore it for later tests.
		TimeZone zone = TimeZone.getDefault();
		// Local noon now, so that half an hour on is still today.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + String.format("%+d",
				12 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY))));
		try {
			Context context = RuntimeEnvironment.getApplication();
			pet(2, "Mimi");
			// Sound 3, vibration 2 and alarm volume 7 are stored, and the music stream is set to
			// 4, so the test can see the volume raised to 7 for the sound and put back to 4 after.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mSelectSound", 3)
					.putInt("mAlermVibrator", 2).putInt("mAlermVolume", 7).commit();
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
			Calendar at = Calendar.getInstance();
			at.add(Calendar.MINUTE, 30);
			// The alarm time is now plus 30 minutes, written as the day and HH:mm strings the
			// notice and to-do use.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(at.getTime());
			String time = new SimpleDateFormat("HH:mm").format(at.getTime());

			// A notice saved in the editor, which sets the tick; one whose to-do today is checked;
			// a to-do with a reminder.
			Activity edit = Robolectric.buildActivity(AlarmEditActivity.class).setup().get();
			((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Pill");
			((EditText) edit.findViewById(R.id.EditTextContent)).setText("one tablet\nwith food");
			pickTime(edit, R.id.BtnJikana, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			edit.findViewById(R.id.CheckBoxAlarma).performClick();
			edit.findViewById(R.id.BtnRegist).performClick();
			OsiraseDao dao = new OsiraseDao(context);
			Osirase pill = dao.list("title = ?", new String[] { "Pill" }, "_id").get(0);
			Osirase bath = dao.load(pill.getRowid());
			// Clearing the row id makes save store the copy as a new row, so Bath shares Pill's
			// alarm time and content.
			bath.setRowid(null);
			bath.setTitle("Bath");
			bath = dao.save(bath);
			TodoDao todos = new TodoDao(context);
			Todo done = new Todo();
			done.setIdpet(2);
			done.setHiduke(today);
			// This checked to-do for today is tied to Bath through idosirase.
			done.setIdosirase(bath.getRowid());
			done.setCheckm("Y");
			todos.save(done);
			Todo walk = new Todo();
			walk.setIdpet(2);
			walk.setTitle("Walk");
			walk.setHiduke(today);
			// Walk's reminder date and time equal the alarm time, so the tick also schedules a
			// reminder for it.
			walk.setRhiduke(today);
			walk.setRjikan(time);
			walk = todos.save(walk);

			AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Delivering the hourly tick makes the receiver schedule today's alarms, which are
			// then found by row id.
			deliver(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
			Intent pillAlarm = scheduled(alarms, "DAY", pill.getRowid());
			assertEquals("1", pillAlarm.getStringExtra("DAY"));
			Intent walkAlarm = scheduled(alarms, "TODO", walk.getRowid());

			final List<Integer> volumes = new ArrayList<>();
			final List<ShadowMediaPlayer> players = new ArrayList<>();
			// Each new player is reported as lasting 60 s; the listener records its shadow and the
			// music volume at the moment it is created.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
			ShadowMediaPlayer.setCreateListener((player, shadow) -> {
				players.add(shadow);
				volumes.add(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			});
			deliver(pillAlarm);
			// The text is pet name, title and the content's first line; the second line, "with
			// food", is left out.
			assertEquals("[Mimi Pill one tablet]", notified().toString());
			// Vibration setting 2 gives a 2000 ms vibration.
			assertEquals(2000, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
			assertEquals(R.raw.sound3, players.get(0).getSourceResId());
			// The receiver has returned while its minute-long sound plays; at the end it is released.
			assertTrue(players.get(0).isReallyPlaying());
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
			// The volume was 7 while the sound was set up and is back at 4 once the player has
			// ended.
			assertEquals("[7]", volumes.toString());
			assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

			deliver(scheduled(alarms, "DAY", bath.getRowid()));
			// Bath's alarm posts no new notification, since its to-do for today is checked.
			assertEquals("[Mimi Pill one tablet]", notified().toString());
			deliver(walkAlarm);
			// The reminder text starts with the date run straight into the pet and title, and ends
			// in a space where content would follow.
			assertEquals("[Mimi Pill one tablet, " + today + "Mimi Walk ]", notified().toString());
		} finally {
			// Restored even when an assertion fails, so other tests run in their own zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void soundScreenFromTheSettingsKeepsSoundVibrationCountAndVolume() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Volume 4 and the silent ringer are the values the sound screen must give back when it is
		// left.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		PreferenceActivity settings = Robolectric.buildActivity(PreferenceAppActivity.class).setup().get();
		ListView items = settings.getListView();
		// Each preference row that carries an intent is clicked; the first activity started must
		// be the sound screen.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((Preference) items.getAdapter().getItem(i)).getIntent() != null) {
				items.performItemClick(null, i, i);
			}
		}
		Intent open = next(settings);
		assertEquals(SelectSoundActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<SelectSoundActivity> screen = Robolectric.buildActivity(SelectSoundActivity.class, open).setup();
		Activity sound = screen.get();
		// Opening the screen switches the ringer to normal so the previews can be heard.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		((SeekBar) sound.findViewById(R.id.seekbarVolume)).setProgress(9);
		ListView list = sound.findViewById(R.id.listview);
		assertEquals("sound3", list.getAdapter().getItem(3));
		// Item 3 is "sound3", and previewing it plays the raw sound3 resource at the seek bar's
		// volume 9.
		list.performItemClick(null, 3, 3);
		assertEquals(R.raw.sound3, players.get(0).getSourceResId());
		assertTrue(players.get(0).isReallyPlaying());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A new preview releases the last player; leaving the screen gives volume and ringer back.
		list.performItemClick(null, 3, 3);
		// A second preview releases the first player, which reaches the END state.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		screen.pause();
		// Pausing gives back volume 4 and the silent ringer; resuming switches to normal again.
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		screen.resume();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Turned: the player is released and the new screen keeps the first volume and ringer.
		sound = screen.recreate().get();
		// Recreating releases the second player, and the new screen still restores the values
		// saved when the first screen opened.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		((ListView) sound.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		calc(sound, R.id.BtnVibrate, "4");
		calc(sound, R.id.BtnCountSount, "2");
		// Vibration 4 and sound count 2 are entered through the calculator, and the button shows
		// the entered value.
		assertEquals("4", text(sound.getWindow().getDecorView(), R.id.BtnVibrate));

		sound.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back restores volume 4 and the silent ringer and saves the sound index, count, vibration
		// and volume, read back as "3 2 4 9".
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals("3 2 4 9", prefs.getInt("mSelectSound", 0) + " " + prefs.getInt("mCountSound", 0) + " "
				+ prefs.getInt("mAlermVibrator", 0) + " " + prefs.getInt("mAlermVolume", 0));
	}
}
