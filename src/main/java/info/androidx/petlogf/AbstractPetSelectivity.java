/*
 * Base for screens that show the currently chosen pet and let the user switch pets from a dialog.
 * Each onResume calls setImagePet, which loads the Code row whose nocode equals FuncApp.mPet. It
 * writes that pet's name into R.id.apptext and shows its photo file or a placeholder, so a
 * subclass must assign mImagePet before onResume runs. petClickListener opens a dialog listing all
 * Code rows. Picking one stores its nocode under "pet_key", reloads FuncApp's settings, refreshes
 * the image and calls the subclass's selectPet. The dialog's edit button starts PetEditActivity
 * for a result, and the PETEDIT_ID result rebuilds the list.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;

import java.io.File;
import java.util.List;

public abstract class AbstractPetSelectivity extends info.androidx.petlogf.util.AbstractBaseActivity {
	/**
	 * Request code for PetEditActivity, matched in onActivityResult to refresh the pet list.
	 */
	public static final int PETEDIT_ID = 14;
	public CodeDao mCodeDao;
	public ImageView mImagePet;
	private Bitmap mBitmap;
	/**
	 * One options object is reused for every photo load; setImagePet sets its fields before each
	 * decode.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Context mContext;
	private ListView mlistCodeView;
	private ArrayAdapter<Code> mCodeAdapter;
	private Dialog mDialog;
	private SharedPreferences sharedPreferences;
	private TextView mApptext;
	private ImageView mBtnSelePet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mCodeDao = new CodeDao(mContext);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		setImagePet();
	}
	/**
	 * Public so subclasses can attach it to their pet image view.
	 */
	public View.OnClickListener petClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogpet);
			mDialog.setTitle(getText(R.string.petsave));
			mBtnSelePet = (ImageView) mDialog.findViewById(R.id.BtnSelePet);
			mBtnSelePet.setOnClickListener(editPetClickListener);
			mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
			mlistCodeView.setOnItemClickListener(petDialogClickListener);
			setCodeList();
			mDialog.show();
		}
	};
	
	
	public View.OnClickListener editPetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// When the list has no selected item, a new empty Code is sent instead.
			Code setcode = (Code) mlistCodeView.getSelectedItem();
			Intent intent = new Intent(mContext, PetEditActivity.class);
			if(setcode == null){
				setcode = new Code();
			}
			// Passing the Code as an extra requires it to be Serializable or Parcelable.
			intent.putExtra("KEY_ROWID", setcode);
			((Activity) mContext).startActivityForResult(intent,
					PETEDIT_ID);
		}
	};

	public AdapterView.OnItemClickListener petDialogClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			Code code = mCodeAdapter.getItem(position);
			// commit writes synchronously, so FuncApp.getSharedPreferences on the next lines reads
			// the new pet key before the image is refreshed and selectPet runs.
			SharedPreferences.Editor ed = sharedPreferences.edit();
			ed.putInt("pet_key", code.getNocode());
			ed.commit();
			FuncApp.getSharedPreferences(sharedPreferences, mContext);
			setImagePet();
			selectPet();
			// The dialog closes only after the subclass has reloaded its data for the new pet.
			mDialog.dismiss();
		}
	};
	
	public void setCodeList() {
		// With no where clause or arguments, this loads every pet row, ordered by _id.
		List<Code> codelist = mCodeDao.list(null, null, "_id");
		mCodeAdapter = new DialogPetListAdapter(this, R.layout.dialogpet_row,
				codelist);
		// This method also runs from onActivityResult when the dialog may never have been opened;
		// the adapter is then rebuilt but not attached.
		if(mlistCodeView != null){
			mlistCodeView.setAdapter(mCodeAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case PETEDIT_ID:
			setCodeList();
			break;
		default:
			break;
		}
	}

	
	public void setImagePet(){
		// The pet number is bound as a parameter to the placeholder.
		String where = "";
		where += "nocode = ?";
		String[] param = { String.valueOf(FuncApp.mPet) };
		Code code =  mCodeDao.load(where, param);
		mApptext = (TextView) findViewById(R.id.apptext);
		mApptext.setText(getText(R.string.app_name).toString()+" "+code.getName());
		// A sample size of 2 decodes at half width and height, so a 2000x1500 photo becomes
		// 1000x750. RGB_565 stores 2 bytes per pixel.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// For pet 3 this is APPDIR + "C3.jpg".
		String detailfile = MainActivity.APPDIR + "C" + String.valueOf(FuncApp.mPet) + ".jpg";
		File fl = new File(detailfile);
		if (fl.exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
			mImagePet.setImageBitmap(mBitmap);
			mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
		}else{
			// Resource 0 clears any earlier photo, leaving only the placeholder background.
			mImagePet.setImageResource(0);
			mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}
	}
	
	/**
	 * Called after the user picks a pet in the dialog, so the subclass can reload data for
	 * FuncApp.mPet.
	 */
	public abstract void selectPet();
	
	
}
