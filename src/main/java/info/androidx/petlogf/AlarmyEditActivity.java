/*
 * Displays the read-only fields of an Osirase record (title, time range, date range, weekdays,
 * numbered days) and lets the user edit its content text and icon. The record arrives and leaves
 * as the Intent extra "KEY_OSIRASE", and mOsirase is the shared state that the listeners, dialog
 * callbacks and key handler all change. The icon is picked through a DialogMark that calls back
 * into execMark. Both the Register button and the Back key first copy the edited text into
 * mOsirase, then start another editor with the record and finish this screen. Register goes to
 * AlarmzEditActivity, while Back chooses an editor from the record's extension value.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements the two dialog callback interfaces so dialogs can report back. Only execMark does any
 * work here; both calc callbacks are empty.
 */
public class AlarmyEditActivity extends Activity
		implements DialogCalcImple,
			DialogMarkImple {

	/**
	 * Request code given to DialogMark and checked again in execMark to recognise an icon choice.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_TUKI = 1;

//****************************************************************************
// 変数宣言
//****************************************************************************
	private static Display mDisplay;
	private SharedPreferences sharedPreferences;
	private Vibrator vibrator;
	private OsiraseDao mOsiraseDao;
	/**
	 * The record being edited. Listeners update it in place, and onActivityResult can replace it
	 * with a record returned from another screen.
	 */
	private Osirase mOsirase;
	private boolean mIs24Hours;
	private Dialog mDialog;
	private Long mrowid;
	/**
	 * False while onCreate fills the views, and set to true once they are filled.
	 */
	private boolean mIsRadioUpdate = false;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap   	mBitmap;
	private ImageView 	imageviewIcon;

	private TextView mTxtTitle;
	private TextView mTxtHiduke;
	private TextView mTxtJikan;
	private TextView mTxtWeek;
	private TextView mTxtSiteibi;
	private TableRow mRowWeek;
	private TableRow mRowSiteibi;
	private Button   btnIcon;
	private Button   btnRegist;
	private Button   mBtnIconClear;


	private EditText edittextContent;
	/**
	 * Request code for both startActivityForResult calls; onActivityResult ignores any other code.
	 */
	private static final int REQUEST_TEXT = 0;

	private ImageView mImgIcon;

//****************************************************************************
// 特殊定数宣言
//****************************************************************************
	private static final int EDIT_ID = 0;
	// バイブレーション初回起動時間
	private static final int INIVIBRATOR = 30;

	/**
 	* onCreate
 	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Keeps the soft keyboard closed when the screen opens, even though it holds an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.alarmy);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		WindowManager wm = this.getWindowManager();
		mDisplay = wm.getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

        UtilEtc.setScreenOrientation(this);

		// Chooses 24-hour or 12-hour time text for getHour12, defaulting to 24-hour when the
		// preference is unset.
		mIs24Hours = (sharedPreferences.getBoolean("time24_key", true));

		mrowid = null;


		// OsiraseDaoオブジェクトの作成。
		mOsiraseDao = new OsiraseDao(this);

		mIsRadioUpdate = false;

		mTxtTitle = (TextView)findViewById(R.id.lblTitle);
		mTxtHiduke = (TextView)findViewById(R.id.lblHiduke);
		mTxtJikan = (TextView)findViewById(R.id.lblJikan);
		mTxtWeek = (TextView)findViewById(R.id.lblWeek);
		mTxtSiteibi = (TextView)findViewById(R.id.lblSiteibi);

		mRowWeek = (TableRow)findViewById(R.id.rowWeek);
		mRowSiteibi = (TableRow)findViewById(R.id.rowSiteibi);
		// Both rows start hidden and are shown only when an existing record has weekday or
		// numbered-day data.
		mRowWeek.setVisibility(View.GONE);
		mRowSiteibi.setVisibility(View.GONE);


// 登録ボタンチェックリスナー登録処理
		btnRegist = (Button)this.findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);

// アイコンボタンチェックリスナー登録処理
		mImgIcon = (ImageView)this.findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
// アイコンクリアボタンチェックリスナー登録処理
		mBtnIconClear = (Button)this.findViewById(R.id.BtnIconClear);
		mBtnIconClear.setOnClickListener(iconClearClickListener);
		edittextContent = (EditText)findViewById(R.id.EditTextContent);



		Bundle extras = getIntent().getExtras();
		// KEY_OSIRASE が渡されていなければ新規作成
		if (extras == null || extras.get("KEY_OSIRASE")==null){
			mOsirase = new Osirase();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat idf = new SimpleDateFormat("yyyy-MM-dd");
			if (extras != null && extras.get("KEY_HIDUKEFROM")!=null) {
				mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
			}else {
				mOsirase.setHidukeFrom(idf.format(cal.getTime()));
			}
			// An empty icon name means "no icon"; later code tests for "" rather than null.
			mOsirase.setIcon("");
		}else{
			mOsirase = (Osirase)extras.get("KEY_OSIRASE");
			mTxtTitle.setText(mOsirase.getTitle());
			// Shows "from - to", with each time formatted by getHour12 using the 24-hour setting.
			mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(),mIs24Hours)
					+ " - " + UtilString.getHour12(mOsirase.getJikanTo(),mIs24Hours));
			// Any exception while parsing or formatting the dates leaves the date label empty.
			try{
				String strHiduke = "";

				Calendar    cal = Calendar.getInstance();
		        DateFormat formatter = android.text.format.DateFormat.getDateFormat(this);
		        cal = UtilString.toCalendar(mOsirase.getHidukeFrom(),cal);
				if (cal != null) {
					strHiduke = formatter.format(cal.getTime());
				}

				// The " - " is added whenever the end date parses, so a missing start date gives
				// text starting with " - ".
				cal = UtilString.toCalendar(mOsirase.getHidukeTo(),cal);
				if (cal != null) {
					strHiduke = strHiduke  + " - " + formatter.format(cal.getTime());
				}
				mTxtHiduke.setText(strHiduke);
			}catch(Exception e){
				mTxtHiduke.setText("");
			}
			String strWeek = "";

			// Each day flagged "Y" appends its localized name, in Sunday-to-Saturday order and
			// with no separator.
			if (mOsirase.getSun().equals("Y")) { strWeek = strWeek  + getText(R.string.sun);}
			if (mOsirase.getMon().equals("Y")) { strWeek = strWeek  + getText(R.string.mon); }
			if (mOsirase.getTue().equals("Y")) { strWeek = strWeek  + getText(R.string.tue); }
			if (mOsirase.getWed().equals("Y")) { strWeek = strWeek  + getText(R.string.wed); }
			if (mOsirase.getThu().equals("Y")) { strWeek = strWeek  + getText(R.string.thu); }
			if (mOsirase.getFri().equals("Y")) { strWeek = strWeek  + getText(R.string.fri); }
			if (mOsirase.getSat().equals("Y")) { strWeek = strWeek  + getText(R.string.sat); }
			if (!strWeek.equals("")) {
				mRowWeek.setVisibility(View.VISIBLE);
				mTxtWeek.setText(strWeek);
			}
			String strWk = "";
			// Numbered days are stored '@'-separated. Only entries that UtilString.checkNum
			// accepts are kept, joined with commas. If it accepts "1" and "15" but not "", then
			// "1@@15" shows as "1,15".
			String[] arryWk = mOsirase.getDays().split("@");
			for (int i = 0;i < arryWk.length;i++) {
				if (UtilString.checkNum(arryWk[i])){
					if (!strWk.equals("")) {
						strWk = strWk + ",";
					}
					strWk = strWk + arryWk[i];
				}
			}
			if (!strWk.equals("")) {
				mRowSiteibi.setVisibility(View.VISIBLE);
				mTxtSiteibi.setText(strWk);
			}

			edittextContent.setText(mOsirase.getContent());
			// The icon is stored as a drawable resource name and looked up by name. An unknown
			// name resolves to 0, which leaves the image empty.
			if (mOsirase.getIcon().equals("")) {
				mImgIcon.setImageResource(0);
			} else {
				mImgIcon.setImageResource(
						getResources().getIdentifier(mOsirase.getIcon(), "drawable", getPackageName()));
			}
		}

        mIsRadioUpdate = true;
	}
	/**
	* アイコン選択用OnClickListener
	*/
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		// Vibrates if FuncApp.mIsVibrate allows it, then opens the mark dialog. Its choice comes
		// back through execMark with NUM_MARK.
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this,FuncApp.mIsVibrate);

			DialogMark	dialogMark = new DialogMark(AlarmyEditActivity.this,-1, NUM_MARK) ;
			dialogMark.show();
		}
	};
	/**
	* ペット選択（処理なし）
	*/
	public void selectPet() {
	}
	/**
	 * Clears both the view and the record, so the next screen also receives no icon.
	 */
	private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this,FuncApp.mIsVibrate);

			mImgIcon.setImageResource(0);
			mOsirase.setIcon("");

		}
	};
	/**
	* 登録ボタン用OnClickListener
	*/
	private View.OnClickListener registClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this,FuncApp.mIsVibrate);
			// Copies the edited text into mOsirase before it is put into the Intent; otherwise the
			// next screen would get the old content.
			regist_onClick(v);
			Intent		intent = new Intent(AlarmyEditActivity.this, AlarmzEditActivity.class);
   			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			// Finishing removes this screen, so the started editor takes its place instead of
			// returning here.
			finish();
		}
	};
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmyEditActivity.this,FuncApp.mIsVibrate);
		}
	};
	/**
	* 呼び出し先からの戻り値処理
	*/
	@Override
	protected void onActivityResult(int requestCode,
		                            int resultCode,
		                            Intent data) {
		// Only results for REQUEST_TEXT are handled.
		if (requestCode != REQUEST_TEXT) { return; }

		if (resultCode == RESULT_OK)  {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				try {
					// The returned POSITION is stored as the icon string and used as an index into
					// SelectGallaryAdapter.mThumbIds. Any exception here is only logged.
					mOsirase.setIcon(String.valueOf(bundle.getInt("POSITION")));
					mBitmap = BitmapFactory.decodeResource(this.getResources(),
														SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon()).intValue()]);
					imageviewIcon.setImageBitmap(mBitmap);

				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			}
	    }
		// Always true after the guard above. Whatever the result code, the record returned under
		// KEY_OSIRASE replaces mOsirase.
		if (requestCode == REQUEST_TEXT) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mOsirase = (Osirase)bundle.get("KEY_OSIRASE");
			}
		}
	}

	/**
	* ダイアログからの戻り値
	*/
	@Override
	public void execCalc(String texta,String result,int intRet) {

	}
	/**
	* ダイアログからの戻り値
	*/
	@Override
	public void backCalc(int intRet) {

	}
	/**
	* ダイアログからの戻り値
	* @param String result
	* @param int intRet
	*/
	@Override
	public void execMark(String result,int intRet) {
		// Only NUM_MARK results change the icon. The result is a drawable name, stored in the same
		// form onCreate reads back.
		if (intRet == NUM_MARK) {
			mImgIcon.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));
			mOsirase.setIcon(result);
		}
	}

	/**
	 * Only the content text comes from this screen; every other field is display-only here.
	 */
	private void regist_onClick(View v) {

	    mOsirase.setContent(edittextContent.getText().toString());

     }

	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
		intent.setType("1");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// 開始時刻（現在）
		long firstTime = System.currentTimeMillis();

		// 1時間ごとにアラームを鳴らす
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(sender);
		// The interval is one hour; cancelling first keeps a single
		// repeating alarm for this PendingIntent.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP,
		                   firstTime,
		                   AlarmManager.INTERVAL_HOUR,sender);
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent e){
        // Handles only the key-down of Back. It saves the text, opens the matching editor with the
        // record and finishes. super still runs, so the default handling follows.
        if(e.getKeyCode() == KeyEvent.KEYCODE_BACK&&e.getAction() == KeyEvent.ACTION_DOWN){
			// 現在内容の取込み
        	regist_onClick(null);

			// 種別に応じた編集画面へ戻る
			Intent	intent =  new Intent();
			// Extension "1" or any unknown value goes to AlarmaEditActivity, "2" goes to
			// AlarmdEditActivity and "3" goes to AlarmcEditActivity.
			if (mOsirase.getExtetion().equals("1")) {
		        intent = new Intent(this, AlarmaEditActivity.class);
			} else if (mOsirase.getExtetion().equals("2")) {
		        intent = new Intent(this, AlarmdEditActivity.class);
			} else if (mOsirase.getExtetion().equals("3")) {
		        intent = new Intent(this, AlarmcEditActivity.class);
			} else {
		        intent = new Intent(this, AlarmaEditActivity.class);
			}
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent, REQUEST_TEXT);
			finish();
    	    }
    	 return super.dispatchKeyEvent(e);
     }

}
