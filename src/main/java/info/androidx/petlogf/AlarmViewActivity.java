/*
 * Lists the Osirase rows for the current pet, with an optional text search and a sort order kept
 * in preferences. onCreate reads the saved sort and wires the pet image and the add button.
 * setList rebuilds the query and adapter on every resume and pet change, after a successful edit
 * result, after a search and after the sort dialog's OK. Tapping a row opens AlarmEditActivity
 * with the row id, and the add button opens AlarmaEditActivity. Both use EDIT_ID, so a RESULT_OK
 * reply reloads the list. Menu item 0 opens the search dialog and item 1 opens the sort dialog.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;

import java.util.List;

public class AlarmViewActivity extends AbstractPetSelectivity {
	private Display mDisplay;
	private Osirase mOsirase;
	private Button mBtnOk;
	private Button mBtnCancel;
	private Dialog mDialogsort;
	/**
	 * Value 0 differs from the inherited PETEDIT_ID of 14, so onActivityResult can tell edit
	 * results from pet-edit results.
	 */
	private static final int EDIT_ID = 0;
	private ArrayAdapter<Osirase> adapter;
	private OsiraseDao osiraseDao;
	/**
	 * mSort 0 sorts by title, 1 by jikanfrom, and any other value by priority. mAscdesc 0 is
	 * ascending and anything else is descending.
	 */
	private int mSort;
	private int mAscdesc;
	private RadioGroup mRadioGroupSort;
	private RadioGroup mRadioGroupAscdesc;
	private static final int REQUEST_ID = 0;
	/**
	 * An empty string means no filter. It must be non-null before setList calls equals on it.
	 */
	private String mSerachTodo;
	private ListView listView;
	private Vibrator vibrator;
	private static final int REQUEST_TEXT = 0;
	public static final boolean FREE = false;
	private SharedPreferences sharedPreferences;
	private Button mBtnAdd;
	public static final String KEY_OSIRASE = "KEY_OSIRASE";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmview);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		WindowManager windowManager = getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();
		// Loads the saved sort before onResume's first setList uses it.
		setPreferences();
		mSerachTodo = "";
		// Must be assigned here, since the inherited onResume calls setImagePet, which draws into
		// mImagePet.
		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		mBtnAdd = (Button) findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(addClickListener);
		
	}	

	private void setPreferences() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mSort = sharedPreferences.getInt("sort", 0);
		mAscdesc = sharedPreferences.getInt("ascdesc", 0);
	}
	@Override
	public void selectPet() {
		setList();
	}
	@Override
	public void onResume() {
		super.onResume();
		setList();
	}
	
	
	private void setList() {
		osiraseDao = new OsiraseDao(this);
		String[] param = null;
		// Only rows for the currently selected pet are listed.
		String where = "idpet = "+FuncApp.mPet;
		String sort ="";
		// For a search of "walk", both parameters become "%walk%". The parentheses keep the OR
		// inside the pet filter: idpet = 3 AND (title like ? or content like ?).
		if(!mSerachTodo.equals("")) {
			where += " AND (title like ?";
			where += " or content like ?)";
			param = new String[] {"%"+ mSerachTodo +"%", "%"+ mSerachTodo +"%" };
		}
		// For example, mSort 1 with mAscdesc 1 gives "jikanfrom desc".
		switch(mSort) {
		case 0: {
			if(mAscdesc == 0) {
				sort = "title";
			}else{
				sort = "title desc";
			}
			break;
		}
		case 1: {
			if(mAscdesc == 0) {
				sort = "jikanfrom";
			}else{
				sort = "jikanfrom desc";
			}
			break;
		}
		default: {
			if(mAscdesc == 0) {
				sort = "priority";
			}else{
				sort = "priority desc";
			}
			break;
		}
		}
		List<Osirase> rows = osiraseDao.list(where, param, sort);
		adapter = new AlarmViewAdapter(this, R.layout.alarmview_row, rows);
		listView = (ListView) findViewById(R.id.ListView01);
		// The TextviewEmpty view shows in place of the list when the query returns no rows.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listOnItemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
			// super is not called, so the inherited PETEDIT_ID handling is repeated below. The
			// list reloads only when the editor reports RESULT_OK.
			if (requestCode == EDIT_ID && resultCode == Activity.RESULT_OK) {
				setList();
		}
			// The pet list is rebuilt whatever the pet editor returns.
			if (requestCode == PETEDIT_ID ) {
                setCodeList();
            }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// Item 0 opens the search dialog and item 1 opens the sort dialog.
		switch (item.getItemId()) {
		case 0: {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		    LinearLayout layout = new LinearLayout(this);
		    final EditText editTextSearch = new EditText(this); 
		    editTextSearch.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT
					, LayoutParams.WRAP_CONTENT));
			layout.addView(editTextSearch);
			dialog.setTitle(R.string.todosearch);
			dialog.setView(layout);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			  @Override
			public void onClick(DialogInterface dialog, int which) {
			    	// Confirming an empty field clears the filter, because setList treats "" as no
			    	// search.
			    	mSerachTodo = editTextSearch.getText().toString();
				    setList();
			    }
			});
			dialog.show();
			break;
		}
		case 1: {				
				mDialogsort = new Dialog(this);
				mDialogsort.setContentView(R.layout.dialogsort);
				mDialogsort.setTitle(R.string.sort);
				mBtnOk = (Button) mDialogsort.findViewById(R.id.BtnOk);
				mBtnCancel = (Button) mDialogsort.findViewById(R.id.BtnCancel);
				mBtnOk.setOnClickListener(okClickListener);
				mBtnCancel.setOnClickListener(cancelClickListener);
				
				mRadioGroupSort = (RadioGroup) mDialogsort.findViewById(R.id.radiogroupSort);
				// These listeners change mSort and mAscdesc as soon as a button is checked. Only
				// OK saves them; Cancel reads the saved values back.
				mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(checkedId == R.id.radiobuttonSort1) {
							mSort = 0;
						}else if(checkedId == R.id.radiobuttonSort2) {
							mSort = 1;
						}else{
							mSort = 2;						
						}
					}
				});
				// The listener is attached first, so this check fires it and writes the same value
				// back into mSort. The same happens for mAscdesc below.
				if(mSort == 0) {
					mRadioGroupSort.check(R.id.radiobuttonSort1);
				}else
					if(mSort == 1) {
						mRadioGroupSort.check(R.id.radiobuttonSort2);
					}else{
						mRadioGroupSort.check(R.id.radiobuttonSort3);
					}
				
				mRadioGroupAscdesc = (RadioGroup) mDialogsort.findViewById(R.id.radiogroupAscDesc);
				mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(checkedId == R.id.radiobuttonAsc) {
							mAscdesc = 0;
						}else{
							mAscdesc = 1;
						}
					}
				});
				if(mAscdesc == 0) {
					mRadioGroupAscdesc.check(R.id.radiobuttonAsc);
				}else{
					mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
				}
				mDialogsort.show();
				break;
		}
		
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(AlarmViewActivity.this,
					AlarmaEditActivity.class);
			// Forwards the launching intent's KEY_HIDUKE value as KEY_HIDUKEFROM. It is null if
			// the launcher did not set it.
			intent.putExtra("KEY_HIDUKEFROM", getIntent().getStringExtra("KEY_HIDUKE"));
			startActivityForResult(intent, EDIT_ID);
		}
	};
	
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = (ListView) parent;
			// The tapped row comes from the current adapter, and its row id identifies it to the
			// editor.
			mOsirase = (Osirase) listView.getAdapter()
					.getItem(position);
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(AlarmViewActivity.this,
					AlarmEditActivity.class);
			intent.putExtra("KEY_ROWID", mOsirase.getRowid());
			startActivityForResult(intent, EDIT_ID);
		}
	};
	
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen order is saved before setList, so it also survives later launches through
			// setPreferences.
			SharedPreferences.Editor ed = sharedPreferences.edit();
			ed.putInt("sort", mSort);
			ed.putInt("ascdesc", mAscdesc);
			ed.commit();
			setList();
			mDialogsort.dismiss();
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rereading the saved values undoes any radio changes made while the dialog was open.
			setPreferences();
			mDialogsort.dismiss();
		}
	};
	
}
