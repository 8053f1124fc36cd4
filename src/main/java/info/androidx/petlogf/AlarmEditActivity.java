package info.androidx.petlogf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.petlogf.db.Iconhistory;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple and DialogMarkImple so that DialogCalc and DialogMark can hand their
 * results back through execCalc, backCalc and execMark; the index passed when each dialog is built
 * says which field a result belongs to.
 */
public class AlarmEditActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple{

	/**
	 * Index values given to DialogMark and DialogCalc and checked again in execMark and execCalc,
	 * so a callback only touches its own field.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_TUKI = 1;
	private static final int INIVIBRATOR = 30;

	/**
	 * Request code that onActivityResult matches to read an icon POSITION from the returned
	 * extras.
	 */
	private static final int REQUEST_TEXT = 0;

	/**
	 * Thirty-one checkbox ids in day order: index i stands for day i+1, both when stored days are
	 * split in onCreate and when the days string is built in regist_onClick.
	 */
	public static final Integer[] mdayIds = {R.id.CheckBox1, R.id.CheckBox2, R.id.CheckBox3, R.id.CheckBox4,
			R.id.CheckBox5, R.id.CheckBox6, R.id.CheckBox7, R.id.CheckBox8, R.id.CheckBox9, R.id.CheckBox10,
			R.id.CheckBox11, R.id.CheckBox12, R.id.CheckBox13, R.id.CheckBox14, R.id.CheckBox15, R.id.CheckBox16,
			R.id.CheckBox17, R.id.CheckBox18, R.id.CheckBox19, R.id.CheckBox20, R.id.CheckBox21, R.id.CheckBox22,
			R.id.CheckBox23, R.id.CheckBox24, R.id.CheckBox25, R.id.CheckBox26, R.id.CheckBox27, R.id.CheckBox28,
			R.id.CheckBox29, R.id.CheckBox30, R.id.CheckBox31};

	/**
	 * Stays null for a new record and holds the KEY_ROWID value when editing; regist_onClick
	 * copies it into the saved Osirase and the delete dialog deletes by it.
	 */
	private Long mrowid;
	
	private SharedPreferences sharedPreferences;

	private EditText edittextTitle;
	private EditText edittextContent;
	private Button btnHidukeFrom;
	private Button btnHidukeTo;
	private Button btnHidukeToClear;
	private Button btnRegist;
	private Button btnDelete;
	private ImageView mImgIcon;
	private Button mBtnIconClear;
	private Button mBtnTuki;
	
	private CheckBox mCheckBoxSun;
	private CheckBox mCheckBoxMon;
	private CheckBox mCheckBoxTue;
	private CheckBox mCheckBoxWed;
	private CheckBox mCheckBoxThu;
	private CheckBox mCheckBoxFri;
	private CheckBox mCheckBoxSat;
	private RadioGroup mRadioWeekkbn;
	private RadioGroup mRadioKakusyu;
	private CheckBox mCheckBoxWeek1;
	private CheckBox mCheckBoxWeek2;
	private CheckBox mCheckBoxWeek3;
	private CheckBox mCheckBoxWeek4;
	private CheckBox mCheckBoxWeek5;
	private CheckBox mCheckBoxWeek6;
	private CheckBox mCheckBoxGetumatu;
	
	private CheckBox mCheckBoxAlarma;
	private CheckBox mCheckBoxAlarmb;
	private CheckBox mCheckBoxAlarmc;
	
	private Button mBtnJikana;
	private Button mBtnJikanaClear;
	private Button mBtnJikanb;
	private Button mBtnJikanbClear;
	private Button mBtnJikanc;
	private Button mBtnJikancClear;
	private Button mBtnJikanfrom;
	private Button mBtnJikanfromClear;
	private Button mBtnJikanto;
	private Button mBtnJikantoClear;
	
	/**
	 * Sized to match mdayIds, so the loops over mdayIds.length index it without going out of
	 * range.
	 */
	private CheckBox[] mCheckBoxDays = new CheckBox[31];
	
	private static Display mDisplay;
	
	private Vibrator vibrator;
	
	/**
	 * Kept false while onCreate checks the initial radio buttons, so checkChangeedListener gives
	 * no vibration for those programmatic changes.
	 */
	private boolean mIsRadioUpdate = false;
	
	/**
	 * Working copy for the values edited through dialogs (times, dates, icon, tuki); its date
	 * strings are kept as yyyy-MM-dd and only turned into display text by setHideuke.
	 */
	private Osirase mOsirase;
	private Dialog mDialog;
	private ImageView	imageviewIcon;
	private Button btnIcon;
	
	private Bitmap	mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Read once from the time24_key preference, defaulting to true; the same value formats the
	 * time buttons and sets the TimePickerDialog mode, so both always agree.
	 */
	private boolean mIs24Hours;
	private IconhistoryDao mIconhistoryDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);		 
        
        // Keeps the soft keyboard closed when the screen opens, even though the title EditText is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.alarm);

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		WindowManager windowManager = getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();
				
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;
		
		OsiraseDao osiraseDao = new OsiraseDao(this);
		mIconhistoryDao = new IconhistoryDao(this);
		
		// Turned off before the radio groups get their first check below, and turned on again only
		// after all setup is done.
		mIsRadioUpdate = false;

		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		
		btnRegist = (Button)findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
		
		btnDelete = (Button)findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		
		btnHidukeFrom = (Button)findViewById(R.id.BtnHidukeFrom);
		btnHidukeFrom.setOnClickListener(hidukeClickListener);

		btnHidukeTo = (Button)findViewById(R.id.BtnHidukeTo);
		btnHidukeTo.setOnClickListener(hidukeClickListener);

		btnHidukeToClear = (Button)findViewById(R.id.BtnHidukeToClear);
		btnHidukeToClear.setOnClickListener(clearClickListener);

		mBtnJikana = (Button)findViewById(R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);

		mBtnJikanaClear = (Button)findViewById(R.id.BtnJikanaClear);
		mBtnJikanaClear.setOnClickListener(clearClickListener);
		
		mBtnJikanb = (Button)findViewById(R.id.BtnJikanb);
		mBtnJikanb.setOnClickListener(jikanClickListener);

		mBtnJikanbClear = (Button)findViewById(R.id.BtnJikanbClear);
		mBtnJikanbClear.setOnClickListener(clearClickListener);
		
		mBtnJikanc = (Button)findViewById(R.id.BtnJikanc);
		mBtnJikanc.setOnClickListener(jikanClickListener);

		mBtnJikancClear = (Button)findViewById(R.id.BtnJikancClear);
		mBtnJikancClear.setOnClickListener(clearClickListener);
		
		mBtnJikanfrom = (Button)findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);

		mBtnJikanfromClear = (Button)findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);

		mBtnJikanto = (Button)findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);

		mBtnJikantoClear = (Button)findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);

		mImgIcon = (ImageView)findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		
		mBtnIconClear = (Button)findViewById(R.id.BtnIconClear);
		mBtnIconClear.setOnClickListener(iconClearClickListener);
		
		mBtnTuki = (Button)findViewById(R.id.BtnTuki);
		mBtnTuki.setOnClickListener(numberClickListener);
				
		edittextTitle = (EditText)findViewById(R.id.EditTextTitle);
		edittextContent = (EditText)findViewById(R.id.EditTextContent);
		
		mCheckBoxSun = (CheckBox)findViewById(R.id.CheckBoxSun);
		mCheckBoxSun.setOnClickListener(checkClickListener);
		mCheckBoxMon = (CheckBox)findViewById(R.id.CheckBoxMon);
		mCheckBoxMon.setOnClickListener(checkClickListener);
		mCheckBoxTue = (CheckBox)findViewById(R.id.CheckBoxTue);
		mCheckBoxTue.setOnClickListener(checkClickListener);
		mCheckBoxWed = (CheckBox)findViewById(R.id.CheckBoxWed);
		mCheckBoxWed.setOnClickListener(checkClickListener);
		mCheckBoxThu = (CheckBox)findViewById(R.id.CheckBoxThu);
		mCheckBoxThu.setOnClickListener(checkClickListener);
		mCheckBoxFri = (CheckBox)findViewById(R.id.CheckBoxFri);
		mCheckBoxFri.setOnClickListener(checkClickListener);
		mCheckBoxSat = (CheckBox)findViewById(R.id.CheckBoxSat);
		mCheckBoxSat.setOnClickListener(checkClickListener);
		
		mRadioWeekkbn = (RadioGroup)findViewById(R.id.radioWeekkbn);
		mRadioWeekkbn.setOnCheckedChangeListener(checkChangeedListener);
		
		mRadioKakusyu = (RadioGroup)findViewById(R.id.radioKakusyu);
		mRadioKakusyu.setOnCheckedChangeListener(checkChangeedListener);
		
		mCheckBoxWeek1 = (CheckBox)findViewById(R.id.CheckBoxWeek1);
		mCheckBoxWeek1.setOnClickListener(checkClickListener);
		mCheckBoxWeek2 = (CheckBox)findViewById(R.id.CheckBoxWeek2);
		mCheckBoxWeek2.setOnClickListener(checkClickListener);
		mCheckBoxWeek3 = (CheckBox)findViewById(R.id.CheckBoxWeek3);
		mCheckBoxWeek3.setOnClickListener(checkClickListener);
		mCheckBoxWeek4 = (CheckBox)findViewById(R.id.CheckBoxWeek4);
		mCheckBoxWeek4.setOnClickListener(checkClickListener);
		mCheckBoxWeek5 = (CheckBox)findViewById(R.id.CheckBoxWeek5);
		mCheckBoxWeek5.setOnClickListener(checkClickListener);
		mCheckBoxWeek6 = (CheckBox)findViewById(R.id.CheckBoxWeek6);
		mCheckBoxWeek6.setOnClickListener(checkClickListener);
		mCheckBoxGetumatu = (CheckBox)findViewById(R.id.CheckBoxGetumatu);
		mCheckBoxGetumatu.setOnClickListener(checkClickListener);
		
		mCheckBoxAlarma = (CheckBox)findViewById(R.id.CheckBoxAlarma);
		mCheckBoxAlarma.setOnClickListener(checkClickListener);
		mCheckBoxAlarmb = (CheckBox)findViewById(R.id.CheckBoxAlarmb);
		mCheckBoxAlarmb.setOnClickListener(checkClickListener);
		mCheckBoxAlarmc = (CheckBox)findViewById(R.id.CheckBoxAlarmc);
		mCheckBoxAlarmc.setOnClickListener(checkClickListener);
		
		// Binds all 31 day boxes and clears them, so that only the days listed in a loaded record
		// end up checked.
		for(int i=0;i<mdayIds.length;i++) {
			mCheckBoxDays[i] = (CheckBox)findViewById(mdayIds[i]);
			mCheckBoxDays[i].setOnClickListener(checkClickListener);
			mCheckBoxDays[i].setChecked(false);
		}

		// With a row id the screen edits that record; without one it builds a new record, taking
		// an optional start date from the KEY_HIDUKEFROM extra.
		Bundle extras = this.getIntent().getExtras();
		// Bundle.getLong returns 0 for a missing key, so the key's presence is tested first and a
		// new record keeps mrowid null.
		if(extras != null && extras.get("KEY_ROWID") != null) {
			mrowid = extras.getLong("KEY_ROWID");
			btnDelete.setEnabled(true);
			
			// The loaded record becomes mOsirase, so the time and date dialogs start from its
			// stored values.
			mOsirase = osiraseDao.load(mrowid);
			edittextTitle.setText(mOsirase.getTitle());
			edittextContent.setText(mOsirase.getContent());
			
			// Stored times are turned into button text by UtilString.getHour12, using the 12- or
			// 24-hour setting.
			mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
			mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
			mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
			mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
			mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
			
			// Flag fields hold "Y" when set; any other value, including "", leaves the box
			// unchecked, matching the "Y" or "" that regist_onClick writes.
			if(mOsirase.getSun().equals("Y")) {
	    		mCheckBoxSun.setChecked(true);
	    	} else {
	    		mCheckBoxSun.setChecked(false);
	    	}
			if(mOsirase.getMon().equals("Y")) {
	    		mCheckBoxMon.setChecked(true);
	    	} else {
	    		mCheckBoxMon.setChecked(false);
	    	}
			if(mOsirase.getTue().equals("Y")) {
	    		mCheckBoxTue.setChecked(true);
	    	} else {
	    		mCheckBoxTue.setChecked(false);
	    	}
			if(mOsirase.getWed().equals("Y")) {
	    		mCheckBoxWed.setChecked(true);
	    	} else {
	    		mCheckBoxWed.setChecked(false);
	    	}
			if(mOsirase.getThu().equals("Y")) {
	    		mCheckBoxThu.setChecked(true);
	    	} else {
	    		mCheckBoxThu.setChecked(false);
	    	}
			if(mOsirase.getFri().equals("Y")) {
	    		mCheckBoxFri.setChecked(true);
	    	} else {
	    		mCheckBoxFri.setChecked(false);
	    	}
			if(mOsirase.getSat().equals("Y")) {
	    		mCheckBoxSat.setChecked(true);
	    	} else {
	    		mCheckBoxSat.setChecked(false);
	    	}
			
			if(mOsirase.getAlarma().equals("Y")) {
	    		mCheckBoxAlarma.setChecked(true);
	    	} else {
	    		mCheckBoxAlarma.setChecked(false);
	    	}
			if(mOsirase.getAlarmb().equals("Y")) {
	    		mCheckBoxAlarmb.setChecked(true);
	    	} else {
	    		mCheckBoxAlarmb.setChecked(false);
	    	}
			if(mOsirase.getAlarmc().equals("Y")) {
	    		mCheckBoxAlarmc.setChecked(true);
	    	} else {
	    		mCheckBoxAlarmc.setChecked(false);
	    	}
			if(mOsirase.getGetumatu().equals("Y")) {
	    		mCheckBoxGetumatu.setChecked(true);
	    	} else {
	    		mCheckBoxGetumatu.setChecked(false);
	    	}
			// An empty or "Y" Weekkbn selects the first option and anything else selects the
			// second; regist_onClick writes "Y" or "N".
			if(mOsirase.getWeekkbn().equals("Y") || mOsirase.getWeekkbn().equals("")) {
	    		mRadioWeekkbn.check(R.id.radioWeekkbn1);
	    	} else {
	    		mRadioWeekkbn.check(R.id.radioWeekkbn2);
	    	}
			if(mOsirase.getWeek1().equals("Y")) {
	    		mCheckBoxWeek1.setChecked(true);
	    	} else {
	    		mCheckBoxWeek1.setChecked(false);
	    	}
			if(mOsirase.getWeek2().equals("Y")) {
	    		mCheckBoxWeek2.setChecked(true);
	    	} else {
	    		mCheckBoxWeek2.setChecked(false);
	    	}
			if(mOsirase.getWeek3().equals("Y")) {
	    		mCheckBoxWeek3.setChecked(true);
	    	} else {
	    		mCheckBoxWeek3.setChecked(false);
	    	}
			if(mOsirase.getWeek4().equals("Y")) {
	    		mCheckBoxWeek4.setChecked(true);
	    	} else {
	    		mCheckBoxWeek4.setChecked(false);
	    	}
			if(mOsirase.getWeek5().equals("Y")) {
	    		mCheckBoxWeek5.setChecked(true);
	    	} else {
	    		mCheckBoxWeek5.setChecked(false);
	    	}
			if(mOsirase.getWeek6().equals("Y")) {
	    		mCheckBoxWeek6.setChecked(true);
	    	} else {
	    		mCheckBoxWeek6.setChecked(false);
	    	}
			// Kakusyu is stored as "1", "2" or "3"; any other value falls back to the first
			// option, which is also the default on save.
			if(mOsirase.getKakusyu().equals("1")) {
	    		mRadioKakusyu.check(R.id.radioKakusyu1);
	    	} else if(mOsirase.getKakusyu().equals("2")) {
	    		mRadioKakusyu.check(R.id.radioKakusyu2);
	    	} else if(mOsirase.getKakusyu().equals("3")) {
	    		mRadioKakusyu.check(R.id.radioKakusyu3);
	    	} else {
	    		mRadioKakusyu.check(R.id.radioKakusyu1);
	    	}
			
			// Days are stored as 1-based numbers joined by "@": for example "1@15@31" checks the
			// boxes at indices 0, 14 and 30. Parts that fail UtilString.checkNum are skipped.
			String aryOsirase[] = mOsirase.getDays().split("@");
			for (int i=0;i<aryOsirase.length; i++) {
				if(UtilString.checkNum(aryOsirase[i])) {
					mCheckBoxDays[Integer.valueOf(aryOsirase[i])-1].setChecked(true);
				}
			}
			// An empty icon name sets resource 0, which clears the image; otherwise the name is
			// looked up as a drawable in this package, the same way execMark does.
			if (mOsirase.getIcon().equals("")) {
				mImgIcon.setImageResource(0);
			} else {
				mImgIcon.setImageResource(getResources().getIdentifier(mOsirase.getIcon(), "drawable", getPackageName()));
			}
			if (mOsirase.getTuki().equals("")) {
				mBtnTuki.setText("");
			} else {
				mBtnTuki.setText(mOsirase.getTuki());
			}
		} else {
			// A new record has no row to delete, so delete stays disabled.
			btnDelete.setEnabled(false);
			mOsirase = new Osirase();
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The start date comes from the caller when given; otherwise it is today, formatted as
			// yyyy-MM-dd to match what the date picker writes.
			if(extras != null && extras.get("KEY_HIDUKEFROM") != null) {
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			} else {
				mOsirase.setHidukeFrom(sdf.format(calendar.getTime()));
			}
			mBtnJikana.setText("");
			// New records start with every weekday and every week checked and the first option in
			// both radio groups.
			mCheckBoxSun.setChecked(true);
			mCheckBoxMon.setChecked(true);
			mCheckBoxTue.setChecked(true);
			mCheckBoxWed.setChecked(true);
			mCheckBoxThu.setChecked(true);
			mCheckBoxFri.setChecked(true);
			mCheckBoxSat.setChecked(true);
			mRadioWeekkbn.check(R.id.radioWeekkbn1);
			mRadioKakusyu.check(R.id.radioKakusyu1);
			mCheckBoxWeek1.setChecked(true);
			mCheckBoxWeek2.setChecked(true);
			mCheckBoxWeek3.setChecked(true);
			mCheckBoxWeek4.setChecked(true);
			mCheckBoxWeek5.setChecked(true);
			mCheckBoxWeek6.setChecked(true);
			// The icon starts as "", so regist_onClick skips the icon history until a mark is
			// chosen.
			mOsirase.setIcon("");
		}
		// From here on, radio changes come from the user and give vibration feedback.
		mIsRadioUpdate = true;
		
		// Fills both date buttons from mOsirase; for From, an empty stored date is also replaced
		// with today inside setHideuke.
		setHideuke("From");
		setHideuke("To");
	}

	@Override
	public void selectPet() {

	}
	
	/**
	 * Gives vibration feedback only; checkbox states are read when the record is registered.
	 */
	private CheckBox.OnClickListener checkClickListener =  new CheckBox.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	/**
	 * Vibrates only after onCreate has set mIsRadioUpdate, so setup changes stay silent.
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener =  new RadioGroup.OnCheckedChangeListener(){
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(mIsRadioUpdate) {
				UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			}
		}
	};

	/**
	 * Opens the mark picker with NUM_MARK and no preselection; the chosen drawable name comes back
	 * through execMark.
	 */
	private View.OnClickListener iconClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			
			DialogMark dialogMark = new DialogMark(AlarmEditActivity.this, -1, NUM_MARK);
			dialogMark.show();
		}
	};
    
	/**
	 * Clears both the shown image and the stored icon name, so the saved record has no icon and no
	 * history entry is written.
	 */
	private View.OnClickListener iconClearClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			
			mImgIcon.setImageResource(0);
			mOsirase.setIcon("");
		}
	};
    
    
	/**
	 * One listener serves every clear button: it compares the clicked view by identity and empties
	 * the matching button text and mOsirase field. The From date has no clear button here.
	 */
	private View.OnClickListener clearClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			if(v == mBtnJikanfromClear) {
				mBtnJikanfrom.setText("");
				mOsirase.setJikanFrom("");
			}
			if(v == mBtnJikantoClear) {
				mBtnJikanto.setText("");
				mOsirase.setJikanTo("");
			}
			if(v == mBtnJikanaClear) {
				mBtnJikana.setText("");
				mOsirase.setJikana("");
			}
			if(v == mBtnJikanbClear) {
				mBtnJikanb.setText("");
				mOsirase.setJikanb("");
			}
			if(v == mBtnJikancClear) {
				mBtnJikanc.setText("");
				mOsirase.setJikanc("");
			}
			if(v == btnHidukeToClear) {
				btnHidukeTo.setText("");
				mOsirase.setHidukeTo("");
			}
		}
	};
    
	/**
	 * Opens a time picker for whichever time button was clicked, starting from that field's stored
	 * time or, if none is stored, from the current time.
	 */
	private View.OnClickListener jikanClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

			// Final copy of the clicked view so the picker callback below can tell which field to
			// write.
			final View seleView = v;
			Calendar c = Calendar.getInstance();
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			String jikan = "";
			if(v == mBtnJikanfrom) {
				jikan = mOsirase.getJikanFrom();
			}
			if(v == mBtnJikanto) {
				jikan = mOsirase.getJikanTo();
			}
			if(v == mBtnJikana) {
				jikan = mOsirase.getJikana();
			}
			if(v == mBtnJikanb) {
				jikan = mOsirase.getJikanb();
			}
			if(v == mBtnJikanc) {
				jikan = mOsirase.getJikanc();
			}
			// Only a value that splits into exactly two parts on ':' is used: "07:05" gives hour 7
			// and minute 5. Other shapes keep the current time as the start.
			if(!jikan.equals("")) {
				String aryJikan[] = jikan.split(":");
				if (aryJikan.length == 2) {
					mHour = Integer.valueOf(aryJikan[0]);
					mMinute = Integer.valueOf(aryJikan[1]);
				}
			}
			// The callback stores hour and minute joined by ':' through UtilString.pad, the same
			// shape the parsing above splits, and then redraws only the button that opened the
			// picker.
			TimePickerDialog.OnTimeSetListener mTimeSetListener =
					new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if(seleView == mBtnJikanfrom) {
								mOsirase.setJikanFrom(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
								mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
							}
							if(seleView == mBtnJikanto) {
								mOsirase.setJikanTo(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
								mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
							}
							if(seleView == mBtnJikana) {
								mOsirase.setJikana(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
								mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
							}
							if(seleView == mBtnJikanb) {
								mOsirase.setJikanb(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
								mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
							}
							if(seleView == mBtnJikanc) {
								mOsirase.setJikanc(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
								mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
							}
						}
			};

			// mIs24Hours sets the picker's clock mode to match the button text format.
			TimePickerDialog dialog = new TimePickerDialog(AlarmEditActivity.this, mTimeSetListener, mHour, mMinute, mIs24Hours);

			dialog.show();
		}
	};    
    
	/**
	 * Opens a date picker for From or To, starting at that field's stored date. When that gives a
	 * null Calendar, To falls back to the From date, and either one falls back to today. A parse
	 * exception is only logged, and c keeps the current date.
	 */
	private View.OnClickListener hidukeClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			final View seleView = v;
			Calendar c = Calendar.getInstance();
			try {
				if(v == btnHidukeFrom) {
					c = UtilString.toCalendar(mOsirase.getHidukeFrom(), c);
				} else {
					c = UtilString.toCalendar(mOsirase.getHidukeTo(), c);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			if (c == null) {
				c = Calendar.getInstance();
				if(v != btnHidukeFrom) {
					try {
						c = UtilString.toCalendar(mOsirase.getHidukeFrom(), c);
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
					if (c == null) {
						c = Calendar.getInstance();
					}
				}
			}
		    // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so no
		    // adjustment is needed here.
		    int mYear = c.get(Calendar.YEAR);
		    int mMonth = c.get(Calendar.MONTH);
		    int mDay = c.get(Calendar.DAY_OF_MONTH);
		
		    DatePickerDialog.OnDateSetListener mDateSetListener =
		            new DatePickerDialog.OnDateSetListener() {
		                public void onDateSet(DatePicker view, int year, 
		                                      int monthOfYear, int dayOfMonth) {
		                	// Builds yyyy-MM-dd by left-padding with zeros and keeping the last 4
		                	// or 2 characters; monthOfYear is zero-based, so month 0 and day 7
		                	// become "-01-07".
		                	String selectDate = ("0000"+String.valueOf(year)).substring(("0000"+String.valueOf(year)).length()-4);
		                	selectDate += "-"+("00"+String.valueOf(monthOfYear+1)).substring(("00"+String.valueOf(monthOfYear+1)).length()-2);
		                	selectDate += "-"+("00"+String.valueOf(dayOfMonth)).substring(("00"+String.valueOf(dayOfMonth)).length()-2);
		                	// After storing the string, setHideuke redraws the button in the
		                	// device's date format.
		                	if(seleView == btnHidukeFrom) {
			                	mOsirase.setHidukeFrom(selectDate);
			                	setHideuke("From");
		                	} else {
			                	mOsirase.setHidukeTo(selectDate);
			                	setHideuke("To");
		                	}
		                }
		            };
		            
		    DatePickerDialog dialog =  new DatePickerDialog(AlarmEditActivity.this,  mDateSetListener,  mYear,  mMonth,  mDay );
		    dialog.onCreatePanelView(mYear);
		    dialog.onCreatePanelView(mMonth);
		    dialog.onCreatePanelView(mDay);
		    dialog.show();
		}
	}; 

	
	private View.OnClickListener registClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			regist_onClick(v);
		}
	}; 


	/**
	 * Asks for confirmation first; OK deletes the row with id mrowid and finishes with RESULT_OK
	 * and no extras, while "No" only closes the dialog.
	 */
	private View.OnClickListener deleteClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

			AlertDialog.Builder ad = new AlertDialog.Builder( AlarmEditActivity.this);

			ad.setTitle(R.string.app_name);
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
	                // OKボタンクリック処理
                    Osirase osirase = new Osirase();
                    // Only the row id is filled in before the delete call.
                    osirase.setRowid(mrowid);
                    OsiraseDao osiraseDao = new OsiraseDao(getApplicationContext());
                    osiraseDao.delete(osirase);
                    Intent intent = new Intent();

					setResult(RESULT_OK, intent);
                    AlarmEditActivity.this.finish(); // 終了
				}
			});

			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
	                // キャンセルボタンクリック処理
				}
			});

			ad.create().show();
		}
	}; 
    
	/**
	 * Passes the button's current text to DialogCalc as its starting value; the result comes back
	 * through execCalc with NUM_TUKI.
	 */
	private View.OnClickListener numberClickListener =  new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
			if(v == mBtnTuki) {
				String tmpvalue = ((Button)v).getText().toString();
				
				DialogCalc dialogCalc = new DialogCalc(AlarmEditActivity.this, tmpvalue, NUM_TUKI);
				dialogCalc.setEmpty(true);
				dialogCalc.show();
			}
		}
	};
    
	/**
	 * Shows the stored From or To date on its button. An empty From is replaced in mOsirase with
	 * today's yyyy-MM-dd; an empty To stays empty. A null Calendar leaves the button text
	 * unchanged, and an exception clears it and is logged.
	 */
	private void setHideuke(String fromto) {
    	String calenhiduke = "";
    	// Starts on the From button so btnHiduke is never null when the catch block clears it.
    	Button btnHiduke = btnHidukeFrom;
    	
		if (fromto.equals("From")) {
			calenhiduke = mOsirase.getHidukeFrom();
			btnHiduke = btnHidukeFrom;
		} else {
			calenhiduke = mOsirase.getHidukeTo();
			btnHiduke = btnHidukeTo;
		}
		try {
			if (calenhiduke.equals("")) {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if(fromto.equals("From")) {
					mOsirase.setHidukeFrom(sdf.format(calendar.getTime()));
					calenhiduke = mOsirase.getHidukeFrom();
				}
			}
		    Calendar c = Calendar.getInstance();

			c = UtilString.toCalendar(calenhiduke, c);
			
			java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
			if (c != null) {
				btnHiduke.setText(dateFormat.format(c.getTime()));
			}
		} catch (Exception e) {
			btnHiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}
    
    /**
     * Builds a new Osirase from the widgets and mOsirase instead of saving mOsirase itself. A null
     * mrowid marks it as new, the pet comes from FuncApp.mPet, and dates pass through
     * UtilString.dateformat. Checkbox flags become "Y" or "".
     */
    private void regist_onClick(View v) {
		Osirase osirase = new Osirase();
		OsiraseDao osiraseDao = new OsiraseDao(getApplicationContext());
		osirase.setRowid(mrowid);
		osirase.setIdpet(FuncApp.mPet);
		osirase.setTitle(edittextTitle.getText().toString());
		osirase.setContent(edittextContent.getText().toString());
		osirase.setHidukeFrom(UtilString.dateformat(mOsirase.getHidukeFrom()));
		osirase.setHidukeTo(UtilString.dateformat(mOsirase.getHidukeTo()));
		osirase.setJikanFrom(mOsirase.getJikanFrom());
		osirase.setJikanTo(mOsirase.getJikanTo());
		osirase.setJikana(mOsirase.getJikana());
		osirase.setJikanb(mOsirase.getJikanb());
		osirase.setJikanc(mOsirase.getJikanc());
		osirase.setIcon(mOsirase.getIcon());
		osirase.setTuki(mOsirase.getTuki());
		
		if (mCheckBoxSun.isChecked()) {
			osirase.setSun("Y");
		} else {
			osirase.setSun("");
		}
		if (mCheckBoxMon.isChecked()) {
			osirase.setMon("Y");
		} else {
			osirase.setMon("");
		}
		if (mCheckBoxTue.isChecked()) {
			osirase.setTue("Y");
		} else {
			osirase.setTue("");
		}
		if (mCheckBoxWed.isChecked()) {
			osirase.setWed("Y");
		} else {
			osirase.setWed("");
		}
		if (mCheckBoxThu.isChecked()) {
			osirase.setThu("Y");
		} else {
			osirase.setThu("");
		}
		if (mCheckBoxFri.isChecked()) {
			osirase.setFri("Y");
		} else {
			osirase.setFri("");
		}
		if (mCheckBoxSat.isChecked()) {
			osirase.setSat("Y");
		} else {
			osirase.setSat("");
		}
		
		if (mCheckBoxAlarma.isChecked()) {
			osirase.setAlarma("Y");
		} else {
			osirase.setAlarma("");
		}
		if (mCheckBoxAlarmb.isChecked()) {
			osirase.setAlarmb("Y");
		} else {
			osirase.setAlarmb("");
		}
		if (mCheckBoxAlarmc.isChecked()) {
			osirase.setAlarmc("Y");
		} else {
			osirase.setAlarmc("");
		}
		if (mCheckBoxGetumatu.isChecked()) {
			osirase.setGetumatu("Y");
		} else {
			osirase.setGetumatu("");
		}
		// Weekkbn is saved as "Y" or "N", and "Y" when nothing is selected, which onCreate reads
		// back as the first option.
		int seleid = mRadioWeekkbn.getCheckedRadioButtonId();
		if (seleid == R.id.radioWeekkbn1) {
			osirase.setWeekkbn("Y");
		} else if (seleid == R.id.radioWeekkbn2) {
			osirase.setWeekkbn("N");
		} else {
			osirase.setWeekkbn("Y");
		}
		
		seleid = mRadioKakusyu.getCheckedRadioButtonId();
		if (seleid == R.id.radioKakusyu1) {
			osirase.setKakusyu("1");
		} else if (seleid == R.id.radioKakusyu2) {
			osirase.setKakusyu("2");
		} else if (seleid == R.id.radioKakusyu3) {
			osirase.setKakusyu("3");
		} else {
			osirase.setKakusyu("1");
		}
		if (mCheckBoxWeek1.isChecked()) {
			osirase.setWeek1("Y");
		} else {
			osirase.setWeek1("");
		}
		if (mCheckBoxWeek2.isChecked()) {
			osirase.setWeek2("Y");
		} else {
			osirase.setWeek2("");
		}
		if (mCheckBoxWeek3.isChecked()) {
			osirase.setWeek3("Y");
		} else {
			osirase.setWeek3("");
		}
		if (mCheckBoxWeek4.isChecked()) {
			osirase.setWeek4("Y");
		} else {
			osirase.setWeek4("");
		}
		if (mCheckBoxWeek5.isChecked()) {
			osirase.setWeek5("Y");
		} else {
			osirase.setWeek5("");
		}
		if (mCheckBoxWeek6.isChecked()) {
			osirase.setWeek6("Y");
		} else {
			osirase.setWeek6("");
		}
		
		// Unchecked flags are "", so the joined string is empty only when no weekday is checked;
		// that case is saved as all seven days.
		if((osirase.getSun()+osirase.getMon()+osirase.getTue()+osirase.getWed()+osirase.getThu()+osirase.getFri()+osirase.getSat()).equals("")) {
			osirase.setSun("Y");
			osirase.setMon("Y");
			osirase.setTue("Y");
			osirase.setWed("Y");
			osirase.setThu("Y");
			osirase.setFri("Y");
			osirase.setSat("Y");
		}
		// Same rule for the week boxes: with none checked, all six are saved as "Y".
		if((osirase.getWeek1()+osirase.getWeek2()+osirase.getWeek3()+osirase.getWeek4()+osirase.getWeek5()+osirase.getWeek6()).equals("")) {
			osirase.setWeek1("Y");
			osirase.setWeek2("Y");
			osirase.setWeek3("Y");
			osirase.setWeek4("Y");
			osirase.setWeek5("Y");
			osirase.setWeek6("Y");
		}

		// Joins the checked day numbers with "@", adding it only before entries after the first:
		// boxes 1, 15 and 31 give "1@15@31", and no boxes give "". onCreate splits this same
		// format.
		osirase.setDays("");
		for(int i=0;i<mdayIds.length;i++) {
			if (mCheckBoxDays[i].isChecked()) {
				if (!osirase.getDays().equals("")) {
					osirase.setDays(osirase.getDays() + "@");
				}
				osirase.setDays(osirase.getDays() + String.valueOf((i+1)));
			}
		}
		// The record returned by save replaces the local one; its icon and row id are used below.
		osirase = osiraseDao.save(osirase);
		
		// Icon history is updated only for a saved record that has an icon.
		if (osirase != null && !osirase.getIcon().equals("")) {
			saveHistory(osirase.getIcon());
		}

		Toast.makeText(getApplicationContext(),
				R.string.savemessage, Toast.LENGTH_SHORT).show();
		
        setAlarm();
		Intent intent = new Intent();
		intent.putExtra("KEY_ROWID", String.valueOf(osirase.getRowid()));
		setResult(RESULT_OK, intent);
		finish();
    }
    
    /**
     * Looks up history rows for this mark, ordered by hidukei, and updates the first one; with no
     * match it creates a new row for the mark. Either way the row's hidukei is set to the current
     * time in milliseconds.
     */
    private void saveHistory(String markid) {
		Iconhistory iconhistory = new Iconhistory();
		String where = "markid = ?";
		String param[] = {
				markid
		};
		List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param, "hidukei");
		if (iconhistoryList.size() > 0) {
			iconhistory = iconhistoryList.get(0);
		} else {
			iconhistory.setMarkid(markid);
		}
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
		iconhistory.setHidukei(calendar.getTimeInMillis());
		mIconhistoryDao.save(iconhistory);
	}
    
	// Re-arms the hourly broadcast to TodoReceiver
	public void setAlarm() {
    	Intent intent = new Intent(this, TodoReceiver.class);
    	// The type is part of Intent.filterEquals, so it decides which PendingIntent this one
    	// matches when it is cancelled and replaced.
    	intent.setType("1");
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent matching this intent and request
        // code 0 and makes a new one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long firstTime = System.currentTimeMillis();
        AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Cancelling before setRepeating leaves one schedule: it fires at once and then every
        // hour, waking the device.
        alarm.cancel(sender);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_HOUR, sender);
    }
        
	/**
	 * REQUEST_TEXT stores the returned POSITION as the icon string and decodes that entry of
	 * SelectGallaryAdapter.mThumbIds; any failure is only logged. PETEDIT_ID reloads the code list
	 * through setCodeList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(requestCode == REQUEST_TEXT) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					try {
						mOsirase.setIcon(String.valueOf(bundle.getInt("POSITION")));
						mBitmap = BitmapFactory.decodeResource(getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
						imageviewIcon.setImageBitmap(mBitmap);
	                } catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
	                }
				}
			}
		}
		if(requestCode == PETEDIT_ID) {
			setCodeList();
		}
	}

	/**
	 * Keeps the last two characters of "00" plus the value: "3" gives "03" and "12" stays "12".
	 * "0" gives "00", which is stored as "" so the tuki field ends up cleared.
	 */
	public void execCalc(String dispvalue, String opevalue, int index) {
		if(index == NUM_TUKI) {
			String tuki = ("00"+dispvalue).substring(("00"+dispvalue).length()-2);
			if (tuki.equals("00")) {
				tuki = "";
			}
			mOsirase.setTuki(tuki);
			mBtnTuki.setText(mOsirase.getTuki());
		}
	}


	/**
	 * Nothing to undo when DialogCalc goes back.
	 */
	public void backCalc(int index) {
	}

	/**
	 * fileNm is a drawable name. It is shown with the same getIdentifier lookup onCreate uses for
	 * a stored icon, and stored as the icon so regist_onClick saves it.
	 */
	public void execMark(String fileNm, int index) {
		if (index == NUM_MARK) {
			mImgIcon.setImageResource(getResources().getIdentifier(fileNm, "drawable", getPackageName()));
			mOsirase.setIcon(fileNm);
		}
	}
	
	
}
