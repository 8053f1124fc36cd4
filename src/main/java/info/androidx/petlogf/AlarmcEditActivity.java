/*
 * Screen for the week part of a reminder (Osirase), one step in a chain of setup screens. onCreate
 * fills the views from an Osirase passed in the extras under "KEY_OSIRASE", or builds a new one
 * whose start date comes from "KEY_HIDUKEFROM" or today. regist_onClick copies the radio group and
 * the six week check boxes back into mOsirase as "Y" or an empty string. The register button and
 * the back key both call regist_onClick first, then hand mOsirase on under the same key, forward
 * to AlarmyEditActivity or back to AlarmbEditActivity, and finish this screen. mIsRadioUpdate
 * stays false while onCreate sets the views, so the radio listener only vibrates on changes that
 * come after that.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmcEditActivity extends Activity implements
		DialogCalcImple {

	private static final int INIVIBRATOR = 30;

	/**
	 * Activity communicate Number
	 */
	private static final int REQUEST_TEXT = 0;
	public static final int NUM_TUKI = 1;

	private static final int EDIT_ID = 0;

	private Long mrowid;

	private Dialog mDialog;

	/**
	 * False while onCreate sets the radio group in code, so checkChangeedListener does not vibrate
	 * for those calls; onCreate sets it to true once the views are filled.
	 */
	private boolean mIsRadioUpdate = false;

	private static Display mDisplay;
	/**
	 * Read from "time24_key" (default true) and passed to UtilString.getHour12 when the time range
	 * label is built.
	 */
	private boolean mIs24Hours;

	/**
	 * The reminder carried between the setup screens; onCreate reads it into the views and
	 * regist_onClick writes the selection back into it.
	 */
	private Osirase mOsirase;
	private OsiraseDao mOsiraseDao;
	
	private TextView mTxtTitle;
	private TextView mTxtHiduke;
	private TextView mTxtJikan;
	private TextView mTxtWeek;
	private RadioGroup  mRadioWeekkbn;
	private CheckBox mCheckBoxWeek1;
	private CheckBox mCheckBoxWeek2;
	private CheckBox mCheckBoxWeek3;
	private CheckBox mCheckBoxWeek4;
	private CheckBox mCheckBoxWeek5;
	private CheckBox mCheckBoxWeek6;

	private ImageView imageviewIcon;
	private Button btnIcon;
	private Button btnRegist;

	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	private Vibrator vibrator;

	private SharedPreferences sharedPreferences;

	
	/**
	 * Only gives feedback; the check box state itself is read later, in regist_onClick.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			
			UtilEtc.exeVibrator(AlarmcEditActivity.this, FuncApp.mIsVibrate);

		}
	};
	
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Vibrate only on user changes, not while the screen is being filled
			if(mIsRadioUpdate == true){
				UtilEtc.exeVibrator(AlarmcEditActivity.this, FuncApp.mIsVibrate);
			}

		}
	};

	
	private View.OnClickListener registClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			
			UtilEtc.exeVibrator(AlarmcEditActivity.this, FuncApp.mIsVibrate);
			
			// Must run before putExtra so that the extra carries the weeks the user just selected,
			// not the values loaded in onCreate.
			regist_onClick(view);

			// Continue to put the alarm settings
			Intent intent =  new Intent(AlarmcEditActivity.this, AlarmyEditActivity.class);
            intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			// Closing this step after starting the next one keeps the chain moving forward instead
			// of stacking screens.
			finish();
		}
	};
	
	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			
			UtilEtc.exeVibrator(AlarmcEditActivity.this, FuncApp.mIsVibrate);

		}
	};

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.alarmc);
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		WindowManager wm = getWindowManager();
		mDisplay = wm.getDefaultDisplay();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		FuncApp.getSharedPreferences(sharedPreferences, this);
		
		UtilEtc.setScreenOrientation(this);

		
		mIs24Hours = sharedPreferences.getBoolean(
				"time24_key", true);
		
		mrowid = null;
		mOsiraseDao = new OsiraseDao(this);
		
		// Kept false through the check() calls below; it is set to true only at the end of
		// onCreate.
		mIsRadioUpdate = false;
		
		
		btnRegist = (Button)findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
		
		mTxtTitle = (TextView)findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView)findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView)findViewById(R.id.lblJikan);
		mTxtWeek = (TextView)findViewById(R.id.lblWeek);
		mRadioWeekkbn = (RadioGroup)findViewById(R.id.radioWeekkbn);
		mRadioWeekkbn.setOnCheckedChangeListener(checkChangeedListener);
		
		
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
		
		Bundle bundle = getIntent().getExtras();

		// Existing reminder passed in
        if(bundle != null && bundle.get("KEY_OSIRASE") != null){
            
        	// An existing reminder fills every view from its stored values.
        	mOsirase = (Osirase)bundle.get("KEY_OSIRASE");
        	
        	mTxtTitle.setText(mOsirase.getTitle());
        	mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(),mIs24Hours)
        			+" - "+UtilString.getHour12(mOsirase.getJikanTo(),mIs24Hours));
       
        	// Each date string is parsed by UtilString.toCalendar and formatted in the device's
        	// date format. An unparsed start gives an empty start, and the end part with " - " is
        	// added only if the end parses. Any exception blanks the label rather than stopping
        	// onCreate.
        	try{
            	String str = "";
    			Calendar cDate =  Calendar.getInstance();
    			java.text.DateFormat mLongFormat = android.text.format.DateFormat
    					.getDateFormat(this);

            	// Start date output
    			cDate = UtilString.toCalendar(mOsirase.getHidukeFrom(), cDate);
    			str = (cDate != null ? mLongFormat.format(cDate.getTime())
    					: "");

            	// End date of output
    			cDate = UtilString.toCalendar(mOsirase.getHidukeTo(), cDate);
    			str += (cDate != null ? " - "
    					+ mLongFormat.format(cDate.getTime()) : "");
    			mTxtHiduke.setText(str);
            }
            catch(Exception e){
            	mTxtHiduke.setText("");
            }
        	
        	//Set the text of "Mon" - "Sun" day of the week we are checking
        	String strWeek = "";
        	// Day labels are joined in Sunday-to-Saturday order with no separator, and only an
        	// exact "Y" counts. For example, Sun="Y" and Wed="Y" give the sun text followed by the
        	// wed text.
        	if(mOsirase.getSun().equals("Y"))strWeek += getText(R.string.sun) ;
        	if(mOsirase.getMon().equals("Y"))strWeek += getText(R.string.mon) ;
        	if(mOsirase.getTue().equals("Y"))strWeek += getText(R.string.tue) ;
        	if(mOsirase.getWed().equals("Y"))strWeek += getText(R.string.wed) ;
        	if(mOsirase.getThu().equals("Y"))strWeek += getText(R.string.thu) ;
        	if(mOsirase.getFri().equals("Y"))strWeek += getText(R.string.fri) ;
        	if(mOsirase.getSat().equals("Y"))strWeek += getText(R.string.sat) ;
        	
        	mTxtWeek.setText(strWeek);
        	
        	// "Y" or an empty value selects the first radio button. Any other value, such as "N",
        	// selects the second.
        	if(mOsirase.getWeekkbn().equals("Y") || mOsirase.getWeekkbn().equals("")){

                mRadioWeekkbn.check(R.id.radioWeekkbn1);
            	
            }
        	else{
                mRadioWeekkbn.check(R.id.radioWeekkbn2);
        	}
        	
        	// Each week box is checked only when its stored value is exactly "Y".
        	if(mOsirase.getWeek1().equals("Y")){
        		mCheckBoxWeek1.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek1.setChecked(false);
        	}
        	
        	if(mOsirase.getWeek2().equals("Y")){
        		mCheckBoxWeek2.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek2.setChecked(false);
        	}

        	if(mOsirase.getWeek3().equals("Y")){
        		mCheckBoxWeek3.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek3.setChecked(false);
        	}

        	if(mOsirase.getWeek4().equals("Y")){
        		mCheckBoxWeek4.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek4.setChecked(false);
        	}
        	
        	if(mOsirase.getWeek5().equals("Y")){
        		mCheckBoxWeek5.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek5.setChecked(false);
        	}
        	
        	if(mOsirase.getWeek6().equals("Y")){
        		mCheckBoxWeek6.setChecked(true);
        	}
        	else{
        		mCheckBoxWeek6.setChecked(false);
        	}
        	
        	// A reminder with no week set is shown with all six boxes checked, matching the rule
        	// in regist_onClick that no week selected means every week.
        	if(mCheckBoxWeek1.isChecked() == false
        			&& mCheckBoxWeek2.isChecked() == false
        			&& mCheckBoxWeek3.isChecked() == false
        			&& mCheckBoxWeek4.isChecked() == false
        			&& mCheckBoxWeek5.isChecked() == false
        			&& mCheckBoxWeek6.isChecked() == false){
        		
            	mCheckBoxWeek1.setChecked(true);
            	mCheckBoxWeek2.setChecked(true);
            	mCheckBoxWeek3.setChecked(true);
            	mCheckBoxWeek4.setChecked(true);
            	mCheckBoxWeek5.setChecked(true);
            	mCheckBoxWeek6.setChecked(true);
        	}

        }
        else{

            // A new reminder gets its start date here and default selections below.
            mOsirase = new Osirase();

      	
            //Set the day
            Calendar cDate =  Calendar.getInstance();
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A start date from the caller is used as given; otherwise today is formatted as
            // yyyy-MM-dd.
            if (bundle != null && bundle.get("KEY_HIDUKEFROM") != null) {
            	mOsirase.setHidukeFrom(bundle.getString("KEY_HIDUKEFROM"));
            }
            else {
            	mOsirase.setHidukeFrom(mFormat.format(cDate.getTime()));
            }

        	// Defaults for a new reminder: the first radio button and every week box checked.
        	mRadioWeekkbn.check(R.id.radioWeekkbn1);
        	
        	mCheckBoxWeek1.setChecked(true);
        	mCheckBoxWeek2.setChecked(true);
        	mCheckBoxWeek3.setChecked(true);
        	mCheckBoxWeek4.setChecked(true);
        	mCheckBoxWeek5.setChecked(true);
        	mCheckBoxWeek6.setChecked(true);

        }
        
        // From here on, radio changes come from the user and vibrate.
        mIsRadioUpdate = true;
        
	}

	public void selectPet(){}

	/* ---------- result ---------- */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Bundle extras;

		// When a result is OK, POSITION is an index into SelectGallaryAdapter.mThumbIds. It is
		// stored as a string icon, then decoded back to an int to load the bitmap, and any failure
		// is only logged.
		if (requestCode == REQUEST_TEXT) {

			if (resultCode == Activity.RESULT_OK) {

				extras = intent.getExtras();
				if (extras != null) {
					try {
						
						mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));

						mBitmap=BitmapFactory.decodeResource(getResources(),
								SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())].intValue());
						imageviewIcon.setImageBitmap(mBitmap);
						
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
				}
			}
		}
		
        // Independently of the branch above and of the result code, a returned reminder under
        // "KEY_OSIRASE" replaces mOsirase when the extras are present.
        if(requestCode == AlarmcEditActivity.REQUEST_TEXT){
            extras = intent.getExtras();
            if (extras != null) {
                mOsirase = (Osirase)extras.get("KEY_OSIRASE");
            }
        }
	}

	private void regist_onClick(View view) {

		// The first radio button maps to "Y" and the second to "N". If none is checked
		// (getCheckedRadioButtonId returns -1), the value falls back to "Y", the same as the
		// first.
		int seleid = mRadioWeekkbn.getCheckedRadioButtonId();
        if(seleid == R.id.radioWeekkbn1){
        	mOsirase.setWeekkbn("Y");
        }
        else if(seleid == R.id.radioWeekkbn2){
        	mOsirase.setWeekkbn("N");
        }
        else{
        	mOsirase.setWeekkbn("Y");
        }
		
		// Each of the six boxes is stored as "Y" when checked and as an empty string when not,
		// never null.
		if(mCheckBoxWeek1.isChecked() == true){
			mOsirase.setWeek1("Y");
		}
		else{
			mOsirase.setWeek1("");
		}

		if(mCheckBoxWeek2.isChecked() == true){
			mOsirase.setWeek2("Y");
		}
		else{
			mOsirase.setWeek2("");
		}

		if(mCheckBoxWeek3.isChecked() == true){
			mOsirase.setWeek3("Y");
		}
		else{
			mOsirase.setWeek3("");
		}

		if(mCheckBoxWeek4.isChecked() == true){
			mOsirase.setWeek4("Y");
		}
		else{
			mOsirase.setWeek4("");
		}

		if(mCheckBoxWeek5.isChecked() == true){
			mOsirase.setWeek5("Y");
		}
		else{
			mOsirase.setWeek5("");
		}

		if(mCheckBoxWeek6.isChecked() == true){
			mOsirase.setWeek6("Y");
		}
		else{
			mOsirase.setWeek6("");
		}
		
		// No week selected means every week
		if((mOsirase.getWeek1() + mOsirase.getWeek2() + mOsirase.getWeek3()
				+ mOsirase.getWeek4() + mOsirase.getWeek5() + mOsirase.getWeek6()).equals("")) {
			// Every value was just set to "Y" or "", so the joined string is empty only when all
			// six boxes are unchecked. For example, "" + "Y" + "" + "" + "" + "" is "Y" and keeps
			// the selection, while six empty strings set all six to "Y".
			mOsirase.setWeek1("Y");
			mOsirase.setWeek2("Y");
			mOsirase.setWeek3("Y");
			mOsirase.setWeek4("Y");
			mOsirase.setWeek5("Y");
			mOsirase.setWeek6("Y");
			
		}

	}
	
	/**
	 * Empty implementations of the two DialogCalcImple callbacks. This screen shows no calculator
	 * dialog.
	 */
	@Override
	public void execCalc(String result, String resultin, int intRet) {

	}
	
	@Override
	public void backCalc(int intRet) {

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back on key down saves the current selection into mOsirase, reopens the previous step
		// with it and finishes, so the edits are kept when going back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			regist_onClick(null);
			// Go back to the previous alarm settings step
			Intent intent = new Intent(this, AlarmbEditActivity.class);
            intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			finish();
		}
		// The event is still passed to the default handling after the screen has been switched.
		return super.dispatchKeyEvent(event);
	}


}
