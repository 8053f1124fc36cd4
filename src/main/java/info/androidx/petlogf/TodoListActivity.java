package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class TodoListActivity extends Activity implements DialogCalcImple {
	/**
	 * Request code compared in execCalc.
	 */
	public static final int NUM_SUMPRICE = 0;						// 戻り値

	// *************************************************
	// メンバー変数
	// *************************************************
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
	/**
	 * A fixed file path under the external storage root, built once when the class loads.
	 */
	public static final String SCREENFILE = APPDIR + "pic.png";
	private ListView listView;
	private String mHiduke;
	private ArrayAdapter<Todo> mAdapter;
	private Todo mMemo;
	private TodoDao mMemoDao;
	private Dialog mDialog;
	private CheckBox mCheckBoxCheck;
	private EditText mEditTextTag;
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;
	private TableRow mTableLayoutTitle;
	private Calendar mTmpcal = Calendar.getInstance();
	private SharedPreferences sharedPreferences;	// プリファレンス
	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private boolean mIs24Hours = true;
	/**
	 * Holds the "check_key" preference value, read once in onCreate with "N" as the default.
	 */
	private String mCheck = "N";				// "Y"...チェック外す "N"...外さない
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Request code for the edit screen; onActivityResult reloads the list only for this code with
	 * RESULT_OK.
	 */
	public static final int REQUEST_EDIT = 0;	// 修正画面へ遷移

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todolist);

        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
    	mviewWidth = mDisplay.getWidth();
    	mviewHeight = mDisplay.getHeight();
    	
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
    	
		// Stays empty unless the KEY_HIDUKE extra is present and non-null. In that case setList
		// queries for hiduke = "" and setTitleEx leaves the title unchanged.
		mHiduke = "";
    	mMemoDao = new TodoDao(this);
    	
        // 日付取得
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.get(KEY_HIDUKE) != null)
			{
				mHiduke = extras.getString(KEY_HIDUKE);
			}
		}
    	
    	// タイトル作成
    	setTitleEx();
    	
		LinearLayout layout = (LinearLayout)findViewById(R.id.main);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mCheck = sharedPreferences.getString("check_key", "N");
    	// onResume also calls setList, so on first start the query runs twice.
    	setList();
	}

	public void onResume() {
		// Reloading here makes changes saved in other screens visible when the user returns.
		setList();
		super.onResume();
	}

	// タイトル設定処理
	private void setTitleEx(){
		// mHiduke is parsed into mTmpcal and shown as a date without time after the app name.
		if (!mHiduke.equals("")){
			setTitle(getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke,mTmpcal).getTimeInMillis()));
    	}
	}

	// リストセット処理
	public void setList() {
		String where;
		String param[];
		
		where = "hiduke= ?";
		param = new String[1];
		param[0] = mHiduke;
		
		List<Todo> rows = mMemoDao.list(where,param);
		
		mAdapter = new TodoListAdapter(this, R.layout.todolist_row, rows, false);
		listView = (ListView)findViewById(R.id.ListView01);
		// 空のリストビューの設定
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setOnItemClickListener(listOnItemClickListener);
		listView.setAdapter(mAdapter);
	}

	/* (非 Javadoc)
	 * 画面遅移から戻った場合の処理
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only REQUEST_EDIT is handled; any other request code is ignored.
		switch(requestCode) {
		case REQUEST_EDIT:
		// 取り消し以外
		if (resultCode == Activity.RESULT_OK) {
			//　一覧画面再表示
			setList();
		}
		break;
		default:
			break;
		}
	}

	// 電卓リターン処理
	public void execCalc(String result,String resultin,int intRet) {
		if (intRet == NUM_SUMPRICE){
		}
	}

	// *************************************************
	// イベント処理
	// *************************************************
	// リストをクリックした時の処理
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id){
			UtilEtc.exeVibrator(TodoListActivity.this,FuncApp.mIsVibrate);
			// mMemo stays null until a row is tapped. The tag and delete menu actions and
			// newClickListener all dereference it; the mail action skips while it is null.
			mMemo = mAdapter.getItem(position);
			
			Intent intent = new Intent(TodoListActivity.this,TodoEditActivity.class);
			intent.putExtra(TodoEditActivity.KEY_TODO, mMemo);
			startActivityForResult(intent,REQUEST_EDIT);
		}
	};

	// チェックボックスをクリックした時の処理
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoListActivity.this,FuncApp.mIsVibrate);
			SharedPreferences.Editor e = sharedPreferences.edit();
			// Stores "Y" when the box is checked and "N" otherwise. commit() writes it
			// synchronously before the rows are redrawn.
			if (((CheckBox)v).isChecked())
			{
				e.putString("check_key", "Y");
			}else{
				e.putString("check_key", "N");
			}
			e.commit();
			
			// The rows redraw from the same adapter data; setList is not called.
			mAdapter.notifyDataSetChanged() ;

			return;
		}
	};
	
	// 行選択時の処理
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoListActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(TodoListActivity.this,TodoEditActivity.class);
			intent.putExtra(KEY_ROWID, mMemo.getRowid());
			startActivityForResult(intent,REQUEST_EDIT);
		}
	};


	// TAGキャンセル処理
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	// TAG登録処理
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Tag設定
			mMemo.setContent(mEditTextTag.getText().toString());
			mMemo = mMemoDao.save(mMemo);
			
			mDialog.dismiss();
		}
	};
	
	// 通知登録処理
	// 現在時刻と日付
	private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mMemo = mMemoDao.save(mMemo);
			// まだできていない
			
			Calendar newdate = Calendar.getInstance();
			int year = newdate.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives the calendar month; a MONTH value of
			// 2 becomes 3.
			int month = newdate.get(Calendar.MONTH) + 1;
			int day = newdate.get(Calendar.DATE);
			int hour = newdate.get(Calendar.HOUR_OF_DAY);
			int minute = newdate.get(Calendar.MINUTE);
			
			String date = UtilString.dateformat(year,month,day);
			String time = UtilString.timeFormat(hour,minute);
			
			AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			Intent intent01 = new Intent(getApplicationContext(), TodoReceiver.class);
			intent01.setType(String.valueOf(mMemo.getRowid()));
			intent01.putExtra("KEY",mMemo.getRowid());
			PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT);
			
			mDialog.dismiss();
		}
	};
	
	// 日付選択処理
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Calendar cal = Calendar.getInstance();
			if(cal == null){
				cal = Calendar.getInstance();
			}

			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			
			// データピッカーリスナー
			DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth) {
					// Pads with zeros and keeps the last digits: year 987 becomes "0987", month
					// index 8 becomes "09" and day 5 becomes "05", joined with hyphens.
					String dateString = "0000" + String.valueOf(year);
					dateString = dateString.substring(dateString.length()-4);
					String str = "00" + String.valueOf(monthOfYear + 1);
					dateString = dateString + "-" + str.substring(str.length()-2);
					str = "00" + String.valueOf(dayOfMonth);
					dateString = dateString + "-" + str.substring(str.length()-2);
				}
			};
			
			// DatePickerDialog takes the zero-based month, so mMonth is passed unchanged.
			DatePickerDialog dpDialog = new DatePickerDialog(TodoListActivity.this, mDateSetListener, mYear, mMonth , mDay);
			// 年月日を個別に連携
	        dpDialog.onCreatePanelView(mYear);
	        dpDialog.onCreatePanelView(mMonth);
	        dpDialog.onCreatePanelView(mDay);

			dpDialog.show();
		}
	};

	// *************************************************
	// オプションメニュー設定
	// *************************************************
	// メニュー作成処理
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		return true;
	}

	// メニュー識別値
	private static final int EDIT_MENU_TAG = 0;
	private static final int EDIT_MENU_EMAIL = 2;
	private static final int EDIT_MENU_DELETE = 3;
	
	// メニュー選択処理
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch(item.getItemId()) {
		case EDIT_MENU_TAG:
			// ダイアログ作成
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);
			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mMemo.getContent());
			Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnRegist.setOnClickListener(registDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();				
			break;
		case EDIT_MENU_EMAIL:
			execMail();
			break;
		case EDIT_MENU_DELETE:
			AlertDialog.Builder ad = new AlertDialog.Builder(this); 
			ad.setTitle(mMemo.getTitle());
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// OK ボタンクリック処理
					mMemoDao.delete(mMemo);
					finish();
				}
			});
			ad.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// キャンセルボタンクリック処理
				}
			});
			ad.create().show();
			break;
		}
		return true;
	}
	
	// メール送信処理
	private void execMail(){
		Intent intent;
		
		Todo todo;
		String message = "";
		// Mail is attempted only when the list shows at least one row and one has been tapped.
		// The text comes from mMemo, not from the adapter.
		int cnt = mAdapter.getCount();
		
		if (cnt > 0 && mMemo != null){
			todo = mMemo;
			message = todo.getTitle();
			// The message is the title followed by the platform line separator.
			message += System.getProperty("line.separator");

			// A plain-text ACTION_SEND is started directly, without a chooser, with
			// FLAG_ACTIVITY_NEW_TASK set.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// *************************************************
	// オーバーライドメソッド
	// *************************************************
	// 電卓キャンセル処理
	public void backCalc(int intRet) {
	}

	// キー入力処理
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		
		// Back presses get no extra handling here; they go straight to the default behavior
		// through super.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// バックキー
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
			}
		}

		return super.dispatchKeyEvent(e);
	}

}
