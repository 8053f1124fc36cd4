package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//編集
public class AlarmzEditActivity extends Activity implements DialogCalcImple
{

	// メニュー
	private static final int REQUEST_TEXT = 0;
	/**
	 * Request code used when the back key starts AlarmyEditActivity with the current record.
	 */
	private static final int EDIT_ID = 0;
	/**
	 * Set false at the start of onCreate and true once every view has been filled.
	 */
	private boolean mIsRadioUpdate = false;
		
	private static final int INIVIBRATOR = 30; // バイブ

	private Dialog mDialog;
	
	private Button btnRegist;
	
	// 画像用
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap mBitmap;

	private OsiraseDao mOsiraseDao;
	/**
	 * The record being edited; every listener reads and writes it, and after saving it is replaced
	 * by the object the DAO returns.
	 */
	private Osirase mOsirase;

	private TextView mTxtTitle;
	private TextView mTxtHiduke;
	private TextView mTxtJikan;
	private TextView mTxtWeek;
	private TextView mTxtSiteibi;
	private TextView mTxtContent;
	
	private TableRow mRowWeek;
	private TableRow mRowSiteibi;
	private TableRow mRowContent;
	
	private ImageView imageviewIcon;
	
	//時刻アラーム
	private Button mBtnJikana; 
	private Button mBtnJikanb; 
	private Button mBtnJikanc; 
	//時刻アラームクリア
	private Button mBtnJikanaClear;
	private Button mBtnJikanbClear;
	private Button mBtnJikancClear;
	
	//アラームチェック
	private CheckBox mCheckBoxAlarma;
	private CheckBox mCheckBoxAlarmb;
	private CheckBox mCheckBoxAlarmc;
	
	private Long mrowid;
	
    /**
     * Chooses 24-hour or 12-hour display for the time labels and for the TimePickerDialog.
     */
    private boolean mIs24Hours;//24時間表記


	
    private SharedPreferences sharedPreferences;
	private Vibrator vibrator;
	
	/**
	 * Static, so it holds the display of the most recently created instance.
	 */
	private static Display mDisplay;
	
	public static final int NUM_TUKI = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // ソフトキーボード消す
		setContentView(R.layout.alarmz);				

		vibrator =  (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		final WindowManager manager = getWindowManager();
		mDisplay = manager.getDefaultDisplay();

    	//SharedPreferenceとのリンク
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
        
        //画面横縦固定
        UtilEtc.setScreenOrientation(this);


        // When the preference has never been set, the default of true makes times show in 24-hour
        // form.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);  //24h表記

    	
		// 各種初期化
		mrowid = null;
		mOsiraseDao = new OsiraseDao(AlarmzEditActivity.this);

		mIsRadioUpdate = false;
		
		// Buttonに対するイベントリスナーの登録
		btnRegist = (Button) findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);
		
		//各テキスト表示(タイトル・日付等)
		mTxtTitle = (TextView) findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView) findViewById(R.id.lblJikan);
		mTxtWeek = (TextView) findViewById(R.id.lblWeek);
		mTxtSiteibi = (TextView) findViewById(R.id.lblSiteibi);
		mTxtContent = (TextView) findViewById(R.id.lblContent);
		
		mRowWeek = (TableRow) findViewById(R.id.rowWeek);
		mRowSiteibi = (TableRow) findViewById(R.id.rowSiteibi);
		mRowContent = (TableRow) findViewById(R.id.rowContent);
		mRowWeek.setVisibility(android.view.View.GONE);
		mRowSiteibi.setVisibility(android.view.View.GONE);
		mRowContent.setVisibility(android.view.View.GONE);
		
		
		//時刻アラームイベント
        mBtnJikana = (Button) findViewById(R.id.BtnJikana);
        mBtnJikana.setOnClickListener(jikanClickListener);
        mBtnJikanaClear = (Button) findViewById(R.id.BtnJikanaClear);
        mBtnJikanaClear.setOnClickListener(clearClickListener);
        
        mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
        mBtnJikanb.setOnClickListener(jikanClickListener);
        mBtnJikanbClear = (Button) findViewById(R.id.BtnJikanbClear);
        mBtnJikanbClear.setOnClickListener(clearClickListener);
        
        mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
        mBtnJikanc.setOnClickListener(jikanClickListener);
        mBtnJikancClear = (Button) findViewById(R.id.BtnJikancClear);
        mBtnJikancClear.setOnClickListener(clearClickListener);
                
	    //アラームイベント
        mCheckBoxAlarma = (CheckBox) findViewById(R.id.CheckBoxAlarma);
        mCheckBoxAlarma.setOnClickListener(checkClickListener);
	    mCheckBoxAlarmb = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
	    mCheckBoxAlarmb.setOnClickListener(checkClickListener);
	    mCheckBoxAlarmc = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
	    mCheckBoxAlarmc.setOnClickListener(checkClickListener);	



			// データ表示
		    //メインから起動
		Bundle bundle = getIntent().getExtras();
		// An Osirase under KEY_OSIRASE means an existing record is being shown; otherwise the else
		// branch builds a new one.
		if (bundle != null && bundle.get("KEY_OSIRASE") != null)
        {
    		mOsirase = (Osirase) bundle.get("KEY_OSIRASE");

    		mTxtTitle.setText(mOsirase.getTitle());
        	// Shows the record's from and to times as "from - to", each formatted by getHour12 in
        	// the chosen 12- or 24-hour style.
        	mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours) + " - " + UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
           	try
           	{
        		String hiduke = "";

        		Calendar cal = Calendar.getInstance();
        		java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
        		
             	// Each date bound is added only when toCalendar returns non-null, and both use the
             	// device's date format; an exception from parsing or formatting blanks the whole
             	// date label instead.
             	cal = UtilString.toCalendar(mOsirase.getHidukeFrom(), cal);
             	if (cal != null) hiduke = df.format(cal.getTime());
                
             	cal = UtilString.toCalendar(mOsirase.getHidukeTo(), cal);
             	if (cal != null) hiduke = hiduke + " - " + df.format(cal.getTime());
            	
               	mTxtHiduke.setText(hiduke);
            }
           	catch (Exception e)
           	{
               	mTxtHiduke.setText("");
           	}

           	String content = "";
           	// Joins the names of the weekdays whose flag is exactly "Y" in Sunday-to-Saturday
           	// order; the weekday row stays hidden when no flag matches.
           	if (mOsirase.getSun().equals("Y")) content = content + getText(R.string.sun);
           	if (mOsirase.getMon().equals("Y")) content = content + getText(R.string.mon);
           	if (mOsirase.getTue().equals("Y")) content = content + getText(R.string.tue);
           	if (mOsirase.getWed().equals("Y")) content = content + getText(R.string.wed);
           	if (mOsirase.getThu().equals("Y")) content = content + getText(R.string.thu);
           	if (mOsirase.getFri().equals("Y")) content = content + getText(R.string.fri);
           	if (mOsirase.getSat().equals("Y")) content = content + getText(R.string.sat);
           	if (!content.equals(""))
           	{
           		mRowWeek.setVisibility(android.view.View.VISIBLE);
           		mTxtWeek.setText(content);
        	}
           	
           	String strDays = "";
           	// The days field holds pieces separated by "@"; only pieces accepted by checkNum are
           	// kept and joined with commas, so passing pieces 3 and 15 show as "3,15".
           	String[] aryOsirase = mOsirase.getDays().split("@");
           	for (int i=0; i<aryOsirase.length; i++)
           	{
           		if (UtilString.checkNum(aryOsirase[i]))
           		{
               		if (!strDays.equals("")) strDays = strDays + ",";
               		strDays = strDays + aryOsirase[i];
           		}
           	}
           	if (!strDays.equals(""))
           	{
           		mRowSiteibi.setVisibility(android.view.View.VISIBLE);
           		mTxtSiteibi.setText(strDays);
        	}

           	// The content row appears only for a non-empty content string.
           	if (!mOsirase.getContent().equals(""))
			{
			    mTxtContent.setText(mOsirase.getContent());
           		mRowContent.setVisibility(android.view.View.VISIBLE);
			}

			// The three time buttons show the stored times a, b and c in the chosen hour style.
			mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
			mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
			mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
			// Each check box is ticked only when its alarm flag equals "Y"; regist_onClick later
			// writes the box states back in the same form.
			if (mOsirase.getAlarma().equals("Y")) mCheckBoxAlarma.setChecked(true);
			else				                  mCheckBoxAlarma.setChecked(false);
			
			if (mOsirase.getAlarmb().equals("Y")) mCheckBoxAlarmb.setChecked(true);
			else				                  mCheckBoxAlarmb.setChecked(false);
			
			if (mOsirase.getAlarmc().equals("Y")) mCheckBoxAlarmc.setChecked(true);
			else				                  mCheckBoxAlarmc.setChecked(false);


        }
		else
		{
			// A new record gets its start date from KEY_HIDUKEFROM when the caller supplied one,
			// or today as yyyy-MM-dd otherwise.
			mOsirase = new Osirase();

			// 現在日時取得
			Calendar calendar = Calendar.getInstance();
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (bundle != null && bundle.get("KEY_HIDUKEFROM") != null)
			{
				mOsirase.setHidukeFrom(bundle.getString("KEY_HIDUKEFROM"));
			}
			else mOsirase.setHidukeFrom(sdf.format(calendar.getTime()));			
           	// Only button a is blanked here; nothing is written into buttons b and c for a new
           	// record.
           	mBtnJikana.setText("");
        }
		mIsRadioUpdate = true;

		}



    /**
	 * 画像選択された場合の処理
	 */
	public void selectPet()
	{
	}

	
	/**
	 * 別画面から戻ってきた時のイベント仮定
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{   
	 // A result with REQUEST_TEXT and RESULT_OK carries a POSITION int that is stored as the icon
	 // string and then used as an index into SelectGallaryAdapter.mThumbIds.
	 if(requestCode == REQUEST_TEXT)
	 {
	 	if(resultCode == RESULT_OK)
	 	{
	 		
	 		Bundle extras = data.getExtras();  //アイコン選択
	 		if (extras != null)
	 		{
		 		try
				{
					mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
			 		mBitmap = BitmapFactory.decodeResource(getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
			 		imageviewIcon.setImageBitmap(mBitmap);
			 	}
			 	catch (Exception e)
			 	{
			 		// Any failure while decoding or showing the icon is logged and the screen
			 		// stays as it was.
			 		Log.e("error -- ", e.toString(),e);
			 	}
	 		}
	 	}
	 }
	}
	
    /**
     * Ticking a box only vibrates; the box states are read into the record later by
     * regist_onClick.
     */
    private OnClickListener checkClickListener = new OnClickListener()
    {	
		@Override
  	   public void onClick(View v)
  	   {
		  UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);

	   }
    };

    /**
     * Clearing empties both the button label and the stored time, so a later save writes an empty
     * string for that time.
     */
    private OnClickListener clearClickListener = new OnClickListener()
    {	
		@Override
  	   public void onClick(View v)
  	   {
		  UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
		  //クリアする処理

		  if (v == mBtnJikanaClear)
          {

             mBtnJikana.setText("");
             mOsirase.setJikana("");
             
          }
          if (v == mBtnJikanbClear)
          {

             mBtnJikanb.setText("");
             mOsirase.setJikanb("");
             

          }
          if (v == mBtnJikancClear)
          {

             mBtnJikanc.setText("");
             mOsirase.setJikanc("");
             
          }

	   }
    };


    /**
     * Opens a time picker for whichever of the three time buttons was tapped.
     */
    private OnClickListener jikanClickListener = new OnClickListener()
   {
	   @Override
	   public void onClick(View v)
	   {
		  UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
		  View seleView = v;



		  Calendar cal = Calendar.getInstance();

		  // The picker starts at the current time unless the tapped button already has a stored
		  // time.
		  int mHour = cal.get(Calendar.HOUR_OF_DAY);
		  int mMinute = cal.get(Calendar.MINUTE);
		  String jikan = "";
  		  if (v == mBtnJikana) jikan = mOsirase.getJikana();
  		  if (v == mBtnJikanb) jikan = mOsirase.getJikanb();
  		  if (v == mBtnJikanc) jikan = mOsirase.getJikanc();
  		  
  		  if (!jikan.equals(""))
		  {
			   // A stored time such as "07:30" splits into two parts and starts the picker at hour
			   // 7, minute 30; any other number of parts keeps the current time.
			   String[] aryJikan = jikan.split(":");
			   if (aryJikan.length == 2)
			   {
			       // A part that is not numeric throws NumberFormatException, which this listener
			       // does not catch.
			       mHour = Integer.valueOf(aryJikan[0]).intValue();
			       mMinute = Integer.valueOf(aryJikan[1]).intValue();
			   } 

		  }

		   // The tapped view, captured as seleView, decides which of the three fields receives the
		   // chosen time; it is stored as pad(hour) + ":" + pad(minute), the same form the
		   // splitting above reads back.
		   TimePickerDialog.OnTimeSetListener mTimeSetListener =
		   	    new TimePickerDialog.OnTimeSetListener() {
		   	        public void onTimeSet(TimePicker view, int hour, int minute) {
		   	    	 if (seleView == mBtnJikana){

		   	    		 mOsirase.setJikana(UtilString.pad(hour) + ":" + UtilString.pad(minute));
		   	    		 mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
		   	    	 }
		   	    	 if (seleView == mBtnJikanb){

		   	    		 mOsirase.setJikanb(UtilString.pad(hour) + ":" + UtilString.pad(minute));
		   	    		 mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
		   	    	 }
		   	    	 if (seleView == mBtnJikanc){

		   	    		 mOsirase.setJikanc(UtilString.pad(hour) + ":" + UtilString.pad(minute));
		   	    		 mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
		   	    	 }
		   	    }
		   	};
		   	// Uses the same 24-hour setting as the labels, so the picker matches the button text.
		   	TimePickerDialog tpd = new TimePickerDialog(AlarmzEditActivity.this, mTimeSetListener, mHour, mMinute, mIs24Hours);
		   	tpd.show();

	   }
    };




    /** 
	 * 登録・変更ボタンの処理
	 */
	private OnClickListener registClickListener = new OnClickListener()
	{

		// レイアウト内のボタンをクリックした時の処理
		public void onClick(View v)
		{
			   // Order matters: the UI state is copied into the record and the pet id set before
			   // saving, and the row id is read from the object save returns.
			   UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
			        regist_onClick(v); //編集保存部分をファンクションに記載
					mOsirase.setIdpet(FuncApp.mPet);
			
					// 保存処理
					mOsirase = mOsiraseDao.save(mOsirase);
		
					// 保存されたら、Toast
					Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();
				
					// Rescheduled after every save.
					setAlarm();
					
			
					Intent intent = new Intent();
					// The caller receives the saved row id as a string under KEY_ROWID.
					intent.putExtra("KEY_ROWID", String.valueOf(mOsirase.getRowid()));
					setResult(RESULT_OK, intent);
					finish();
		}

	};


	/** 
	 * 登録・変更ボタンの処理
	 */
	private void regist_onClick(View v)
	{
		mOsirase.setJikana(mOsirase.getJikana());
		mOsirase.setJikanb(mOsirase.getJikanb());
		mOsirase.setJikanc(mOsirase.getJikanc());



		// Each alarm flag becomes "Y" when its box is ticked and an empty string otherwise.
		if (mCheckBoxAlarma.isChecked()) mOsirase.setAlarma("Y");
		else					         mOsirase.setAlarma("");
		
		if (mCheckBoxAlarmb.isChecked()) mOsirase.setAlarmb("Y");
		else					         mOsirase.setAlarmb("");
		
		if (mCheckBoxAlarmc.isChecked()) mOsirase.setAlarmc("Y");
		else					         mOsirase.setAlarmc("");

		
		// When all seven weekday flags are empty (their concatenation is ""), every weekday is set
		// to "Y"; a flag holding any other text counts as set.
		if ((mOsirase.getSun() + mOsirase.getMon() + mOsirase.getTue() + mOsirase.getWed() + mOsirase.getThu() + mOsirase.getFri() + mOsirase.getSat()).equals(""))
		{
			mOsirase.setSun("Y");
			mOsirase.setMon("Y");
			mOsirase.setTue("Y");
			mOsirase.setWed("Y");
			mOsirase.setThu("Y");
			mOsirase.setFri("Y");
			mOsirase.setSat("Y");
		}

		// The same rule for the six week flags: when all are empty, all six become "Y".
		if ((mOsirase.getWeek1() + mOsirase.getWeek2() + mOsirase.getWeek3() + mOsirase.getWeek4() + mOsirase.getWeek5() + mOsirase.getWeek6()).equals(""))
		{
			mOsirase.setWeek1("Y");
			mOsirase.setWeek2("Y");
			mOsirase.setWeek3("Y");
			mOsirase.setWeek4("Y");
			mOsirase.setWeek5("Y");
			mOsirase.setWeek6("Y");
		}
	}
	
	/** 
	 * アラーム発動（1時間ごとに繰り返し）
	 */
	public void setAlarm()
	{
	    // The intent type is set to "1" before the PendingIntent is built.
	    Intent intent = new Intent(this, TodoReceiver.class);

	    //タイプにテーブル番号を記入
	    intent.setType("1");
	    // With request code 0 and FLAG_CANCEL_CURRENT, any matching pending broadcast is cancelled
	    // and replaced.
	    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    
	    long firstTime = System.currentTimeMillis();
	    // Schedule the alarm
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    // Cancelling first means repeated saves leave a single repeating alarm.
	    am.cancel(sender);
	    // Fires first at the current time and then every 3600 * 1000 = 3,600,000 ms, waking the
	    // device.
	    am.setRepeating(AlarmManager.RTC_WAKEUP,
	    		        firstTime, 3600 * 1000L, sender);
	}
	
	/**
	 * Empty implementation of DialogCalcImple.execCalc.
	 */
	@Override
	public void execCalc(String value, String colname, int position)
	{
	}

	/**
	 * Empty implementation of DialogCalcImple.backCalc.
	 */
	@Override
	public void backCalc(int position)
	{

	}
	
	
    /**
     * Only triggers the vibration.
     */
    private OnClickListener numberClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			   UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// On back key down, the UI state is copied into the record (regist_onClick ignores its
		// view argument), and the record is passed to AlarmyEditActivity before this activity
		// finishes; the key event still reaches the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
		   event.getAction() == KeyEvent.ACTION_DOWN)
		{	
			regist_onClick(null);
			
			Intent intent = new Intent(AlarmzEditActivity.this, AlarmyEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, EDIT_ID);
			
			finish();
		}
			
		return super.dispatchKeyEvent(event);

	}



}
