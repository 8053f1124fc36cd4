package info.androidx.petlogf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayEditActivity extends AbstractPetSelectivity implements DialogCalcImple {
	/**
	 * Passed in and out under these keys: KEY_HIDUKE carries a date string and KEY_ROWID a Daypet
	 * row id.
	 */
	public static final int REQUEST_EDIT = 0;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";

	// リスト再表示用のリクエストコード
	private static final int LIST_ID = 5;

	public static final int mCompresssize = 80;
	// ToDoDATABASEアクセス
	private TodoDao mTodoDao;
	// ToDo
	private ArrayAdapter<Todo> mAdapter;
	private List<Osirase> mOsiraseList;
	// 共通カレンダー
	private Calendar mTmpcal = Calendar.getInstance();
	// カレンダー
	private DatePicker mDatePicker;
	// 本日の登録件数
	private TextView mTxttodaysum;
	// 土台
	private LinearLayout mLinearLine;
	private TableLayout mTabilecontents;

	// 項目インスタンス
	private Daypet mDaypet;
	private DaypetDao mDaypetDao;

	// 日付
	private String mHiduke;

	// 選択位置
	private int mPosition = -1;
	private int mLine = 0;

	private Dialog mDialog;
	/**
	 * Tags given to DialogCalc and handed back as intRet in execCalc; only NUM_WEIGHT is acted on
	 * there.
	 */
	public static final int NUM_SUMPRICE = 0;
	public static final int NUM_WEIGHT = 1;
	private Button mBtnWeight;

	// リスト
	private ListView mListTaskView;
	// 空表示
	private TextView mTextviewEmpty;

	// グループリスト
	private BunruiDao mBunruiDao;
	private BunruiAdapter mBunruiAdapter;
	private GalleryBunrui mBunrui;
	private ImageView mBtnGroup;
	private ImageView mBtnGroupEdit;
	// グループDIALOG
	private DialogBunruiEdit mDialogBunruiEdit;

	// 内容
	private EditText mEditContent;
	private Button mBtnAddTodo;

	private ImageView mBtnTodo;
	private ImageView mBtnRepeat;

	// DB
	private Long mrowid;

	/**
	 * Decode options filled in by outInfo before the pet photo is read.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private Uri mImageUri;

	private SharedPreferences sharedPreferences;

	// Bitmap
	private Bitmap mBitmap;

	//OsiraseDao
	private OsiraseDao mOsiraseDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Hides the title bar and keeps the soft keyboard closed when the screen opens.
		this.setContentView(R.layout.dayedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;
		mTodoDao = new TodoDao(this);
		mDaypetDao = new DaypetDao(this);
		mBunruiDao = new BunruiDao(this);
		
		//OsiraseDao
		mOsiraseDao = new OsiraseDao(this);

		// KEY_ROWID wins over KEY_HIDUKE. A row id loads the stored record. A date looks up the
		// pet's record for that day or builds a new unsaved one. With no extras at all, a record
		// for today is created and saved straight away.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mDaypet = mDaypetDao.load(mrowid);
				if (mDaypet == null) {
					// Return is needed: everything below dereferences mDaypet.
					finish();
					return;
				}
				mHiduke = mDaypet.getHiduke();
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);

				// The pet id is appended to the query text, and only the date goes through a bound
				// parameter.
				String where = "hiduke = ?";
				where = where + " AND idpet = " + FuncApp.mPet;
				String[] param = { mHiduke };
				List<Daypet> itemsublist = mDaypetDao.list(where, param,
						"hiduke");
				if (itemsublist.size() > 0) {
					mDaypet = itemsublist.get(0);
				} else {
					mDaypet = new Daypet();
					mDaypet.setIdpet(FuncApp.mPet);
					mDaypet.setHiduke(mHiduke);
				}

			}
		} else {
			// 本日日付初期化
			int year = Calendar.getInstance().get(Calendar.YEAR);
			final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// Month is one-based here because Calendar.MONTH counts from zero; for example, 5
			// March becomes (year, 3, 5).
			mHiduke = UtilString.dateformat(year, month, day);

			mDaypet = new Daypet();
			mDaypet.setIdpet(FuncApp.mPet);
			mDaypet.setHiduke(mHiduke);
			mDaypet = mDaypetDao.save(mDaypet);
		}

		mImagePet = (ImageView) findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		
		mBtnWeight = (Button) findViewById(R.id.BtnWeight);
		mBtnWeight.setOnClickListener(numberClickListener);

		mBtnTodo = (ImageView) findViewById(R.id.BtnTodo);
		mBtnTodo.setOnClickListener(todoClickListener);

		mBtnRepeat = (ImageView) findViewById(R.id.BtnRepeated);
		mBtnRepeat.setOnClickListener(repeatClickListener);

		// リスト
		mListTaskView = (ListView) findViewById(R.id.ListView01);
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);

		mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnClickListener(memoClickListener);

		mTxttodaysum = (TextView) findViewById(R.id.txttodaysum);

		mEditContent = (EditText) findViewById(R.id.editContent);

		// グループ
		mBunrui = (GalleryBunrui) findViewById(R.id.Group);

		// グループ編集
		mBtnGroup = (ImageView) findViewById(R.id.BtnGroup);
		mBtnGroup.setOnClickListener(newbunruiClickListener);

		// グループ編集ボタン
		mBtnGroupEdit = (ImageView) findViewById(R.id.BtnGroupEdit);
		mBtnGroupEdit.setOnClickListener(newbunruiClickListener);

		mBtnAddTodo = (Button) findViewById(R.id.BtnAddTodo);
		mBtnAddTodo.setOnClickListener(addTodoClickListener);

		mBunrui.setSpacing(20);
		mBunrui.setSelection(0, true);
		mBunrui.setAnimationDuration(1000);
		mBunrui.setSeleColor(Color.parseColor("#B70624"));
		mBunrui.setNoSeleColor(Color.parseColor("#6F5A3B"));
		mBunrui.setOnItemSelectedListener(new bunruiSelectedListener());

		setTitleEx();

		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);

		// TABLE
		for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				TableRow tablerow = (TableRow) mTabilecontents.getChildAt(i);
				// ROW
				for (int j = 0; j < tablerow.getChildCount(); j++) {
					if (tablerow.getChildAt(j) instanceof LinearLayout) {
						LinearLayout linearLayout = (LinearLayout) tablerow
								.getChildAt(j);
						for (int k = 0; k < linearLayout.getChildCount(); k++) {
							setTextSize(linearLayout.getChildAt(k));
						}
					} else {
						setTextSize(tablerow.getChildAt(j));
					}
				}
			}
		}

		outInfo();

	}

	private void outInfo() {

		// Fills the gallery first, then the weight button, the note list and finally the photo.
		setListBunrui(mDaypet.getGroup());

		mBtnWeight.setText(mDaypet.getWeight());

		setTodoList();

		// inSampleSize 2 decodes at half width and half height, a quarter of the pixels. RGB_565
		// uses 2 bytes per pixel instead of 4.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Photo path is the app directory plus "C", the pet id and ".jpg"; for pet 3 that is
		// C3.jpg.
		String detailfile = MainActivity.APPDIR + "C"
				+ String.valueOf(FuncApp.mPet) + ".jpg";
		// ファイル確認
		File file = new File(detailfile);
		if (file.exists()) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, mOpts);
			mImagePet.setImageBitmap(mBitmap);
			mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
		} else {
			// With no photo file the image is cleared and the placeholder background is shown
			// instead.
			mImagePet.setImageResource(0);
			mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}

	}

	@Override
	public void selectPet() {
		// Same lookup as the KEY_HIDUKE branch of onCreate, but for whatever FuncApp.mPet now
		// holds; the new record is not saved here.
		String where = "hiduke = ?";
		where = where + " AND idpet = " + FuncApp.mPet;
		String[] param = { mHiduke };
		List<Daypet> itemsublist = mDaypetDao.list(where, param, "hiduke");
		if (itemsublist.size() > 0) {
			mDaypet = itemsublist.get(0);
		} else {
			mDaypet = new Daypet();
			mDaypet.setHiduke(mHiduke);
			mDaypet.setIdpet(FuncApp.mPet);
		}
		outInfo();
	}

	private void setTodoList() {
		//画面用Todo
		List<Todo> rows = getListSelecedAllTask(mDaypet.getHiduked(),true,null);
		mAdapter = new TodoListAdapter(this,
				R.layout.mainlist_row, rows, false);
		mListTaskView.setAdapter(mAdapter);
		// Cleared first so a previous count does not stay on screen when the new list is empty.
		mTxttodaysum.setText("");
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mTxttodaysum.setText(String.valueOf(mAdapter.getCount())
					+ " " + getText(R.string.note));
		}		
	}

	/**
	 * タイトルテキスト設定
	 * 
	 */
	private void setTitleEx() {
		// With an empty date the year label keeps its layout text.
		if (!mDaypet.getHiduke().equals("")) {
			TextView txtyear = (TextView) findViewById(R.id.txtyear);

			txtyear.setText(RecodeDateTime.toStaticStringNotime(UtilString
					.toCalendar(mDaypet.getHiduke(), mTmpcal)
					.getTimeInMillis()));
		}
	}

	/**
	 * グループ設定
	 * 
	 * @param bunrui
	 */
	public void setListBunrui(Long bunrui) {
		// GRIDデータをセットする
		List<Bunrui> rows = mBunruiDao
				.list(null, null, "nosort,name");

		// GRIDをリストにセットしDBと紐づく
		mBunruiAdapter = new BunruiAdapter(this, rows);
		// Rows come sorted by nosort, then name, so positions match that order.
		mBunrui.setAdapter(mBunruiAdapter);
		int intpos = 0;
		int selepos = 0;
		// The null test must come first, because comparing with 0L unboxes the Long. With no
		// category the gallery keeps its current selection.
		if (bunrui != null && bunrui != 0L) {
			// 選択位置設定
			for (Bunrui item : rows) {
				// Keeps the index of the last matching row, or 0 if none match; for ids [5, 9, 12]
				// and bunrui 9, selepos ends at 1.
				if (item.getRowid().equals(bunrui)) {
					selepos = intpos;
				}
				intpos++;
			}

			mBunrui.setSelection(selepos, true);
		}

	}

	/**
	 * リスト選択処理
	 * 
	 */
	private OnItemClickListener listOnItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Entries built from schedules carry a negative row id, so the editor may receive
			// either a stored note or a generated one.
			Todo todo = mAdapter.getItem(position);

			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(DayEditActivity.this,
					TodoEditActivity.class);
			intent.putExtra("KEY_TODO", todo);
			startActivityForResult(intent, LIST_ID);

		}

	};

	/**
	 * グループクリック
	 * 
	 */
	private OnClickListener newbunruiClickListener = new OnClickListener() {
		// Shared by the add and edit buttons, which are told apart by view identity.
		public void onClick(View view) {
			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);

			Bunrui itemmain = (Bunrui) mBunrui.getSelectedItem();

			if (view == mBtnGroupEdit) {
				// 編集ボタン
				if (itemmain.getNosort() == 0) {
					Toast.makeText(
							DayEditActivity.this,
							itemmain.getName()
									+ " "
									+ DayEditActivity.this.getText(
											R.string.notmodify).toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					mDialogBunruiEdit = new DialogBunruiEdit(
							DayEditActivity.this, itemmain.getRowid());
					mDialogBunruiEdit.show();
				}
			} else {
				// A null row id opens the dialog for a new category.
				mDialogBunruiEdit = new DialogBunruiEdit(DayEditActivity.this,
						null);
				mDialogBunruiEdit.show();
			}

		}
	};

	private OnClickListener addTodoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
			
			Todo todo = new Todo();
			// The item at position 0 is the reserved "no category" (sort 0) and supplies no title.
			if (mBunrui.getSelectedItem() != null
					&& mBunrui.getSelectedItemPosition() > 0) {
				todo.setTitle(((Bunrui) mBunrui.getSelectedItem()).getName());
			}
			todo.setContent(mEditContent.getText().toString());
			todo.setHiduke(mDaypet.getHiduke());
			todo.setBackid(mTodoDao.getMaxId() + 1L);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// Start time is the current clock time as HH:mm, for example 14:05.
			todo.setJikanFrom(sdf.format(cal.getTime()));
			todo.setIdpet(FuncApp.mPet);
			// 保存
			mTodoDao.save(todo);

			// Rebuilds the list from the database so the new note appears in its ranked place.
			setTodoList();
		}
	};

	private OnClickListener memoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(DayEditActivity.this,
					TodoEditActivity.class);
			// The date is rebuilt from the record's year, month and day parts rather than from the
			// stored date string.
			intent.putExtra(
					KEY_HIDUKE,
					UtilString.dateformat(mDaypet.getHidukey(),
							mDaypet.getHidukem(), mDaypet.getHiduked()));
			startActivityForResult(intent, LIST_ID);

		}
	};

	private OnClickListener todoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
			// Saved first so the record has a row id to pass along.
			save();
			Intent intent = new Intent(DayEditActivity.this,
					TodoEditActivity.class);
			intent.putExtra(KEY_ROWID, mDaypet.getRowid());
			intent.putExtra(KEY_HIDUKE, mDaypet.getHiduke());
			startActivityForResult(intent, LIST_ID);
		}
	};

	private OnClickListener repeatClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
			// Saves before leaving, as the note button does, so the day record exists when the
			// alarm screen opens with this date.
			save();
			Intent intent = new Intent(DayEditActivity.this,
					AlarmViewActivity.class);
			intent.putExtra(KEY_HIDUKE, mDaypet
					.getHiduke());

			startActivityForResult(intent, LIST_ID);
		}
	};

	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	/**
	 * 体重入力
	 * 
	 */
	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View view) {
			if (view == mBtnWeight) {
				UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
				String tmpvalue = mDaypet.getWeight();
				// A value that is not numeric is replaced by an empty string so the calculator
				// starts blank.
				if (!UtilString.checkNum(tmpvalue)) {
					tmpvalue = "";
				}
				DialogCalc dialogCalc = new DialogCalc(DayEditActivity.this,
						tmpvalue, NUM_WEIGHT, false,
						getText(R.string.weight).toString());
				dialogCalc.show();
			}
		}
	};

	/**
	 * Both handlers are empty. The selected category is only read when a note is added or a
	 * category button is pressed.
	 */
	public class bunruiSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * 指定日のToDoと定型予定を抽出
	 * 
	 * @param chkday
	 * @param nowflg
	 * @param sublogList
	 * @return
	 */
	private List<Todo> getListSelecedAllTask(int chkday, boolean nowflg,
			List<Todo> sublogList) {

		// Year and month always come from mDaypet; only the day comes from chkday.
		int year = mDaypet.getHidukey();
		int month = mDaypet.getHidukem();

		String nowdate = UtilString.dateformat(year, month, chkday);
		List<Todo> nowcalenderList = new ArrayList<Todo>();

		String where = "";

		int intyear = 0;
		int intmonth = 0;
		int intdate = 0;
		int intweek = 0;
		int intwhichweek = 0;
		int intwhichweek2 = 0;
		int intmax = 0;

		where = where + "idpet = ?";
		// Loads every recurring schedule of the current pet, ordered by priority, time, title and
		// id.
		mOsiraseList = mOsiraseDao.list(where, new String[] { String
				.valueOf(FuncApp.mPet) }, "priority,jikanfrom,title,_id");

		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);
		try {

			// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. DAY_OF_WEEK_IN_MONTH counts
			// which occurrence of that weekday the date is; the 15th is the third.
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK); // この月の○日は週の○日目、日曜始まり1、
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH); // この月の
																// ○週
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			// 存在しない日付の場合は月末日にして処理
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month - 1, 1);
			// The day is clamped to the month's last day; a request for 30 February 2023 becomes
			// the 28th.
			chkday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			nowdate = UtilString.dateformat(year, month, chkday);

			mTmpcal.set(year, month - 1, chkday);
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK); // この月の○日は週の○日目、日曜始まり1、
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH); // この月の
																// ○週
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		intyear = year;
		intmonth = month;
		intdate = chkday;
		// Number of days in the month, for example 31 for March, passed to the schedule check.
		intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Stored notes for the date are read from the database only when the caller supplies none.
		if (sublogList == null) {
			where = "hiduke = ?";
			where = where + " AND idpet = " + FuncApp.mPet;
			sublogList = mTodoDao.list(where, new String[] { nowdate },
					"hiduke,priority,jikanfrom,_id");
		}

		// 該当日の定型予定からTODOを構成する
		if (mOsiraseList != null) {
			for (Osirase schedule : mOsiraseList) {
				if (CalenUtil.chkCalen(schedule, intyear, intmonth, intdate,
						intweek, intwhichweek, intwhichweek2, intmax)) {
					// 表示項目を選択
					Todo addtodo = new Todo();
					// Generated notes get the negated schedule id (schedule 7 gives -7) and keep
					// the link through idosirase.
					addtodo.setRowid(schedule.getRowid() * -1);
					addtodo.setIdpet(schedule.getIdpet());
					addtodo.setTitle(schedule.getTitle());
					addtodo.setIdosirase(schedule.getRowid());
					addtodo.setHiduke(nowdate);
					addtodo.setJikanFrom(schedule.getJikanFrom());
					addtodo.setJikanTo(schedule.getJikanTo());
					addtodo.setIcon(schedule.getIcon());

					// A stored note for this date that already points at the schedule replaces the
					// generated placeholder.
					for (Todo todo : sublogList) {
						if (todo.getHiduke().equals(nowdate)
								&& todo.getIdosirase().equals(schedule.getRowid())) {
							addtodo = todo;
							break;
						}

					}

					nowcalenderList.add(addtodo);
				}
			}
		}

		// Adds stored notes for the date that are linked to none of the pet's schedules. A note
		// linked to a schedule shows up only through the loop above, so it is left out when that
		// schedule does not fall on this date.
		if (sublogList != null) {
			for (Todo todo : sublogList) {
				if (todo.getHiduke().equals(nowdate)) {
					// 本日分を検索し定型リストにあるならスキップ
					boolean isOk = false;
					if (mOsiraseList != null) {
						for (Osirase osirase : mOsiraseList) {
							if (todo.getIdosirase().equals(osirase.getRowid())) {
								isOk = true;
								break;
							}
						}
					}

					if (!isOk) {
						nowcalenderList.add(todo);
					}
				}
			}
		}

		return sortTodo(nowcalenderList);
	}

	/**
	 * ToDoのソート
	 * 
	 * @param todolist
	 * @return
	 */
	public static List<Todo> sortTodo(List<Todo> todolist) {
		List<Todo> sortList = new ArrayList<Todo>();

		if (todolist != null) {
			// Collects priorities "1", "2" and "3" in that order and keeps the input order within
			// each group. Any other priority, including null, is dropped: priorities [3, 1, null,
			// 1] give [1, 1, 3]. A null list returns null.
			for (int i = 1; i <= 3; i++) {
				for (Todo todo : todolist) {
					if (String.valueOf(i).equals(todo.getPriority())) {
						sortList.add(todo);
					}
				}
			}
		} else {
			return null;
		}

		return sortList;
	}

	/**
	 * キー処理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Saves on the key press itself; the event still goes to super, so back keeps its normal
		// behaviour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 戻るキーで保存
			save();
		}
		return super.dispatchKeyEvent(event);

	}

	private void save() {
		UtilEtc.exeVibrator(DayEditActivity.this, FuncApp.mIsVibrate);
		if (mDaypet == null) {
			mDaypet = new Daypet();
			mDaypet.setHiduke(mHiduke);
		}
		// Adopts the row id of an existing record for this date and pet so saving updates it
		// rather than adding a second row.
		String where = "hiduke = ?";
		where = where + " AND idpet = " + FuncApp.mPet;
		String[] param = { mHiduke };
		List<Daypet> rows = mDaypetDao.list(where, param, "hiduke,_id");
		if (rows.size() > 0) {
			mDaypet.setRowid(rows.get(0).getRowid());
		}

		// Keeps the object returned by the DAO, which is the one later passed on by row id.
		mDaypet = mDaypetDao.save(mDaypet);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// Refreshes on any result code, cancel included, since the child screen may have changed
		// notes either way.
		case DayEditActivity.LIST_ID:
			//画面用Todo
			setTodoList();
			break;
		default:
			break;
		}
	}

	@Override
	public void backCalc(int intRet) {

	}

	@Override
	public void execCalc(String result, String dummy, int intRet) {
		// A result of "0" is stored as an empty weight, so entering zero clears the value.
		if (result.equals("0")) {
			result = "";
		}
		if (DayEditActivity.NUM_WEIGHT == intRet) {
			mBtnWeight.setText(result);
			mDaypet.setWeight(result);
			// Saved directly without the date lookup that save() performs.
			mDaypet = mDaypetDao.save(mDaypet);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the menu show, though no items are added here.
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {

		}

		// Every menu selection is reported as handled.
		return true;
	}

}
