/*
 * Lets the user choose which mark images are in use by tapping cells in a grid. The adapter's
 * mHideImageList holds the names currently hidden, and taps and the two select buttons change that
 * list and the cell backgrounds. The adapter is built in onCreate from FuncApp.mNouseMark, so the
 * grid starts from the last saved choice. The register button writes the list back to
 * FuncApp.mNouseMark and the "nousemark" preference, then closes the screen.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.petlogf.util.UtilEtc;

import java.util.ArrayList;

public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener{
	
	static final int REQUEST_OK = 1;
	private UseMarkAdapter mUseMarkAdapter;
	private Button mBtnSelectAll;
	private Button mBtnSelectNoAll;
	private Button mBtnRegist;
	private SharedPreferences sharedPreferences;
	
	private static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.usegallary);
    	mContext = this.getApplicationContext();
    	
        mBtnSelectAll = (Button)findViewById(R.id.BtnSelectAll);
        mBtnSelectAll.setOnClickListener(selectClickListener);
        mBtnSelectNoAll = (Button)findViewById(R.id.BtnSelectNoAll);
        mBtnSelectNoAll .setOnClickListener(selectClickListener);
        mBtnRegist = (Button)findViewById(R.id.BtnRegist);
        mBtnRegist.setOnClickListener(registClickListener);        
        
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
		mUseMarkAdapter = new UseMarkAdapter(this);
        gridview.setAdapter(mUseMarkAdapter);
	}
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		boolean isOk = false;
		// Toggle the tapped mark between hidden and used
		for (String target : mUseMarkAdapter.mHideImageList) {
			// A name found in the hidden list is removed and its cell turns white (in use). The
			// loop must break right after the remove, because continuing a for-each over an
			// ArrayList after removing from it throws ConcurrentModificationException.
			if (target.equals(SelectMarkAdapter.mThumbIds[position])){
				mUseMarkAdapter.mHideImageList.remove(target);
				v.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
				isOk = true;
				break;
			}
		}
			
		// A name that was not found was in use, so it becomes hidden: the cell turns black and the
		// name is appended. Tapping the same cell twice returns it to its first state.
		if (isOk == false){
			v.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
		}
		
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK shows the returned "TEXT" extra as a toast; any other
		// result is ignored.
		if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
			String text = data.getStringExtra("TEXT");
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
	}

	/** Saves the hidden marks as a comma separated list and closes **/
    private View.OnClickListener registClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(UseMarkActivity.this,FuncApp.mIsVibrate);
			
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
			SharedPreferences.Editor mEditor = sharedPreferences.edit();
			// Example: a hidden list of "a" and "b" gives "a,b". An empty list gives an empty
			// string, which the adapter's parsing turns back into an empty list.
			String strary = "";
			for(String nouse : mUseMarkAdapter.mHideImageList){
				if (strary.equals("")==false){
					strary = strary + ",";
				}
				strary = strary + nouse;
			}
			FuncApp.mNouseMark = strary;
			mEditor.putString("nousemark",FuncApp.mNouseMark);
			mEditor.commit();
			
			finish();
		}
    };
    
    /** Select all / deselect all **/
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			UtilEtc.exeVibrator(UseMarkActivity.this,FuncApp.mIsVibrate);
			
			// Hide every mark
			if (v == mBtnSelectNoAll){
				// A fresh list holding every thumbnail name hides all marks; the adapter's field
				// is replaced rather than cleared.
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
				for(int i = 0; i < SelectMarkAdapter.mThumbIds.length ; i++ ) { 
					mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[i]);
				}
			}
			// Use every mark
			if (v == mBtnSelectAll){
				// An empty list means no mark is hidden.
				mUseMarkAdapter.mHideImageList = new ArrayList<String>();
			}
			// Redraws every cell so getView recolours the backgrounds from the new list.
			mUseMarkAdapter.notifyDataSetChanged();
		}
	};

}
