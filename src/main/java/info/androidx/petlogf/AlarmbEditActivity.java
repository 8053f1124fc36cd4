/*
 * An activity that edits one step of a scheduled record held as an Osirase object, mainly its
 * weekday selection. onCreate either loads the record passed as the "KEY_OSIRASE" extra or builds
 * a new one with a start date, shows its title, time range and date range, and sets seven day
 * checkboxes. regist_onClick copies the checkbox states back into mOsirase as "Y" or "" flags. The
 * register button then hands the record forward to AlarmcEditActivity, and the back key hands it
 * back to AlarmaEditActivity; both finish this screen. mOsirase is the shared state, written by
 * onCreate, regist_onClick and onActivityResult.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmbEditActivity extends Activity implements DialogCalcImple {
	/**
	 * Static, so every instance shares it; it is reassigned from the window manager on each
	 * onCreate.
	 */
	private static Display mDisplay;
	public static final int NUM_TUKI = 1;
	private Dialog mDialog ;
	/**
	 * Read from "time24_key", defaulting to true, and passed to UtilString.getHour12 when the time
	 * range label is built.
	 */
	private boolean mIs24Hours;
	private Vibrator vibrator;
	private SharedPreferences sharedPreferences;
	/**
	 * Stays false while onCreate fills the screen and becomes true only at its end;
	 * checkChangeedListener vibrates only when it is true, so changes made during setup give no
	 * feedback.
	 */
	private boolean mIsRadioUpdate = false;
	
	/**
	 * The same request code is used when moving forward and back, and onActivityResult matches
	 * only on this value.
	 */
	private static final int REQUEST_TEXT = 0;
	private static final int EDIT_ID = 0;
	
	private static final int INIVIBRATOR = 30;
	
	private OsiraseDao mOsiraseDao;

	private TextView mTxtTitle;
	private TextView mTxtHiduke;
	private TextView mTxtJikan;
	private CheckBox mCheckBoxSun;
	private CheckBox mCheckBoxMon;
	private CheckBox mCheckBoxTue;
	private CheckBox mCheckBoxWed;
	private CheckBox mCheckBoxThu;
	private CheckBox mCheckBoxFri;
	private CheckBox mCheckBoxSat;

	
	private Button btnRegist;
	private Button btnIcon;
	private Bitmap mBitmap;
	private ImageView imageviewIcon;
	private Long mrowid;
	
	private Osirase mOsirase;
	
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
        setContentView(R.layout.alarmb);

        vibrator= (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);

        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
        
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Hands the default preferences to FuncApp; the click handlers later read
		// FuncApp.mIsVibrate to decide on vibration.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 画面の向き
				UtilEtc.setScreenOrientation( this );
		
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;
		mOsiraseDao = new OsiraseDao(this);
		
		mIsRadioUpdate = false;

		btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
		
		mTxtTitle = (TextView) findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView) findViewById(R.id.lblJikan);
		
		// チェックボタンのクリック
		mCheckBoxSun = (CheckBox) findViewById(R.id.CheckBoxSun);
		mCheckBoxSun.setOnClickListener(checkClickListener);
		mCheckBoxMon = (CheckBox) findViewById(R.id.CheckBoxMon);
		mCheckBoxMon.setOnClickListener(checkClickListener);
		mCheckBoxTue = (CheckBox) findViewById(R.id.CheckBoxTue);
		mCheckBoxTue.setOnClickListener(checkClickListener);
		mCheckBoxWed = (CheckBox) findViewById(R.id.CheckBoxWed);
		mCheckBoxWed.setOnClickListener(checkClickListener);
		mCheckBoxThu = (CheckBox) findViewById(R.id.CheckBoxThu);
		mCheckBoxThu.setOnClickListener(checkClickListener);
		mCheckBoxFri = (CheckBox) findViewById(R.id.CheckBoxFri);
		mCheckBoxFri.setOnClickListener(checkClickListener);
		mCheckBoxSat = (CheckBox) findViewById(R.id.CheckBoxSat);
		mCheckBoxSat.setOnClickListener(checkClickListener);

		final Bundle extras = this.getIntent().getExtras();

		// Existing-record path: the record arrives as a serialized extra and its fields drive the
		// labels and checkboxes.
		if (extras != null && extras.get("KEY_OSIRASE") != null) {
			mOsirase = (Osirase)extras.get("KEY_OSIRASE");

			// TITLE
			mTxtTitle.setText(mOsirase.getTitle());

			// 日刻ＦＲＯＭ　ＴＯ
			mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours) + " - " +UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
			
			// Any exception while formatting dates leaves the date label empty instead of stopping
			// the screen.
			try{
				String sHiduke = "";

				Calendar cal = Calendar.getInstance();

				java.text.DateFormat dfdt = android.text.format.DateFormat
						.getDateFormat(this);

				// 文字列→Calendarに変換
				cal = UtilString.toCalendar(mOsirase.getHidukeFrom(), cal);
				// Each half is appended only when its conversion gives a Calendar, so both valid
				// dates produce "from - to" in the device's locale date format.
				if (cal != null) {
					sHiduke = dfdt.format(cal.getTime());
				}

				// 文字列→Calendarに変換
				cal = UtilString.toCalendar(mOsirase.getHidukeTo(), cal);
				if (cal != null) {
					sHiduke += " - " + dfdt.format(cal.getTime());
				}
				
				mTxtHiduke.setText(sHiduke);
			}
			catch(Exception e){
				mTxtHiduke.setText("");
			}
			
			// 月末・日・月の指定をクリアー
			mOsirase.setGetumatu("");
			mOsirase.setDays("");
			mOsirase.setTuki("");

			// A flag of exactly "Y" checks the box; any other value, including "", leaves it
			// unchecked.
			if (mOsirase.getSun().equals("Y")) {
				mCheckBoxSun.setChecked(true);
			} else {
				mCheckBoxSun.setChecked(false);
			}
			if (mOsirase.getMon().equals("Y")) {
				mCheckBoxMon.setChecked(true);
			} else {
				mCheckBoxMon.setChecked(false);
			}
			if (mOsirase.getTue().equals("Y")) {
				mCheckBoxTue.setChecked(true);
			} else {
				mCheckBoxTue.setChecked(false);
			}
			if (mOsirase.getWed().equals("Y")) {
				mCheckBoxWed.setChecked(true);
			} else {
				mCheckBoxWed.setChecked(false);
			}
			if (mOsirase.getThu().equals("Y")) {
				mCheckBoxThu.setChecked(true);
			} else {
				mCheckBoxThu.setChecked(false);
			}
			if (mOsirase.getFri().equals("Y")) {
				mCheckBoxFri.setChecked(true);
			} else {
				mCheckBoxFri.setChecked(false);
			}
			if (mOsirase.getSat().equals("Y")) {
				mCheckBoxSat.setChecked(true);
			} else {
				mCheckBoxSat.setChecked(false);
			}

		} else {
			// New-record path: the start date comes from the "KEY_HIDUKEFROM" extra if present,
			// otherwise today formatted as yyyy-MM-dd, and all seven days start checked.
			mOsirase = new Osirase();
			Calendar c = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {

				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				// 初期値はシステム日時
				mOsirase.setHidukeFrom(sdf.format(c.getTime()));
			}
			
			mCheckBoxSun.setChecked(true);
			mCheckBoxMon.setChecked(true);
			mCheckBoxTue.setChecked(true);
			mCheckBoxWed.setChecked(true);
			mCheckBoxThu.setChecked(true);
			mCheckBoxFri.setChecked(true);
			mCheckBoxSat.setChecked(true);

		}

		mIsRadioUpdate = true;

	}// onCreate
	
	public void selectPet()
	{
	}

	/**
	 * Clicking a day only gives haptic feedback; the checked state is read later in
	 * regist_onClick.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
		}
    };
	
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate)
				UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
		}
	};


	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
			// Runs before putExtra so the record passed on already carries the current weekday
			// flags; finish() then removes this screen and the flow continues in the next
			// activity.
			regist_onClick(v);

			// 次の設定画面へ引き継ぐ
			Intent intent = new Intent(AlarmbEditActivity.this,
					AlarmcEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			finish();
		}
	};

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
		}
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {

		// For a successful result carrying "POSITION", the index is stored as the icon string and
		// used to pick a thumbnail, so POSITION 3 stores "3" and loads mThumbIds[3]; any failure
		// is only logged.
		if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK) {

			final Bundle extras = resultData.getExtras();
			if (extras != null) {
				try {
                	mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
            		mBitmap = BitmapFactory.decodeResource(getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
            		imageviewIcon.setImageBitmap(mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			}
		}

		// Independent of resultCode, a returned "KEY_OSIRASE" extra replaces the whole record,
		// discarding the icon set just above.
		if (requestCode == REQUEST_TEXT) {
			final Bundle extras = resultData.getExtras();
			if (extras != null) {
				mOsirase = (Osirase) extras.get("KEY_OSIRASE");
			}

		}

	}

	/**
	 * The view argument is not read, which lets the back key handler call this with null.
	 */
	private void regist_onClick(View v) {

		if (mCheckBoxSun.isChecked()) {
			mOsirase.setSun("Y");
		} else {
			mOsirase.setSun("");
		}
		if (mCheckBoxMon.isChecked()) {
			mOsirase.setMon("Y");
		} else {
			mOsirase.setMon("");
		}
		if (mCheckBoxTue.isChecked()) {
			mOsirase.setTue("Y");
		} else {
			mOsirase.setTue("");
		}
		if (mCheckBoxWed.isChecked()) {
			mOsirase.setWed("Y");
		} else {
			mOsirase.setWed("");
		}
		if (mCheckBoxThu.isChecked()) {
			mOsirase.setThu("Y");
		} else {
			mOsirase.setThu("");
		}
		if (mCheckBoxFri.isChecked()) {
			mOsirase.setFri("Y");
		} else {
			mOsirase.setFri("");
		}
		if (mCheckBoxSat.isChecked()) {
			mOsirase.setSat("Y");
		} else {
			mOsirase.setSat("");
		}
		
		// 曜日を選択してなければ　ALLチェックとする
		String sWeek = mOsirase.getSun() + mOsirase.getMon() + mOsirase.getTue() + mOsirase.getWed() + mOsirase.getThu() + mOsirase.getFri() + mOsirase.getSat();
		// With no day chosen, all seven days are set to "Y", so the record never leaves this
		// screen with no weekday selected.
		if(sWeek.equals(""))
		{
			mOsirase.setSun("Y");
			mOsirase.setMon("Y");
			mOsirase.setTue("Y");
			mOsirase.setWed("Y");
			mOsirase.setThu("Y");
			mOsirase.setFri("Y");
			mOsirase.setSat("Y");
		}
		
	}

	/**
	 * Both DialogCalcImple callbacks are empty here, so dialog results have no effect on this
	 * screen.
	 */
	@Override
	public void execCalc(String fromTo, String type, int id) {

	}


	@Override
	public void backCalc(int id) {
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
        // Acting only on ACTION_DOWN handles each press once. The record is saved and sent back to
        // the previous step, and the event is still passed to super afterwards.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
                && (event.getAction() == KeyEvent.ACTION_DOWN)){
        
			regist_onClick( null );

			// 戻るキーでは前の設定画面へ引き継ぐ
			Intent intent = new Intent(this,
					AlarmaEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			finish();
            
        }

        return super.dispatchKeyEvent(event);
    }
	
}
