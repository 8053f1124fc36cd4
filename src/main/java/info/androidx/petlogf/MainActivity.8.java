package info.androidx.petlogf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;
import info.androidx.library.util.AdsViewCmn;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.util.UtilCipher;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilTwitpic;

public class MainActivity extends AbstractPetSelectivity implements
		DialogCalcImple, DialogMarkImple {
	/**
	 * Built once when the class loads; if the external storage path is /sdcard, APPDIR is
	 * "/sdcard/petlog/" and ZIPDIR is "/sdcard/".
	 */
	public static String APPDIR = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/").append("petlog").append("/").toString();
	/**
	 * Static, so one successful login covers every instance of this activity for the life of the
	 * process.
	 */
	private static boolean bolLogin = false;
    public static String ZIPDIR = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/").toString();//ZIPファイルの取得

	private RadioGroup mRadioRecover;
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	private boolean mIsHomeBtn = false;
	private boolean mIsErr;
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener seekDialogClickListener;
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;

	private void createThumbnail(Photo photo) {
	}
	  
	/**
	 * One field holds whichever dialog opened last: search, recover or password setting.
	 */
	private Dialog mDialog;

	private String mSeekString = "";

	private TableRow mTableLayoutTitle;
	private EditText mEditTextTag;
	private SharedPreferences sharedPreferences;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.todosearch)
		.setIcon(android.R.drawable.ic_menu_search);
		menu.add(0, 2, 0, R.string.setting)
		.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 3, 0, R.string.mark)
		.setIcon(android.R.drawable.ic_menu_today);
		menu.add(0, 4, 0, R.string.password)
		.setIcon(R.drawable.password);
		menu.add(0, 9, 0, R.string.impexp)
		.setIcon(android.R.drawable.ic_menu_upload);
		
		menu.add(0, 10, 0, R.string.sdcopy)
		.setIcon(android.R.drawable.ic_menu_set_as);
		
		menu.add(0, 11, 0, R.string.recovery)
		.setIcon(android.R.drawable.ic_menu_directions);
		return true;
	}
	  
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		
	    //選択されたアイテムを取得
	    switch (item.getItemId()) {
	    case 0:
	    	mDialog = new Dialog(this);
            mDialog.setContentView(R.layout.dialogtag);
           	mDialog.setTitle(R.string.tagtitle);
           	mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        	mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
         	mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
        	// The search dialog opens with the last search text already filled in.
        	mEditTextTag.setText(mSeekString);
        	Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
        	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        	btnRegist.setOnClickListener(seekDialogClickListener);
        	btnCancel.setOnClickListener(cancelDialogClickListener);
        	mDialog.show();
	    	break;
	    case 1:
			firstClick();
	    	break;
	    case 2:
		    	Intent intent = new Intent(this, PreferenceAppActivity.class);
		    	startActivityForResult(intent, 2);
	    	break;
	    case 3:
	    	// マーク
	    	mMode = true;
			mMarkMode = 1;
	    	mMarkId = FuncApp.mMarkId;
	    	mMarkPos = FuncApp.mMarkPos;
	    	LinearLayout marklayout = (LinearLayout)findViewById(R.id.marklayout);
	    	LinearLayout layoutResult = (LinearLayout) LayoutInflater.from(this).inflate(
	    		R.layout.daymark, null);
			mMarkSample = (ImageView)layoutResult.findViewById(R.id.marksample);
			mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
			mButtonMark = (Button) layoutResult.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);
			mButtonMark2 = (Button) layoutResult.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);
			setMarkButtonText();
			
			Button buttonMarkClose = (Button) layoutResult.findViewById(R.id.BtnMarkClose);
			buttonMarkClose.setOnClickListener(removeMarkClickListener);
			// A new daymark view is added on every selection of this item; the close button's
			// listener handles its removal.
			marklayout.addView(layoutResult);
	    	break;
	    case 4:
			passwordSettingClick();
	    	break;
	    case 5:
			UtilTwitpic.disconnectTwitter(this);
			FuncApp.getSharedPreferences(sharedPreferences, this);
		    try {
				UtilTwitpic.connectTwitter(this, 99);
			} catch (Exception e1) {
				Log.v("albamcalen", e1.toString());
			}
	    	break;
	    case 6:
	    	Intent intent2 = new Intent(this, UseMarkActivity.class);
	    	startActivityForResult(intent2, 2);
	    	break;
	    case 9: {
	    	// インポート・エキスポート
	    	selectitem = 2;
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(R.string.impexp);
			alertDialogBuilder.setSingleChoiceItems(R.array.impexp_entries, 2,
					 new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectitem = which;
				}
			});
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			     @Override
			     public void onClick(DialogInterface dialog, int whichButton) {
			    	 // 0 imports and 1 exports, each after its own confirmation; 2 runs the
			    	 // network backup with no further question.
			    	 switch(selectitem) {
			    	 case 0: {
			    			// インポート
			    	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			    			alertDialogBuilder.setTitle(R.string.imp);
			    			// APPDIR is put in front of the message so the user sees which folder
			    			// the file is read from or written to.
			    			alertDialogBuilder.setMessage(APPDIR + getText(R.string.importmsg));
			    			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						     @Override
						     public void onClick(DialogInterface dialog, int whichButton) {
						    	 mTask = new FileReqTask(MainActivity.this);
						    	 mTask.execute();
						     }
						 });
						alertDialogBuilder.create().show();
						 
			    	 }
			        	break;
			    	 case 1: {
						// エキスポート
				    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
						alertDialogBuilder.setTitle(R.string.exp);
						alertDialogBuilder.setMessage(APPDIR + getText(R.string.exportmsg));
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						     @Override
						     public void onClick(DialogInterface dialog, int whichButton) {
						         mTaskw = new FileWriteReqTask(MainActivity.this);
						         mTaskw.execute();
						     }
						});
						alertDialogBuilder.create().show();
			    	 }
			        	break;
			    	 case 2: {
	                	UtilNetCmn.netbackupCmn(MainActivity.this, "PETLOG.db", ZIPDIR, APPDIR, "petlog");
			    	 }
			        	break;
			        	default:
			        		break;
			        }
			     }
			 });
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			     @Override
			     public void onClick(DialogInterface dialog, int whichButton) {
			     }
			 });
			alertDialogBuilder.create().show();
	    	}
	    	break;
	    case 10: {
	    	copytoSdcard();
	    	}
	    	break;
	    case 11: {
	    	// リカバー
	    	recoverSdcard();
	    	}
	    	break;
	    case 12: {
	    	// バックアップ
	    	UtilNetCmn.netbackupCmn(this, "PETLOG.db", ZIPDIR, APPDIR, "petlog");
	    	}
	    	break;
		default:
		}  
	    return true;
	}

	@Override
	public void selectPet() {
		init();
	}

	/**
	 * recover
	 * recover at DATABASE.
	 */
	private void recoverSdcard() {
       	mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
       	mDialog.setTitle(getText(R.string.recovery));
       	mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
       	// The first recovery choice is checked by default, so OK always has a selection.
       	mRadioRecover.check(R.id.radioRecover1);
       	Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
       	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
       	btnOk.setOnClickListener(okRecoverDialogClickListener);
       	btnCancel.setOnClickListener(cancelDialogClickListener);
       	mDialog.show();
	}
    
	/**
	 * Sdcard copy.
	 */
	private void copytoSdcard() {
		// The positive button copies data out to storage and the negative button copies it back
		// in. Each one asks for a second confirmation before its task starts.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.sdcopy);
		alertDialogBuilder.setMessage(R.string.sdcopysummary);
		alertDialogBuilder.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 
		 		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		 		alertDialogBuilder.setTitle(R.string.sdcopy);
		 		alertDialogBuilder.setMessage(R.string.sdcopytoout);
		 		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				     @Override
				     public void onClick(DialogInterface dialog, int whichButton) {
							// エキスポート.
						 	FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "petlog");
						 	task.execute();

				     }
				 });
				alertDialogBuilder.create().show();
		     }
		});
		alertDialogBuilder.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int whichButton) {
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			 		alertDialogBuilder.setTitle(R.string.sdcopy);
			 		alertDialogBuilder.setMessage(R.string.sdcopyfromout);
			 		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					     @Override
					     public void onClick(DialogInterface dialog, int whichButton) {
					    	 	// インポート.
							 	FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "petlog");
							 	task.execute();

					     }
					 });
					alertDialogBuilder.create().show();
		     }
		});
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	// マークダイアログインプリメント////////////////////////////////////////////////
	// マークダイアログ------------------------------------------------------------
	private boolean mMode;
	private ImageView mMarkSample;
	private Button mButtonMark;
	private Button mButtonMark2;
	private int selectitem = 0;
	private String mMarkId = "";
	private int mMarkPos = -1;
	private int mMarkMode = 1;
    @Override
    public void execMark(String markid, int intRet) {
    	// Only result 0 takes the chosen mark; the sample image, id and position change together.
    	if (intRet == 0) {
    		mMarkSample.setImageResource(getResources().getIdentifier(markid, "drawable", getPackageName()));
    		mMarkId = markid;
    		mMarkPos = FuncApp.getImagePos(markid);
    	}
    }

    /**
     * The ● character shows which of the two mark buttons matches the current mode: 1 marks the
     * first button, any other value the second.
     */
    private void setMarkButtonText() {
		if (mMarkMode == 1) {
	    	mButtonMark.setText("\u25cf" + getText(R.string.mark));
	    	mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
	    	mButtonMark.setText("" + getText(R.string.mark));
	    	mButtonMark2.setText("\u25cf" + getText(R.string.mark2));
		}
    }
    
    // パスインプメトメント///////////////////////////////////////////////////////
	private Button mBtnPass;

	private Button mBtnRepass;
	/**
	 * パスワードインプットクリック。
	 */
	private void passwordInputClick() {
		// The prompt appears only when this process has not logged in yet, or when mIsHomeBtn is
		// set, and only if a password has been stored.
		if (!bolLogin || mIsHomeBtn) {
			if (!FuncApp.mPassword.equals("")) {
		        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences, this);
		    	DialogCalc dialogCalc;
				dialogCalc = new DialogCalc(this, "", 7, 
						false, getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
				dialogCalc.show();
			}
		}
	}
 
	/**
	 * パスワードセッティングクリック。
	 */
	private void passwordSettingClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
      	mDialog = new Dialog(this);
       	mDialog.setContentView(R.layout.passset);
      	mDialog.setTitle(getText(R.string.passwordsettingtitle));
        TableRow tableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        tableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
        mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
    	mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
    	mBtnRepass.setOnClickListener(numberClickListener);

        // Each button's tag holds the real value and its text is only for display. A stored
        // password shows as "***" so it is not revealed, and no password leaves both fields blank.
        if (FuncApp.mPassword.equals("")) {
         	mBtnPass.setTag("");
        	mBtnRepass.setTag("");
         	mBtnPass.setText("");
        	mBtnRepass.setText("");
        } else {
          	mBtnPass.setTag(FuncApp.mPassword);
        	mBtnRepass.setTag(FuncApp.mPassword);
          	mBtnPass.setText("***");
        	mBtnRepass.setText("***");
        }
        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
    	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
    	btnOk.setOnClickListener(okPassSettingDialogClickListener);
    	btnCancel.setOnClickListener(cancelDialogClickListener);
    	mDialog.show();
	}
	
    @Override
	public void execCalc(String markid, String strval, int intRet) {
		// Results 5 and 6 come from number entry for the password and the repeat field; the tag
		// takes the new value and the text shows it as typed.
		if (intRet == 5) {
			if (strval.equals("")) {
				strval = "";
			}
			mBtnPass.setTag(strval);
			if (strval.equals("")) {
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(strval);
			}
		}
		if (intRet == 6) {
			if (strval.equals("")) {
				strval = "";
			}
			mBtnRepass.setTag(strval);
			if (strval.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(strval);
			}
		}
		// A result of 7 comes from the password prompt; it is accepted if either returned value
		// matches the stored password, and any mismatch or exception closes this screen.
		if (intRet == 7) {
			try {
				if (FuncApp.mPassword.equals(markid) ||
					FuncApp.mPassword.equals(strval)) {
					bolLogin = true;
				} else {
					finish();
				}
			} catch(Exception e) {
				finish();
			}
		}
	}
    
	@Override
	public void backCalc(int intRet) {
		// Backing out of the password prompt (result 7) closes this screen instead of letting the
		// user in without the password.
		if (intRet == 7) {
			this.finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Pressing back clears the login, so the next entry asks for the password again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	if (event.getAction() == KeyEvent.ACTION_DOWN){
        		bolLogin = false;
        	}
        }
       	return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStop() {
		// Both onStop and onDestroy call savebackup, so the backup steps run twice when the
		// activity stops and is then destroyed.
		savebackup();
		super.onStop();
	}

	private void savebackup() {

      	// No backup is requested while mIsErr is set.
      	if (!mIsErr) {
		    //リモートバックアプのリクエスト
    		try {
    			// The database is opened and closed first, so a database that cannot be opened
    			// fails here, before the backup steps, and ends in the recover toast.
    			DatabaseOpenHelper dba = new DatabaseOpenHelper(this);
        		SQLiteDatabase db = dba.getReadableDatabase();
        		db.close();
        		dba.close();

    			UtilCipher.backupBeforFile(this);
        	    // BackupManager.dataChanged only schedules a backup; it does not run one now.
        	    requestBackup();
    		} catch (Exception e) {
    			Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover "
    					, Toast.LENGTH_LONG).show();
    		}
      	}
	}
    
	public void requestBackup() {
	   BackupManager bm = new BackupManager(this);
	   bm.dataChanged();
	}
	
	@Override
	public void onDestroy() {
		// The alarm is set and the backup saved before cleanup, so a failure in cleanup cannot
		// skip them.
		setAlarm();
		savebackup();
		// Errors from ad and view cleanup are swallowed so that super.onDestroy is always reached.
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch(Exception e) {
		}
		super.onDestroy();
		// Runs after super.onDestroy, as the last step of teardown.
		UtilEtc.doStandby(this, false);
	}

}
