/*
 * Shows one month of the selected pet's photos as a page-curl book. The date held in mHiduke picks
 * the month. getList queries that month's photos for the current pet and makes a list of [file
 * path, date] pairs, with a cover entry first. setList wraps that list in a BitmapProvider and
 * hands it to the CurlView, which asks the provider to draw each page on demand. The previous and
 * next buttons and selectPet change the month or the pet and then call setList again, which
 * rebuilds the book from the cover. mTmpcal is a scratch calendar shared by the query, the cover
 * drawing and both month buttons.
 */
package info.androidx.petlogf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.CurlView;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BookViewActivity extends AbstractPetSelectivity {

	private PhotoDao mPhotoDao;
	private Dialog mDialog;
	private SharedPreferences sharedPreferences;

	/**
	 * Set to 0 in onCreate; nothing else here reads or changes it.
	 */
	private int mListNum = 0;

	/**
	 * Filled from the KEY_HIDUKE extra when one is given, and recomputed from mHiduke each time
	 * the cover page is drawn.
	 */
	private int year;
	private int month;
	private int day;

	private static final int LIST_ID = Menu.FIRST;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Never assigned in the code here.
	 */
	private Photo mPhoto;
	/**
	 * Year-month prefix of mHiduke (its first 7 characters), used as the LIKE prefix in the photo
	 * query and as the toast text.
	 */
	private String mNengetu; // 年月
	/**
	 * Current date string; its characters 0–3 are parsed as the year, 5–6 as the month and 8–9 as
	 * the day, so it must be at least 10 characters long.
	 */
	private String mHiduke; // 日付

	private CurlView mCurlView;
	private BitmapProvider mBitmapProvider;

	private ImageView mBtnList;
	private Button mBtnNextDay;
	private Button mBtnPrevDay;

	private static Display mDisplay;

	/**
	 * Scratch calendar that is reset from a date before each use, so its previous value never
	 * matters.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Decode options handed to UtilImage.sampleSizeOpenBitmap for every photo page.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.book);

		WindowManager windowManager = getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 画像縮小
		mOpts.inSampleSize = 2; // 1/2のサイズで取得
		// In BitmapFactory, RGB_565 drops alpha and uses 2 bytes per pixel instead of 4.
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		mListNum = 0;

		/* テーブルクラスの生成 */
		mPhotoDao = new PhotoDao(this);
		// 日付がなければ今月
		mHiduke = UtilString.dateformat(mTmpcal.get(Calendar.YEAR),
				mTmpcal.get(Calendar.MONTH) + 1, mTmpcal.get(Calendar.DATE));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A caller-supplied date replaces today; without the extra, year, month and day stay 0
			// until the cover page is drawn.
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0, 7);
				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
			}
		}

		LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.main);
		linearLayoutMain.setBackgroundColor(FuncApp.mMainBackColor);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		mCurlView = (CurlView) findViewById(R.id.curl);
		// Must run after mCurlView is looked up, because it hands the provider to that view.
		setList();

		mBtnList = (ImageView) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(bookClickListener);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void selectPet() {
		// Rebuilds the book so that the query picks up the newly selected FuncApp.mPet.
		setList();
	}

	// ============= リスト設定
	private void setList() {

		// Rebuilds the whole book from mHiduke: it makes a new provider each time and resets the
		// view to page 0, the cover.
		mNengetu = mHiduke.substring(0, 7);
		Toast.makeText(this, mNengetu, Toast.LENGTH_SHORT).show();

		int index = 0;

		mBitmapProvider = new BitmapProvider();
		mBitmapProvider.setBitmap(getList());
		mCurlView.setBitmapProvider(mBitmapProvider);

		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		// index is always 0, so every month change or pet change reopens at the cover.
		mCurlView.setCurrentIndex(index);
		mCurlView.setBackgroundColor(Color.parseColor("#FFFFFF"));

	}

	/**
	 * Returns the page list: entry 0 is the cover {"", mHiduke}, and entries 1..n are photos. For
	 * example, 3 matching rows whose files exist give 4 entries.
	 */
	public List<String[]> getList() {
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		mNengetu = mHiduke.substring(0, 7);

		/* データを取り出す */
		List<String[]> bitmaplist = new ArrayList<String[]>();

		String[] onedata = { "", mHiduke };
		bitmaplist.add(onedata);

		// where句の作成
		String where = "hiduke like ?";
		// ペット
		where += " and idpet = " + FuncApp.mPet;

		String[] param = { mNengetu + "%" };

		// The sort by date, then jikana, then row id fixes the page order.
		List<Photo> photolist = mPhotoDao.list(where, param,
				"hiduke,jikana,_id");

		int wPhotoCount = photolist.size();

		if (wPhotoCount > 0) {
			for (int i = 0; i < wPhotoCount; i++) {
				String detailfile = MainActivity.APPDIR // パス
						+ String.valueOf(photolist.get(i).getBackid()) + ".jpg"; // ファイル名

				File file = new File(detailfile);
				// Rows whose JPEG file is absent are skipped, so page numbers count only existing
				// files.
				if (file.exists()) {
					String[] data = { detailfile,
							photolist.get(i).getHiduke() };
					bitmaplist.add(data);
				}
			}
			return bitmaplist;
		} else {
			return bitmaplist;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the current page index as the object retained across a configuration change.
		return mCurlView.getCurrentIndex();
	}

	/**
	 * Supplies the page bitmaps to the CurlView; index 0 is the cover, and index i ≥ 1 draws
	 * bitmaplist entry i.
	 */
	private class BitmapProvider implements CurlView.BitmapProvider {

		private List<String[]> bitmaplist = new ArrayList<String[]>();

		public void setBitmap(List<String[]> list) {
			bitmaplist = list;
		}

		public List<String[]> getBitmap() {
			return bitmaplist;
		}

		@Override
		public Bitmap getBitmap(int width, int height, int index) {
			// A fresh white ARGB page of the requested size is made on every call.
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFFFFFFFF);
			Canvas c = new Canvas(b);

			int marginwidth = 7;
			int marginheight = 7;
			int borderwidth = 3;

			// The frame box is inset 7 px on each side. For a 400×600 page it is (7,7)-(393,593),
			// which is 386×586.
			Rect r = new Rect(
					marginwidth,
					marginheight,
					width - marginwidth,
					height
							- marginheight);

			// 画像
			Bitmap Bitmapdata;
			if (index == 0) {
				// 表紙
				Bitmapdata = BitmapFactory.decodeResource(getResources(),
						R.drawable.albumcover);
			} else {
				// 実画像
				Bitmapdata = UtilImage.sampleSizeOpenBitmap(getBitmap().get(index)[0], mOpts);
			}

			Drawable dr = new BitmapDrawable(Bitmapdata);
			// Fits the image to the frame width less 6 px (two 3 px borders) and keeps its aspect
			// ratio. For an 800×600 intrinsic image: width 380, height 600*380/800 = 285.
			int imgwidth = r.width() - 6; // ボーダー分引く
			int imgheight = dr.getIntrinsicHeight()
					* imgwidth / dr.getIntrinsicWidth();

			// If the scaled height exceeds the frame height less 6, height becomes the limit and
			// the width is rescaled from it.
			if (imgheight > r.height() - 6) {
				// 高さに収まらない場合は高さ基準
				imgheight = r.height() - 6;
				imgwidth = dr.getIntrinsicWidth()
						* imgheight / dr.getIntrinsicHeight();
			}
			// Centres a border rect around the image. In the example, left 7 + (386-380)/2 - 3 =
			// 7, right 7+380+6 = 393, top 7 + (586-285)/2 - 3 = 154, bottom 154+285+6 = 445.
			r.left += ((r.width() - imgwidth) / 2 - borderwidth);
			r.right = r.left + imgwidth + borderwidth + borderwidth;
			r.top += ((r.height() - imgheight) / 2 - borderwidth);
			r.bottom = r.top + imgheight + borderwidth + borderwidth;

			Paint p = new Paint();
			p.setColor(0xFFC0C0C0);
			// The gray rect acts as a 3 px border once the image is drawn 3 px inside it.
			c.drawRect(r, p);

			if (index == 0) {
				// 表紙 Bitmapを読み込む
				Bitmap bitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ladys_bookcover1a);
				Bitmap bitmapresize;

				// The overlay is scaled to the full page height with its aspect ratio kept.
				int resizewidth = bitmapA.getWidth()*height/bitmapA.getHeight();
				bitmapresize = UtilImage.fitImageNoMargin(bitmapA,
						resizewidth, height);
				// Cover art fills the page first, then the overlay is drawn on top of it from the
				// left edge.
				c.drawBitmap(UtilImage.fitImage(Bitmapdata,
						width, height, null, true), 0, 0, null);
				 c.drawBitmap(bitmapresize, 0, 0, null);

				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
				
				// 月
				String moji;
				// The cover month is taken from day 1 of mHiduke's year and month.
				mTmpcal = UtilString.toCalendar(year,(month), 1, mTmpcal);
				String wCountry = getResources().getConfiguration().locale
						.getCountry();
				TextView txtYear = (TextView) findViewById(R.id.txtyear);
				TextView txtMonth = (TextView) findViewById(R.id.txtmonth);
				// Locale.US gives the English full month name whatever the device locale.
				SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM",
						Locale.US);
				moji = sdf1.format(mTmpcal.getTime());
		
				float mojiwidth;
				float mojitop;
				float mojileft;
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(50);
				mojiwidth = paint.measureText(moji);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Baseline at 4/5 of the page height, raised by one line height of the 50 px text.
				mojitop = ((height * 4) / 5) - (fm.descent - fm.ascent);

				mojileft = (width / 2) - (mojiwidth / 2);
				paint.setColor(0xFFFFFFFF); // 背景
				// A white copy offset by 2 px sits under the coloured text as a shadow.
				c.drawText(moji, mojileft + 2, mojitop + 2, paint);
				paint.setColor(FuncApp.mFont_WeekTitleSunColor); // 表面
				c.drawText(moji, mojileft, mojitop, paint);

			} else {
				// 背景 Bitmapを読み込む
				Bitmap bitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ladys_bookcover1);
				Bitmap bitmapresize;
				int resizewidth = bitmapA.getWidth()*height/bitmapA.getHeight();
				bitmapresize = UtilImage.fitImageNoMargin(bitmapA,
						resizewidth, height);
				// The photo is drawn inside the 3 px border, and then the overlay is drawn over
				// the whole page.
				Bitmapdata = UtilImage.fitImageNoMargin(Bitmapdata,imgwidth, imgheight);
				c.drawBitmap(Bitmapdata, r.left + borderwidth, r.top + borderwidth, null);
				c.drawBitmap(bitmapresize, 0, 0, null);

				// 日付
				String moji;
				// The entry's date string is drawn at 30 px, right-aligned 10 px from the page
				// edge, with its baseline one line height from the top.
				moji = getBitmap().get(index)[1];
			
				float mojiwidth;
				float mojitop;
				float mojileft;
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(30);
				mojiwidth = paint.measureText(moji);
				Paint.FontMetrics fm = paint.getFontMetrics();
				mojitop = (fm.descent - fm.ascent);

				mojileft = width - mojiwidth - (10);
				paint.setColor(0xFFFFFFFF); // 背景
				c.drawText(moji, mojileft + 2, mojitop + 2, paint);
				paint.setColor(0xFF000000); // ブラック
				c.drawText(moji, mojileft, mojitop, paint);
	
				// Page
				moji = String.valueOf(index) + "/" + String.valueOf(getBitmapCount()-1);
				paint.setTextSize(15);
				mojiwidth = paint.measureText(moji);
				fm = paint.getFontMetrics();
				mojitop = height-(fm.descent - fm.ascent);

				mojileft = (width / 2) - (mojiwidth / 2);
				paint.setColor(0xFFFFFFFF); // 背景
				c.drawText(moji, mojileft + 2, mojitop + 2, paint);
				paint.setColor(0xFF000000); // ブラック
				c.drawText(moji, mojileft, mojitop, paint);
			}

			return b;
		}

		@Override
		public int getBitmapCount() {
			// Includes the cover, so it is always at least 1.
			return bitmaplist.size();
		}
	}

	private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		@Override
		public void onSizeChanged(int w, int h) {
			// Landscape (w > h) switches to two-page mode with smaller top and bottom margins, and
			// portrait shows one page.
			if (w > h) {
				mCurlView.setViewMode(2); // 見開き表示
				mCurlView.setMargins(.1f, .05f, .1f, .05f);
			} else {
				mCurlView.setViewMode(1); // 1ページ表示
				mCurlView.setMargins(.1f, .1f, .1f, .1f);
			}
		}
	}

	// 次月へ
	private View.OnClickListener nextClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this, FuncApp.mIsVibrate);
			// Calendar.add clamps the day to the target month's length, so 2023-01-31 becomes
			// 2023-02-28, and a later step forward gives 03-28 rather than 03-31.
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH, 1); // 1ヶ月プラス
			int wHYear = mTmpcal.get(Calendar.YEAR);
			int wHMonth = mTmpcal.get(Calendar.MONTH) + 1;
			int wHDay = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(wHYear, wHMonth, wHDay);

			setList();
			 
		}
	};

	// 前月へ
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this, FuncApp.mIsVibrate);
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// The same clamping applies going back: 03-31 becomes 02-28 or 02-29.
			mTmpcal.add(Calendar.MONTH, -1); // 1ヶ月マイナス
			int wHYear = mTmpcal.get(Calendar.YEAR);
			int wHMonth = mTmpcal.get(Calendar.MONTH) + 1;
			int wHDay = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(wHYear, wHMonth, wHDay);

			setList();
		}
	};

	// 戻るボタンクリック
	private View.OnClickListener bookClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this, FuncApp.mIsVibrate);
			finish();
		}
	};

}
