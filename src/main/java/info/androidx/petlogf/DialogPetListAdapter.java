/*
 * Adapter that renders a list of Code records as pet rows, each with its name, the text from
 * getTanjyobi, an edit icon and a photo. getView binds one row at a time and reuses a recycled
 * view when it is given one. The edit icon opens PetEditActivity for a result, with the row's Code
 * attached. The photo is read from a JPEG under MainActivity.APPDIR named after the record's
 * nocode, with a bundled drawable as fallback. getPosition and remove match records on rowid
 * rather than identity, and getItemId maps a null rowid to -1.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * ListView
 */
public class DialogPetListAdapter extends ArrayAdapter<Code> {
	
	/** ListViewの各行のデータ */
	private List<Code> items;
	/** ViewInflater */
	private LayoutInflater inflater;
	/** Bitmap */
	private Bitmap mBitmap;
	/** BitmapFactory */
	private BitmapFactory.Options mBmOp;
	/** コンテキスト */
	private Context mcontext;
	/** 題名テキスト */
	private TextView mTxtTitle;
	/** 詳細説明テキスト */
	private TextView mTxtContent;
	/** 編集用イメージ */
	private ImageView mImageviewEdit;
	/** 詳細画像 */
	private ImageView mImagePet;
	/** 行のコード */
	private Code mCode;
	/** 編集時のダイアログ */
	private Dialog mDialogKakeiboEdit;
	/** ディスプレイ情報 */
	private Display mDisplay;
	/** ViewのWidth */
	private int mviewWidth = 0;
	/** ViewのHeight */
	private int mviewHeight = 0;
	/** 選択されたコード */
	private Code mSeleCode;
	/** TableRow(FotterView用) */
	private TableRow mTableLayoutTitle;
	/** 項目(編集用テキスト) */
	private EditText mEditTextTag;
	/** TwitterコメントON/OFFラジオグループ */
	private RadioGroup mRadioTwitterComment;
	/** コード用ダオ */
	private CodeDao mCodeDao;
	/** 詳細画像の読み込みオプション */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/** 共有プリファレンス */
	private SharedPreferences sharedPreferences;
	/**
	 * コンストラクター
	 * @param context
	 * @param textViewResourceId
	 * @param items
	 */
	public DialogPetListAdapter(Context context, int textViewResourceId, List<Code> items) {
		super(context, textViewResourceId, items);
		
		mcontext = context;
		// The context must be an Activity; only the display width and height are read from it
		// here.
		WindowManager w = ((Activity) mcontext).getWindowManager();
		mDisplay = w.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);
        mCodeDao = new CodeDao(context);
		
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Photos are decoded at half width and half height, a quarter of the pixels, in the 16-bit
		// RGB_565 format to keep row bitmaps small.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	/* (非 Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;

		// Only a null convertView is inflated. A recycled row is rebound below when its Code is
		// not null, and for a null Code it is returned showing whatever it held before.
		if (viewrow == null) {
			viewrow = inflater.inflate(R.layout.dialogpet_row, null);
		}
	
		mCode = items.get(position);
		if (mCode != null) {
			// 題名
			mTxtTitle = (TextView)viewrow.findViewById(R.id.TextviewTitle);
			mTxtTitle.setText(mCode.getName());
			
			// 説明
			mTxtContent = (TextView)viewrow.findViewById(R.id.TextviewContent);
			mTxtContent.setText(mCode.getTanjyobi());
			
			//-------------------------------------------------
			// 編集イメージボタン
			//-------------------------------------------------
			mImageviewEdit = (ImageView)viewrow.findViewById(R.id.imageviewEdit);
			// The listener reads items.get(position) at click time instead of mCode, because mCode
			// is a shared field that every later getView call overwrites.
			mImageviewEdit.setOnClickListener(new View.OnClickListener() {
				/**
				 * クリックイベント
				 * @param view ビュー
				 */
				public void onClick(View view) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);// 振動
					Intent i = new Intent(mcontext, PetEditActivity.class);
					// The Code travels as a Serializable extra under KEY_ROWID, and the result
					// returns to the Activity under PETEDIT_ID.
					i.putExtra(KEY_ROWID, (Serializable) items.get(position));
					((Activity) mcontext).startActivityForResult(i, AbstractPetSelectivity.PETEDIT_ID);
				}
			});
			// 写真
			mImagePet = (ImageView)viewrow.findViewById(R.id.imagePet);
			// For nocode 3 this builds APPDIR followed by "C3.jpg".
			String detailfile = MainActivity.APPDIR+"C" + String.valueOf(mCode.getNocode())+ ".jpg";
			File file = new File(detailfile);
			// When there is no file the placeholder is set explicitly, so a recycled row never
			// keeps another pet's photo.
			if(file.exists()){
				mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile,mOpts);
				mImagePet.setImageBitmap(mBitmap);
			}else{
				mImagePet.setImageResource(R.drawable.photo);
			}
		}
		return viewrow;
	}

	/**
	 * カウントを返します。
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * アイテムの場所を返します。
	 */
	@Override
	public int getPosition(Code code) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			// Two records match when both rowids are null or both are equal, so any record without
			// a rowid matches the first entry without one.
			if (rowid == null ? code.getRowid() == null : rowid.equals(code.getRowid())) {
				return i;
			}
		}
		// -1 means no entry has the given record's rowid.
		return -1;
	}

	/**
	 * アイテムの削除を行います。
	 * @param code コード
	 */
	@Override
	public void remove(Code code) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? code.getRowid() == null : rowid.equals(code.getRowid())) {
				// Only the first matching entry is removed; breaking out at once also avoids
				// stepping over shifted indexes.
				items.remove(i);
				break;
			}
		}
	}

	/**
	 * 選択したアイテムを返します。
	 * @param position
	 */
	@Override
	public Code getItem(int position) {
		return items.get(position);
	}

	/**
	 * 選択したアイテムのデータベースIDを返します。
	 * @param position
	 */
	@Override
	public long getItemId(int position) {
		// A record with no rowid reports -1 as its id.
		return items.get(position).getRowid() == null ? -1 : items.get(position).getRowid();
	}
	/** 編集用ID */
	public static final int PHOTO_ID=8;
	/** ギャラリー用ID */
	public static final int GALLERY_ID=9;
	/** DB更新時のリクエストコード */
	public static final int ACTIVITY_EDIT=0;
	/** Bundleキー */
	public static final String KEY_ROWID = "KEY_ROWID";
	/** Bundleキー */
	public static final String KEY_IMAGE = "KEY_IMAGE";
	/** Bundleキー */
	public static final String KEY_PHOTO = "KEY_PHOTO";
}
