/*
 * Edits the memo text of a single Daypet. onCreate loads the record by row id or by date and fills
 * the lined text field. For a date with no record it uses a new Daypet carrying that date, and it
 * titles the screen with the date. saveMemo writes non-empty text back through DaypetDao. The
 * register listener, the back key, leaving the app and destruction all call it, so one visit can
 * save the same text more than once. For example, the register listener saves, then finish leads
 * to onDestroy saving again. The options menu offers a tag dialog that replaces the memo text, and
 * a plain-text share.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.util.LinedEditText;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**メモ編集 */
public class MemoEditActivity extends Activity {

	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/lovelycalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";

	public static final int NUM_SUMPRICE = 0;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final int REQUEST_EDIT = 0;

	private Dialog mDialog;
	private TableRow mTableLayoutTitle;

	private EditText  mEditTextTag;
	private LinedEditText  mEditTextMemo;

	private Button mBtnOk;
	private Button mBtnDelete;
	private Daypet  mDaypet;
	private DaypetDao mDaypetDao;
	private Long    mrowid;
    private SharedPreferences sharedPreferences;
	/**
	 * Static, so it is shared across instances and reassigned by each onCreate.
	 */
	private static Display mDisplay;
	// 一時カレンダーオブジェクト
    private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private boolean mIs24Hours = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.memoedit);
	    // ディスプレイオプション
        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
	    mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	FuncApp.getSharedPreferences(sharedPreferences, this);
	    
    	mrowid = null;
	    mDaypetDao = new DaypetDao(this);
	    mEditTextMemo = (LinedEditText) findViewById(R.id.EditTextContent);
	    mDaypet = new Daypet();
	    Bundle extras = getIntent().getExtras();
	    if (extras != null){
            // If both extras are present, the date lookup below runs second and its record
            // replaces the one loaded by row id.
            if (extras.get(KEY_ROWID) != null)    {
            	mrowid = extras.getLong(KEY_ROWID);
            	mDaypet = mDaypetDao.load(mrowid);
            	mEditTextMemo.setText(mDaypet.getContent());
          	}
            if (extras.get(KEY_HIDUKE) != null)    {
				String hiduke = extras.getString(KEY_HIDUKE);
				String where = "hiduke = ?";
				final String[] param = {hiduke};
				// Only the first record found for the date is edited; any others for the same date
				// are left alone.
				List<Daypet> daypetList = mDaypetDao.list(where, param, "hiduke");
				if (daypetList.size() > 0) {
					mDaypet = daypetList.get(0);
					mEditTextMemo.setText(mDaypet.getContent());
				} else {
					// No record exists for this date yet. The new Daypet reaches the database only
					// when non-empty text is saved.
					mDaypet.setHiduke(hiduke);
				}
          	}
	    }
	    setTitleEx();
	}

	private void setTitleEx() {
	    // The title gets the date only when hiduke is non-empty; getHiduke must not return null
	    // here.
	    if (!mDaypet.getHiduke().equals("")) {
		    setTitle(getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDaypet.getHiduke(), mTmpcal).getTimeInMillis()));
	    }
	}

	/**
	 * 削除確認ダイアログのクリックリスナー
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 削除するか確認し、する場合は削除した後画面を閉じる
			AlertDialog.Builder alertBuilder = 
			new AlertDialog.Builder(MemoEditActivity.this);
			alertBuilder.setTitle(mDaypet.getTitle());
			alertBuilder.setMessage(R.string.deleteMsg);
			alertBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deletes the record being edited and then closes the screen.
						mDaypetDao.delete(mDaypet);
						finish();
					}
				});
			alertBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 削除しない場合画面に何もしない
					}
				});
			alertBuilder.create().show();
		}
	};

	/**
	 * 「登録」ボタンのクリックリスナー
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Vibrates only when FuncApp.mIsVibrate is on.
			UtilEtc.exeVibrator(MemoEditActivity.this,FuncApp.mIsVibrate);
			saveMemo();
			finish();
		}
	};
	
	/**
	 * Empty text is never saved and never clears existing content. mDaypet takes the result of save,
	 * so later saves on this screen act on the returned record.
	 */
	private void saveMemo() {
		if (!mEditTextMemo.getText().toString().equals("")) {
			mDaypet.setContent(mEditTextMemo.getText().toString());
			mDaypet = mDaypetDao.save(mDaypet);
		}
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // Saving only on ACTION_DOWN keeps one back press from saving twice, once for the
            // press and once for the release. The event still goes to super, so the normal back
            // behaviour continues.
            if (event.getAction()==KeyEvent.ACTION_DOWN) {
            	saveMemo();
            }
        }
        return super.dispatchKeyEvent(event);
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Runs when the user leaves for another app, for example with the Home key, so the typed
		// text is kept.
		saveMemo();
	}

	// Activityを破棄するときに呼ばれる
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The EditText still holds its text at this point, so saveMemo can read it.
		saveMemo();
	}

    /*
     * メニューを作成する時に呼び出される
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /*
     * メニュー項目が選択された時に呼び出される
     * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
        // Menu id 0 opens the tag dialog, which is prefilled from the stored record content rather
        // than from unsaved text in the field.
        case 0:
    		//ダイアログ
    		mDialog = new Dialog(this);
    		mDialog.setContentView(R.layout.dialogtag);
            mDialog.setTitle(R.string.tagtitle);
            mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
            mTableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);
            mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
            mEditTextTag.setText(mDaypet.getContent());

            //ダイアログ
            Button RegistButton = (Button)mDialog.findViewById(R.id.BtnRegist);
            Button CancelButton = (Button)mDialog.findViewById(R.id.BtnCancel);

            RegistButton.setOnClickListener(registDialogClickListener);
            CancelButton.setOnClickListener(cancelDialogClickListener);
    		mDialog.show();
    		break;
        case 2:
			//テキストを送信
			execMail();

        	break;
        default:
            break;
        }

        return true;
    }
    
    private void execMail() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
		intent.setType("text/plain"); 
		// The shared text is the record's stored content, not any unsaved text in the field.
		intent.putExtra(android.content.Intent.EXTRA_TEXT, mDaypet.getContent());  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(intent);
	}

    //キーワードダイアログ
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog text replaces the field before saving. Empty dialog text empties the
			// field but leaves the stored content unchanged, because saveMemo skips empty text.
			mEditTextMemo.setText(mEditTextTag.getText().toString());
			saveMemo();
		    mDialog.dismiss();
		}
	};
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
    
}
