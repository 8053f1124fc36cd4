package info.androidx.petlogf;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;
import info.androidx.petlogf.util.UtilTwitpic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple{
	/**
	 * APPDIR is built once when the class loads, from the external storage path at that moment.
	 */
	public static String TRIMFILE = "trim.jpg";
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/";
	
	private TodoDao mTodoDao;
	private TextView mTxttodaysum;
	private Gallery mGallery;
	private PhotoDao mPhotoDao;
	private Bitmap mBitmap;
	private Photo mPhoto;
	private Todo mTodo;
	private int year, month, day;
	private String mScreen;
	private ListView mListTaskView;
	private ArrayAdapter<Todo> mAdapterTodo;
	private ImageView mImageviewPictured;
	private boolean mIsLeftImage;
	protected ImageAdapter mAdapter;
	private SharedPreferences sharedPreferences;
	private boolean mIsHomeBtn = false;
	private Dialog mDialog;
	private String mStatePhoto = "0";
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private String mPhotoPath = "";
	private String mSeekString = "";

	
	 
	private List<Photo> getListSelecedAllPhoto(int chkday) {
		List<Photo> nowcalenderList = new ArrayList<Photo>();
		String nowdate = UtilString.dateformat(year, month, chkday);
		
		String where =   "hiduke = ?" ;
		List<String> paramList = new ArrayList<String>();
		paramList.add(nowdate);
		// An empty search string adds no content filter.
		if (!mSeekString.equals("")) {
			// the search text is passed as a bound parameter
			where = where + " AND content like ?";
			paramList.add("%" + mSeekString + "%");
		}
		// When not showing all pets, only the current pet's photos are listed.
		if (!FuncApp.mIsAllorOne) {
			where = where + " and idpet = " + FuncApp.mPet;
		} 
		String[] param = paramList.toArray(new String[paramList.size()]);
		List<Photo> photolist = mPhotoDao.list(where, param, "hiduke,jikana,_id");

		// Rows whose picture file no longer exists are dropped, so the result can be shorter than
		// the database list.
		if (photolist.size() > 0) {
			for (int i=0; i < photolist.size(); i++) {
				// A photo's file is its backid plus ".jpg", e.g. backid 7 gives APPDIR + "7.jpg".
				String mDetailfile = APPDIR + String.valueOf(photolist.get(i).getBackid()) + ".jpg";
				File file = new File(mDetailfile);
				if (file.exists()){
					nowcalenderList.add(photolist.get(i));
				}	
			}
			return nowcalenderList;
		} else {
			return nowcalenderList;		
		}
	}
	
	public List<Todo> selectedTask() {
		String nowdate = UtilString.dateformat(year, month, day);
		
		List<Todo> rows = getListSelecedAllTask(day, true, null);
		
		// Collections.sort is stable, so tasks with the same pet id keep the order the DAO
		// returned.
		Collections.sort(rows, new Comparator<Todo>() {

			@Override
			public int compare(Todo t1, Todo t2) {
				return t1.getIdpet().intValue() - t2.getIdpet().intValue();
			}
		});
		
		List<Photo> rowsPhoto = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rowsPhoto, nowdate);
		mGallery.setAdapter(mAdapter);
		if (rowsPhoto.size() > 0) {
			mGallery.setVisibility(View.VISIBLE);
		} else {
			mGallery.setVisibility(View.GONE);		
		}
		
		mAdapterTodo = new TodoListAdapter(
                this,
                R.layout.mainlist_row,
                rows,
                FuncApp.mIsAllorOne
        );

        mListTaskView.setAdapter(mAdapterTodo);

		if (mAdapterTodo != null) {
			mTxttodaysum.setText(String.valueOf(mAdapterTodo.getCount()) + " " + getText(R.string.note));
		}
		// A photo with a row id is swapped for the matching adapter item so later edits use the
		// fresh row. If nothing matches, the old object stays. Without a row id, the first item or
		// an empty Photo is used.
		if (mPhoto != null) {
			if (mPhoto == null || mPhoto.getRowid() == null) {
				if (mAdapter.getCount() > 0) {
					mPhoto = mAdapter.getItem(0);
				} else { 
					mPhoto = new Photo();
				}	
			} else {	
				for (int intfor = 0; intfor < mAdapter.getCount(); intfor++) 
				{
					if (mPhoto.getRowid().equals(mAdapter.getItem(intfor).getRowid())) {
						
						mPhoto = mAdapter.getItem(intfor);
						break; 
					}	
				} 				
			}	
			
		} else {
			if (mAdapter.getCount() > 0) {
				mPhoto = mAdapter.getItem(0);
			} else { 
				mPhoto = new Photo();
			}	
		}
		return rows;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("mIsLeftImage", mIsLeftImage);
		// -1 marks "no saved task"; restore loads a row only for values of 0 or more.
		if (mTodo == null || mTodo.getRowid() == null) {
			savedInstanceState.putLong("rowid", -1);
		} else {	
			savedInstanceState.putLong("rowid", mTodo.getRowid());
		}	
		savedInstanceState.putInt("year", year);
		savedInstanceState.putInt("month", month);
		savedInstanceState.putInt("day", day);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
		long lngrowid = savedInstanceState.getLong("rowid");
		if (lngrowid >= 0) {
			mTodo = mTodoDao.load(lngrowid);
		} else {
			mTodo = new Todo();  
		}	
		year = savedInstanceState.getInt("year");
		month = savedInstanceState.getInt("month");
		day = savedInstanceState.getInt("day");

		
	}
	
	private void setGallery() {
		
		String nowdate = UtilString.dateformat(year, month, day);
		List<Photo> rows = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rows, nowdate);
		mGallery.setAdapter(mAdapter);

	}
	
	private void setGalleryPos(String url) {
		String nowdate = UtilString.dateformat(year, month, day);
		List<Photo> rows = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rows, nowdate);
		mGallery.setAdapter(mAdapter);
		int pos = 0;
		// The gallery selects the photo whose file path equals url, or position 0 when none
		// matches.
		for (int inti = 0; inti < mAdapter.getCount(); inti++) 
		{	 
			String mDetailfile = APPDIR  + String.valueOf(mAdapter.getItem(inti).getBackid()) + ".jpg";
			if (url.equals(mDetailfile)) {
				pos = inti;
				break;
			}
		}
		mGallery.setSelection(pos);
	}	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every returning activity clears these flags before the request is handled.
		mStatePhoto = "0";
		mIsHomeBtn = false;

		if (resultCode == Activity.RESULT_OK && requestCode == 9998) {
			if (new File(APPDIR + TRIMFILE).exists()) {
				// The trimmed image replaces the current photo's file at quality 100, and its
				// thumbnail is then rebuilt.
				String picfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";	
				mOpts = new BitmapFactory.Options();				
				Bitmap bmp = UtilImage.sampleSizeOpenBitmap(APPDIR + TRIMFILE, 1, mOpts);
				UtilImage.savePicture(bmp, picfile, 100);
				createThumbnail(mPhoto); // サムネール作成
		        setImageViewFromFile(mImageviewPictured, bmp);
			}	
		} 

		if (resultCode == Activity.RESULT_OK &&
				(requestCode == 12)) {
			try {
				if (intent != null && intent.getData() != null) {
					if (UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(intent.getData(), this), 1, mOpts) == null) {
						UtilImage.sampleSizeOpenBitmap(APPDIR + "ini" + ".jpg", 1, mOpts);
					}
				} else { // インテントがnullの場合
					UtilImage.sampleSizeOpenBitmap(APPDIR + "ini" + ".jpg", 1, mOpts);				
				}	
				
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		} 
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == 10 || requestCode == 8)) {

			// 新しい
			try {
				String now_date = UtilString.dateformat(year, month, day);
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				// backid is one past the current maximum, e.g. 41 gives 42, and names the picture
				// file 42.jpg. The row is saved before any image is written, so a failed decode
				// still leaves the row.
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mPhoto.setJikana(sdf.format(calendar.getTime()));
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);

				// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory.
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
							
				if (requestCode == 10) { 
					Bitmap bmp;
					int degrees = 0;
					
					if (intent != null && intent.getData() != null) {
						if (UtilImage.getMediaPath(intent.getData(), this) != null) {
							bmp = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(intent.getData(), this), mOpts);
						} else {
							degrees = UtilImage.getDegreesPhoto(APPDIR + "ini" + ".jpg");
							bmp = UtilImage.sampleSizeOpenBitmap(APPDIR + "ini" + ".jpg", mOpts);
						}	
					} else { // インテントがnullの場合
						degrees = UtilImage.getDegreesPhoto(APPDIR + "ini" + ".jpg");
						bmp = UtilImage.sampleSizeOpenBitmap(APPDIR + "ini" + ".jpg", mOpts);				
					}	
					
					// Only a positive angle read from ini.jpg triggers a rotation; pictures opened
					// from the media path keep 0.
					if (degrees > 0) {
						Matrix matrix = new Matrix();
						if (degrees != 0) {
							matrix.preRotate(degrees);
						}	
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					}		

					String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
					UtilImage.savePicture(bmp, detailfile, 80);
					createThumbnail(mPhoto); // サムネール作成
				} else {
					String picfile = APPDIR + "ini" + ".jpg";
					String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
					FileInputStream imageFis = new FileInputStream(picfile);
					mBitmap = BitmapFactory.decodeStream(imageFis, null, null);
					imageFis.close();
				    Configuration config = getResources().getConfiguration();
				    
					// In portrait the camera image is turned by 90 degrees, and ini.jpg is deleted
					// before the result is saved.
					if (config.orientation ==Configuration.ORIENTATION_PORTRAIT) {
						Matrix aMatrix = new Matrix();
						aMatrix.setRotate(90f);
						mBitmap = Bitmap.createBitmap(
								mBitmap, 0, 0,mBitmap.getWidth(), 
								mBitmap.getHeight(), aMatrix, 
								false);
					}	
					UtilEtc.deleteFile(picfile);
					UtilImage.savePicture(mBitmap, detailfile, 80);
					createThumbnail(mPhoto); // サムネール作成
				}	
				mPhotoPath = APPDIR  + String.valueOf(mTodo.getBackid()) + ".jpg";
				setGallery();
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == 9)) {
			try {
				String now_date = UtilString.dateformat(year, month, day);
				// 新しい
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mPhoto.setJikana(sdf.format(calendar.getTime()));
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);
				InputStream is = getContentResolver().openInputStream(intent.getData());
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
				is.close();
				// A picture that is still under 250000 pixels after sampling by 2 is read again at
				// full size, so small images are not shrunk further. For example, 400x600 gives
				// 240000 and is re-read, while 1000x1000 sampled to 500x500 gives exactly 250000
				// and keeps the sampled copy.
				if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					mOpts.inSampleSize = 1;
					is = getContentResolver().openInputStream(intent.getData());
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
					is.close();
				}
				String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
				UtilFile.deleteFile(detailfile);
				UtilImage.savePicture(mBitmap, detailfile, 80);
				createThumbnail(mPhoto);
				setGallery();
				
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}	
		} 
		
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == 11 || requestCode == 13)) {
			try{
				InputStream is = getContentResolver().openInputStream(intent.getData());
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
				is.close();
				if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					mOpts.inSampleSize = 1;
					is = getContentResolver().openInputStream(intent.getData());
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
					is.close();
				}

				String now_date = UtilString.dateformat(year, month, day);
				// Only request 11 creates a new photo row. Request 13 reuses the current mPhoto
				// and its backid, so its "a" and "as" files are overwritten.
				if (requestCode == 11) {
				// 新しい
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
				}
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);

				String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + "a" + ".jpg";
				String paramFile = detailfile;
				// The output stream below opens in append mode, so the old file must be deleted
				// first or the new JPEG would be added after the old bytes.
				UtilFile.deleteFile(detailfile);
				FileOutputStream output = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);								
				output.close();
				// サムネールの作成
				detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + "as" + ".jpg";
				UtilFile.deleteFile(detailfile);
				mBitmap = UtilImage.sampleSizeOpenBitmap(paramFile, mOpts);
				// The thumbnail is a third of each side, e.g. 900x600 becomes 300x200, and is
				// saved at quality 30 under the "as" suffix.
				mBitmap = UtilImage.fitImage(mBitmap, mBitmap.getWidth() / 3, mBitmap.getHeight() / 3, null, false);
				
				FileOutputStream outputs = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputs);			
				outputs.close();
				
				setGallery();
				// The dialog is closed only when every step succeeds; on an exception it stays
				// open.
				mDialog.dismiss();
				
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		} 
		if (requestCode == 3) {
			setData(9);
		}
		if (requestCode == 4) {
			setData(9);
		}
		if ((requestCode == 0 && resultCode == Activity.RESULT_OK) ||
				(requestCode == 1 && resultCode == Activity.RESULT_OK)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// KEY_ROWID arrives as a string; a non-numeric value throws here.
				long mrowid = Long.valueOf(extras.getString("KEY_ROWID"));
				mTodo = mTodoDao.load(mrowid);
				if (mTodo != null) {
		            // SharedPreferencesに保存
				    SharedPreferences.Editor editor = sharedPreferences.edit();
				    // The chosen task's row id is remembered so it can be reselected later.
				    editor.putLong("calenid_key", mTodo.getRowid());
					editor.commit();
				}
				setData(9);
			}
		}
		if (requestCode == 2) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mScreen = sharedPreferences.getString("screen_key", "2");
			FuncApp.getSharedPreferences(sharedPreferences, this);
			try {
				// ギャラリーへの表示の選択
				if (FuncApp.mIsGallerydisp) {
					// The gallery setting renames the folder between "petlog" and the dot-prefixed
					// hidden name ".petlog".
					File objFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".petlog" + "/");
					if (objFile.exists()) {
						objFile.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/"));
					}
				} else {
					File objFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/");
					if (objFile.exists()) {
						objFile.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + ".petlog" + "/"));		
					}	
				}	
			} catch (Exception e){
				Log.e("DEBUGTAG", "createFile Exception", e);
			}		
			
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
			calcFields();
		}
		
		if (requestCode == 5) { 
			// twitpic
			setData(9);
			mAdapter.notifyDataSetChanged();
		}	
			
        // Result codes 98 and 97 carry the oauth_verifier from authorisation; 97 also reports
        // success to the user.
        if (resultCode == 98){
            //認証結果を受ける
        	UtilTwitpic.setInfo(this, intent.getExtras().getString("oauth_verifier"));
            FuncApp.getSharedPreferences(sharedPreferences, this);
        }	

        if (resultCode == 97){
            //認証結果を受ける
        	UtilTwitpic.setInfo(this, intent.getExtras().getString("oauth_verifier"));
            FuncApp.getSharedPreferences(sharedPreferences, this);
			Toast.makeText(this, getText(R.string.successapprove), Toast.LENGTH_LONG).show();
        }
        
        // Result 99 starts the Twitter connection, which reports back with request code 98.
        if (resultCode == 99){
	        try {
				UtilTwitpic.connectTwitter(this, 98);
			} catch (Exception e) {
				Log.v("albamcalen", e.toString());
			}
        }
 
	}

}
