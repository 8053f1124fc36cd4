/*
 * Binds Photo records to rows of the list in PhotoListActivity, showing each row's time label,
 * comment and a thumbnail read from APPDIR plus the photo's backid plus ".jpg". Each row's buttons
 * tweet that image through a Twitpic task or hand it to a send intent, and tapping the time, text
 * or image opens PhotoDetailActivity with the Photo attached. Click handlers reread their row from
 * items by the captured position and write shared state back into the hosting activity's public
 * fields before starting another activity. The context passed in must be a PhotoListActivity,
 * since every handler casts it to one.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.TwitpicTask;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilNet;
import info.androidx.petlogf.util.UtilTwitpic;

import java.io.File;
import java.util.List;

/**
 * PhotoListAdapterクラス
 * 
 * <pre>
 * フォトリストvievr
 * </pre>
 */
public class PhotoListAdapter extends ArrayAdapter<Photo> {
	// リクエストコード
	public static final int ACTIVITY_EDIT = 0;
	/**
	 * Request codes passed to startActivityForResult by the camera and gallery listeners, so each
	 * result comes back tagged with the source that produced it.
	 */
	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	
	/**
	 * Under KEY_ROWID the whole Photo object is put as the extra, not only its row id.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PHOTO = "KEY_PHOTO";

	private Context mcontext;
	private List<Photo> items;
	private LayoutInflater inflater;
	// 個別アイテム
	private Photo mPhoto;
	// 画面幅、高さ
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	// ダイアログ
	private Dialog mDialog;
	// フォトデータアクセス
	private PhotoDao mPhotoDao;
	// 共有プリファレンス
	private SharedPreferences sharedPreferences;
	// ボーダードロイド
	public final static Integer[] mBorderListId = {
		R.xml.borderblue, R.xml.borderpink, R.xml.borderred, R.xml.bordergreen
	};	
	// 画面
	private Display mDisplay;
	private Configuration mConfig;
	private ImageView mImageImage;
	// 選択された写真
	private Photo mSelePhoto;
	// イメージ用ビットマップ
	private Bitmap mBitmap;
	private File file;
	private String strSmallPic;
	/**
	 * Stays empty unless set elsewhere; the delete confirmation does nothing while it is empty.
	 */
	private String mDetailfile = "";

	// イメージタイプ	
	private String mImageType;

	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnImgClear;
	// ImageView
	private ImageView mImageNow;

	// イメージ表示設定
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	// イメージURI
	private Uri mImageUri;

	/**
	 * Holds the decode options for row thumbnails; they are configured once in the constructor and
	 * reused for every row.
	 */
	private BitmapFactory.Options mBmOp;

	// ダイアログ
	private Dialog mDialogInput;
	// ツイッタータスク
	private TwitpicTask mTask;

	// ツイタグラジオボタン
	private RadioGroup mRadioTwitterComment;
	// タグ
	private EditText mEditTextTag;
	// テーブル名
	private TableRow mTableLayoutTitle;

	// イメージ削除
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		// Asks for confirmation first; on OK it deletes the file named by mDetailfile, blanks the
		// image, rebuilds the activity's list and closes mDialog, while "No" only lets the alert
		// close.
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			AlertDialog.Builder ad = new AlertDialog.Builder(mcontext);
			ad.setTitle(mcontext.getText(R.string.delete));
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// With an empty path neither the list refresh nor the dismissal of mDialog
					// happens, so the outer dialog stays open.
					if (!mDetailfile.equals("")) {
						File file = new File(mDetailfile);
						if (file.exists()) {
							try {
								file.delete();
							} catch (Exception e) {
								Log.e("error -- ", e.toString(), e);
							}
							// Resource id 0 clears the ImageView rather than loading a drawable.
							mImageImage.setImageResource(0);
						}
						((PhotoListActivity) mcontext).setList();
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

	// ギャラリーから選択
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		// Copies the selected photo and image type into the activity before launching the picker,
		// so they are there when the GALLERY_ID result is delivered; getChildAt(0) requires at
		// least one row on screen.
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			((PhotoListActivity)mcontext).mPicPhoto = mSelePhoto;
			((PhotoListActivity)mcontext).mImageType = mImageType;
			// ListViewポジションを記憶
			((PhotoListActivity)mcontext).mListviewlastPos =
				((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
			((PhotoListActivity)mcontext).mListviewlastTop =
				((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
			((Activity) mcontext).startActivityForResult(intent, GALLERY_ID);
			mDialog.dismiss();
		}
	};

	// カメラで撮影
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			// "output" is the camera intent's extra key for where to write the full image, so
			// every capture goes to the single fixed file in mImageUri.
			intent.putExtra("output", mImageUri);
			((PhotoListActivity)mcontext).mPicPhoto = mSelePhoto;
			((PhotoListActivity)mcontext).mImageType = mImageType;
			// ListViewポジションを記憶
			((PhotoListActivity)mcontext).mListviewlastPos =
				((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
			((PhotoListActivity)mcontext).mListviewlastTop =
				((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
			((Activity) mcontext).startActivityForResult(intent, PHOTO_ID);
			mDialog.dismiss();
		}
	};

	/**
	 * Reads the screen size and configuration once, loads the shared preferences into FuncApp,
	 * creates the DAO and keeps the given list itself as items, so changes through this adapter
	 * also change the caller's list.
	 */
	public PhotoListAdapter(Context context, int textViewResourceId,
			List<Photo> objects) {
		super(context, textViewResourceId, objects);
		// コンテキスト
		mcontext = context;

		// スクリーンサイズ
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();

		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		// 画面設定
		mConfig = context.getResources().getConfiguration();

		mOpts.inPurgeable = true;
		// 設定呼び出し
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs before any row is bound, and getView reads FuncApp settings such as mIsVibrate and
		// mColor_key.
		FuncApp.getSharedPreferences(this.sharedPreferences, context);
		// データアクセス生成
		this.mPhotoDao = new PhotoDao(context);
		this.items = objects;
		// インフレータ取得	
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	// ビットマップ 
        mBmOp = new BitmapFactory.Options();
    	// A sample size of 2 decodes at half width and half height, one quarter of the pixels; a
    	// 1600x1200 file becomes 800x600.
    	mBmOp.inSampleSize = 2;
        
    	// 編集中イメージURI取得 
    	mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini" + ".jpg"));

	}

	/**
	 * A recycled convertView keeps its old listeners until the lines below replace them, which is
	 * why every listener is set again on each bind with this call's final position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		if (viewrow == null) {
			viewrow = inflater.inflate(R.layout.photolist_row, null);
		}
		// mPhoto is overwritten each time any row is bound, so click handlers must not rely on it.
		mPhoto = items.get(position);
		// A null item returns the row untouched, so a recycled view would still show the previous
		// row's content.
		if (mPhoto != null) {
			// Twipicボタン
			Button btnTwipic = (Button) viewrow.findViewById(R.id.BtnTwipic);
			btnTwipic.setOnClickListener(new View.OnClickListener() {
				
				// Reads the row again from items because mPhoto is one field shared by every row
				// and holds whichever row getView bound last, not necessarily this one.
				public void onClick(View v) {
					
					// バイブレータ
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					
					// フォト取得
					mPhoto = items.get(position);
					// 接続BOOL値
					if (UtilNet.isConnected(mcontext)) {
						// ツイタに接続
						if(UtilTwitpic.isConnected()) {

							// ダイアログ
							mDialogInput = new Dialog(mcontext);
							mDialogInput.setContentView(R.layout.dialogtwitter);
							mDialogInput.setTitle("Twitter");

							// テーブル色変更
							mTableLayoutTitle = (TableRow)mDialogInput.findViewById(R.id.TableRowTitle);
							mTableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);

							mEditTextTag = (EditText)mDialogInput.findViewById(R.id.EditTextTag);
							
							// Prefills the tag field with the photo's current comment so it can be
							// edited before sending.
							mEditTextTag.setText(mPhoto.getContent());
							
							// ツイタメッセージ
							mRadioTwitterComment = (RadioGroup)mDialogInput.findViewById(R.id.radiogroupTComment);
							//値を渡す前にフォーカスを設定
							mRadioTwitterComment.setFocusable(true);
							mRadioTwitterComment.setFocusableInTouchMode(true);
							// Only one view holds focus, so focusing the radio group keeps the tag
							// field from starting focused.
							mRadioTwitterComment.requestFocus();
							// コメント付きを選択
							mRadioTwitterComment.check(R.id.radioTComment1);

							Button btnRegist = (Button) mDialogInput.findViewById(R.id.BtnRegist);
							btnRegist.setBackgroundResource(R.drawable.twitterx);
							Button btnCancel = (Button) mDialogInput.findViewById(R.id.BtnCancel);
							btnCancel.setBackgroundResource(R.drawable.lovely_clear1);
							// 登録
							btnRegist.setOnClickListener(new Button.OnClickListener() {
								
								public void onClick(View v) {
									// mPhoto may hold another row bound while the dialog was open
									mPhoto = items.get(position);
									// コメントをセット
									mPhoto.setContent(mEditTextTag.getText().toString());
									
									// The Photo that save returns replaces mPhoto, so the comment
									// and backid used for the tweet come from the saved record.
									mPhoto = mPhotoDao.save(mPhoto);
									
									// Stays empty for any option other than radioTComment1, so the
									// image is sent without a message.
									String mComment = "";
									// ツイタメッセージ
									if (mRadioTwitterComment.getCheckedRadioButtonId() == R.id.radioTComment1) {
										mComment = mPhoto.getContent();
									}
									// ツイタ送信タスク
									mTask = new TwitpicTask(
											mcontext,
											MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg",
											mComment, FuncApp.mTwitterkekka);
									// 送信
									mTask.execute();
									// 閉じる
									mDialogInput.dismiss();
								}
							});
							// キャンセル
							btnCancel.setOnClickListener(new Button.OnClickListener() {
								
								public void onClick(View v) {
									mDialogInput.dismiss();
								}
							});
							// The dialog appears only on this connected path; the send and cancel
							// handlers both close it.
							mDialogInput.show();
						} else {
							try {
								// When not yet connected no dialog opens; any exception is only
								// logged, and the user has to tap again once connected.
								UtilTwitpic.connectTwitter(mcontext, 99);
							} catch (Exception e) {
								Log.v("albamcalen", e.toString());
							}
						}
					} else {
						// ネットに接続できない
						Toast.makeText(mcontext, mcontext.getText(R.string.notconnection),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			
			// 共有ボタン
			Button btnShare = (Button) viewrow.findViewById(R.id.BtnShare);
			btnShare.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// バイブレータ
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					
					// フォト取得
					mPhoto = items.get(position);
					// Shares the same file the thumbnail is read from.
					execMail(MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg");
					
				}
			});
			
			
			// タイム
			TextView txtHiduke = (TextView) viewrow.findViewById(R.id.txtHiduke);
			// それぞれのTODOテキストを取得してセット
			txtHiduke.setText(mPhoto.getJikana());

			// Records the tapped position in the activity but, unlike the text and image taps, not
			// the scroll position.
			txtHiduke.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// バイブレータ
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					// カーソル				
					((PhotoListActivity)mcontext).mPosition = position;
					// フォト取得
					mPhoto = items.get(position);

					// A negative request code means startActivityForResult delivers no result back
					// for this launch.
					Intent intent = new Intent(mcontext, PhotoDetailActivity.class);
					intent.putExtra(PhotoListAdapter.KEY_ROWID, mPhoto);
					((Activity) mcontext).startActivityForResult(intent, -1);
				}
			});

			
			// テキスト
			TextView txtContent = (TextView) viewrow.findViewById(R.id.txtContent);

			// Records the first visible position and its top offset before opening the detail
			// screen, using getChildAt(0) as the gallery listener does.
			txtContent.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// バイブレータ
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					// ListViewポジションを記憶
					((PhotoListActivity)mcontext).mListviewlastPos =
						((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
					// ListViewポジションを記憶
					((PhotoListActivity)mcontext).mListviewlastTop =
						((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
					// フォト取得
					mPhoto = items.get(position);
					
					Intent intent = new Intent(mcontext, PhotoDetailActivity.class);
					intent.putExtra(PhotoListAdapter.KEY_ROWID, mPhoto);
					((Activity) mcontext).startActivityForResult(intent, -1);
				}
			});

			
			// getContent must not be null; an empty comment shows the entercomment prompt in gray2
			// instead.
			if (mPhoto.getContent().equals("")) {
				// それぞれのTODOテキストを取得してセット
				txtContent.setText(mcontext.getText(R.string.entercomment));
				txtContent.setTextColor(mcontext.getResources().getColor(R.color.gray2));
			} else {
				// それぞれのTODOテキストを取得してセット
				txtContent.setText(mPhoto.getContent());
				txtContent.setTextColor(mcontext.getResources().getColor(R.color.grayb));
			}

			LinearLayout linearPhoto = (LinearLayout) viewrow.findViewById(R.id.linearPhoto);
			// mColor_key selects one of the four border drawables, so its value must be 0 to 3.
			linearPhoto.setBackgroundResource(mBorderListId[Integer.valueOf(FuncApp.mColor_key)]);

			
			// イメージ
			ImageView imagePhoto = (ImageView) viewrow.findViewById(R.id.imagePhoto);
			// イメージクリック
			imagePhoto.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// バイブレータ
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					// ListViewポジションを記憶
					((PhotoListActivity)mcontext).mListviewlastPos =
						((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
					// ListViewポジションを記憶
					((PhotoListActivity)mcontext).mListviewlastTop =
						((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
					// フォト取得
					mPhoto = items.get(position);

					Intent intent = new Intent(mcontext, PhotoDetailActivity.class);
					intent.putExtra(PhotoListAdapter.KEY_ROWID, mPhoto);
					((Activity) mcontext).startActivityForResult(intent, -1);
				}
			});
			
			// With a backid of 42 the path is APPDIR followed by "42.jpg"; the tweet and share
			// handlers build the same path.
			strSmallPic = MainActivity.APPDIR+String.valueOf(mPhoto.getBackid()) + ".jpg";

			// サムネイル表示
			file = new File(strSmallPic);
			if (file.exists()) {
				// Decoded again on every bind with no cache; mBitmap keeps only the last thumbnail
				// decoded.
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imagePhoto.setImageBitmap(mBitmap);
			} else {
				// Setting the placeholder also replaces any bitmap left on a recycled row.
				imagePhoto.setImageResource(R.drawable.camera);
			}
		}
		return (viewrow);
	}
	
	

	/**
	 * ビットマップをリサイズして貼り付け
	 */
	public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm) {
		// Caps the width at three quarters of the display and keeps the aspect ratio: on a
		// 480-pixel display picwidth is 360, so a 720x540 bitmap becomes 360x270, while a 300x200
		// one keeps its size.
		int picwidth = (int)( (mDisplay.getWidth() * 3 / 4.0) );
		int resizeScaleWidth;
		int resizeScaleHeight;
		if (picwidth < bm.getWidth()) {
			// Computed in double before casting, so the height ratio is not truncated by integer
			// division.
			resizeScaleHeight = (int)(mDisplay.getWidth() * 3.0 / 4.0 / bm.getWidth() * bm.getHeight());
			resizeScaleWidth = picwidth;
		} else {
			resizeScaleHeight = bm.getHeight();
			resizeScaleWidth = bm.getWidth();
		}
		// イメージ用ビットマップ
		BitmapResizable bitmapresize = new BitmapResizable(bm);
		// リサイズ
		bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);
		// The resized bitmap is both shown in the view and returned to the caller.
		imageview.setImageBitmap(bitmapresize.getBitmapResize());
		return bitmapresize.getBitmapResize();
	}

	@Override
	public int getCount() {
		// Counts items directly, the same list getItem and getItemId read.
		return items.size();
	}

	/**
	 * Matches by rowid rather than by object identity and returns the first matching index, or -1
	 * when none matches.
	 */
	public int getPosition(Photo photo) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == photo.getRowid()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes only the first entry with a matching rowid and sends no change notification, so the
	 * list view redraws only after a later refresh.
	 */
	public void remove(Photo photo) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == photo.getRowid()) {
				items.remove(i);
				break;
			}
		}
	}

	public Photo getItem(int index)
	{
		return items.get(index);
	}

	public long getItemId(int position) {
		// Row ids are the database rowid, so an item keeps the same id wherever it sits in the
		// list.
		return (items.get(position).getRowid());
	}

	
	/**
	 * メーラー
	 */
	private void execMail(String filePath){
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		Uri attachments = Uri.parse( "file://" + filePath);
		intent.putExtra(Intent.EXTRA_STREAM, attachments);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mcontext.startActivity(intent);
	}

}
