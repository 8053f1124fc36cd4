/*
 * Edits the day-of-month part of an Osirase reminder: a month value, a month-end flag and up to 31
 * day check boxes. onCreate takes the Osirase from the KEY_OSIRASE extra and fills the labels and
 * boxes from it, or creates a new one whose start date is the KEY_HIDUKEFROM extra or today.
 * mOsirase is the shared state: the month dialog writes into it through execCalc, and
 * regist_onClick copies the box states into it. The register button and the back key both call
 * regist_onClick first, then pass the updated Osirase to the next screen and finish.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * お知らせDailog画面(H)
 */
public class AlarmdEditActivity extends Activity implements DialogCalcImple {

	/**
	 * Tag passed to DialogCalc and checked in execCalc, so the returned value is stored as the
	 * month.
	 */
	public static final int NUM_TUKI = 1;

	/**
	 * Request code for both screens this activity starts, and the code tested in onActivityResult.
	 */
	private static final int REQUEST_TEXT = 0;
	private static final int EDIT_ID = 0;

	private TextView mTxtTitle;
	private TextView mTxtHiduke;
	private TextView mTxtJikan;
	private TextView mTxtWeek;
	private Button btnRegist;

	private CheckBox mCheckBoxGetumatu; // 月末
	/**
	 * Index i holds the box for day i+1; onCreate fills it from mdayIds in the same order.
	 */
	private CheckBox[] mCheckBoxDays = new CheckBox[31];

	/**
	 * Set false while onCreate fills the views and true once they hold the loaded values.
	 */
	private boolean mIsRadioUpdate = false;

	/**
	 * Position i must be the box for day i+1, because the days string is both built from these
	 * indexes and read back into them.
	 */
	public static final Integer mdayIds[] = { R.id.CheckBox1, R.id.CheckBox2, R.id.CheckBox3, R.id.CheckBox4, R.id.CheckBox5, R.id.CheckBox6,
			R.id.CheckBox7, R.id.CheckBox8, R.id.CheckBox9, R.id.CheckBox10, R.id.CheckBox11, R.id.CheckBox12, R.id.CheckBox13, R.id.CheckBox14,
			R.id.CheckBox15, R.id.CheckBox16, R.id.CheckBox17, R.id.CheckBox18, R.id.CheckBox19, R.id.CheckBox20, R.id.CheckBox21, R.id.CheckBox22,
			R.id.CheckBox23, R.id.CheckBox24, R.id.CheckBox25, R.id.CheckBox26, R.id.CheckBox27, R.id.CheckBox28, R.id.CheckBox29, R.id.CheckBox30,
			R.id.CheckBox31 };

	// 月
	private Button mBtnTuki;

	// 編集中のお知らせ
	private Osirase mOsirase;
	private Long mrowid;

	// ActivityからDBへのアクセス用Dao
	private OsiraseDao mOsiraseDao;

	private ImageView imageviewIcon;
	private Button btnIcon;

	private static Display mDisplay;
	private final static int INIVIBRATOR = 30;
	private Vibrator vibrator;

	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private SharedPreferences sharedPreferences;

	/**
	 * Read from "time24_key" with a default of true, and passed to UtilString.getHour12 when the
	 * time range is formatted.
	 */
	private boolean mIs24Hours;

	private Dialog mDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ウィンドウタイトルバーを無くす
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウトセット
		setContentView(R.layout.alarmd);

		// 端末を振動させるバイブレータを取得。
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// ディスプレイオブジェクを取得
		WindowManager wm = getWindowManager();
		mDisplay = wm.getDefaultDisplay();

		// プロパティ情報取得Dao
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// スクリーンオリエンテーションを設定
		UtilEtc.setScreenOrientation(this);

		// 24時間表示かチェック
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;

		mOsiraseDao = new OsiraseDao(this);
		mIsRadioUpdate = false;

		mTxtTitle = (TextView) findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView) findViewById(R.id.lblJikan);
		mTxtWeek = (TextView) findViewById(R.id.lblWeek);

		btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);

		// 数ボタンクリック

		mBtnTuki = (Button) findViewById(R.id.BtnTuki);
		mBtnTuki.setOnClickListener(numberClickListener);

		mCheckBoxGetumatu = (CheckBox) findViewById(R.id.CheckBoxGetumatu);
		mCheckBoxGetumatu.setOnClickListener(checkClickListener);

		// Every box starts unchecked, so a new Osirase shows no days; stored days are ticked
		// later, from the Osirase.
		for (int i = 0; i < mdayIds.length; i++) {
			mCheckBoxDays[i] = (CheckBox) findViewById(mdayIds[i]);
			mCheckBoxDays[i].setOnClickListener(checkClickListener);
			mCheckBoxDays[i].setChecked(false);
		}

		// お知らせの表示
		Bundle extras = getIntent().getExtras();

		// No extras or no KEY_OSIRASE means a new reminder. Only its start date is set, so the
		// form stays blank.
		if (extras == null || extras.get("KEY_OSIRASE") == null) {
			mOsirase = new Osirase();

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				// Today is stored in the same yyyy-MM-dd form used for a passed-in start date.
				mOsirase.setHidukeFrom(sdf.format(cal.getTime()));
			}

		} else {
			mOsirase = (Osirase) extras.get("KEY_OSIRASE");

			mTxtTitle.setText(mOsirase.getTitle());

			mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours) + " - " + UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));

			try {

				String dateStr = "";
				Calendar cal = Calendar.getInstance();
				// The from and to dates are formatted in the device's locale date style and joined
				// by " - ". Any exception while parsing or formatting blanks the label.
				DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
				cal = UtilString.toCalendar(mOsirase.getHidukeFrom(), cal);
				if (cal != null)
					dateStr = dateFormat.format(cal.getTime());
				cal = UtilString.toCalendar(mOsirase.getHidukeTo(), cal);
				if (cal != null)
					dateStr = dateStr + " - " + dateFormat.format(cal.getTime());
				mTxtHiduke.setText(dateStr);
			} catch (Exception e) {
				mTxtHiduke.setText("");
			}

			// 曜日設定
			mOsirase.setSun("");
			mOsirase.setMon("");
			mOsirase.setTue("");
			mOsirase.setWed("");
			mOsirase.setThu("");
			mOsirase.setFri("");
			mOsirase.setSat("");

			String strWeek = "";

			if (mOsirase.getSun().equals("Y"))
				strWeek = strWeek + getText(R.string.sun);
			if (mOsirase.getMon().equals("Y"))
				strWeek = strWeek + getText(R.string.mon);
			if (mOsirase.getTue().equals("Y"))
				strWeek = strWeek + getText(R.string.tue);
			if (mOsirase.getWed().equals("Y"))
				strWeek = strWeek + getText(R.string.wed);
			if (mOsirase.getThu().equals("Y"))
				strWeek = strWeek + getText(R.string.thu);
			if (mOsirase.getFri().equals("Y"))
				strWeek = strWeek + getText(R.string.fri);
			if (mOsirase.getSat().equals("Y"))
				strWeek = strWeek + getText(R.string.sat);
			mTxtWeek.setText(strWeek);

			// 月末
			if (mOsirase.getGetumatu().equals("Y")) {
				mCheckBoxGetumatu.setChecked(true);
			} else {
				mCheckBoxGetumatu.setChecked(false);
			}

			// Days are stored as day numbers joined by "@". For example, "1@15@31" ticks the boxes
			// at index 0, 14 and 30. Entries that fail checkNum are skipped.
			String[] aryOsirase = mOsirase.getDays().split("@");
			for (int i = 0; i < aryOsirase.length; i++) {
				if (UtilString.checkNum(aryOsirase[i])) {
					mCheckBoxDays[Integer.valueOf(aryOsirase[i]) - 1].setChecked(true);
				}
			}

			// 月 ボタン
			if (mOsirase.getTuki().equals("")) {
				mBtnTuki.setText("");
			} else {
				mBtnTuki.setText(mOsirase.getTuki());
			}
		}

		mIsRadioUpdate = true;

	}

	public void selectPet() {

	}

	/**
	 * For REQUEST_TEXT with RESULT_OK, the POSITION extra becomes the icon index, and its
	 * thumbnail from SelectGallaryAdapter.mThumbIds is decoded and shown; errors are logged. Then,
	 * whatever the result code, a returned KEY_OSIRASE replaces mOsirase.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_TEXT) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					try {
						mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));

						mBitmap = BitmapFactory.decodeResource(this.getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
						imageviewIcon.setImageBitmap(mBitmap);
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
				}
			}
		}
		if (requestCode == REQUEST_TEXT) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				mOsirase = (Osirase) extras.get("KEY_OSIRASE");
			}
		}
	}

	/**
	 * Day and month-end boxes only vibrate on click; regist_onClick reads their checked states
	 * later.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// バイブレーション
			UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	/**
	 * 登録ボタン クリック
	 */
	private View.OnClickListener registClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// バイブレーション
			UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);

			// The form is copied into mOsirase first, so the Osirase passed on carries the current
			// month-end flag and days.
			regist_onClick(v);

			Intent intent = new Intent(AlarmdEditActivity.this, AlarmyEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);

			// Finishing here leaves the next screen in this one's place.
			finish();

		}
	};

	/**
	 * Writes the month-end box as "Y" or "". It rebuilds the days string from scratch in ascending
	 * day order: boxes 1 and 15 give "1@15", and no boxes give "". The View argument is not read,
	 * so the back key passes null.
	 */
	private void regist_onClick(View v) {

		// 月／年
		mOsirase.setTuki(mOsirase.getTuki());

		// 月末
		if (mCheckBoxGetumatu.isChecked()) {
			mOsirase.setGetumatu("Y");
		} else {
			mOsirase.setGetumatu("");
		}

		// 日付
		mOsirase.setDays("");
		for (int i = 0; i < mdayIds.length; i++) {
			if (mCheckBoxDays[i].isChecked()) {
				// A separator is added only between entries, so the string never gets a leading or
				// trailing "@".
				if (!mOsirase.getDays().equals("")) {
					mOsirase.setDays(mOsirase.getDays() + "@");
				}
				mOsirase.setDays(mOsirase.getDays() + String.valueOf(i + 1));
			}
		}

	}

	/**
	 * 時計受信設定
	 */
	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
		intent.setType("1");
		// The type "1" and request code 0 identify this PendingIntent, and FLAG_CANCEL_CURRENT
		// replaces any matching one. cancel clears an alarm set with it before an hourly
		// RTC_WAKEUP repeat is scheduled from now, waking the device each time.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The time the alarm is to first go off.
		long firstTime = System.currentTimeMillis();

		// Schedule the alarm!
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_HOUR, sender);
	}

	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// バイブレーション
			UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);

			// 月／年
			if (v == mBtnTuki) {
				// The button's current text seeds the dialog. setEmpty(true) lets the month be
				// left blank, and the result comes back through execCalc tagged NUM_TUKI.
				String tmpvalue = ((Button) v).getText().toString();
				DialogCalc dialogCalc = new DialogCalc(AlarmdEditActivity.this, tmpvalue, NUM_TUKI);
				// 月・日空欄許可
				dialogCalc.setEmpty(true);
				dialogCalc.show();
			}
		}
	};

	@Override
	public void execCalc(String value, String valueFormat, int intRet) {

		if (intRet == NUM_TUKI) {
			// Left-pads to two digits and keeps the last two. "3" gives "03" and "12" stays "12".
			// "" or "0" give "00", which is stored as blank.
			String tmp = "00" + value;
			tmp = tmp.substring(tmp.length() - 2);
			if (tmp.equals("00")) {
				tmp = "";
			}
			mOsirase.setTuki(tmp);
			mBtnTuki.setText(mOsirase.getTuki());
		}
	}

	@Override
	public void backCalc(int intRet) {

	}

	/**
	 * On back key down, the form is saved into mOsirase, which is handed to AlarmaEditActivity
	 * before this screen finishes. Every key event, key-up included, still goes on to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				regist_onClick(null);

				Intent intent = new Intent(this, AlarmaEditActivity.class);
				intent.putExtra("KEY_OSIRASE", mOsirase);
				startActivityForResult(intent, REQUEST_TEXT);
				finish();
				break;
			}
			break;

		}
		return super.dispatchKeyEvent(event);
	}
}
