/*
 * Shows a month of photo entries for the selected pet as a three-column grid, and lets the user
 * step a month back or forward. The shown month is held as the date string mHiduke. Each
 * navigation handler rewrites it and then calls setList, which builds the header and the
 * year-month query prefix from it and rebuilds the adapter. Tapping a cell or the list button
 * starts another screen with request code 1, and onActivityResult reloads the grid when that
 * screen returns, so changes made there show up.
 */
package info.androidx.petlogf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BookListActivity extends AbstractPetSelectivity {
	/**
	 * Intent extra key for the starting date; the same key hands the current date on to
	 * BookViewActivity.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private GridView listView;
	private static Display mDisplay;
	public static final int PETEDIT_ID = 14;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private boolean mIs24Hours = true;
	private boolean mIsRadioUpdate = false;
	private ArrayAdapter<Photo> mAdapter;
	private PhotoDao mPhotoDao;
	private Photo mPhoto;
	private String mHiduke;
	private String mNengetu;
	private int year, month, day;
	private EditText mEditTextSeek;
	private TextView mTxtMonth;
	private Button mBtnNextDay;
	private Button mBtnPrevDay;

	private ImageView mBtnList;
	private SharedPreferences sharedPreferences;

	private static final int LIST_ID = Menu.FIRST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.booklist);

		WindowManager wm = getWindowManager();
		mDisplay = wm.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mTxtMonth = (TextView) findViewById(R.id.txtmonth);

		// Without a date the list opens on today's month.
		mHiduke = UtilString.dateformat(mTmpcal.get(Calendar.YEAR),
				mTmpcal.get(Calendar.MONTH) + 1, mTmpcal.get(Calendar.DATE));
		Bundle bundle = this.getIntent().getExtras();
		// A date passed under KEY_HIDUKE replaces today; mNengetu is its first seven characters,
		// the year-month part.
		if ((bundle != null) && (bundle.get(KEY_HIDUKE) != null)) {
			mHiduke = bundle.getString(KEY_HIDUKE);
			mNengetu = mHiduke.substring(0, 7);

			// date is expected as yyyy?MM?dd
			year = Integer.parseInt(mHiduke.substring(0, 4));
			month = Integer.parseInt(mHiduke.substring(5, 7));
			day = Integer.parseInt(mHiduke.substring(8, 10));
		}

		mPhotoDao = new PhotoDao(this);

		mBtnList = (ImageView) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);

		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		// The grid is loaded only after the date is settled and every listener is set.
		setList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Called after the pet selection changes; setList reads FuncApp.mPet, so the grid is reloaded
	 * for the new pet.
	 */
	@Override
	public void selectPet() {
		setList();
	}

	/**
	 * Rebuilds the whole grid from mHiduke. The header shows the full month name and year in the
	 * default locale, and each call replaces the old adapter with a new one.
	 */
	public void setList() {
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy");
		mTxtMonth.setText(sdf.format(mTmpcal.getTime()) + " "
				+ getText(R.string.listtitle));
		// The seven-character year-month prefix followed by % makes the LIKE match every day of
		// that month, whatever the day part of mHiduke is.
		mNengetu = mHiduke.substring(0, 7);

		// photos of the displayed month for the selected pet
		String where = "hiduke like ?";
		where += " and idpet = " + FuncApp.mPet + "";
		// Rows are sorted by date, then by jikana, then by row id, so entries that are otherwise
		// equal keep a stable order.
		List<Photo> itemList = mPhotoDao.list(where,
				new String[] { mNengetu + "%" }, "hiduke,jikana,_id");

		mAdapter = new BookListAdapter(BookListActivity.this,
				R.layout.booklist_row, itemList);
		listView = (GridView) findViewById(R.id.ListGrid);

		// TextviewEmpty is shown in place of the grid when the month has no photos.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));

		listView.setOnItemClickListener(listOnItemClickListener);
		listView.setAdapter(mAdapter);
		listView.setNumColumns(3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// Both child screens are started with request code 1. The result code is ignored, so the
		// grid also reloads when the child was cancelled.
		case 1:
			setList();
			break;

		default:
			break;

		}
	}

	// show the next month
	private View.OnClickListener nextClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);

			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// Calendar.add keeps the day but clamps it to the new month's length, so January 31
			// becomes the last day of February. Only the month part matters for the query.
			mTmpcal.add(Calendar.MONTH, 1);
			int year = mTmpcal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = mTmpcal.get(Calendar.MONTH) + 1;
			int day = mTmpcal.get(Calendar.DATE);

			mHiduke = UtilString.dateformat(year, month, day);
			setList();
		}
	};

	// show the previous month
	private View.OnClickListener prevClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);

			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// Stepping back also crosses year bounds: January moves to December of the year
			// before.
			mTmpcal.add(Calendar.MONTH, -1);
			int year = mTmpcal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = mTmpcal.get(Calendar.MONTH) + 1;
			int day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year, month, day);
			setList();
		}
	};
	
	private View.OnClickListener listClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(BookListActivity.this,
					BookViewActivity.class);
			// Passes the date of the month currently shown.
			intent.putExtra(KEY_HIDUKE, mHiduke);

			// Request code 1 makes onActivityResult reload this grid when the book view closes.
			startActivityForResult(intent, 1);
		}
	};

	// open the detail screen of the tapped photo
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);

			mPhoto = mAdapter.getItem(position);

			Intent intent = new Intent(BookListActivity.this,
					PhotoDetailActivity.class);
			// The whole Photo object is passed under KEY_ROWID, not only its row id.
			intent.putExtra("KEY_ROWID", mPhoto);
			startActivityForResult(intent, 1);
		}
	};

}
