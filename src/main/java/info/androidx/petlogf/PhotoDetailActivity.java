/*
 * Shows and edits one pet photo-log entry: a date, a time, a memo and one JPEG stored in
 * MainActivity.APPDIR under the entry's backid. onCreate takes the Photo from the KEY_ROWID extra
 * or builds one dated today, makes sure it has a backid, then outInfo and setHideuke fill the
 * screen from it. Tapping the photo opens a dialog whose buttons start the gallery, a camera or a
 * crop activity, or rotate or clear the stored file. onActivityResult writes each returned picture
 * to the backid file and refreshes both the screen image and the dialog preview. Both the back key
 * and onDestroy call save, which stores the entry through PhotoDao unless the memo is empty and no
 * image file exists.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 写真詳細画面
 * */

public class PhotoDetailActivity extends AbstractPetSelectivity implements DialogCalcImple {
    // image定義
    public static final Integer[] mImageListId = { R.drawable.titledot_blue, R.drawable.titledot_pink,
            R.drawable.titledot_red, R.drawable.titledot_green };
    public static final int NUM_NUMBER = 0;

    public static final int ACTIVITY_EDIT = 0;
    public static final int REQUEST_PHOTO = 0;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_PHOTON = 3;
    /**
     * Base name of the scratch file "ini.jpg" in APPDIR. Both camera paths write their shot there
     * before it is copied to the backid file.
     */
    public static final String INIFILE = "ini";
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private DecimalFormat df = new DecimalFormat("##,###.##");
    /**
     * JPEG quality passed to UtilImage.savePicture for camera shots. Gallery imports use 70
     * directly and crops use 100.
     */
    public static final int mCompresssize = 80;

    // DB用定義
    public TextView mTextViewMemo;
    private Button btnRegist;
    private Button btnCancel;
    private Button btnDelete;
    private Button mBtnHiduke;
    private Button btnJikan;

    /**
     * The entry being edited. Every image path in this class is built from its backid, so onCreate
     * must set a backid before any picture handling runs.
     */
    private Photo mPhoto;
    private PhotoDao mPhotoDao;
    private SharedPreferences sharedPreferences;
    private ImageView mImagePhoto1;
    private Button mBtnPicture;
    private Button mBtnPhoto;
    private Button mBtnImgClear;
    /**
     * Preview inside the picture dialog. It stays null until imageClickListener has built the
     * dialog at least once, which is why the crop-result branch checks it.
     */
    private ImageView mImageImage;
    private Button mBtnRotationL;
    private Button mBtnRotationR;
    private Button mBtnClip;
    /**
     * Set to "1" each time the picture dialog opens and passed on to createThumbnail.
     */
    private String mImageType;
    private Bitmap mBitmap;
    private Dialog mDialog;
    /**
     * Path of the backid JPEG, filled only when the picture dialog opens. Rotate, crop and clear
     * all act on this path, and the clear handler deletes nothing while it is still empty.
     */
    private String mDetailfile = "";
    private boolean mBolPhoto = false;
    /**
     * Shared scratch calendar that outInfo parses the entry date into when it builds the title.
     */
    private static Calendar mTmpcal = Calendar.getInstance();
    /**
     * Decode options shared by all image loads. The rotate and crop handlers replace the instance,
     * and the camera and gallery handlers set RGB_565 on it, so later decodes inherit whatever the
     * last handler left.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    private static Display mDisplay;

    /**
     * File Uri of APPDIR + "ini.jpg", handed to the system camera as EXTRA_OUTPUT so the shot
     * lands in the scratch file.
     */
    private Uri mImageUri;

    /**
     * Order matters here: outInfo and setHideuke read both mPhoto and the buttons, so both must
     * exist before those two calls run.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photodetail);
        // ディスプレイ情報の取得
        final WindowManager w = getWindowManager();
        mDisplay = w.getDefaultDisplay();

        UtilEtc.setLocalDecimal(this);
        // プリファレンスの取得

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        // Lets older Android versions reclaim the decoded pixel memory of bitmaps loaded with
        // these options.
        mOpts.inPurgeable = true;

        // タイトル行とペット画像
        TableRow tablerowlayoutTitle = (TableRow) findViewById(R.id.TableLayoutTitle);
        // mImagePet comes from the base class and is hidden on this screen.
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        mImagePet.setVisibility(View.GONE);

        mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + INIFILE + ".jpg"));
        // Factory取得
        mPhotoDao = new PhotoDao(this);
        // ボタンの取得
        btnDelete = (Button) findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);
        mBtnHiduke = (Button) findViewById(R.id.BtnHiduke);
        mBtnHiduke.setOnClickListener(hidukeClickListener);
        btnJikan = (Button) findViewById(R.id.BtnJikan);
        btnJikan.setOnClickListener(jikanClickListener);
        mImagePhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
        mImagePhoto1.setOnClickListener(imageClickListener);
        mImagePhoto1.setOnLongClickListener(picLongClickListener);
        mImagePhoto1.setImageResource(R.drawable.photo);
        mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);

        mTextViewMemo = (TextView) findViewById(R.id.EditTextContent);
        // Delete starts disabled, so only an entry passed in by the caller can be deleted.
        btnDelete.setEnabled(false);

        // idは親画面から渡される
        Bundle extras = getIntent().getExtras();
        // The KEY_ROWID extra carries the Photo object itself, which is cast directly.
        if (extras != null && extras.get(KEY_ROWID) != null) {
            mPhoto = (Photo) extras.get(KEY_ROWID);
            btnDelete.setEnabled(true);
        } else {
            // 新規は本日の日付で作る
            Calendar today = Calendar.getInstance();
            mPhoto = new Photo();
            // Calendar.MONTH is zero-based, so one is added; for example, month index 2 is passed
            // on as 3.
            mPhoto.setHiduke(UtilString.dateformat(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DATE)));
        }
        // A missing or negative backid becomes the DAO's max id plus one, so a new entry's file
        // name is fixed before any picture is taken. For example, a max of 41 gives 42 and the
        // file APPDIR + "42.jpg".
        if (mPhoto.getBackid() == null || mPhoto.getBackid() < 0) {
            mPhoto.setBackid(mPhotoDao.getMaxId() + 1L);
        }
        // outInfo writes the raw date text to the date button, then setHideuke replaces it with
        // the locale-formatted date and fills in an empty time.
        outInfo();
        setHideuke();

    }

    /**
     * Fills the title, the date and time buttons, the main image and the memo from mPhoto. The
     * title shows the stored date converted through RecodeDateTime.
     */
    private void outInfo() {
        // 表示処理
        setTitle(getString(R.string.title) + " "
                + RecodeDateTime.toStaticStringNotime(
                        UtilString.toCalendar(mPhoto.getHiduke(), mTmpcal).getTimeInMillis()));
        mBtnHiduke.setText(mPhoto.getHiduke());

        // 画像をセットする

        String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

        // 画像処理
        mOpts.inSampleSize = 1;
        File file = new File(detailfile);
        // When no backid file exists, the placeholder photo drawable is shown instead.
        if (file.exists()) {
            mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
            mImagePhoto1.setImageBitmap(mBitmap);
        } else {
            mImagePhoto1.setImageResource(R.drawable.photo);
        }

        mTextViewMemo.setText(mPhoto.getContent());
        // The time text can still be empty for a new entry at this point; setHideuke fills it
        // afterwards.
        btnJikan.setText(mPhoto.getJikana());

    }

    // 数値入力クリック処理
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This listener only gives vibration feedback.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
        }
    };

    // 日付変更処理
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens a date picker preset to the entry's stored date and writes the chosen date
            // back to mPhoto.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            // 日付の変更
            int mYear;
            int mMonth;
            int mDay;
            Calendar cal = Calendar.getInstance();
            // If toCalendar throws, cal keeps the current time from getInstance. If it returns
            // null, the check below falls back to now.
            try {
                cal = UtilString.toCalendar(mPhoto.getHiduke(), cal);
            } catch (Exception ex) {
                Log.e("error -- ", ex.toString(), ex);
            }
            if (cal == null)
                cal = Calendar.getInstance();
            // Calendar インスタンスを生成し、年・月・日の取得をする。
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // Each part is zero-padded by prefixing zeros and keeping the last characters.
                    // For example, month index 0 becomes "001" and then "01", and day 5 becomes
                    // "005" and then "05", giving text in yyyy-MM-dd form.
                    String str = "0000" + String.valueOf(year);
                    String selectDate = str.substring(str.length() - 4, str.length());
                    str = "00" + String.valueOf(monthOfYear + 1);
                    selectDate = selectDate + "-" + str.substring(str.length() - 2, str.length());
                    str = "00" + String.valueOf(dayOfMonth);
                    selectDate = selectDate + "-" + str.substring(str.length() - 2, str.length());

                    mPhoto.setHiduke(selectDate);
                    // setHideuke then redraws the date button in the locale format.
                    setHideuke();
                }
            };
            final DatePickerDialog dialog = new DatePickerDialog(PhotoDetailActivity.this, mDateSetListener, mYear,
                    mMonth, mDay);
            dialog.onCreatePanelView(mYear);
            dialog.onCreatePanelView(mMonth);
            dialog.onCreatePanelView(mDay);

            dialog.show();
        }
    };

    // 時間変更処理
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Presets the picker from the stored "hour:minute" text, or from the current time when
            // that text is empty. Text that does not split into exactly two parts leaves the
            // picker at 00:00.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            int mHour = 0;
            int mMinute = 0;

            if (mPhoto.getJikana().equals("")) {
                Calendar cal = Calendar.getInstance();
                mHour = cal.get(Calendar.HOUR_OF_DAY);
                mMinute = cal.get(Calendar.MINUTE);
            } else {
                String[] aryJikan = mPhoto.getJikana().split(":");
                if (aryJikan.length == 2) {
                    mHour = Integer.valueOf(aryJikan[0]);
                    mMinute = Integer.valueOf(aryJikan[1]);

                }
            }
            TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The chosen time is stored as padded hour and minute joined by a colon;
                    // setHideuke then shows it on the button.
                    mPhoto.setJikana(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    setHideuke();
                }
            };
            // The final true selects the 24-hour view.
            TimePickerDialog dialog = new TimePickerDialog(PhotoDetailActivity.this, mTimeSetListener, mHour, mMinute,
                    true);
            dialog.show();

        }
    };

    // 写真時クリック処理
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new picture dialog is built on every tap, so the button fields always point at the
            // newest dialog's views.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            mImageType = "1";

            mDialog = new Dialog(PhotoDetailActivity.this);

            // タイトル非表示
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // レイアウト設定
            mDialog.setContentView(R.layout.dialogimagesele);
            // タイトル
            mDialog.setTitle(getText(R.string.imageupload));

            // ボタンイベント定義
            mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
            mBtnPicture.setOnClickListener(pictureClickListener);
            mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
            mBtnPhoto.setOnClickListener(photoClickListener);
            mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
            mBtnImgClear.setOnClickListener(imgClearClickListener);

            // イメージを取得
            mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);

            // 回転・切り取りボタン
            mBtnRotationL = (Button) mDialog.findViewById(R.id.BtnRotationL);
            mBtnRotationL.setOnClickListener(rotationClickListener);
            mBtnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
            mBtnRotationR.setOnClickListener(rotationClickListener);
            mBtnClip = (Button) mDialog.findViewById(R.id.BtnClip);
            mBtnClip.setOnClickListener(clipClickListener);
            // The crop button is hidden when UtilImage.checkClip reports a negative result.
            if (UtilImage.checkClip(PhotoDetailActivity.this) < 0) {
                mBtnClip.setVisibility(View.GONE);
            }
            // Shows the rotate and crop buttons only when the backid file exists.
            setVisibleEditBtn();
            // 画像をセットする
            mDetailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

            // 画像処理
            File file = new File(mDetailfile);
            if (file.exists()) {
                try {
                    mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, mOpts);

                    setImageViewFromFile(mImageImage, mBitmap);

                } catch (Exception ex) {
                    Log.e("error -- ", ex.toString(), ex);
                }

            } else {
                // Resource id 0 clears the preview when no picture exists yet.
                mImageImage.setImageResource(0);
            }

            mDialog.show();
        }
    };

    // 画像回転クリック処理
    private View.OnClickListener rotationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both rotate buttons share this listener, and the clicked view picks the direction:
            // the right button turns by +90 degrees and the left one by -90.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            File file = new File(mDetailfile);
            if (file.exists()) {
                // A fresh options object is used so that the decode fills outWidth and outHeight
                // with this file's size, which createBitmap below uses as the source rectangle.
                mOpts = new BitmapFactory.Options();
                mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts, true);

                Matrix aMatrix = new Matrix();
                if (view == mBtnRotationR) {
                    aMatrix.setRotate(90);
                } else {
                    aMatrix.setRotate(-90);
                }

                Bitmap newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth, mOpts.outHeight, aMatrix,
                        false);
                // The rotated bitmap overwrites the backid file at quality 100, then both the
                // dialog preview and the screen image show it.
                UtilImage.savePicturePng(newBitmap, mDetailfile, 100);
                setImageViewFromFile(mImageImage, newBitmap);

                mImagePhoto1.setImageBitmap(newBitmap);

            }
        }
    };

    // 画像切り取りボタン処理
    private View.OnClickListener clipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hands the backid file to UtilImage.clipPicture. A UtilImage.REQUEST_TRIM result is
            // handled in onActivityResult, which reads MainActivity.TRIMFILE.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            File file = new File(mDetailfile);
            if (file.exists()) {
                UtilImage.clipPicture(PhotoDetailActivity.this, mDetailfile);
            }
        }
    };

    // 画像クリアボタン処理
    private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // After confirmation, deletes only the backid JPEG, resets both image views and closes
            // the picture dialog. The database record is left unchanged.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            // 削除確認
            AlertDialog.Builder ad = new AlertDialog.Builder(PhotoDetailActivity.this);
            ad.setTitle(getText(R.string.delete));
            ad.setMessage(R.string.deleteMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // 写真ファイルの削除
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

    // ギャラリー画像取得処理
    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            // ギャラリー起動

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 9);

        }
    };

    // 写真撮影処理
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            // mIsNomalcamera chooses between the system camera (request 10, output sent via
            // EXTRA_OUTPUT) and the app's CameraActivity (request 8, given the directory and file
            // name as extras). Both routes aim at the same scratch file, ini.jpg.
            mBolPhoto = true;
            if (FuncApp.mIsNomalcamera) {

                // Android標準のカメラアプリを利用する場合
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, 10); // アプリから起動

            } else {
                // 自作のカメラアプリを利用する場合
                Intent intent = new Intent(PhotoDetailActivity.this, info.androidx.petlogf.CameraActivity.class);
                intent.putExtra("KEY_DIR", MainActivity.APPDIR);
                intent.putExtra("KEY_FILE", INIFILE + ".jpg");
                startActivityForResult(intent, 8); // アプリから起動
            }
        }
    };

    // キャンセルボタン処理
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        // Returns RESULT_OK to the caller and closes the screen.
        @Override
        public void onClick(View view) {

            // Intent定義
            Intent intent = new Intent();
            // Intentのセット
            PhotoDetailActivity.this.setResult(Activity.RESULT_OK, intent);
            // アクティビティの終了
            PhotoDetailActivity.this.finish();

        }
    };

    // 削除ボタン処理
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        // After confirmation, removes the database row, the backid JPEG and its "s.jpg" companion,
        // then returns RESULT_OK and closes the screen.
        @Override
        public void onClick(View view) {

            // 削除確認
            AlertDialog.Builder ad = new AlertDialog.Builder(PhotoDetailActivity.this);
            ad.setTitle(R.string.app_name);
            ad.setMessage(R.string.deleteMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mPhotoDao.delete(mPhoto);
                    // 写真ファイルの削除
                    UtilFile.deleteFile(MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg");
                    UtilFile.deleteFile(MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + "s.jpg");
                    // Intent定義
                    Intent intent = new Intent();
                    // Intentのセット
                    PhotoDetailActivity.this.setResult(Activity.RESULT_OK, intent);
                    // アクティビティの終了
                    PhotoDetailActivity.this.finish();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.create().show();

        }
    };

    /**
     * These three callbacks do nothing on this screen.
     */
    @Override
    public void execCalc(String result, String resultin, int intRet) {
    }

    @Override
    public void backCalc(int intRet) {

    }

    @Override
    public void selectPet() {

    }

    // 日付表示設定処理
    private void setHideuke() {
        // 一時退避
        String calenhiduke = mPhoto.getHiduke();
        try {
            Calendar cal = Calendar.getInstance();
            cal = UtilString.toCalendar(calenhiduke, cal);

            DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(this);

            // 画面上に日付表示
            mBtnHiduke.setText(mDateFormat.format(cal.getTime()));
            if (mPhoto.getJikana().equals("")) {
                Calendar cal1 = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                mPhoto.setJikana(sdf1.format(cal1.getTime()));

            }
            btnJikan.setText(mPhoto.getJikana());

        } catch (Exception ex) {
            btnJikan.setText("");
            Log.e("error -- ", ex.toString(), ex);
        }
    }

    // カメラ画像編集ボタンの制御
    private void setVisibleEditBtn() {
        // The edit buttons exist only after the picture dialog has been built, so this does
        // nothing before then.
        if (mBtnRotationL != null) {
            // イメージデータの有無を判断する
            String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
            File file = new java.io.File(detailfile);
            if (file.exists()) {
                mBtnRotationL.setVisibility(View.VISIBLE);
                mBtnRotationR.setVisibility(View.VISIBLE);
                mBtnClip.setVisibility(View.VISIBLE);
            } else {
                mBtnRotationL.setVisibility(View.GONE);
                mBtnRotationR.setVisibility(View.GONE);
                mBtnClip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows bm scaled to three quarters of the inherited mviewWidth, keeping the aspect ratio;
     * smaller bitmaps keep their size. For example, with mviewWidth 800 the limit is 600, so a
     * 1200x900 bitmap becomes 600x450 while a 400x300 bitmap stays as it is. Callers in this class
     * ignore the returned bitmap.
     */
    public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm) {
        int resizeScaleWidth;
        int resizeScaleHeight;
        int picwidth = (int) ((mviewWidth) * (3 / 4.0));

        // 画像が小さい場合はリサイズしない
        if (picwidth < bm.getWidth()) {
            resizeScaleWidth = picwidth;
            resizeScaleHeight = (int) ((mviewWidth) * (3 / 4.0) / (float) bm.getWidth() * (float) bm.getHeight());
        } else {
            resizeScaleWidth = bm.getWidth();
            resizeScaleHeight = bm.getHeight();
        }

        // イメージのリサイズ(画面の幅の3/4に)
        BitmapResizable bitmapresize = new BitmapResizable(bm);
        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);

        imageview.setImageBitmap(bitmapresize.getBitmapResize());

        return bitmapresize.getBitmapResize();

    }

    // 保存処理
    private void save() {
        // 変更を保持する
        mPhoto.setContent(mTextViewMemo.getText().toString());
        // The time is read back from the button text, which setHideuke keeps equal to mPhoto's
        // time, or "" after a formatting error.
        mPhoto.setJikana(btnJikan.getText().toString());
        mPhoto.setIdpet(FuncApp.mPet);

        // An entry with an empty memo and no image file is not written, so opening and leaving a
        // blank new entry stores nothing. The screen still returns RESULT_OK and finishes either
        // way.
        boolean isSave = true;
        if (mPhoto.getContent().equals("")) {
            String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
            File file = new java.io.File(detailfile);
            if (!file.exists()) {
                isSave = false;
            }
        }
        if (isSave) {
            // mPhoto is replaced by the object the DAO returns.
            mPhoto = mPhotoDao.save(mPhoto);
        }

        // 戻り画面に引き渡し

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        // アクティビティの終了
        PhotoDetailActivity.this.finish();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mPhoto != null && mPhoto.getRowid() != null) {
            savedInstanceState.putLong("rowid", mPhoto.getRowid());
        } else {
            savedInstanceState.putLong("rowid", -1);
        }

        if (mPhoto != null && mPhoto.getRowid() != null) {
            savedInstanceState.putLong("rowidd", mPhoto.getRowid());
        } else {
            savedInstanceState.putLong("rowidd", -1);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outStat) {
        super.onRestoreInstanceState(outStat);
        long rowid = outStat.getLong("rowid");
        if (rowid >= 0) {
            mPhoto = mPhotoDao.load(rowid);
        } else {
            mPhoto = new Photo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The three branches below are independent checks on request code. Each needs RESULT_OK,
        // so a cancelled picker or camera leaves the stored file untouched.
        super.onActivityResult(requestCode, resultCode, intent);
        // 画像切り取り成功
        if (resultCode == RESULT_OK && requestCode == UtilImage.REQUEST_TRIM) {
            // The cropped picture is read from TRIMFILE and written to the backid file at quality
            // 100.
            File file = new File(MainActivity.APPDIR + MainActivity.TRIMFILE);
            if (file.exists()) {
                mOpts = new BitmapFactory.Options();
                Bitmap bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + MainActivity.TRIMFILE, 1, mOpts);

                String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

                UtilImage.savePicture(bmp, detailfile, 100);

                // The picture dialog is gone when the screen was made anew meanwhile.
                if (mImageImage != null) {
                    setImageViewFromFile(mImageImage, bmp);
                }
                mImagePhoto1.setImageBitmap(bmp);

            }
        }

        // カメラ撮影成功(8:自作カメラ、10:標準カメラ)
        if (resultCode == RESULT_OK && (requestCode == 8 || requestCode == 10)) {

            try {
                // For the system camera, a returned data Uri is resolved to a path with
                // getMediaPath and decoded first. The scratch ini.jpg is used when there is no Uri
                // or that decode returns null.
                if (requestCode == 10) {
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp;
                    if (intent != null && intent.getData() != null) {
                        bmp = UtilImage
                                .sampleSizeOpenBitmap(UtilImage.getMediaPath(intent.getData(), PhotoDetailActivity.this),
                                        mOpts);
                        if (bmp == null)
                            bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + INIFILE + ".jpg", mOpts);
                    } else {
                        bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + INIFILE + ".jpg", mOpts);
                    }

                    ImageView imagenow = mImagePhoto1;
                    UtilImage.savePicture(bmp, MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg",
                            mCompresssize);
                    createThumbnail(mImageType);
                    // 画像をセットする

                    String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

                    File file = new File(detailfile);
                    if (file.exists()) {
                        mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
                        imagenow.setImageBitmap(mBitmap);
                        // The dialog preview is given the bitmap decoded before saving, not the
                        // re-read file.
                        setImageViewFromFile(mImageImage, bmp);
                    } else {
                        imagenow.setImageResource(R.drawable.photo);
                        mImageImage.setImageResource(0);
                    }
                } else {
                    // For the app's own camera, the scratch file is decoded, turned 90 degrees
                    // when the device is in portrait, and then saved as the backid file.
                    String picfile = MainActivity.APPDIR + INIFILE + ".jpg";
                    String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
                    FileInputStream imageFis = new FileInputStream(picfile);
                    mBitmap = BitmapFactory.decodeStream(imageFis, null, null);
                    imageFis.close();
                    // 縦向き
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 画像を90度回転
                        Matrix aMatrix = new Matrix();
                        aMatrix.setRotate(90);
                        int heightpx = mBitmap.getHeight();
                        int widthpx = mBitmap.getWidth();
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, widthpx, heightpx, aMatrix, false);

                    }

                    // The scratch file is removed once decoded; the system-camera branch does not
                    // remove it.
                    UtilEtc.deleteFile(picfile);
                    UtilImage.savePicture(mBitmap, detailfile, mCompresssize);

                    createThumbnail(mImageType);

                    ImageView imagenow = mImagePhoto1;
                    detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

                    File file1 = new File(detailfile);

                    if (file1.exists()) {
                        mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
                        imagenow.setImageBitmap(mBitmap);
                        setImageViewFromFile(mImageImage, mBitmap);

                    } else {
                        imagenow.setImageResource(R.drawable.photo);
                        mImageImage.setImageResource(0);
                    }
                }

            } catch (Exception ex) {
                Log.e("error -- ", ex.toString(), ex);
            }

        }
        // ギャラリー取り込み
        if (resultCode == RESULT_OK && requestCode == 9) {

            // 画像をセットする
            try {

                // The picture is decoded with factor 2 first. If the result is under 250000 pixels
                // (for example 500x400 = 200000), the stream is opened again, because the first
                // one was consumed and closed, and decoded with factor 1.
                InputStream is = this.getContentResolver().openInputStream(intent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();

                if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
                    is = this.getContentResolver().openInputStream(intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
                    is.close();
                }

                ImageView imagenow = mImagePhoto1;
                String detailfile = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";

                // The old file is deleted first because the stream below opens in append mode;
                // otherwise the new JPEG would be appended after the old bytes.
                UtilFile.deleteFile(detailfile);
                FileOutputStream output = new FileOutputStream(detailfile, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
                output.close();

                createThumbnail(mImageType);
                // 画像をセットする

                File file = new File(detailfile);
                if (file.exists()) {
                    mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
                    imagenow.setImageBitmap(mBitmap);
                    setImageViewFromFile(mImageImage, mBitmap);
                } else {
                    imagenow.setImageResource(R.drawable.photo);
                    mImageImage.setImageResource(0);
                }

            } catch (Exception ex) {
                Log.e("error -- ", ex.toString(), ex);
            }
        }

    }

    /**
     * Called after every imported picture with mImageType; it has no body.
     */
    private void createThumbnail(String imageno) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 戻るキー押下時に保存する
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            save();
        }
        return super.dispatchKeyEvent(event);
    }

    // 画像の長押し時の処理(ビューアで表示)
    private View.OnLongClickListener picLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Opens the backid file in a chooser of image viewers. If no activity can handle it,
            // the exception is swallowed.
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.fromFile(new File(MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            try {

                startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException e) {
                // ignore
            }
            // Returning false leaves the long press unconsumed, so Android may also deliver the
            // normal click when the finger is released.
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // save also runs here, so the entry is stored again when the activity is destroyed,
        // including after the back-key save.
        save();

    }

}
