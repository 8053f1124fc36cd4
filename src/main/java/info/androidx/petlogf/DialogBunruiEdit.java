/*
 * Edits one Bunrui record, its name and sort number, through BunruiDao, and can also add or delete
 * one. Given an id, onCreate loads that record into the fields and enables delete; without one,
 * modify and delete stay disabled. Add, modify and delete each end by sending a row id to the
 * hosting DayEditActivity through setListBunrui and closing, so the context must be that activity.
 * A sort text of exactly "0" is refused with a toast, and a non-numeric one is stored as 999.
 */
package info.androidx.petlogf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.util.ColorPickerDialog;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.util.List;

public class DialogBunruiEdit extends Dialog{
	public static final int REQUEST_EDIT = 0;
	private Bitmap mBitmap;
	private static Display  mDisplay = null;
	private boolean mIsNew = false;
	private SharedPreferences sharedPreferences;		// 設定XML

	private ImageView btnAdd,btnModify,btnCancel,btnDelete;
	public static final String KEY_SHOPNAME = "KEY_SHOPNAME";

	private String				mItemname;
	private Long 				mItemid;
	private Context             mContext;
	private DaypetDao 		mDaypetDao;
	private AutoCompleteTextView edittextItem;
    private EditText			mEditTextSort;
	private ColorPickerDialog 	mColorPickerDialog;
	private Bunrui 	mBunrui;
	private BunruiDao mBunruiDao;
	/**
	 * Edit mode: the id is kept here and the record is loaded in onCreate.
	 */
	public DialogBunruiEdit(Context context,Long itemid) {
		super(context);
		mContext = context;
		mItemid = itemid;
	}
	/**
	 * Add mode: mItemid stays null, which onCreate reads as a new record.
	 */
	public DialogBunruiEdit(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogbunrui);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		FuncApp.getSharedPreferences(sharedPreferences,mContext);
		mBunruiDao = new BunruiDao(mContext);
		btnAdd = (ImageView) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener); 
		btnModify = (ImageView) findViewById(R.id.BtnModify);
		btnModify.setOnClickListener(modifyClickListener); 

		btnCancel = (ImageView) findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener); 
		btnDelete = (ImageView) findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener); 
		// Delete starts disabled and is enabled only when an id was given, since deletion works on
		// that id.
		btnDelete.setEnabled(false);
		
		mEditTextSort = (EditText) findViewById(R.id.EditTextSort);
		edittextItem = (AutoCompleteTextView)findViewById(R.id.EditTextItem);
		// A fresh Bunrui supplies the default sort value shown in add mode and is replaced by the
		// loaded record in edit mode.
		mBunrui = new Bunrui();
		if ( mItemid!= null) {
			btnDelete.setEnabled(true);
			mBunrui = mBunruiDao.load(mItemid);
			edittextItem.setText(mBunrui.getName());
			mEditTextSort.setText(String.valueOf(mBunrui.getNosort()));
		}else{
			btnModify.setEnabled(false);
			edittextItem.setText(mItemname);
			mEditTextSort.setText(String.valueOf(mBunrui.getNosort()));
		}
		// The name field gets focus only when it already holds text.
		if (edittextItem.getText().toString().equals("") == false){
			edittextItem.requestFocus();
		}				
	}
	// 追加するボタンのリスナー.
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);

			// Only the exact text "0" is refused here; whether the text is numeric is checked only
			// when a record is saved.
			if (mEditTextSort.getText().toString().equals("0") == true){
				Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
			}else{
				String itemname = edittextItem.getText().toString();
				if ((itemname.equals("") == false)
					&&(edittextItem.getText().equals("") == false)
						){
					Bunrui itemcate = new Bunrui();
									/////////////////////
									// DBに書き込み
									// 有無チェック
									
				    		String where = "";
				    		where = where + "name = ?";
							// The name is passed as a bound parameter of the "name = ?" clause
							// rather than joined into the SQL text.
							String[] param = {
									itemname
									};
							
							// Looks up an existing row with the same name. A new Bunrui is saved
							// only when none exists, so names are not inserted twice; an existing
							// one is selected instead.
							List<Bunrui> rows = mBunruiDao.list(where, param);
						    if (rows.size() == 0){
						    	// 未登録なので、登録
						    	itemcate.setName(itemname);
						    	// "12" is stored as 12, while text such as "abc" fails checkNum
						    	// and becomes 999.
						    	if (UtilString.checkNum(mEditTextSort.getText().toString()) == true){
						    		itemcate.setNosort(Integer.valueOf(mEditTextSort.getText().toString()));
						    	}else{
						    		itemcate.setNosort(999);	// エラー時は最後に
						    	}
						    	itemcate = mBunruiDao.save(itemcate);
						    } else {
						    	// When the name exists, the first match is used as it is and the
						    	// sort field is not applied to it.
						    	itemcate = rows.get(0);
						    }
								
									/////////////////////
									// 戻る。
										((DayEditActivity)mContext).setListBunrui(itemcate.getRowid());
										// The host has already been given the row id of the saved
										// or matched record when the dialog closes.
										dismiss();
				}
			}
		}
	};
	// 修正するボタンのリスナー.
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);

			if (mEditTextSort.getText().toString().equals("0") == true){
				Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
			}else{
			    	if (edittextItem.getText().toString().equals("") == false){
									/////////////////////
									// DBを更新
							String itemname = edittextItem.getText().toString();
					    	// Modify writes into the record loaded in onCreate, so the save acts
					    	// on that row; in add mode this button is disabled.
					    	mBunrui.setName(itemname);
					    	if (UtilString.checkNum(mEditTextSort.getText().toString()) == true){
					    		mBunrui.setNosort(Integer.valueOf(mEditTextSort.getText().toString()));
					    	}else{
					    		mBunrui.setNosort(999);	// エラー時は最後に
					    	}
					    	// The result of save replaces mBunrui, and its row id is what the host
					    	// receives.
					    	mBunrui = mBunruiDao.save(mBunrui);
									/////////////////////
									// 戻る。
					    	((DayEditActivity)mContext).setListBunrui(mBunrui.getRowid());
							dismiss();
			    	}
			}
		}
	};
	// キャンセルするボタンのリスナー.
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ﾀﾞｲｱﾛｸﾞを閉じる
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			dismiss();

		}
	};
	// 削除するボタンのリスナー.
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// Deletion waits for confirmation; only the OK button touches the database.
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

			ad.setTitle(R.string.app_name);
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	// DBから削除.
					Bunrui item = new Bunrui();
					// A new Bunrui carrying nothing but the row id is passed to delete, so the
					// delete is keyed on the id alone.
					item.setRowid(mItemid);
					mBunruiDao.delete(item);
					((DayEditActivity)mContext).setListBunrui(0L);
					// Just before this, the host is sent 0 instead of a row id, because the
					// deleted record no longer exists.
					dismiss();
	            }
	        });
	        // No closes only the confirmation and leaves the edit dialog open.
	        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {

	            }
	        });
	        ad.create().show();
		}
	};
}
