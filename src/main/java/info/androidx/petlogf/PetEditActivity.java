/*
 * Creates or edits one pet record (a Code) and its photo. The photo is stored as the file "C" +
 * nocode + ".jpg" under MainActivity.APPDIR. onCreate takes a Code from the intent extras, or
 * starts a new one with the next free nocode, and outInfo copies its fields into the form. save
 * copies the form back, stores the record through CodeDao, and creates or updates that pet's
 * birthday Osirase. The photo dialog launches the gallery, a camera or trimming, and
 * onActivityResult writes each result to the photo file and refreshes both image views.
 */
package info.androidx.petlogf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * ペット新規、編集画面。
 * 
 */
public class PetEditActivity extends AbstractBaseActivity {
	private EditText mEditName;
	private EditText mEditSyurui;
	private RadioGroup mRadioSex;
	/**
	 * Mirrors mCode's tanjyobia flag, "Y", "N" or "" for no choice; save turns the birthday
	 * reminder's alarm on only when it is "Y".
	 */
	private RadioGroup mRadioTanjyobia;
	private Button mBtnBirthday;
	private Button mBtnBirthdayClear;
	/**
	 * Filled only by setBirthdaySub, from mCode's tanjyobi through UtilString.getKeikaNen.
	 */
	private TextView mTxtNenrei;
	private Button mBtnTanjyobiitu;
	private Button mBtnTanjyobiituClear;

	// メニューボタン
	private Button btnAdd;
	private Button btnCancel;
	private Button btnDelete;
	// 画像
	private ImageView mImagePhoto1;
	/**
	 * Large preview inside the photo dialog; it stays null until the dialog is first built by
	 * imageClickListener.
	 */
	private ImageView mImageImage;

	/**
	 * These dialog buttons are looked up again each time the photo dialog is built, so they refer
	 * to the latest dialog.
	 */
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnImgClear;
	private Button mBtnRotationL;
	private Button mBtnRotationR;
	private Button mBtnClip;

	/**
	 * Scratch bitmap shared by several handlers; the rotation handlers decode into it and rotate
	 * it at once.
	 */
	private Bitmap mBitmap;
	/**
	 * Decode options shared across handlers: outInfo sets inSampleSize 2, rotation and trimming
	 * replace the object, and camera or gallery results set RGB_565 on it. A later decode
	 * therefore inherits whatever the last handler left.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Key under which a whole serialized Code travels, both in the launching intent and in the
	 * saved instance state.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	private Code mCode;
	private CodeDao mCodeDao;
	private OsiraseDao mOsiraseDao;

	private Long mCodeid;

	/**
	 * Set to the photo path only when the dialog opens; the clear handler deletes the file only
	 * when this is non-empty.
	 */
	private String mDetailfile = "";
	private boolean mBolPhoto = false;
	private static Display mDisplay;

	private Dialog mDialog;

	private String mImageType;

	/**
	 * False while outInfo checks radio buttons in code, so only user taps cause a vibration.
	 */
	private boolean mIsRadioUpdate;

	private String mHibetu;

	/**
	 * Output file for the system camera; it is the same APPDIR + "ini.jpg" that the in-app camera
	 * is told to write and that onActivityResult reads.
	 */
	private Uri mImageUri;

	private SharedPreferences sharedPreferences;

	public static final int REQUEST_EDIT = 0;
	public static final int REQUEST_PHOTO = 0;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_PHOTON = 3;
	/**
	 * Base name of the temporary capture file "ini.jpg".
	 */
	public static final String INIFILE = "ini";
	public static final int ACTIVITY_EDIT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバーを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window feature request just above has to come before this call, because Android
		// rejects feature requests once content is set.
		setContentView(R.layout.petedit);
		this.setTitle(R.string.petsave);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before any listener exists; the listeners read FuncApp.mIsVibrate, and the camera
		// choice reads FuncApp.mIsNomalcamera.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// カメラ撮影の出力先
		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + INIFILE
				+ ".jpg"));

		// Empty default, replaced below when the intent carries a Code.
		mCode = new Code();

		mCodeDao = new CodeDao(this);
		mOsiraseDao = new OsiraseDao(this);

		btnAdd = (Button) this.findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);

		btnCancel = (Button) this.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);

		btnDelete = (Button) this.findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		// Stays disabled unless the incoming Code already has a row id.
		btnDelete.setEnabled(false);

		mEditName = (EditText) this.findViewById(R.id.EditName);
		mEditSyurui = (EditText) this.findViewById(R.id.EditSyurui);
		mRadioSex = (RadioGroup) this.findViewById(R.id.RadioSex);
		mRadioSex.setOnCheckedChangeListener(checkChangedListener);
		mRadioTanjyobia = (RadioGroup) this.findViewById(R.id.RadioTanjyobia);
		mRadioTanjyobia.setOnCheckedChangeListener(checkChangedListener);
		mBtnBirthday = (Button) this.findViewById(R.id.BtnBirthday);
		mBtnBirthday.setOnClickListener(hidukeClickListener);
		mBtnBirthdayClear = (Button) this.findViewById(R.id.BtnBirthdayClear);
		mBtnBirthdayClear.setOnClickListener(hidukeClearClickListener);
		mTxtNenrei = (TextView) this.findViewById(R.id.TxtNenrei);
		mBtnTanjyobiitu = (Button) this.findViewById(R.id.BtnTanjyobiitu);
		mBtnTanjyobiitu.setOnClickListener(hidukeClickListener);
		mBtnTanjyobiituClear = (Button) this
				.findViewById(R.id.BtnTanjyobiituClear);
		mBtnTanjyobiituClear.setOnClickListener(hidukeClearClickListener);

		mImagePhoto1 = (ImageView) this.findViewById(R.id.imgPhoto1);
		mImagePhoto1.setOnClickListener(imageClickListener);
		// 写真長押し
		mImagePhoto1.setOnLongClickListener(picLongClickListener);
		// Placeholder until outInfo finds a photo file for this pet.
		mImagePhoto1.setImageResource(R.drawable.photo);

		// Bundleオブジェクトを取り出す
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mCode = (Code) extras.get(KEY_ROWID);
			}
		}

		// A null row id means a new pet. It gets nocode one above the current maximum, so the
		// photo file and the birthday link have a key before the first save; with a maximum of 4,
		// the new pet uses 5 and C5.jpg.
		if (mCode.getRowid() != null) {
			btnDelete.setEnabled(true);
		} else {
			mCode.setNocode(mCodeDao.getMaxNocode() + 1);
		}

		// The guard is off only around outInfo's programmatic radio checks.
		mIsRadioUpdate = false;

		outInfo();

		mIsRadioUpdate = true;

		if (!mEditName.getText().toString().equals("")) {
			mEditName.requestFocus();
		}
	}

	// 保存とキャンセルボタン押下
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// With an empty name nothing happens and the screen stays open, so a record is never
			// saved without a name.
			if (!mEditName.getText().toString().equals("")) {
				save();
				PetEditActivity.this.finish();
			}
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			PetEditActivity.this.finish();
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// 処理の選択
			AlertDialog.Builder ad;
			ad = new AlertDialog.Builder(PetEditActivity.this);
			ad.setTitle(R.string.app_name);
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Removes the record, then its photo file C<nocode>.jpg; the birthday Osirase
					// is not touched here.
					PetEditActivity.this.mCodeDao.delete(mCode);
					String detailfile = MainActivity.APPDIR + "C"
							+ mCode.getNocode() + ".jpg";
					File file = new File(detailfile);
					if (file.exists()) {
						file.delete();
					}
					PetEditActivity.this.finish();
				}
			});
			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			ad.create().show();
		}
	};

	// 写真ボタン押下
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// The dialog is rebuilt on every tap, so its views and listeners are fresh each time.
			mImageType = "1";
			mDialog = new Dialog(PetEditActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogimagesele);
			mDialog.setTitle(getText(R.string.imageupload));

			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog
					.findViewById(R.id.BtnClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);
			mImageImage = (ImageView) mDialog
					.findViewById(R.id.imageImage);

			mBtnRotationL = (Button) mDialog
					.findViewById(R.id.BtnRotationL);
			mBtnRotationR = (Button) mDialog
					.findViewById(R.id.BtnRotationR);
			mBtnClip = (Button) mDialog.findViewById(R.id.BtnClip);

			// Hides the rotate and clip buttons when no photo file exists. The checkClip test
			// further down runs afterwards, so it can still hide the clip button when a photo does
			// exist.
			setVisibleEditBtn();

			mBtnRotationL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(PetEditActivity.this,
							FuncApp.mIsVibrate);

					String picfile = MainActivity.APPDIR + "C"
							+ mCode.getNocode() + ".jpg";

					// Decodes at sample size 1 into a fresh options object, so outWidth and
					// outHeight are the file's full size, which createBitmap then takes whole.
					mOpts = new BitmapFactory.Options();
					mBitmap = UtilImage.sampleSizeOpenBitmap(picfile, 1,
							mOpts);

					Matrix aMatrix = new Matrix();
					// Minus 90 degrees turns the picture counterclockwise, and an 800x600 photo
					// comes out 600x800. The result is written back over the same C<nocode>.jpg
					// path at quality 100, then shown in both views.
					aMatrix.setRotate(-90);
					Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mOpts.outWidth, mOpts.outHeight, aMatrix, false);

					UtilImage.savePicturePng(bitmap, picfile, 100);
					File file = new File(picfile);
					if (file.exists()) {
						try {
							setImageViewFromFile(mImageImage, bitmap);
							mImagePhoto1.setImageBitmap(bitmap);
						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					}

				}
			});

			mBtnRotationR.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(PetEditActivity.this,
							FuncApp.mIsVibrate);

					String picfile = MainActivity.APPDIR + "C"
							+ mCode.getNocode() + ".jpg";

					mOpts = new BitmapFactory.Options();
					mBitmap = UtilImage.sampleSizeOpenBitmap(picfile, 1,
							mOpts);

					Matrix aMatrix = new Matrix();
					// Same steps as the left rotation, but plus 90 turns the picture clockwise.
					aMatrix.setRotate(90);
					Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mOpts.outWidth, mOpts.outHeight, aMatrix, false);

					UtilImage.savePicturePng(bitmap, picfile, 100);
					File file = new File(picfile);
					if (file.exists()) {
						try {
							setImageViewFromFile(mImageImage, bitmap);
							mImagePhoto1.setImageBitmap(bitmap);
						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					}

				}
			});

			mBtnClip = (Button) mDialog.findViewById(R.id.BtnClip);
			if (UtilImage.checkClip(PetEditActivity.this) < 0) {
				mBtnClip.setVisibility(Button.INVISIBLE);
			}

			mBtnClip.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(PetEditActivity.this,
							FuncApp.mIsVibrate);

					String picfile = MainActivity.APPDIR + "C"
							+ mCode.getNocode() + ".jpg";
					File file = new File(picfile);
					// Crops only an existing photo; the trimmed result comes back in
					// onActivityResult under UtilImage.REQUEST_TRIM.
					if (file.exists()) {
						UtilImage.clipPicture(PetEditActivity.this, picfile);
					}
				}
			});

			// イメージ
			mDetailfile = MainActivity.APPDIR + "C" + mCode.getNocode()
					+ ".jpg";
			// The decode uses mOpts as outInfo or an earlier handler left it, which by default is
			// half size.
			File file = new File(mDetailfile);
			if (file.exists()) {
				try {
					mBitmap = UtilImage
							.sampleSizeOpenBitmap(mDetailfile, mOpts);
					setImageViewFromFile(mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			} else {
				// Resource 0 leaves the preview empty.
				mImageImage.setImageResource(0);
			}
			mDialog.show();
		}
	};

	// 写真削除
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// 処理の選択
			AlertDialog.Builder ad;
			ad = new AlertDialog.Builder(PetEditActivity.this);
			ad.setTitle(getText(R.string.delete));
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// イメージ
					if (!mDetailfile.equals("")) {
						UtilFile.deleteFile(mDetailfile);
						mImageImage.setImageResource(0);
						mImagePhoto1.setImageResource(R.drawable.photo);
						mDialog.dismiss();
					}
				}
			});
			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			ad.create().show();

		}
	};

	// 写真選択ボタン押下
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 9 is handled by the gallery branch of onActivityResult.
			startActivityForResult(intent, 9);
		}
	};

	// 写真撮影
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			mBolPhoto = true;
			// The preference chooses the system camera (request 10, output to mImageUri) or
			// CameraActivity (request 8, given the folder and file name); both produce APPDIR +
			// "ini.jpg".
			if (FuncApp.mIsNomalcamera) {
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intent, 10);
			} else {
				Intent intent = new Intent(PetEditActivity.this,
						CameraActivity.class);
				intent.putExtra("KEY_DIR", MainActivity.APPDIR);
				intent.putExtra("KEY_FILE", INIFILE + ".jpg");
				startActivityForResult(intent, 8);
			}

		}
	};

	// 写真表示
	private View.OnLongClickListener picLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// Offers the photo file to any image viewer through a chooser; if no app can take it,
			// the exception is ignored.
			Uri uri = Uri.fromFile(new File(MainActivity.APPDIR + "C"
					+ mCode.getNocode() + ".jpg"));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "image/*");
			try {
				startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException ex) {
			}
			// Returning false leaves the long press unconsumed, so lifting the finger can still
			// fire imageClickListener.
			return false;
		}
	};

	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			final View seleView = v;
			// The picker starts from the stored date for the tapped button; a parse exception or a
			// null result falls back to today.
			Calendar cal = Calendar.getInstance();
			try {
				if (seleView == mBtnBirthday) {
					cal = UtilString.toCalendar(mCode.getTanjyobi(), cal);
				} else if (seleView == mBtnTanjyobiitu) {
					cal = UtilString.toCalendar(mCode.getTanjyobiitu(), cal);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
				cal = Calendar.getInstance();
			}
			if (cal == null) cal = Calendar.getInstance();
			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Each part is zero-padded by prefixing zeros and keeping the last characters.
					// The year keeps 4 digits, and month index 0 becomes "01" because DatePicker
					// months start at 0; day 5 becomes "05". The result has the form yyyy-MM-dd.
					String selectDate = "0000" + String.valueOf(year);
					selectDate = selectDate.substring(selectDate.length() - 4);
					selectDate += "-"
							+ ("00" + String.valueOf(monthOfYear + 1))
									.substring(("00" + String
											.valueOf(monthOfYear + 1)).length() - 2);
					selectDate += "-"
							+ ("00" + String.valueOf(dayOfMonth))
									.substring(("00" + String.valueOf(dayOfMonth))
											.length() - 2);

					// The date goes straight into mCode, so it is kept only if save runs;
					// setHideuke then redraws the button, and the age too for the birthday.
					if (seleView == mBtnBirthday) {
						mCode.setTanjyobi(selectDate);
					} else if (seleView == mBtnTanjyobiitu) {
						mCode.setTanjyobiitu(selectDate);
					}

					setHideuke(seleView, selectDate);
					seleView.requestFocus();
					seleView.requestFocusFromTouch();
				}
			};

			DatePickerDialog dialog = new DatePickerDialog(
					PetEditActivity.this, mDateSetListener, mYear, mMonth,
					mDay);
			dialog.onCreatePanelView(mYear);
			dialog.onCreatePanelView(mMonth);
			dialog.onCreatePanelView(mDay);
			dialog.show();
		}
	};

	private View.OnClickListener hidukeClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			Button btnHiduke = (Button) v;
			btnHiduke.setText("");
			// Stores an empty string rather than null, which setBirthdaySub's equals test and
			// setHideuke's blank fallback expect.
			if (v == mBtnBirthdayClear) {
				mBtnBirthday.setText("");
				mCode.setTanjyobi("");
				setBirthdaySub();
			} else if (v == mBtnTanjyobiituClear) {
				mBtnTanjyobiitu.setText("");
				mCode.setTanjyobiitu("");
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener checkChangedListener = new RadioGroup.OnCheckedChangeListener() {
		// ラジオボタンがチェックされた時
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only vibrates; the chosen values are read from the groups in save.
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			}
		}
	};

	private void outInfo() {
		mEditName.setText(mCode.getName());
		mEditSyurui.setText(mCode.getSyurui());

		// "Y" maps to the first sex button, "N" to the second, and anything else clears the group;
		// save uses the reverse mapping.
		if (mCode.getSeibetu().equals("Y")) {
			mRadioSex.check(R.id.radioSex1);
		} else if (mCode.getSeibetu().equals("N")) {
			mRadioSex.check(R.id.radioSex2);
		} else {
			mRadioSex.check(-1);
		}
		setHideuke(mBtnBirthday, mCode.getTanjyobi());
		setHideuke(mBtnTanjyobiitu, mCode.getTanjyobiitu());

		if (mCode.getTanjyobia().equals("Y")) {
			mRadioTanjyobia.check(R.id.radioOn);
		} else if (mCode.getTanjyobia().equals("N")) {
			mRadioTanjyobia.check(R.id.radioOff);
		} else {
			mRadioTanjyobia.check(-1);
		}

		// 写真
		mOpts.inSampleSize = 2;
		String detailfile = MainActivity.APPDIR + "C" + mCode.getNocode()
				+ ".jpg";
		File file = new File(detailfile);
		if (file.exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
			mImagePhoto1.setImageBitmap(mBitmap);
		} else {
			mImagePhoto1.setImageResource(R.drawable.photo);
		}
	}

	private void save() {
		mCode.setName(mEditName.getText().toString());
		mCode.setSyurui(mEditSyurui.getText().toString());

		// ラジオボタン
		int seleid = mRadioSex.getCheckedRadioButtonId();
		if (seleid == R.id.radioSex1) {
			mCode.setSeibetu("Y");
		} else if (seleid == R.id.radioSex2) {
			mCode.setSeibetu("N");
		} else {
			mCode.setSeibetu("");
		}

		// Redraws both date buttons from mCode, and the age as well.
		mBtnBirthday.setText(mCode.getTanjyobi());
		setHideuke(mBtnBirthday, mCode.getTanjyobi());
		setHideuke(mBtnTanjyobiitu, mCode.getTanjyobiitu());

		// ラジオボタン
		seleid = mRadioTanjyobia.getCheckedRadioButtonId();
		if (seleid == R.id.radioOn) {
			mCode.setTanjyobia("Y");
		} else if (seleid == R.id.radioOff) {
			mCode.setTanjyobia("N");
		} else {
			mCode.setTanjyobia("");
		}

		// Takes the Code returned by the DAO, so a new record now carries its row id.
		mCode = mCodeDao.save(mCode);

		// Finds this pet's existing birthday reminder, which is linked by nocode with birthdayk
		// "Y".
		String where = "";
		where += "idpet = ?";
		where += " and birthdayk = ?";
		String[] param = { String.valueOf(mCode.getNocode()), "Y" };
		Osirase birthOsirase = mOsiraseDao.load(where, param);
		// An existing reminder is handed to FuncApp.getPetBirthday to update in place; null asks
		// it for a new one.
		if (birthOsirase != null && birthOsirase.getRowid() != null) {
			birthOsirase = FuncApp.getPetBirthday(PetEditActivity.this,
					mCode.getNocode(), birthOsirase);
		} else {
			birthOsirase = FuncApp.getPetBirthday(PetEditActivity.this,
					mCode.getNocode(), null);
		}

		// A null result saves nothing. Otherwise the reminder is flagged as a birthday, and its
		// alarm is set to "Y" only when tanjyobia is "Y"; other values leave the alarm field as it
		// was.
		if (birthOsirase != null) {
			birthOsirase.setBirthdayk("Y");
			if (mCode.getTanjyobia().equals("Y")) {
				birthOsirase.setAlarma("Y");
			}
			mOsiraseDao.save(birthOsirase);
		}

	}

	/**
	 * Does nothing before the dialog is first built. After that it shows the rotate and clip
	 * buttons when the photo file exists and removes them from layout (GONE) when it does not.
	 */
	private void setVisibleEditBtn() {
		if (mBtnRotationL != null) {
			String detailfile = MainActivity.APPDIR + "C" + mCode.getNocode()
					+ ".jpg";
			File file = new File(detailfile);
			if (file.exists()) {
				mBtnRotationL.setVisibility(Button.VISIBLE);
				mBtnRotationR.setVisibility(Button.VISIBLE);
				mBtnClip.setVisibility(Button.VISIBLE);
			} else {
				mBtnRotationL.setVisibility(Button.GONE);
				mBtnRotationR.setVisibility(Button.GONE);
				mBtnClip.setVisibility(Button.GONE);
			}
		}
	}

	/**
	 * Fits the bitmap to three quarters of mviewWidth while keeping its aspect ratio; narrower
	 * bitmaps keep their size. With mviewWidth 480 the limit is 360, so a 720x540 bitmap becomes
	 * 360 by 360/720*540 = 270. It sets the view and returns the resized bitmap.
	 */
	public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm) {
		int picwidth = (int) (mviewWidth * 3.0 / 4.0);
		int resizeScaleWidth;
		int resizeScaleHeight;
		if (picwidth < bm.getWidth()) {
			resizeScaleHeight = (int) ((mviewWidth * 3.0 / 4.0)
					/ bm.getWidth() * bm.getHeight());
			resizeScaleWidth = picwidth;
		} else {
			resizeScaleHeight = bm.getHeight();
			resizeScaleWidth = bm.getWidth();
		}
		BitmapResizable bitmapresize = new BitmapResizable(bm);
		bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);
		imageview.setImageBitmap(bitmapresize.getBitmapResize());

		return bitmapresize.getBitmapResize();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A new pet writes -1 in place of its row id and nocode; its full state survives only
		// through the serialized Code below.
		if (mCode != null && mCode.getRowid() != null) {
			outState.putLong("rowid", mCode.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}

		if (mCode != null && mCode.getRowid() != null) {
			outState.putLong("rowidd", mCode.getRowid());
			outState.putInt("nocode", mCode.getNocode());
		} else {
			outState.putLong("rowidd", -1);
			outState.putInt("nocode", -1);
		}
		outState.putSerializable(KEY_ROWID, mCode);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Long rowid = savedInstanceState.getLong("rowidd");
		// A saved "rowidd" of -1 marks a pet that was never stored. This runs after onCreate and
		// replaces the mCode it set up: a stored pet is reloaded and gets back its saved nocode,
		// and an unsaved one comes back as it was, with its nocode and dates.
		if (rowid >= 0) {
			mCode = mCodeDao.load(rowid);
			mCode.setNocode(savedInstanceState.getInt("nocode"));
		} else {
			mCode = (Code) savedInstanceState.getSerializable(KEY_ROWID);
		}
		// Only the date buttons are redrawn, so they show the restored mCode rather than the Code
		// onCreate drew from the intent.
		setHideuke(mBtnBirthday, mCode.getTanjyobi());
		setHideuke(mBtnTanjyobiitu, mCode.getTanjyobiitu());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Stays 0 unless a capture file is read from disk.
		int degree = 0;
		if (resultCode == RESULT_OK) {
			// トリミング結果
			if (requestCode == UtilImage.REQUEST_TRIM) {
				// Loads the trimmed file at full size, saves it as this pet's photo at quality 100
				// and shows it.
				if (new File(MainActivity.APPDIR + MainActivity.TRIMFILE)
						.exists()) {
					String picfile = MainActivity.APPDIR + "C"
							+ mCode.getNocode() + ".jpg";

					mOpts = new BitmapFactory.Options();
					Bitmap bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR
							+ MainActivity.TRIMFILE, 1, mOpts);
					UtilImage.savePicture(bmp, picfile, 100);

					// The picture dialog is gone when the screen was made anew meanwhile.
					if (mImageImage != null) {
						setImageViewFromFile(mImageImage, bmp);
					}
					mImagePhoto1.setImageBitmap(bmp);
				}
			}

			if (resultCode == RESULT_OK) {
				// 8: アプリ内カメラ、10: 標準カメラ
				if (requestCode == 8 || requestCode == 10) {
					try {
						// イメージ
						String picfile, detailfile = "";
						if (requestCode == 10){
							// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving
							// memory. It is set on the shared mOpts, so it persists for later
							// decodes.
							mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
							Bitmap bmp;
							// 画像を小さくして読み込めるようにする
							// 写真で取得した場合
							if (intent != null && intent.getData() != null){
								String mediapath = UtilImage.getMediaPath(intent.getData(), this);
								bmp = UtilImage.sampleSizeOpenBitmap(mediapath, mOpts);
								if (bmp == null) {
									degree = UtilImage.getDegreesPhoto(MainActivity.APPDIR
											+ INIFILE + ".jpg");
									bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR
											+ INIFILE + ".jpg", mOpts);
								}
							} else {
								degree = UtilImage.getDegreesPhoto(MainActivity.APPDIR
										+ INIFILE + ".jpg");
								bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR
										+ INIFILE + ".jpg", mOpts);
							}
							// Only a positive degree rotates, so an image from the media path is
							// never turned; with degree 90, a 640x480 image becomes 480x640.
							if (degree > 0){
								Matrix matrix = new Matrix();
								if(degree != 0)matrix.preRotate(degree);

								bmp = Bitmap.createBitmap(bmp,0,0, bmp.getWidth() , bmp.getHeight(), matrix, false);
							}
							ImageView imagenow = mImagePhoto1;
							// save picture
							UtilImage.savePicture(bmp, MainActivity.APPDIR
									+ "C" + mCode.getNocode() + ".jpg", 70);
							createThumbnail(mImageType);

							// ピクチャを表示
							detailfile = MainActivity.APPDIR + "C"
									+ mCode.getNocode() + ".jpg";
							if (new File(detailfile).exists()) {
								mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile,
										mOpts);
								imagenow.setImageBitmap(mBitmap);
								setImageViewFromFile(mImageImage, bmp);
							} else {
								imagenow.setImageResource(R.drawable.photo);
								mImageImage.setImageResource(0);
							}
						} else {
							// The in-app camera's file is decoded at full size without options and
							// turned 90 degrees when the device is in portrait, so a 640x480 frame
							// becomes 480x640. The temporary file is then deleted.
							picfile = MainActivity.APPDIR + INIFILE + ".jpg";
							detailfile = MainActivity.APPDIR + "C"
									+ mCode.getNocode() + ".jpg";

							FileInputStream imageFis = new FileInputStream(
									picfile);
							mBitmap = BitmapFactory.decodeStream(imageFis, null,
									null);
							imageFis.close();

							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								Matrix aMatrix = new Matrix();
								aMatrix.setRotate(90);
								mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
										mBitmap.getWidth(),
										mBitmap.getHeight(), aMatrix, false);
							}
							UtilEtc.deleteFile(picfile);

							UtilImage.savePicture(mBitmap, detailfile, 70);
							createThumbnail(mImageType);

							// ピクチャを表示
							ImageView imagenow = mImagePhoto1;
							detailfile = MainActivity.APPDIR + "C"
									+ mCode.getNocode() + ".jpg";
							if (new File(detailfile).exists()) {
								mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile,
										mOpts);
								imagenow.setImageBitmap(mBitmap);
								setImageViewFromFile(mImageImage, mBitmap);
							} else {
								imagenow.setImageResource(R.drawable.photo);
								mImageImage.setImageResource(0);
							}
						}
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}

					// Runs again so the rotate and clip buttons appear now that a photo file
					// exists.
					setVisibleEditBtn();
				}
			}

			if (resultCode == RESULT_OK) {
				// ギャラリーから選択
				if (requestCode == 9) {
					try {
						// Decodes at half size first. If the result is under 250000 pixels, the
						// stream, which that decode used up, is opened again and decoded at full
						// size: an 800x1200 picture halves to 400x600 = 240000 and is re-read at
						// 800x1200.
						InputStream is = getContentResolver().openInputStream(
								intent.getData());
						mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
						// 画像を小さくして読み込めるようにする
						mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
						is.close();
						if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
							is = getContentResolver().openInputStream(
									intent.getData());
							mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
							is.close();
						}

						ImageView imagenow = mImagePhoto1;
						// save picture
						String detailfile = MainActivity.APPDIR + "C"
								+ mCode.getNocode() + ".jpg";
						// The old photo is deleted first because the stream below opens in append
						// mode and would otherwise add to the existing bytes.
						UtilFile.deleteFile(detailfile);
						FileOutputStream output = new FileOutputStream(
								detailfile, true);
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 70,
								output);
						output.close();
						createThumbnail(mImageType);

						// ピクチャを表示
						detailfile = MainActivity.APPDIR + "C"
								+ mCode.getNocode() + ".jpg";
						if (new File(detailfile).exists()) {
							mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile,
									mOpts);
							imagenow.setImageBitmap(mBitmap);
							setImageViewFromFile(mImageImage, mBitmap);
						} else {
							imagenow.setImageResource(R.drawable.photo);
							mImageImage.setImageResource(0);
						}
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}

					setVisibleEditBtn();
				}
			}
		}
	}

	private void createThumbnail(String imageno) {
	}

	/**
	 * Formats the stored string in the device's date format. Any exception, such as a failed parse
	 * or a null calendar, leaves the button blank; for the birthday button the age is refreshed
	 * first.
	 */
	private void setHideuke(View v, String calenhiduke) {
		if (v == mBtnBirthday) {
			setBirthdaySub();
		}
		Button btnHiduke = (Button) v;
		try {
			Calendar cal = Calendar.getInstance();
			cal = UtilString.toCalendar(calenhiduke, cal);
			DateFormat df = android.text.format.DateFormat.getDateFormat(this);
			btnHiduke.setText(df.format(cal.getTime()));
		} catch (Exception e) {
			btnHiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

	/**
	 * Clears the age text first, and fills it only for a non-empty birthday, passing getKeikaNen
	 * the umarey and umared strings.
	 */
	private void setBirthdaySub() {
		// 年齢
		mTxtNenrei.setText("");
		if (!mCode.getTanjyobi().equals("")) {
			mTxtNenrei.setText(UtilString.getKeikaNen(mCode.getTanjyobi(), getText(
					R.string.umarey).toString(), getText(R.string.umared).toString()));
		}
	}

}
