/*
 * Drives the editor for one notice (Osirase) record: title, optional content, a From/To date, a
 * From/To time and a repeat kind picked from four radio buttons. onCreate either takes the record
 * from the launching intent or builds a new one with a start date, then fills the screen. The
 * click listeners open date and time pickers and write their "yyyy-MM-dd" and "HH:mm" strings
 * straight into the shared mOsirase field before refreshing the button labels. The register button
 * passes the record to a follow-up editor picked by the repeat kind, then finishes this screen.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also acts as a DialogCalcImple callback target, so a calculator dialog can hand back a month
 * value through execCalc.
 */
public class AlarmaEditActivity extends Activity implements DialogCalcImple {

	private EditText edittextTitle;
	private EditText edittextContent;
	private Button btnHidukeFrom;
	private Button btnHidukeTo;
	private Button btnHidukeToClear;
	private Button mBtnJikanfrom;
	private Button mBtnJikanfromClear;
	private Button mBtnJikanto;
	private Button mBtnJikantoClear;
	private Button mBtnSound;
	private RadioGroup mRadioRepsyurui;
	private Button btnIcon;
	private Button btnRegist;
	private ImageView imageviewIcon;
    private Bitmap mBitmap;
	private Vibrator vibrator;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells speech results (1) from
	 * editor results (0) by these values.
	 */
	public final static int REQUEST_SOUND = 1;
	private static final int REQUEST_TEXT = 0;
	private Dialog mDialog;
	private Long mrowid;
	/**
	 * Value of intRet that marks an execCalc result as a month.
	 */
	public static final int NUM_TUKI = 1;
	private static final int EDIT_ID = 0;
	private Osirase mOsirase;
	/**
	 * Kept false while onCreate checks radio buttons in code, so those programmatic checks do not
	 * vibrate; only user changes after setup do.
	 */
	private boolean mIsRadioUpdate = false;
	/**
	 * Chooses both the picker's 24-hour mode and how UtilString.getHour12 formats the time
	 * buttons.
	 */
	private boolean mIs24Hours;
  	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private static Display mDisplay;
  	private SharedPreferences sharedPreferences;
	private final static int INIVIBRATOR = 30;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.alarma);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		WindowManager windowManager = getWindowManager();
	  	mDisplay = windowManager.getDefaultDisplay();

      	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
     	FuncApp.getSharedPreferences(sharedPreferences,this);
      	UtilEtc.setScreenOrientation(this);

		// Missing preference defaults to 24-hour display.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
		mrowid = null;
		OsiraseDao osiraseDao = new OsiraseDao(this);
		mIsRadioUpdate = false;
		
		btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
		btnHidukeFrom = (Button) findViewById(R.id.BtnHidukeFrom);
		btnHidukeFrom.setOnClickListener(hidukeClickListener);
		btnHidukeTo = (Button) findViewById(R.id.BtnHidukeTo);
		btnHidukeTo.setOnClickListener(hidukeClickListener);
		btnHidukeToClear = (Button) findViewById(R.id.BtnHidukeToClear);
		btnHidukeToClear.setOnClickListener(clearClickListener);
		mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);
		mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);
		mBtnSound = (Button) findViewById(R.id.BtnSound);
		mBtnSound.setOnClickListener(soundClickListener);
		edittextTitle = (EditText) findViewById(R.id.EditTextTitle);
		edittextContent = (EditText) findViewById(R.id.EditTextContent);

		mRadioRepsyurui = (RadioGroup) findViewById(R.id.radioRepsyurui);
		mRadioRepsyurui.setOnCheckedChangeListener(checkChangeedListener);
		// Repeat kind 1 is the default; a loaded record whose extension is not "1" to "4" also
		// keeps this choice.
		mRadioRepsyurui.check(R.id.radioRepsyurui1);

		Bundle extras = getIntent().getExtras();
		// An existing notice is passed in when editing; otherwise a new one is created
		if (extras != null && extras.get("KEY_OSIRASE") != null) {
			mOsirase = (Osirase) extras.get("KEY_OSIRASE");
			edittextTitle.setText(mOsirase.getTitle());
			mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(),
					mIs24Hours));
			mBtnJikanto.setText(UtilString.getHour12(mOsirase
					.getJikanTo(), mIs24Hours));

			// Extension strings "1" to "4" map one to one onto the four repeat radio buttons,
			// matching what the register listener writes back.
			if (mOsirase.getExtetion().equals("1")) {
				mRadioRepsyurui.check(R.id.radioRepsyurui1);
			} else if (mOsirase.getExtetion().equals("2")) {
				mRadioRepsyurui.check(R.id.radioRepsyurui2);
			} else if (mOsirase.getExtetion().equals("3")) {
				mRadioRepsyurui.check(R.id.radioRepsyurui3);
			} else if (mOsirase.getExtetion().equals("4")) {
				mRadioRepsyurui.check(R.id.radioRepsyurui4);
			}
		} else {
			mOsirase = new Osirase();
			Calendar c = Calendar.getInstance();
			// Same yyyy-MM-dd storage format that onDateSet builds, so toCalendar can parse both.
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
			if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				mOsirase.setHidukeFrom(sdf.format(c.getTime()));
			}
		}
		// Turned on only after every programmatic check above, so later radio changes come from
		// the user.
		mIsRadioUpdate = true;
		// Both labels are drawn from the record; for a new record with no To date only the From
		// label gets a value.
		setHideuke("From");
		setHideuke("To");
	}

    public void selectPet() {
    }
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate){
		 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			}
		}
	};
	private OnClickListener checkClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
		}
	};
	
	// Starts speech recognition for the title
	private OnClickListener soundClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			try {
				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getText(R.string.item));
				startActivityForResult(intent, REQUEST_SOUND);
			} catch (ActivityNotFoundException e) {
					Toast.makeText(AlarmaEditActivity.this, "ActivityNotFoundException",
							Toast.LENGTH_LONG).show();
				}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Icon result: the returned POSITION indexes SelectGallaryAdapter.mThumbIds, and any
		// failure in decoding or showing it is logged and skipped rather than thrown.
		if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
	        Bundle extras = data.getExtras();
	        if (extras != null) {
				try {
				    mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
				    mBitmap = BitmapFactory.decodeResource(
				    		getResources(),
				    		SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon()).intValue()].intValue());
				    imageviewIcon.setImageBitmap(mBitmap);
		      } catch(Exception e) {
		    	  Log.e("error -- ",e.toString(),e);
		      }
	        }
		}
		
		// Independently of the icon branch, any result for request 0 whose extras carry
		// KEY_OSIRASE replaces the record being edited.
		if (requestCode == REQUEST_TEXT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				mOsirase = (Osirase) extras
						.get("KEY_OSIRASE");
			}
		}

		if (requestCode == REQUEST_SOUND && resultCode == RESULT_OK) {

			String strResults = "";
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Only the first recognition candidate is used
			int i = 0;
			// Only index 0 is read, so an empty result list leaves the title set to an empty
			// string.
			if (i < results.size()) {
				strResults += results.get(i);
			}
			edittextTitle.setText(strResults);
			// Moves the cursor to the end of the recognized text.
			edittextTitle.setSelection(edittextTitle.getText().toString()
					.length());
		}
	}
	
	private OnClickListener jikanClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			final View seleView = view;
			// Defaults to the current time when no time is set
			Calendar c = Calendar.getInstance();
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			String jikan = "";
			// The tapped button picks which stored time seeds the picker.
			if (seleView == mBtnJikanfrom){
				jikan = mOsirase.getJikanFrom();
			}
			if (seleView == mBtnJikanto){
				jikan = mOsirase.getJikanTo();
			}
			if (!jikan.equals("")) {
				String aryJikan[] = jikan.split(":");
				// Only a value that splits into exactly two parts on ':' replaces the current-time
				// default, e.g. "07:45" opens the picker at 7 and 45.
				if (aryJikan.length == 2) {
					mHour=Integer.valueOf(aryJikan[0]);
					mMinute=Integer.valueOf(aryJikan[1]);
				}
			}
            TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (seleView == mBtnJikanfrom) {
						// Stores the time as two padded parts joined by a colon, the same shape
						// the split above reads back.
						mOsirase.setJikanFrom(new StringBuilder()
						.append(UtilString.pad(hourOfDay)).append(":")
						.append(UtilString.pad(minute)).toString());
						mBtnJikanfrom.setText(UtilString.getHour12(
								mOsirase.getJikanFrom(),
								mIs24Hours));
					}
					if (seleView == mBtnJikanto) {
						mOsirase.setJikanTo(new StringBuilder()
						.append(UtilString.pad(hourOfDay)).append(":")
						.append(UtilString.pad(minute)).toString());
						mBtnJikanto.setText(UtilString.getHour12(
								mOsirase.getJikanTo(),
								mIs24Hours));
					}
                    }
                };

            // The picker's 24-hour mode follows the same preference as the button labels.
            TimePickerDialog dialog = new TimePickerDialog(AlarmaEditActivity.this, mTimeSetListener, mHour, mMinute , mIs24Hours);
            dialog.show();
		}
	};

	private OnClickListener hidukeClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			final View seleView = view;
			// Defaults to today when no date is set
			Calendar c = Calendar.getInstance();
			try {
				// Each button seeds the picker from its own stored date.
				if (seleView == btnHidukeFrom){
					c = UtilString.toCalendar(mOsirase.getHidukeFrom(), c);
				}else{
					c = UtilString.toCalendar(mOsirase.getHidukeTo(), c);
				}
			}catch(Exception e){
				Log.e("error -- ",e.toString(),e);
			}
			// A null parse falls back in order: for the To button, first the From date, then
			// today; for the From button, straight to today.
			if (c == null){
				c = Calendar.getInstance();
				if (!(seleView == btnHidukeFrom)){
					try {
						c = UtilString.toCalendar(mOsirase.getHidukeFrom(), c);
					}catch(Exception e){
						Log.e("error -- ",e.toString(),e);
					}
					if (c == null){
						c = Calendar.getInstance();
					}
				}
			}
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
	        DatePickerDialog.OnDateSetListener mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, 
                                          int monthOfYear, int dayOfMonth) {
                        // Year is left-padded to four digits by prefixing "0000" and keeping the
                        // last four characters, so a year of 12345 would become "2345".
                        String selectDate = "0000" + String.valueOf(year);
                        selectDate = selectDate.substring(selectDate.length()-4);
                        selectDate += "-";
						// DatePicker months are zero-based, so 1 is added first; month 0 becomes
						// "01" and day 7 becomes "07".
						String pad = "00" + String.valueOf(monthOfYear + 1);
                        selectDate += pad.substring(pad.length()-2);
                            selectDate += "-";
                        pad = "00" + String.valueOf(dayOfMonth);
                        selectDate += pad.substring(pad.length()-2);
					// After storing, the matching label is redrawn from the record so the button
					// shows the locale format, not the stored string.
					if (seleView == btnHidukeFrom){
                        mOsirase.setHidukeFrom(selectDate);
                            setHideuke("From");
					}else{
                        mOsirase.setHidukeTo(selectDate);
                        setHideuke("To");
					}
                    }
                };

            DatePickerDialog dialog = new DatePickerDialog(AlarmaEditActivity.this, mDateSetListener, mYear, mMonth , mDay);
            dialog.onCreatePanelView(mYear);
            dialog.onCreatePanelView(mMonth);
            dialog.onCreatePanelView(mDay);
            dialog.show();
		}
	};
	
	private OnClickListener clearClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			// Each clear button empties both its label and the stored field; the From date has no
			// clear button, and setHideuke refills an empty From date with today.
			if (view == mBtnJikanfromClear){
				mBtnJikanfrom.setText("");
				mOsirase.setJikanFrom("");
			}
			if (view == mBtnJikantoClear){
				mBtnJikanto.setText("");
				mOsirase.setJikanTo("");
			}
			if (view == btnHidukeToClear){
				btnHidukeTo.setText("");
				mOsirase.setHidukeTo("");
			}
		}
	};
	
	private OnClickListener registClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
			int seleid = mRadioRepsyurui.getCheckedRadioButtonId();
			// Repeat kind 4 opens AlarmEditActivity without passing the record and without the
			// empty-title check.
			if (seleid == R.id.radioRepsyurui4) {
		 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
				Intent newIntent = new Intent(AlarmaEditActivity.this, AlarmEditActivity.class);
				startActivityForResult(newIntent, REQUEST_TEXT);
				finish();
			}else{
				// An empty title blocks saving and returns focus to the title field.
				if (edittextTitle.getText().toString().equals("")) {
			 		Toast.makeText(AlarmaEditActivity.this, getText(R.string.emptitle), Toast.LENGTH_SHORT).show();
			 		edittextTitle.requestFocus();
				} else {
		    		mOsirase.setTitle(edittextTitle.getText().toString());
		    		mOsirase.setContent(edittextContent.getText().toString());
					Intent newIntent = new Intent();
					
					// Preset to "1" so the fallback branch below also stores a valid extension.
					mOsirase.setExtetion("1");
					if (seleid == R.id.radioRepsyurui1) {
						mOsirase.setExtetion("1");
						newIntent = new Intent(AlarmaEditActivity.this, AlarmyEditActivity.class);
					}else
					if (seleid == R.id.radioRepsyurui2) {
						mOsirase.setExtetion("2");
						newIntent = new Intent(AlarmaEditActivity.this, AlarmdEditActivity.class);
					}else
					if (seleid == R.id.radioRepsyurui3) {
						mOsirase.setExtetion("3");
						newIntent = new Intent(AlarmaEditActivity.this, AlarmbEditActivity.class);
					}else{
						// Any other checked id, including -1 when nothing is checked, opens
						// AlarmyEditActivity with extension "1".
						newIntent = new Intent(AlarmaEditActivity.this, AlarmyEditActivity.class);
					}
		    		// The whole record, with title, content and extension just set, goes to the
		    		// next editor under the same KEY_OSIRASE key this activity reads in onCreate.
		    		newIntent.putExtra("KEY_OSIRASE", mOsirase);
					startActivityForResult(newIntent, REQUEST_TEXT);
					finish();
				}
			}
		}
	};

	
	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View view) {
	 		UtilEtc.exeVibrator(AlarmaEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	/**
	 * Shows the From or To date on its button; an empty From date is set to today.
	 */
	private void setHideuke(String proc) {

		String calenhiduke = mOsirase.getHidukeFrom();
		Button btnHiduke = btnHidukeFrom;
		// Any proc other than "From" is treated as the To date.
		if (!proc.equals("From")){
			calenhiduke = mOsirase.getHidukeTo();
			btnHiduke = btnHidukeTo;
		}
		try {
			// Only an empty From date is filled with today; an empty To date stays empty.
			if (calenhiduke.equals("")) {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
				if (proc.equals("From")){
					mOsirase.setHidukeFrom(sdf.format(c.getTime()));
					calenhiduke = mOsirase.getHidukeFrom();
				}
			}
			Calendar c = Calendar.getInstance();
			c = UtilString.toCalendar(calenhiduke,	c);
        	// Labels use the device's locale date format, while the record keeps yyyy-MM-dd.
        	DateFormat dateFormat= android.text.format.DateFormat.getDateFormat(this);
			// When the parse gives null the button keeps its previous text; an exception instead
			// clears it in the catch block.
			if (c != null){
				btnHiduke.setText(dateFormat.format(c.getTime()));
			}
		} catch(Exception e) {
			btnHiduke.setText("");
			Log.e("error -- ",e.toString(),e);
		}
	}


	@Override
	public void execCalc(String result, String resultin, int intRet) {
		String tuki = result;
		String strTuki;
		// Results with any other intRet are ignored.
		if (intRet == NUM_TUKI) {
			// Two-digit month; "00" means no month
			strTuki = "00" + tuki;
			// Left-pads to two characters and keeps the last two: "5" gives "05", "12" gives "12",
			// "0" gives "00" which is then stored as empty, and "123" would give "23".
			tuki = strTuki.substring(strTuki.length() - 2);
			if (tuki.equals("00")){
				tuki = "";
			}
			mOsirase.setTuki(tuki);
		}
	}
	/**
	 * Required by DialogCalcImple; does nothing here.
	 */
	@Override
	public void backCalc(int intRet) {
	}
}
