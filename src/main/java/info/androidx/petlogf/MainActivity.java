/*
 * Runs the main screen: a month calendar drawn into one of two flipper pages, with the selected
 * day's entries in a list and its photos in a gallery, for the pet in FuncApp.mPet unless all pets
 * are shown. setData steps year, month and day, switches mViewNow to the hidden page and calls
 * calcFields, which loads the month's holidays, memos, entries and notices and fills each cell;
 * selectedTask then refreshes list and gallery. Gestures, buttons and the menu change the date or
 * open other screens, whose results return through onActivityResult and mostly end in a redraw. A
 * password prompt guards the screen, and onStop backs up the database.
 */
package info.androidx.petlogf;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.DayMemo;
import info.androidx.petlogf.db.DayMemoDao;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.TwitpicTask;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.util.Kubun;
import info.androidx.petlogf.util.UtilCipher;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilNet;
import info.androidx.petlogf.util.UtilString;
import info.androidx.petlogf.util.UtilTwitpic;
import java.io.File;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.util.AdsStatusTask;
import info.androidx.library.util.AdsViewCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.util.UtilFile;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import info.androidx.library.date.Syukujitu;
import info.androidx.petlogf.db.Iconhistory;
import info.androidx.petlogf.util.RecodeDateTime;
import android.graphics.Color;
import java.text.SimpleDateFormat;
import android.app.Activity;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import android.app.backup.BackupManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;

/**
 * Main activity class. Declares the constants, storage paths, grid and picture
 * resources, view references, listener fields and working state used by the
 * calendar, to-do, memo, photo and dialog screens.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {

	/**
	 * アラーム関係のキー
	 */
	public static final String ALARM_KEY = "0";
	public static final String ALARM_DATE = "1";
	/**
	 * init reads this int extra from the launch intent and cancels the notification with that id;
	 * the boolean under ALARM_KEY decides whether the saved music volume is put back.
	 */
	public static final String ALARM_ID = "2";
	
	public static final String KEY_ROWID = "KEY_ROWID";
	
	/**
	 * 設定ファイル名
	 */
	public static final String INIFILE = "ini";
	
	/**
	 * 無料版フラグ
	 */
	public static final boolean FREE = false;
	/**
	 * 初期カレンダー位置
	 */
	public static final int INICAL = 9;
	/**
	 * Step codes for setData: NEXTCALNUM and PREVCALNUM move the year by one (vertical swipes),
	 * NEXTCAL and PREVCAL move the month with a year wrap. INICAL (9) matches none of them, so it
	 * redraws the current page without flipping or changing the date.
	 */
	private static final int NEXTCALNUM = 0;//次へ
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;
	private static final int TODO_ID = 1;
	private static final int PREFERENCE_ID = 2;
	private static final int CALENVIEW_ID = 3;
	private static final int TASKVIEW_ID = 4;
	private static final int LIST_ID = 5;
	private static final int BOOK_ID = 5;
	public static final int REQUEST_EDIT = 0 ;
	/**
	 * Positions in the import/export choice list; selectitem holds the chosen one, and LIST_CLOUD
	 * is both the preselected entry and the value selectitem is reset to each time that dialog
	 * opens.
	 */
	private static final int LIST_IMPORT = 0;
	private static final int LIST_EXPORT = 1;
	public static final int LIST_CLOUD = 2;
	/**
	 * Number of days in the shown month (e.g. 29 for February 2024), written by calcFields and
	 * used to decide which of the 42 grid cells get a date.
	 */
	private int lastDate;//最後の日
	/**
	 * Column (0 to 6) of the month's first day after shifting for the configured first weekday;
	 * calcFields sets it before filling the cells.
	 */
	private int startDay;
	private int day;	  //set day
	/**
	 * month runs 1 to 12, unlike Calendar.MONTH; every Calendar.set call passes month - 1, and
	 * mBackId is indexed with month - 1.
	 */
	private int month;
	private int year;
	private int defimagewidth;
	/**
	 * スライドさせるView
	 */
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;
	
	public static final int mCompresssize = 80;
	/**
	 * 0:未選択
	 * 1:新画像
	 * 2:既存
	 */
	private String mStatePhoto = SELECT_NO_PHOTO;
	private static final String SELECT_NO_PHOTO   = "0"; 
	private static final String SELECT_NEW_PHOTO  = "1";
	private static final String SELECT_SELE_PHOTO = "2";
	/**
	 * データベース接続
	 */
	private TodoDao mTodoDao ;
	/**
	 * The current entry: init creates an empty one when null, calcFields reads its date into
	 * mTmpcal, and onSaveInstanceState keeps its row id (or -1) so onRestoreInstanceState can load
	 * it again.
	 */
	private Todo mTodo ;
	private PhotoDao mPhotoDao ;
	/**
	 * Photo the picture dialog or a photo result works on; selectedTask re-points it after each
	 * refresh to the adapter item with the same row id, or to the first item or an empty Photo.
	 */
	private Photo mPhoto;
	/**
	 * Photos of the selected day whose jpg exists, reloaded each time the picture dialog opens;
	 * mSelePicnum indexes it and every dialog button reads the current item from it.
	 */
	private List<Photo> mGalleryRows;
	/**
	 * Entries of the shown month for the current pet and search text, queried once per calcFields
	 * so each cell of the month is filtered in memory rather than queried again.
	 */
	private List<Todo> mTodoList;
	private BunruiDao mBunruiDao;
	private ArrayAdapter<Code> mCodeAdapter;
	private OsiraseDao mOsiraseDao;
	/**
	 * Every notice, narrowed only by the search text; getListSelecedAllTask turns the ones whose
	 * schedule fits a day into list entries.
	 */
	private List<Osirase> mOsiraseList;
	private DayMemoDao mDayMemoDao;
	private DayMemo mDayMemo;
	/**
	 * Day memos of the shown month for the current pet, holding the two mark icons; setCalenColor
	 * finds a cell's memo here by date, and setToday reloads the list after toggling a mark.
	 */
	private List<DayMemo> mDayMemolist;
	private IconhistoryDao mIconhistoryDao;
	/**
	 * Holidays of the shown month from FuncApp.getHoliday; setToday gives those dates the Sunday
	 * text color.
	 */
	private List<Holiday> mHolidayList;
	/** The first day of the last year whose holidays were asked for. */
	private String mHolidayFrom = "";
	/**
	 * リストの検索文字列 
	 */
	private String mSeekString="";
	/**
	 * リストアダプター
	 */
	private ArrayAdapter<Todo> mAdapterTodo;
	private RelativeLayout mMainldialog;
	private ListView mListTaskView ;
	private ListView mlistCodeView ;
	/**
	 * mViewcal1 and mViewcal2 are the two calendar pages in the flipper and mViewNow is the one
	 * being drawn; setData switches mViewNow to the other page before drawing, so the page that
	 * slides in already shows the new month. mViewDNow is the root of the picture dialog, resized
	 * by setDatad.
	 */
	private View mViewcal1,mViewcal2,mViewNow,mViewDNow,mViewdialog1,mViewdialog2;
	private TextView mTextviewEmpty;
	/**
	 * タイトル行すべての制御
	 */
	private TableRow mTableLayoutTitle ;
	private RelativeLayout mLinearTodotitle ;
	private TextView mTxttodotitle ;
	/**
	 * mSeleCalone is the day-number TextView of the selected cell. Day numbers are unique on a
	 * page, so prevdayClick and nextdayClick find its position by comparing texts, and onClickText
	 * redraws it unselected before selecting another cell.
	 */
	private TextView mTxttodaysum ,mSeleCalone;
	private ImageView mMarkSample;
	/////////////////////////////////////////////////////////////////////////
	/**
	 * 2方向フリック設定
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * mBolTouch is set by a long press on the previous/next day buttons; while it is set each
	 * ACTION_MOVE steps one day, and ACTION_UP clears it. mBolcalenLong records a long press and
	 * is cleared by onClickText.
	 */
	private boolean mBolTouch;
	private boolean mBolcalenLong; 
	/**
	 * mMode is true while the mark bar is open; then selecting a day toggles its mark in setToday.
	 * setData parks it in mModeTmp and clears it while drawing, so redrawing the selected day does
	 * not toggle its mark, and restores it afterwards.
	 */
	private boolean mMode;
	private boolean mModeTmp;	
	
    private Button mBtnAdd,mBtnEdit,mBtnNextDay,mBtnPrevDay;
    private ImageView mBtnSelePet;
    private Button mBtnPass,mBtnRepass,mBtnPhoto,mBtnIcon,mBtnMemo,mBtnList;
    private Button mBtnPicture,mBtnImgClear,mBtnToday,mBtnAddP;
    /**
     * マークダイヤログ用
     */
    private Button mButtonMark,mButtonMark2;
    /**
     * Mark chosen in the mark bar: mMarkId is the drawable name stored on a day memo, mMarkPos its
     * position from FuncApp.getImagePos, and mMarkMode 1 or 2 picks the memo's first or second
     * mark slot.
     */
    private String mMarkId="";
    private int mMarkPos=-1;
    private int mMarkMode=1;
    
    /**
     * タスク用
     */
    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private NetRecoverTask mTaskNetrecover;
    private TwitpicTask mTaskTwitter;
	private boolean mBolOneDayDone;
	
	/**
	 * Set when opening the database in onCreate throws (a restore from the previous backup
	 * follows); savebackup makes no backup while it is true.
	 */
	private boolean mIsErr = false;
	
	/**
	 * PASSテンキー
	 */
	public static final int NUM_MARK = 0 ;
	/**
	 * Codes handed to DialogMark and DialogCalc and returned through execMark, execCalc and
	 * backCalc, telling which field the picked or typed value belongs to: the mark, the first or
	 * repeated password in the settings dialog, or the unlock prompt.
	 */
	public static final int NUM_PASS = 5 ;
	public static final int NUM_REPASS = 6 ;
	public static final int NUM_PASSINPUT = 7 ;
	
	/**
	 * 今日の日付
	 */
	private int mTodaYear ;
	/**
	 * Today's date, set only in onCreate; setToday and setMark compare cell dates with it to
	 * highlight today and to use the today marker icon.
	 */
	private int mTodaMonth ;
	private int mTodaDay ;
	/**
	 * Path of a backup handed in by a VIEW intent, either the file path itself or a copy of the
	 * content stream at ZIPDIR + "atache"; an empty string means there is nothing to restore.
	 */
	private String mNextfilename="";
	/**
	 * Scratch calendar reused by setData, calcFields, onClickText and getListSelecedAllTask
	 * through UtilString.toCalendar; its value is only meaningful right after the call that filled
	 * it.
	 */
	private Calendar mTmpcal =Calendar.getInstance();
	
	/**
	 *ファイル保存関連
	 */
	public static String TRIMFILE ="trim.jpg" ;
	public static final String APPNAME ="petlog" ;
	 private RadioGroup mRadioRecover ;
	 private RadioGroup mRadioTwitterComment ;
	 private RadioGroup mRadioColor ;
	 private Dialog mDialog;
	 private Dialog mDialogInput;
	 private Dialog mDialogPetEdit;
	 private EditText mEditTextTag;
	 private ImageView mImageviewPictured , mImageApp , mImageImage ,mImageMenu,mImageHelp;
	 private ImageView imagecolor_blue, imagecolor_green, imagecolor_pink, imagecolor_red;
	 private Uri mImageUri;
	 private Bitmap mBitmap;
	 protected ImageAdapter mAdapter;
	 private Gallery mGallery;

	 /**
	  * Selected title color: "0" blue, "1" pink, "2" red, "3" green, as setColorImageSize shows;
	  * okFirstDialogClickListener stores it under color_key.
	  */
	 private String mSeleColor = "0";
	 private TextView mTextviewMsg;
	 private String mScreen;
	 private SharedPreferences sharedPreferences;
	 /**
	  * Instance used for the getHoliday calls in calcFields.
	  */
	 private FuncApp mFuncApp = new FuncApp();
	 /**
	  * Set by onUserLeaveHint when the user leaves the screen; onResume then shows the password
	  * prompt and clears it. onActivityResult also clears it, so coming back from a screen this
	  * activity started does not ask again.
	  */
	 private boolean mIsHomeBtn = false;
	 /**
	  * Decode options shared by the photo code; a decode fills outWidth and outHeight, which the
	  * rotate buttons use as the bitmap size, and the photo results set RGB_565 on it.
	  */
	 private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	 /**
	  * Path of a photo just added; onResume selects it in the gallery and then empties it.
	  */
	 private String mPhotoPath = "";
	 
	 public static boolean ISLOG = false;
		/**
		 * APPDIR and LOCALDIR hold the same path ending in a slash, the app folder in use: with
		 * external storage at /sdcard, "/sdcard/petlog/", or "/sdcard/.petlog/" while the gallery
		 * setting is off (FuncApp.getSharedPreferences sets them).
		 */
		public static String APPDIR = Environment.getExternalStorageDirectory().getPath() +"/"+ APPNAME +"/";
		public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() +"/"+ APPNAME +"/";
		/**
		 * These paths are joined with APPDIR when the class loads, so they keep that first value
		 * even when FuncApp.getSharedPreferences later changes APPDIR.
		 */
		public static String LOGTEXT = APPDIR + "log.txt" ;			  // 作業ログ
		public static String SCREENFILE = APPDIR + "map.jpg" ;			  // マップ画像キャッシュ
		public static String NEW1FILE = APPDIR + "new1pic.jpg" ;			  // 前画像キャッシュ
		public static String NEW2FILE = APPDIR + "new2pic.jpg" ;			  // 次画像キャッシュ
		public static String LOADFILETODO = APPDIR + "todo.txt" ;        // FILEのTODO(予定)読込
		public static String BACKFILETODO = APPDIR + "toodback.txt" ;    // FILEのTODO(予定)バックアップ
		public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt" ;     // FILEの休日読込
		public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt" ; // FILEの休日バックアップ
		public static String LOADFILEOSIRASE = APPDIR + "osirase.txt" ;     // FILEのお知らせ読込
		public static String BACKFILEOSIRASE = APPDIR + "osiraseback.txt" ; // FILEのお知らせバックアップ
		public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt" ;     // FILEのDAYメモ読込
		public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt" ; // FILEのDAYメモバックアップ
		
		public static final String MAPFILE = LOCALDIR + "map.png" ;		  // マップ画像
		public static final String PICFILE = LOCALDIR + "pic.png" ;		  // 撮影画像
		public static final String MAPFILES = APPDIR + "maps.png" ;		  // マップ画像
		public static final String PICFILES = APPDIR + "pics.png" ;		  // 撮影画像
		    
		/**
		 * Chooses the left or right month image: imgClearClickListener deletes APPDIR + month +
		 * "l.jpg" or "r.jpg" accordingly, e.g. "5l.jpg" for May; it survives recreation through
		 * the saved instance state.
		 */
		private boolean mIsLeftImage;
		private boolean mIsMainImage;
		/**
		 * Request codes for startActivityForResult: GALLERY_ID picks a picture, PHOTON_ID and
		 * PHOTO_ID take one with the system or the built-in camera, GALLERYN_ID and GALLERYS_ID
		 * write the "a"/"as" files, PETEDIT_ID opens the pet editor.
		 */
		public static final int GALLERY_ID = 9 ;
		public static final int PHOTO_ID   = 8 ;
		public static final int GALLERYN_ID = 11 ;
		public static final	int GALLERYS_ID = 13 ;
		/**
		 * Index into mGalleryRows of the picture shown in the dialog; setDatad moves it with
		 * wrap-around.
		 */
		private int mSelePicnum;
		public static final int PHOTON_ID   = 10 ;
		public static final	int PHOTOS_ID = 12 ;
		public static final int PETEDIT_ID   = 14 ;
		private int selectitem = 0;
		
		private ImageView btnWeek1,btnWeek2,btnMList1,btnMList2;
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		public static String ZIPDIR =Environment.getExternalStorageDirectory().getPath() +"/";

    /** calendar cell views: [page][row][column] */
    private View[][][] calviews = new View[2][7][7];
    /**
     * The day-number TextViews (R.id.calcell) of each cell, same indexing as calviews. mCellsId
     * has six rows, so row index 6 of both arrays is never filled and every loop runs over
     * mCellsId, not these arrays.
     */
    private TextView[][][] cells = new TextView[2][7][7];
			/**
			 * Layout ids of the 6 x 7 day grid, row = week, column = weekday counted from the
			 * configured first day; 42 cells hold a 31-day month even when it starts in the last
			 * column (6 + 31 = 37).
			 */
			public static final Integer[][] mCellsId = {
								{R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07,},
								{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17,},
								{R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27,},
								{R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37,},
								{R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47,},
								{R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57,}
							};
		    
	    /**
	     * Twelve monthly backgrounds; setData sets the root view's background to mBackId[month -
	     * 1], e.g. index 0 in January.
	     */
	    public static final Integer[] mBackId = {
			    R.drawable.haikei1,R.drawable.haikei2,R.drawable.haikei3,R.drawable.haikei4,R.drawable.haikei5,R.drawable.haikei6,
			    R.drawable.haikei7,R.drawable.haikei8,R.drawable.haikei9,R.drawable.haikei10,R.drawable.haikei11,R.drawable.haikei12,
	    };
			
		
		
		/**
		 * ログイン
		 */
	    private static boolean bolLogin = false;

	/**
     * day-click Listener
     */
	private View.OnClickListener mlistClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
 		    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Opens the month list for the selected date with request code 5; onActivityResult
			// answers that code with setData(INICAL) and a gallery refresh, so changes made there
			// show at once.
			Intent intent = new Intent(MainActivity.this, TodoMonthListActivity.class);
			intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
			startActivityForResult(intent, 5);
		}
	};

	/**
     * first-dialog ok-click Listener
     */
	private View.OnClickListener okFirstDialogClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
 			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
				
			// Stores the chosen title color and reloads the static settings from preferences
			// before init redraws, so the new color is in FuncApp when the calendar is drawn.
			FuncApp.mColor_key = mSeleColor;
			editor.putString("color_key", FuncApp.mColor_key);
			editor.commit();
 	    	FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
 	    	init();

 	    	mDialog.dismiss();
		}
	};

    /**
     * begin dialogmenu
     */
	private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			    // Shows the same options menu as the menu key; the choice arrives in
			    // onMenuItemSelected.
			    openOptionsMenu();
		 }};
    
    private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (MainActivity.this.mAdapter.getCount() > 0) {
                MainActivity.this.mAdapter.getItem(position);
            }
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
    };

    /**
     * click gallery item: opens the picture dialog
     */
    private AdapterView.OnItemClickListener galleryOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
	    	// Builds the picture dialog for the selected day. The title is the day's date, and the
	    	// view root is kept in mViewDNow so setDatad can size it.
	    	String seledate = UtilString.dateformat(MainActivity.this.year, MainActivity.this.month, MainActivity.this.day);
	    	MainActivity.this.mDialog = new Dialog(MainActivity.this);
	        
	    	MainActivity.this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        MainActivity.this.mDialog.setContentView(R.layout.dialogimage);
	        MainActivity.this.mDialog.setTitle(seledate);
	        
        	// Reloads the day's photos with the same filters the gallery adapter was built with in
        	// selectedTask, so the tapped position indexes the same photo.
        	MainActivity.this.mGalleryRows = MainActivity.this.getListSelecedAllPhoto(
        										MainActivity.this.day);
        	MainActivity.this.mSelePicnum = position;
	    	MainActivity.this.mMainldialog = (RelativeLayout)MainActivity.this.mDialog.findViewById(R.id.mainldialog);
    		MainActivity.this.mViewDNow = MainActivity.this.mMainldialog;
	        
    		MainActivity.this.mImageviewPictured = (ImageView)MainActivity.this.mViewDNow.findViewById(R.id.imageviewPictured);
    		// Swipes on the picture go through flipperdTouchListener, which moves mSelePicnum and
    		// redraws via setDatad.
    		MainActivity.this.mImageviewPictured.setOnTouchListener(MainActivity.this.flipperdTouchListener);
	        
    		MainActivity.this.mTextviewMsg = (TextView)MainActivity.this.mDialog.findViewById(R.id.TextviewMsg);
    		// 9 is neither 2 (next) nor 4 (previous), so setDatad only shows the picture at
    		// mSelePicnum with its caption.
    		MainActivity.this.setDatad(9);
        	
        	
        	Button btnShare = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnShare);
        	btnShare.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				// Shares the current photo's jpg, named APPDIR + backid + ".jpg", through
    				// execMail.
    				MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				MainActivity.this.execMail(MainActivity.APPDIR
    						+ String.valueOf(MainActivity.this.mPhoto.getBackid())
    						+ ".jpg");
    			}});

        	Button btnTwipic = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnTwipic);
        	btnTwipic.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            		MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				// Posting needs a network connection and a stored Twitter authorization.
    				// Without the authorization connectTwitter starts the sign-in;
    				// onActivityResult handles the result codes 97 to 99 that come back from that
    				// flow.
    				if (UtilNet.isConnected(MainActivity.this)){
    					if (UtilTwitpic.isConnected()){
    					    MainActivity.this.mDialogInput = new Dialog(MainActivity.this);
    					    MainActivity.this.mDialogInput.setContentView(R.layout.dialogtwitter);
    					    MainActivity.this.mDialogInput.setTitle("Twitter");
    				    	MainActivity.this.mTableLayoutTitle = (TableRow)
														mDialogInput.findViewById(R.id.TableRowTitle);
    					    MainActivity.this.mTableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);

    					    MainActivity.this.mEditTextTag = (EditText)MainActivity.this.mDialogInput.findViewById(R.id.EditTextTag);
    					    MainActivity.this.mEditTextTag.setText(MainActivity.this.mPhoto.getContent());
    					    MainActivity.this.mRadioTwitterComment = (RadioGroup)MainActivity.this.mDialogInput.findViewById(R.id.radiogroupTComment);
    					    MainActivity.this.mRadioTwitterComment.setFocusable(true);
    					    MainActivity.this.mRadioTwitterComment.setFocusableInTouchMode(true);
    					    MainActivity.this.mRadioTwitterComment.requestFocus();
    					    MainActivity.this.mRadioTwitterComment.check(R.id.radioTComment1);
    					    Button btnRegist = (Button)MainActivity.this.mDialogInput.findViewById(R.id.BtnRegist);
    					    btnRegist.setBackgroundResource(R.drawable.twitterx);
    					    
    					    Button btnCancel = (Button)MainActivity.this.mDialogInput.findViewById(R.id.BtnCancel);
    					    btnCancel.setBackgroundResource(R.drawable.lovely_clear1);
    					    
    					    btnRegist.setOnClickListener(new View.OnClickListener(){
    							public void onClick(View view) {
    								// The edited text is saved on the photo first; the post
    								// carries it only while the first comment option is checked,
    								// otherwise the comment is empty.
    								MainActivity.this.mPhoto.setContent(MainActivity.this.mEditTextTag.getText().toString());
    								MainActivity.this.mPhoto = mPhotoDao.save(MainActivity.this.mPhoto);
    					        	
    					        	String comment = "";
    								if (MainActivity.this.mRadioTwitterComment.getCheckedRadioButtonId() == R.id.radioTComment1){
    							 		comment = MainActivity.this.mPhoto.getContent();
    								}
    								
    								// TwitpicTask uploads the photo's jpg with the comment;
    								// FuncApp.mTwitterkekka is handed to it as well.
    								MainActivity.this.mTaskTwitter = new TwitpicTask(MainActivity.this,
    										MainActivity.APPDIR + String.valueOf(MainActivity.this.mPhoto.getBackid()) + ".jpg",
    										comment,
    					        			FuncApp.mTwitterkekka);
    								MainActivity.this.mTaskTwitter.execute();
    								MainActivity.this.mDialogInput.dismiss();
    							}});
    					    
    					    btnCancel.setOnClickListener(new View.OnClickListener(){
    							public void onClick(View view) {
    								MainActivity.this.mDialogInput.dismiss();
    							}});
    					    
    					    MainActivity.this.mDialogInput.show();
    					}else{
    						try {
    						UtilTwitpic.connectTwitter(MainActivity.this, 99);
    						}catch (Exception e){ Log.v("albamcalen", e.toString());}
    					}
    				}else{
    					Toast.makeText(MainActivity.this, getText(R.string.notconnection), Toast.LENGTH_SHORT).show();
    				}
    			}});
        	
        	Button btnList = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnList);
        	btnList.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				// Closes the picture dialog before opening the list for the date; request code
    				// 5 redraws on return.
    				MainActivity.this.mDialog.dismiss();
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				Intent intent = new Intent(MainActivity.this, BookListActivity.class);
    				intent.putExtra("KEY_HIDUKE", UtilString.dateformat(MainActivity.this.year, MainActivity.this.month, MainActivity.this.day));
    				startActivityForResult(intent, 5);
    			}});

        	Button btnEdit = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnEdit);
        	btnEdit.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				MainActivity.this.mDialog.dismiss();	
    				// The Photo object itself goes in the KEY_ROWID extra. A negative request code
    				// makes startActivityForResult act like startActivity, so no onActivityResult
    				// call follows; the list refreshes in onResume through init.
    				MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				
    				Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
    				intent.putExtra("KEY_ROWID", MainActivity.this.mPhoto);
    				startActivityForResult(intent, -1);
    			}});
        	
        	Button btnRotationL = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnRotationL);
        	btnRotationL.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View view) {
    				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    	        	// Rotates the stored picture a quarter turn counter-clockwise: it is decoded
    	        	// with sample size 1 so outWidth and outHeight match the bitmap passed to
    	        	// createBitmap, the rotated copy is written back over the same file and shown,
    	        	// and selectedTask rebuilds the gallery so its thumbnail follows.
    	        	MainActivity.this.mOpts = new BitmapFactory.Options();
    				MainActivity.this.mPhoto = MainActivity.this.mGalleryRows.get(MainActivity.this.mSelePicnum);
    				String picfile = MainActivity.APPDIR
    							     + String.valueOf(MainActivity.this.mPhoto.getBackid()) + ".jpg";
    	        	MainActivity.this.mBitmap = UtilImage.sampleSizeOpenBitmap(picfile, 1, MainActivity.this.mOpts);
    	        	
    				Matrix aMatrix = new Matrix();
    				aMatrix.setRotate(-90);
    			    final Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth, mOpts.outHeight, aMatrix, false);
    				UtilImage.savePicturePng(bitmap, picfile, 100);
    			    
    		        File file = new File(picfile);
    		    	if  (file.exists()){
    		            try {

    		            	MainActivity.this.setImageViewFromFile(mImageviewPictured, bitmap);
    		            } catch (Exception e) {
    		                Log.e("error -- ", e.toString(), e);
    		            }	
    		    	}

	            	MainActivity.this.selectedTask();
    			}});
        	
        	Button btnRotationR = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnRotationR);
        	btnRotationR.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View view) {
    				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    	        	// Same as the left button with a quarter turn clockwise.
    	        	MainActivity.this.mOpts = new BitmapFactory.Options();
    				MainActivity.this.mPhoto = MainActivity.this.mGalleryRows.get(MainActivity.this.mSelePicnum);
    				String picfile = MainActivity.APPDIR
    							     + String.valueOf(MainActivity.this.mPhoto.getBackid()) + ".jpg";
    	        	MainActivity.this.mBitmap = UtilImage.sampleSizeOpenBitmap(picfile, 1, MainActivity.this.mOpts);
    	        	
    				Matrix aMatrix = new Matrix();
    				aMatrix.setRotate(90);
    			    final Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth, mOpts.outHeight, aMatrix, false);
    				UtilImage.savePicturePng(bitmap, picfile, 100);
    			    
    		        File file = new File(picfile);
    		    	if  (file.exists()){
    		            try {

    		            	MainActivity.this.setImageViewFromFile(mImageviewPictured, bitmap);
    		            } catch (Exception e) {
    		                Log.e("error -- ", e.toString(), e);
    		            }	
    		    	}
	            	MainActivity.this.selectedTask();
    				
    			}});
        	
        	Button btnClip = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnClip);
    		// The crop button is hidden when UtilImage.checkClip reports below zero; otherwise it
    		// crops the current photo's file when that file exists.
    		if (UtilImage.checkClip(MainActivity.this)<0){ btnClip.setVisibility(View.INVISIBLE);}
        	btnClip.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View view) {
    				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				MainActivity.this.mPhoto = MainActivity.this.mGalleryRows.get(MainActivity.this.mSelePicnum);
    				String picfile = MainActivity.APPDIR
    							     + String.valueOf(MainActivity.this.mPhoto.getBackid()) + ".jpg";
    		        File file = new File(picfile);
    		    	if  (file.exists()){
    		    		UtilImage.clipPicture(MainActivity.this, picfile);
    		    	}
    			}});
        	
            MainActivity.this.mDialog.show();

		}
    	
    };

    /** twitter input dialog: save the comment and post the picture */
    private View.OnClickListener inputDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loads the entry whose row id equals the selected photo's row id, saves the edited
            // text on it, and posts the jpg named after that entry's backid, with the text only
            // when the first comment option is checked.
            mTodo = mTodoDao.load(mGalleryRows.get(mSelePicnum).getRowid());
            mTodo.setContent(mEditTextTag.getText().toString());
            mTodo = mTodoDao.save(mTodo);
            String comment = "";
            if (mRadioTwitterComment.getCheckedRadioButtonId() == R.id.radioTComment1) {
                comment = mTodo.getContent();
            }
            mTaskTwitter = new TwitpicTask(MainActivity.this,
                    MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + ".jpg",
                    comment,
                    FuncApp.mTwitterkekka);
            mTaskTwitter.execute();
            mDialogInput.dismiss();
        }
    };

    /** swipe on the picture dialog: left/right moves to the other pictures */
    private View.OnTouchListener flipperdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Swipe threshold in pixels from the sensitivity setting: 1 to 5 give 10, 15, 25, 30
            // and 40, any other value keeps 25.
            int inttouch = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    inttouch = 10;
                    break;
                case 2:
                    inttouch = 15;
                    break;
                case 3:
                    inttouch = 25;
                    break;
                case 4:
                    inttouch = 30;
                    break;
                case 5:
                    inttouch = 40;
                    break;
                default:
                    break;
            }
            Log.v("aaa", String.valueOf(event.getAction()));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 0:click 1:up 2:down 3:right 4:left
                    int intAction = 0;
                    // Direction code from the distance between the down and up points. A vertical
                    // move beyond the threshold gives 1 (up) or 2 (down); a horizontal move beyond
                    // it gives 3 (right) or 4 (left) when no vertical move was found or when it is
                    // the longer one. Example at threshold 25: dx = -40, dy = -30 first gives 1,
                    // then 4 because 40 > 30.
                    if (lastTouchY > currentY && lastTouchY - currentY > inttouch) {
                        intAction = 1;
                    }
                    if (lastTouchY < currentY && currentY - lastTouchY > inttouch) {
                        intAction = 2;
                    }
                    if (lastTouchX < currentX && currentX - lastTouchX > inttouch) {
                        if (intAction == 0) {
                            intAction = 3;
                        } else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            intAction = 3;
                        }
                    }
                    if (lastTouchX > currentX && lastTouchX - currentX > inttouch) {
                        if (intAction == 0) {
                            intAction = 4;
                        } else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            intAction = 4;
                        }
                    }
                    // on the picture itself the gesture codes are shifted by 10
                    if (v instanceof ImageView) {
                        if ((intAction == 1 || intAction == 2) && Math.abs(lastTouchY - currentY) > inttouch) {
                            intAction += 10;
                        }
                        if ((intAction == 3 || intAction == 4) && Math.abs(lastTouchX - currentX) > inttouch) {
                            intAction += 10;
                        }
                    }
                    switch (intAction) {
                        case 0: {
                            Log.v("aaa", "click");
                            break;
                        }
                        case 1:
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "up");
                            }
                            break;
                        case 2:
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "down");
                            }
                            break;
                        case 3:
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "right");
                                // Right means previous (setDatad(4)) and left means next
                                // (setDatad(2)), the same pairing as the picture cases below,
                                // which add a slide animation.
                                setDatad(4);
                            }
                            break;
                        case 4:
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "left");
                                setDatad(2);
                            }
                            break;
                        case 11:
                            if (v instanceof ImageView) {
                                Log.v("aaa", "up");
                            }
                            break;
                        case 12:
                            if (v instanceof ImageView) {
                                Log.v("aaa", "down");
                            }
                            break;
                        case 13:
                            if (v instanceof ImageView) {
                                Log.v("aaa", "right");
                                mImageviewPictured.startAnimation(Kubun.inFromLeft);
                                setDatad(4);
                            }
                            break;
                        case 14:
                            if (v instanceof ImageView) {
                                Log.v("aaa", "left");
                                mImageviewPictured.startAnimation(Kubun.inFromRight);
                                setDatad(2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning true on ACTION_DOWN makes this view receive the rest of the gesture,
            // including the ACTION_UP where the swipe is read.
            return true;
        }
    };

    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Opens the address stored in the appurl string resource with whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };

    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Uri uri = Uri.parse(getText(R.string.helpurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Two camera paths: the system camera writes into mImageUri (APPDIR + "ini.jpg") and
            // returns with PHOTON_ID; the built-in CameraActivity gets the folder and the same
            // file name and returns with PHOTO_ID. onActivityResult turns either into a new photo
            // of the selected day.
            if (FuncApp.mIsNomalcamera) {
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", mImageUri);
                startActivityForResult(intent, PHOTON_ID);
            } else {
                Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                intent.putExtra("KEY_DIR", MainActivity.APPDIR);
                intent.putExtra("KEY_FILE", "ini.jpg");
                startActivityForResult(intent, PHOTO_ID);
            }
        }
    };

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog.dismiss();
            // Asks any image picker for a picture; the pick returns with GALLERY_ID and becomes a
            // new photo of the selected day.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GALLERY_ID);
        }
    };

    private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
            ad.setTitle(getText(R.string.delete));
            ad.setMessage(R.string.deleteMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // After confirmation deletes the month image file, e.g. APPDIR + "5r.jpg" in
                    // May when the right image is chosen, clears the view only if a file was
                    // there, then redraws with init.
                    String detailfile;
                    if (mIsLeftImage) {
                        detailfile = MainActivity.APPDIR + String.valueOf(month) + "l.jpg";
                    } else {
                        detailfile = MainActivity.APPDIR + String.valueOf(month) + "r.jpg";
                    }
                    File file = new File(detailfile);
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            Log.e("error -- ", e.toString(), e);
                        }
                        mImageImage.setImageResource(0);
                    }
                    init();
                    mDialog.dismiss();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.create().show();
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same camera choice as imageClickListener, after closing the picture-or-camera dialog
            // that holds this button.
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog.dismiss();
            if (FuncApp.mIsNomalcamera) {
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", mImageUri);
                startActivityForResult(intent, PHOTON_ID);
            } else {
                Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                intent.putExtra("KEY_DIR", MainActivity.APPDIR);
                intent.putExtra("KEY_FILE", "ini.jpg");
                startActivityForResult(intent, PHOTO_ID);
            }
        }
    };

    /** keeps moving forward while the finger moves after a long press */
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only active after a long press set mBolTouch: each ACTION_MOVE steps one day
            // forward, so holding and moving the finger keeps advancing, and ACTION_UP ends it.
            // Returning false leaves the button's own click and long-click handling in place.
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    nextdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    /** keeps moving back while the finger moves after a long press */
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Mirror of nextdayTouchListener, stepping backwards on each move after a long press.
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    prevdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Starts the repeat mode read by prevdayTouchListener. Returning false leaves the long
            // press unconsumed, so the button's click also runs when the finger lifts.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Same for the next-day button and nextdayTouchListener.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

	/**
     * calen-long-click Listener
     */
	private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
    	    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Records a long press on a day cell; onClickText clears the flag again.
			mBolcalenLong = true;
			return false;
		}
	};

	/**
     * prevday-click Listener
     */
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click and each repeated move both land in prevdayClick, which moves the selection
            // one cell back.
            prevdayClick(v);
        }
    };

	/**
     * nextday-click Listener
     */
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextdayClick(v);
        }
    };

    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);
            // The week view gets the status bar height from UtilEtc and the selected date.
            intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivity(intent);
        }
    };

    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String seledate = UtilString.dateformat(year, month, day);
            // Opens the photo list for the selected date; an OK result with code 0 is read back as
            // an entry row id.
            Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
            intent.putExtra("KEY_HIDUKE", seledate);
            startActivityForResult(intent, 0);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Opens the alarm view for the selected date; request code 5 redraws on return.
            Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    private View.OnClickListener repeatedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    /** opens the picture-or-camera choice dialog */
    private View.OnClickListener memoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Opens a small dialog offering the image picker or the camera; both buttons close it
            // before starting.
            mDialog = new Dialog(MainActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogimageseles);
            mDialog.setTitle(getText(R.string.imageupload));
            mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
            mBtnPicture.setOnClickListener(pictureClickListener);
            mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
            mBtnPhoto.setOnClickListener(photoClickListener);
            mDialog.show();
        }
    };

    private View.OnClickListener memopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Opens the image picker directly, without the choice dialog.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GALLERY_ID);
        }
    };

    private View.OnClickListener listClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Book list for the selected date, request code 5.
            Intent intent = new Intent(MainActivity.this, BookListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // The status bar height is taken from the top of the window's visible frame and
            // multiplied by 4 before it goes to GraphActivity with the selected date.
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            statusBarHeight *= 4;
            Intent intent = new Intent(MainActivity.this, GraphActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            intent.putExtra("KEY_STATUS", statusBarHeight);
            startActivity(intent);
        }
    };

    /** toggles between all pets and the selected pet */
    private View.OnClickListener alloroneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Flips between the current pet and all pets; selectedTask rebuilds the day's list and
            // gallery with the new filter, while the month cells are not redrawn here.
            FuncApp.mIsAllorOne = !FuncApp.mIsAllorOne;
            selectedTask();
        }
    };

    private View.OnClickListener listMClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Day editor for the selected date, request code 5.
            Intent intent = new Intent(MainActivity.this, DayEditActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    /** jumps back to today */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Sets the date to today and redraws the current page with INICAL, so the page does
            // not flip.
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Scales around the flipper's centre for one second; the cycle interpolator swings the
            // factor away from 1.0 and back, so the calendar ends at full size.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                    mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
            scale.setDuration(1000L);
            scale.setInterpolator(new CycleInterpolator(1.0f));
            mFlipper.setAnimation(scale);
            setData(INICAL);
        }
    };

    /** swipe on the calendar: up/down and left/right move the page */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same thresholds as flipperdTouchListener: sensitivity 1 to 5 give 10, 15, 25, 30 or
            // 40 px, otherwise 25.
            int inttouch = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    inttouch = 10;
                    break;
                case 2:
                    inttouch = 15;
                    break;
                case 3:
                    inttouch = 25;
                    break;
                case 4:
                    inttouch = 30;
                    break;
                case 5:
                    inttouch = 40;
                    break;
                default:
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 0:click 1:up 2:down 3:right 4:left
                    int intAction = 0;
                    if (lastTouchY > currentY && lastTouchY - currentY > inttouch) {
                        intAction = 1;
                    }
                    if (lastTouchY < currentY && currentY - lastTouchY > inttouch) {
                        intAction = 2;
                    }
                    if (lastTouchX < currentX && currentX - lastTouchX > inttouch) {
                        if (intAction == 0) {
                            intAction = 3;
                        } else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            intAction = 3;
                        }
                    }
                    if (lastTouchX > currentX && lastTouchX - currentX > inttouch) {
                        if (intAction == 0) {
                            intAction = 4;
                        } else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
                            intAction = 4;
                        }
                    }
                    // A tap on a day cell selects it. Swipe up shows next year and down the
                    // previous year, right the previous month and left the next month. Example at
                    // threshold 25: dx = -60 and dy = 10 give 4, so setData(NEXTCAL) draws next
                    // month into the hidden page and showNext slides it in from the right.
                    switch (intAction) {
                        case 0:
                            if (v instanceof TextView) {
                                onClickText(v, true);
                            }
                            break;
                        case 1:
                            mFlipper.setInAnimation(Kubun.inFromButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            // setData runs before the flip because it switches mViewNow to the
                            // hidden page and draws there. With two pages showNext and
                            // showPrevious both bring in that page; only the animations differ.
                            setData(NEXTCALNUM);
                            mFlipper.showNext();
                            break;
                        case 2:
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.outToButtom);
                            setData(PREVCALNUM);
                            mFlipper.showNext();
                            break;
                        case 3:
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(PREVCAL);
                            mFlipper.showPrevious();
                            break;
                        case 4:
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(NEXTCAL);
                            mFlipper.showNext();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the cell's long-click handling and the flipper see the same
            // events.
            return false;
        }
    };

    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mTodo = mAdapterTodo.getItem(position);
            // switch the selected pet to the one of the tapped entry
            if (FuncApp.mPet != mTodo.getIdpet()) {
                FuncApp.mPet = mTodo.getIdpet();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("pet_key", FuncApp.mPet);
                editor.commit();
            }
            Intent intent = new Intent(MainActivity.this, DayEditActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    private View.OnLongClickListener textviewEmptyLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Long-pressing the empty-list text opens the entry editor with the selected date as
            // its start; an OK result with request code 0 reloads that entry and redraws.
            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
            intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 0);
            return false;
        }
    };

    private AdapterView.OnItemLongClickListener listOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Takes the photo at the same position in the gallery adapter and opens the entry
            // editor with that photo's row id.
            mPhoto = mAdapter.getItem(position);
            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
            intent.putExtra("KEY_ROWID", mPhoto.getRowid());
            startActivityForResult(intent, 0);
            return false;
        }
    };

    /** recover: restores the database from the chosen backup */
    private View.OnClickListener okRecoverDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for confirmation and closes the choice dialog at once; the restore itself runs
            // in the OK handler.
            AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
            ad.setTitle(R.string.recovery);
            ad.setMessage(R.string.execMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // A throwaway helper is closed before files are replaced, and prebackupFile
                    // runs before any restore. The radio buttons pick the previous backup, the
                    // backup for the installed versionCode, or the one for versionCode - 1 (for
                    // versionCode 12 that is 11); init then redraws from the restored data.
                    DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
                    try {
                        helper.close();
                    } catch (Exception e) {
                    }
                    UtilCipher.prebackupFile(MainActivity.this);
                    int seleid = mRadioRecover.getCheckedRadioButtonId();
                    if (seleid == R.id.radioRecover1) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                    } else if (seleid == R.id.radioRecover2) {
                        try {
                            String packegeName = getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
                            int versioncode = packageInfo.versionCode;
                            UtilCipher.versionRecoverFile(MainActivity.this, versioncode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    } else if (seleid == R.id.radioRecover3) {
                        try {
                            String packegeName = getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
                            int versioncode = packageInfo.versionCode;
                            versioncode--;
                            UtilCipher.versionRecoverFile(MainActivity.this, versioncode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    }
                    init();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.create().show();
            mDialog.dismiss();
        }
    };

    private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty text turns the search off; otherwise entries and notices match it as %text%
            // in title or content, and photos in content.
            mSeekString = mEditTextTag.getText().toString();
            init();
            mDialog.dismiss();
        }
    };

    private View.OnClickListener markClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // The two buttons choose the memo's first or second mark slot; the picker opens at the
            // current mark's position and its choice returns through execMark with NUM_MARK.
            if (v == mButtonMark) {
                mMarkMode = 1;
            } else {
                mMarkMode = 2;
            }
            setMarkButtonText();
            DialogMark dialogMark = new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId), NUM_MARK);
            dialogMark.show();
        }
    };
    
    /** remove:click */
    private View.OnClickListener removeMarkClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
     	    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Closing the mark bar stores the chosen mark and position and reloads the static
            // settings, so the next opening of the bar (menu item 3) starts with it; mMode false
            // stops day taps from toggling marks.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            
            editor.putInt("mMarkPos", mMarkPos);
            editor.putString("mMarkId", mMarkId);
            editor.commit();
            
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            
            mMode = false;
            LinearLayout marklayout = (LinearLayout) findViewById(R.id.marklayout);
            marklayout.removeAllViews();

        }
    };

    /** ok:click */
    private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button tags hold the values typed in DialogCalc. When both match, the value
			// becomes password_key; an empty pair stores an empty password, and passwordInputClick
			// never prompts while it is empty. A mismatch only shows a message and keeps the
			// dialog open.
			if (mBtnPass.getTag().toString().
					equals(mBtnRepass.getTag().toString())){
				SharedPreferences.Editor editor = sharedPreferences.edit();
		        
		        editor.putString("password_key", mBtnPass.getTag().toString());
		        editor.commit();
		        FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
		        
		        mDialog.dismiss();

			} else {
				AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
				ad.setTitle(getText(R.string.passwordsettingtitle));
				ad.setMessage(R.string.passwordconfirm);
				ad.create().show();
			}

		}
	};
    
	/** cancel-click Listener */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	private View.OnClickListener cancelDialogInputClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			mDialogInput.dismiss();
		}
	};

	/** Number:Click */
	private View.OnClickListener numberClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
		
			DialogCalc dialogCalc = null;
			// Each button opens the number pad with its own code (NUM_PASS or NUM_REPASS) and
			// empty input; the result returns through execCalc, which writes it to that button's
			// tag and text.
			if (v == mBtnPass){
		    	dialogCalc = new DialogCalc(MainActivity.this,
		    								"",
		    								NUM_PASS,
		    			                    false,
			    	            			getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
			    dialogCalc.show();
			}
			
			if (v == mBtnRepass){
		    	dialogCalc = new DialogCalc(MainActivity.this,
		    								"",
		    								NUM_REPASS,
		    			                    false,
			    	            			getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
			    dialogCalc.show();
			}
		
		
		}
	};

	/**
	 * Wires the screen in a fixed order: settings are loaded before the app folder is created, the
	 * database is checked before DAOs are used, both calendar pages are bound before anything
	 * draws, then tables are seeded, the first run and any incoming backup handled, and the
	 * password asked. The first draw happens in onResume through init.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルなし
		setContentView(R.layout.main);

        //SDカード書き込み権限を確認します。
        if(UtilEtc.isWriteSD() == false) {
			//SDカード書き込み不可であることを表示します。
        	Toast.makeText(getApplicationContext(), "SD Card problem... Can't use this App...", Toast.LENGTH_LONG).show();
        }

		// Loads the settings into FuncApp's static fields; later code reads FuncApp.mPet, colors
		// and flags from there.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Shared Preferencesからデータの取得
		FuncApp.getSharedPreferences(sharedPreferences, this);

        // Creates the app folder, with parents, when missing; photo and backup files are written
        // into it.
        File dstFile = new File(APPDIR);
		if (!dstFile.exists()){
			dstFile.mkdirs();			
		}
		// Admob Status新規
		AdsStatusTask taskAdsStatus = new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		taskAdsStatus.execute();

		// Opening and closing a writable database once checks it can be opened; any failure sets
		// mIsErr and restores the previous backup copy.
		UtilEtc.verupBackup(this);
		try {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			helper.getWritableDatabase().close();
			helper.close();
		} catch (Exception e) {
			mIsErr = true;
			UtilCipher.recoverBeforFile(this);
		}
		
		//ファイル保存準備
		mImageUri = Uri.fromFile(new File(APPDIR + "ini" + ".jpg"));

		//default カテゴリアイコンID
		mMarkId = SelectMarkAdapter.mThumbIds[0];
		
		//instance
		mTodoDao = new TodoDao(this);
		mPhotoDao = new PhotoDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		mBunruiDao = new BunruiDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mIconhistoryDao = new IconhistoryDao(this);
		
		mViewcal1 = findViewById(R.id.calender1);
		mViewcal2 = findViewById(R.id.celender2);
		// Drawing starts on the first page; setData alternates from here.
		mViewNow = mViewcal1;
		
		// -- flipper --//
		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		// Swipes on the calendar are read by flipperTouchListener; the day cells get the same
		// listener below.
		mFlipper.setOnTouchListener(flipperTouchListener);
		
		// -- week1 --//
		btnWeek1 = (ImageView)mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);
		// -- week2 --//
		btnWeek2 = (ImageView)mViewcal2.findViewById(R.id.BtnWeek);
		btnWeek2.setOnClickListener(weekClickListener);
		
		// -- MList1 --//
		btnMList1 = (ImageView)mViewcal1.findViewById(R.id.BtnMList);
		btnMList1.setOnClickListener(mlistClickListener);		
		// -- MList2 --//
		btnMList2 = (ImageView)mViewcal2.findViewById(R.id.BtnMList);
		btnMList2.setOnClickListener(mlistClickListener);
		
		// -- today --//
		mBtnToday = (Button)findViewById(R.id.BtnToday);
		mBtnToday.setOnClickListener(moveClickListener);
		
		// -- prevday --//
		mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
		// Each day button reacts to a click (one step), a long press (starts repeat mode) and
		// touch moves (one step per move while repeating).
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);

		// -- nextday --//
		mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		// -- Add --//
		mBtnAdd = (Button)findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(memoClickListener);
		
		// -- AddP --//
		mBtnAddP = (Button)findViewById(R.id.BtnAddP);
		mBtnAddP.setOnClickListener(listClickListener);

		// -- imagePet --//
		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		
		// -- BtnList --//
		mBtnList = (Button)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(graphClickListener);
		
		// -- BtnEdit --//
		mBtnEdit = (Button)findViewById(R.id.BtnEdit);
		mBtnEdit.setOnClickListener(listMClickListener);
		
		// -- txttodotitle --//
		mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
		
		// -- linearTodotitle --//
		mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);
		
		// -- todaysum --//
		mTxttodaysum = (TextView)findViewById(R.id.txttodaysum);
		// Tapping the count text toggles between the current pet and all pets.
		mTxttodaysum.setOnClickListener(alloroneClickListener);
		
		// -- imageApp --//
		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		mImageMenu = (ImageView)findViewById(R.id.imageMenu);
		mImageMenu.setOnClickListener(imageMenuClickListener);
		
		// -- Gallery --//
		mGallery = (Gallery)findViewById(R.id.gallery1);
		mGallery.setSelection(0, true); 
        mGallery.setAnimationDuration(1000); 
        mGallery.setOnItemClickListener(galleryOnItemClickListener);
        mGallery.setOnItemSelectedListener(galleryOnSelectedClickListener);
        
        mListTaskView = (ListView) findViewById(R.id.ListView01);
        // The list shows this text while the day has no entries, and tapping it opens the day
        // editor.
        mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));

        // リストの項目がクリックされた場合
        mListTaskView.setOnItemClickListener(listOnItemClickListener);

        mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
        mTextviewEmpty.setOnClickListener(listMClickListener);

        //現在時刻
		final Calendar calendar = Calendar.getInstance();
		// The shown date and the remembered today both start from the current date.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;
		//defaultコードを選択
		editPreference();

		//カレンダーのセルを初期化
		for (int i = 0; i < 2; i++) {			
			// Binds both pages: for each of the 6 x 7 cells the cell view and its day TextView are
			// kept, the TextView gets the calendar swipe listener (so a tap or swipe starting on a
			// cell is read like one on the flipper) and the long-press listener, and its text is
			// cleared.
			for (int idMonth = 0; idMonth < mCellsId.length; idMonth++) {
				for (int idWeek = 0; idWeek < mCellsId[idMonth].length; idWeek++) {
					View viewTemp = null;
					TextView txtlabelTemp = null;
					if(i == 0) {
						viewTemp = mViewcal1.findViewById(mCellsId[idMonth][idWeek]);
					} else {
						viewTemp = mViewcal2.findViewById(mCellsId[idMonth][idWeek]);
					}
					txtlabelTemp = (TextView) viewTemp.findViewById(R.id.calcell);
					calviews[i][idMonth][idWeek] = viewTemp;
					cells[i][idMonth][idWeek] = txtlabelTemp;
					cells[i][idMonth][idWeek].setOnTouchListener(flipperTouchListener);
					cells[i][idMonth][idWeek].setOnLongClickListener(calenLongClickListener);
					cells[i][idMonth][idWeek].setText("");

					if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT
							&& intTotal != 560 && intTotal != 800 && intTotal != 1280) {
					}
				}
			}
		}

		// バージョン情報を取得
		try{
			// Re-arms the hourly alarm when the installed versionCode differs from the stored one,
			// which includes the first run where nothing is stored and 0 is read, then stores the
			// current one.
			String packegeName = this.getPackageName();
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
			int versioncode = packageInfo.versionCode;
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			int oldversioncode = sharedPreferences.getInt("oldversioncode_key", 0);
			if(oldversioncode != versioncode) {
				setAlarm();
			}
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putInt("oldversioncode_key", versioncode);
		    editor.commit();
		}catch( PackageManager.NameNotFoundException e ){
			Log.e(getClass().getName(), "package can not be found");
		}

        // Standby 設定
		UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
		// Admob
		AdsViewCmn.setAds(this,getText(R.string.FREE).toString(),new FuncApp());
        
        //データの挿入
        insertSample();
        
  		//最初だけ起動する
  		if(FuncApp.mIsFirstTime == true) {
  			// First run only: opens the pet editor, stores firsttime_key false so this block does
  			// not run again, and if a PETLOG.db-BEF file is in APPDIR offers to restore it.
  			firstClick();
  			FuncApp.mIsFirstTime = false;
  		    SharedPreferences.Editor editor = sharedPreferences.edit();
  		    editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
  		    editor.commit();
  			//起動時の共通パラメータの設定（DB使用のため）
  			FuncApp.getSharedPreferences(sharedPreferences, this);
  			
  			//リカバー処理
  			if(UtilFile.existsFile(APPDIR + "PETLOG.db" + "-" + "BEF") == true){
  				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
  				alertDialogBuilder.setTitle(R.string.recovery);
  				alertDialogBuilder.setMessage(R.string.recoveryreinstall);
  				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int whichButton) {
  						UtilCipher.recoverBeforFile(MainActivity.this);
  						init();
  					}
  				});
  				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
  					public void onClick(DialogInterface dialog, int which){
  					}
  				});
  				alertDialogBuilder.create().show();

  			}

  		}
  		
		//MainActivityの生成に使われたIntent
		//呼び出し元からの起動を判定
		if ( this.getIntent() != null && Intent.ACTION_VIEW.equals(( this.getIntent().getAction()))) {
			// Opened with ACTION_VIEW on a backup: a file URI is used by its path, a content URI
			// is first copied into ZIPDIR + "atache", since NetRecoverTask is given a file name.
			mNextfilename = "";
			//インテントから呼び出し元のパスを取得
            //Intentの持っているデータのパスを取得
            //データを持っていなかったらnullが返る。
            if(this.getIntent().getData() != null && this.getIntent().getData().getPath() != null) {
                Log.v("aaa", this.getIntent().getData().getScheme());
            	if(this.getIntent().getData().getScheme().equals("file")) {
            		mNextfilename = this.getIntent().getData().getPath();
            	} else if(this.getIntent().getScheme().equals("content")) {
            		try {
                		mNextfilename = ZIPDIR + "atache";
            			UtilFile.deleteFile(mNextfilename);
	                    
            			InputStream attachment = this.getContentResolver().openInputStream(getIntent().getData());
	                    File tmpFile = new File(mNextfilename);
                        FileOutputStream fos = null;

                        try {
                            final byte[] dataBuffer = new byte[1024];

                            int length;

                            fos = new FileOutputStream(tmpFile);

                            // Copies in 1024-byte chunks until read returns -1; the finally block
                            // closes both streams even when the copy fails.
                            while ((length = attachment.read(dataBuffer)) >= 0) {
                            	fos.write(dataBuffer, 0, length);
                            }
                            fos.close();

                        } finally {
                            attachment.close();
                            if (fos != null) {
                                try {
                                	fos.close();
                                } catch (IOException ignore) {
                                }
                            }

                        }
                    }catch (Exception ex){
                    	// Any failure empties the name, so no restore is offered.
                    	mNextfilename = "";
                    	//exception handling
        				Log.e("DEBUGTAG", "Exception", ex);
                    }
            	}
            }
            //呼び出しを受けたら
            if(mNextfilename.equals("") == false) {
				// Asks before restoring; OK starts NetRecoverTask with the file name.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(R.string.netrecover);
				alertDialogBuilder.setMessage(R.string.msgnetrecover);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
						mTaskNetrecover.execute();
					}
				});
				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					}
				});
				alertDialogBuilder.create().show();
            }
		}
  		// Asks for the password when one is set and the user is not logged in.
  		passwordInputClick();
  		UtilNetCmn.mustBackupCmn(this,"PETLOG.db",ZIPDIR,APPDIR,"petlog");
	}
	
	/**
	 * Seeds the tables on first use: a default pet code 1 when the code table is empty, and the
	 * category list from a bundled CSV when the category table is empty. The CSV is chosen by
	 * locale country (JP or not), copied from assets to the app's data folder and read row by row;
	 * column 0 is the name, column 1 the sort number.
	 */
	private void insertSample() {
		List<Bunrui> rows = null;
		Bunrui bunruiInp = null;
		int cntRecs = 0;
		
        //コード挿入
        List<Code> rowsc = mCodeDao.list();
        if(rowsc.size() == 0) {
    		Code code = new Code();
    		//default ペットコード
    		code.setNocode(1);
    		code.setName(getText(R.string.petdef).toString());
    		mCodeDao.save(code);
    	}
		
		rows = mBunruiDao.list();
		cntRecs = rows.size();
		//マスタを読み込む
		try {
			// Categories are only loaded into an empty table, so a table that already has rows is
			// left as it is on later starts.
			if(cntRecs != 0) {
				return;
			}
			
			String tmpfilename = getApplicationInfo().dataDir + "/bunrui.txt";
			String locale = getResources().getConfiguration().locale.getCountry();
			if(locale.equals("JP")) {
				copySample("JPbunrui.txt",tmpfilename);
			} else {						
				copySample("USbunrui.txt",tmpfilename);
			}
			
			//ファイルを読み込み
			int fileRecs = 0;
			CSVReader listfd = new CSVReader(new FileReader(tmpfilename),',');
			String columns[];

			while((columns = listfd.readNext()) != null) {
				fileRecs++;
				// fileRecs is at least 1 here, so no row is skipped and the first line is read as
				// data too.
				if (fileRecs <= 0) continue;
				bunruiInp = new Bunrui();
				for(int ii = 0; ii < columns.length; ii++) {
					String koumoku = columns[ii];
					switch(ii) {
					case 0:
						bunruiInp.setName(koumoku);
						break;
					case 1:
						// A sort value that is not a number throws; the catch below logs it and
						// the remaining rows are not read.
						bunruiInp.setNosort(Integer.valueOf(koumoku));
						break;
					default:
						break;
					}
				}
				String where = "";
		    	String[] params = {""};
				rows = null;
		    	where += "name = ?";
				params[0] = bunruiInp.getName();
				// A name already in the table is not saved again, so a name repeated in the file
				// is stored once.
				rows = mBunruiDao.list(where, params);
				cntRecs = rows.size();
				if (cntRecs == 0) {
	        		mBunruiDao.save(bunruiInp);
				}
			}
			listfd.close();
		} catch (FileNotFoundException e) {
			//exception handling
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			//exception handling
			Log.e("DEBUGTAG", "IOException", e);
        } catch (Exception e) {
			//exception handling
			Log.e("DEBUGTAG", "Exception", e);
        }	
	}
	
	/**
	 * Copies an asset file to the given path in 1024-byte chunks, replacing the file. Errors are
	 * only printed; the caller then fails to open the file and logs that instead.
	 */
	private void copySample(String from, String to){
		try {
			AssetManager as = getResources().getAssets();
			InputStream is = as.open(from);
			FileOutputStream fos = new FileOutputStream(to, false);
			byte[] fbuf = new byte[1024];
			while (true) {
				int from_bytes = is.read(fbuf);
				if (-1 == from_bytes) {
					break;
				}
				fos.write(fbuf, 0, from_bytes);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the code row whose nocode equals the current pet and opens the pet editor with it as
	 * the KEY_ROWID extra.
	 */
	private void firstClick() {
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
		
		// ペットコードを取得
    	String where = "";
    	String[] params = {""};
    	where += "nocode = ?";
    	params[0] = String.valueOf(FuncApp.mPet);
		//エントリー
		Code code = mCodeDao.load(where, params);
		
    	// ペットの編集画面に移動
    	Intent intent = new Intent(this, PetEditActivity.class);
		//ペットコードをIntentに設定
    	intent.putExtra("KEY_ROWID", code);
	    startActivityForResult(intent,PETEDIT_ID);
	}

    /**
     * Resets all four color dots to their plain images, then shows the bold image for the one
     * matching mSeleColor; any other value leaves all four plain.
     */
    private void setColorImageSize() {
        imagecolor_blue.setImageResource(R.drawable.titledot_blue);
        imagecolor_pink.setImageResource(R.drawable.titledot_pink);
        imagecolor_red.setImageResource(R.drawable.titledot_red);
        imagecolor_green.setImageResource(R.drawable.titledot_green);
        if (mSeleColor.equals("0"))
            imagecolor_blue.setImageResource(R.drawable.titledot_blueb);
        else if (mSeleColor.equals("1"))
            imagecolor_pink.setImageResource(R.drawable.titledot_pinkb);
        else if (mSeleColor.equals("2"))
            imagecolor_red.setImageResource(R.drawable.titledot_redb);
        else if (mSeleColor.equals("3"))
            imagecolor_green.setImageResource(R.drawable.titledot_greenb);
    }

    //alarm設定
    public void setAlarm() {
        Intent intent = new Intent(this, TodoReceiver.class);
        intent.setType("1");
        PendingIntent ppintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(ppintent);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 55);

        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 60 * 60 * 1000 , ppintent);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Cancels import and export tasks still running before the screen pauses.
        if ((mTask != null) && (!mTask.isCancelled()))
            mTask.cancel(true);
        if ((mTaskw != null) && (!mTaskw.isCancelled()))
            mTaskw.cancel(true);
        super.onPause();
        //設定保存
        editPreference();
    }

    /**
     * Called when the user leaves the screen by choice, e.g. the Home key; onResume then asks for
     * the password again.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        mIsHomeBtn = true;
    }

    /**
     * Redraws on every return; the password check follows when the user had left by choice, and a
     * photo just added by onActivityResult is then selected in the gallery.
     */
    @Override
    public void onResume() {
        super.onResume();

        //起動
        init();

        //HOMEKEYが押された場合ロック画面を表示する
        if (mIsHomeBtn)
            passwordInputClick();
        mIsHomeBtn = false;

        //Galleryから取得した画像を表示する
        if (!mPhotoPath.equals("")) {
            //表示
            setGalleryPos(mPhotoPath);
            mPhotoPath = "";
        }
    }

    /**
     * 画面の初期表示
     */
    public void init() {

        // Redraws the current page for the current date without flipping.
        setTextSize(mTxttodotitle);

        if (mTodo == null)
            mTodo = new Todo();

        // The launch intent is the same on every call, so for a screen opened from an alarm this
        // cancels the notification (by the ALARM_ID extra) and restores the music volume saved in
        // FuncApp.mAlermOldVolume on each init, not only the first.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            int alarmId = extras.getInt(ALARM_ID);

            //画面が表示されたらNOTIFY消しておく
            nm.cancel(alarmId);

            Boolean isAarm_key = extras.getBoolean(ALARM_KEY);
            if (isAarm_key) {
                if (FuncApp.mSelectSound > 0) {
                    //音量を元に戻す
                    AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
                }
            }
        }

        setData(INICAL);

        // setData has just given mAdapter a new gallery adapter through selectedTask, so this call
        // goes to that adapter.
        mAdapter.notifyDataSetChanged();
    }

    public void editPreference() {

    }

    //アイコン履歴の保存
    private void saveHistory(String markid) {
        // Records when a mark was last used: the first history row for the mark id (ordered by
        // hidukei) gets the current time in milliseconds, or a new row is created with the id and
        // that time.
        Iconhistory iconhistory = new Iconhistory();
        String where = "markid = ?";
        String[] param = new String[1];
        param[0] = markid;
        List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param, "hidukei");
        if (iconhistoryList.size() > 0) {
            iconhistory = iconhistoryList.get(0);
        } else {
            iconhistory.setMarkid(markid);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        iconhistory.setHidukei(calendar.getTimeInMillis());
        mIconhistoryDao.save(iconhistory);
    }

    private void execMail(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        Uri attachments = Uri.parse("file://" + path);
        intent.putExtra(Intent.EXTRA_STREAM, attachments);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //Flipperで画像表示数選択
    public void setDatad(int syubetu) {
        // 2 shows the next picture and 4 the previous one, wrapping at both ends: with three
        // pictures, next from index 2 gives 0 and previous from 0 gives 2. Any other value keeps
        // the index.
        if (syubetu == 2) {
            //次へ
            if (mSelePicnum >= mGalleryRows.size() - 1)
                mSelePicnum = 0;
            else
                mSelePicnum++;
        }
        if (syubetu == 4) {
            //前へ
            if (mSelePicnum <= 0)
                mSelePicnum = mGalleryRows.size() - 1;
            else
                mSelePicnum--;
        }

        //画像
        mViewDNow.getLayoutParams().width = (int)(mviewWidth * 0.9);
        // With the width set above, the dialog root takes 90% of both mviewWidth and mviewHeight.
        mViewDNow.getLayoutParams().height = (int)(mviewHeight * 0.9);

        LinearLayout layout = (LinearLayout)mViewDNow.findViewById(R.id.linearImageview);

        // The caption shows the photo's text on one line, line separators replaced by spaces.
        mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));

        String picfile = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";

        File file = new File(picfile);
        // A missing file leaves the previous picture in place although the caption has already
        // changed.
        if (file.exists()) {
            try {
                setImageViewFromFile(mImageviewPictured, UtilImage.sampleSizeOpenBitmap(picfile,1,mOpts));
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }

    }

    /**
     * Fits a bitmap to three quarters of mviewWidth, keeping its aspect ratio, and shows it;
     * narrower bitmaps keep their size. Example: mviewWidth 800 gives 600, so a 1200 x 900 bitmap
     * becomes 600 x 450 while a 500 x 400 one stays. Returns the resized bitmap.
     */
    public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm) {
        int sizeW = (int)(mviewWidth * 3.0/4);
        int resizeScaleHeight;
        int resizeScaleWidth;
        if ((sizeW) < bm.getWidth()) {
            resizeScaleHeight = (int)(mviewWidth * 3.0/4 / bm.getWidth() * bm.getHeight());
            resizeScaleWidth = sizeW;
        } else {
            resizeScaleHeight = bm.getHeight();
            resizeScaleWidth = bm.getWidth(); 
        }

        BitmapResizable bitmapresize = new BitmapResizable(bm);
        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);
        imageview.setImageBitmap(bitmapresize.getBitmapResize());
        return bitmapresize.getBitmapResize();
    }

    /**
     * Same fitting at 19/20 of mviewWidth; afterwards a bitmap taller than wide is shown whole
     * (FIT_CENTER) and others fill the view cropped (CENTER_CROP). Example: width 800 gives 760,
     * so 1000 x 1500 becomes 760 x 1140 and is centred whole.
     */
    private Bitmap setImageViewFromFile1(ImageView imageview, Bitmap bm) {
        int sizeW = (int)(mviewWidth * 19.0/20);
        int resizeScaleHeight;
        int resizeScaleWidth;
        if ((sizeW) < bm.getWidth()) {
            resizeScaleHeight = (int)(mviewWidth * 19.0/20 / bm.getWidth() * bm.getHeight());
            resizeScaleWidth = sizeW;
        } else {
            resizeScaleHeight = bm.getHeight();
            resizeScaleWidth = bm.getWidth(); 
        }

        BitmapResizable bitmapresize = new BitmapResizable(bm);
        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);

        //縦長の画像の場合は全体を表示する
        if (resizeScaleHeight > resizeScaleWidth)
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageview.setImageBitmap(bitmapresize.getBitmapResize());
        return bitmapresize.getBitmapResize();
    }

    /**
     * Moves the selection one day back on the current page. The selected cell is found by matching
     * its text, and the step goes one column left, wrapping from the first column to the last
     * column of the row above, and from row 0 to the last row.
     */
    private void prevdayClick(View v) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean boolOk = false;
        TextView newcell = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView cell;
                if (mViewNow == mViewcal1)
                    cell = cells[0][i][j];
                else
                    cell = cells[1][i][j];
                if (!mSeleCalone.getText().toString().equals(cell.getText().toString()))
                    continue;
                int newi = i;
                int newj = j - 1;
                if (j - 1 < 0) {
                    newi--;
                    if (newi < 0)
                        newi = mCellsId.length - 1;
                    newj = mCellsId[i].length - 1;
                }
                if (mViewNow == mViewcal1)
                    newcell = cells[0][newi][newj];
                else
                    newcell = cells[1][newi][newj];

                //空セルなら前月の最終日へ
                if (newcell.getText().equals("")) {
                    // An empty target cell means the 1st was selected. day is set to 1, a date
                    // every month has, before setData draws the previous month into the other
                    // page; the scan then goes backwards from the last cell to the first non-empty
                    // one, the month's last day, e.g. 30 when moving from 1 May to April.
                    day = 1;

                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    setData(PREVCAL);

                    mFlipper.showPrevious();
                    for (int i1 = mCellsId.length - 1; i1 >= 0; i1--) {
                        for (int j1 = mCellsId[i1].length - 1; j1 >= 0; j1--) {
                            TextView cell1;
                            if (mViewNow == mViewcal1)
                                cell1 = cells[0][i1][j1];
                            else
                                cell1 = cells[1][i1][j1];
                            if (!cell1.getText().toString().equals("")) {
                                day = Integer.valueOf(cell1.getText().toString());
                                newcell = cell1;
                                boolOk = true;
                                break;
                            }
                        }
                        if (boolOk)
                            break;
                    }
                    break;
                }
                boolOk = true;
                break;
            }
            if (boolOk)
                break;
        }
        // onClickText redraws the old selection, selects the new cell and refreshes the list and
        // gallery.
        if (newcell != null) {
            onClickText(newcell,false);
        }
    }

    /**
     * Moves the selection one day forward, wrapping from the last column to the first column of
     * the next row and from the last row to row 0.
     */
    private void nextdayClick(View v) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean boolOk = false;
        TextView newcell = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView cell;
                if (mViewNow == mViewcal1)
                    cell = cells[0][i][j];
                else
                    cell = cells[1][i][j];
                if (!mSeleCalone.getText().toString().equals(cell.getText().toString()))
                    continue;
                int newi = i;
                int newj = j + 1;
                if (newj >= mCellsId[i].length) {
                    newi++;
                    if (newi >= mCellsId.length)
                        newi = 0;
                    newj = 0;
                }

                if (mViewNow == mViewcal1)
                    newcell = cells[0][newi][newj];
                else
                    newcell = cells[1][newi][newj];

                //空セルなら翌月の1日へ
                if (newcell.getText().equals("")) {
                    // An empty target cell means the month's last day was selected: day becomes 1,
                    // next month is drawn into the other page and slides in from the right, and
                    // the first non-empty cell, the 1st, is selected.
                    day = 1;

                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    setData(NEXTCAL);

                    mFlipper.showNext();
                    for (int i1 = 0; i1 < mCellsId.length; i1++) {
                        for (int j1 = 0; j1 < mCellsId[i1].length; j1++) {
                            TextView cell1;
                            if (mViewNow == mViewcal1)
                                cell1 = cells[0][i1][j1];
                            else
                                cell1 = cells[1][i1][j1];
                            if (!cell1.getText().toString().equals("")) {
                                newcell = cell1;
                                boolOk = true;
                                break;
                            }
                        }
                        if (boolOk)
                            break;
                    }
                    break;
                }
                boolOk = true;
                break;
            }
            if (boolOk)
                break;
        }
        if (newcell != null) {
            onClickText(newcell,false);
        }
    }

    /**
     * Colors the visible day label (R.id.calday) beside a cell's TextView, and for the selected
     * day also sets the title and, in mark mode, toggles the mark. weekpos 0 is Sunday and 6
     * Saturday. Returns true only when this cell is the selected day and bolToday is set.
     */
    public boolean setToday(TextView v,String nowdate,final int nowy,final int nowm,
            final int nowd,int weekpos,boolean bolToday,List<Todo> memos) {
        boolean bolResult = false;

        TextView textDay = (TextView)((View)v.getParent()).findViewById(R.id.calday);

        textDay.setBackgroundResource(0);
        textDay.setTypeface(Typeface.DEFAULT); //文字スタイル

        // A cell without a date only gets the no-date color.
        if (nowdate == null || nowdate.equals("")) {
            textDay.setTextColor(FuncApp.mFontNoColor);
            return bolResult;
        }

        try {
            int mFontSunColor = FuncApp.mFontSunColor; // 日曜日の色
            int mFontSatColor = FuncApp.mFontSatColor; // 土曜日の色
            int mFontNoColor = FuncApp.mFontNoColor;

            //8.10.11.12月は別の色
            if (nowm == 8 || nowm == 10
                    || nowm == 11 || nowm == 12) {
                // August, October, November and December use the second color set for weekdays,
                // Saturdays and Sundays.
                mFontSunColor = FuncApp.mFontSunColor2; // 日曜日の色
                mFontSatColor = FuncApp.mFontSatColor2; // 土曜日の色
                mFontNoColor = FuncApp.mFontNoColor2;
            }

            // 文字色 ポイント
            switch (weekpos) {
            case 0://Calendar.SUNDAY: // 日曜日
                textDay.setTextColor(mFontSunColor);
                break;
            case 6://Calendar.SATURDAY: // 土曜日
                textDay.setTextColor(mFontSatColor);
                break;
            default:
                textDay.setTextColor(mFontNoColor);
                break;
            }

            // Holidays get the Sunday color, overriding the weekday color.
            if (mHolidayList != null)
                for (Holiday holiday :mHolidayList) {

                    if (holiday.getHiduke().equals(nowdate)) {
                        textDay.setTextColor(mFontSunColor);
                    }
                }

            boolean bolNow = false;
            //LABELの色
            RelativeLayout parent = (RelativeLayout)v.getParent();

            // Today gets the week-title Sunday color as background and the today text color,
            // whichever day is selected.
            if (mTodaYear == nowy && mTodaMonth == nowm &&
                    mTodaDay == nowd) {
                textDay.setBackgroundColor(FuncApp.mFont_WeekTitleSunColor);

                textDay.setTextColor(FuncApp.mFontTodayNowSeleColor);

                bolNow = true;
            }

            // bolToday is false when onClickText redraws the old selection, so only the normal
            // colors apply then.
            if (bolToday) {
                //選択日ならタイトルに日付を表示
                if (nowd == day) {
                    // Only the cell for the selected day sets the title: the formatted date, plus
                    // the holiday name when Syukujitu returns one.
                    RecodeDateTime.setFormat(this);
                    Calendar calendar = UtilString.toCalendar(nowy, nowm, nowd, mTmpcal);
                    mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));

                    //祝日取得
                    String syuku = Syukujitu.getSyukuName(this, nowdate);
                    if (!syuku.equals("")) {
                        mTxttodotitle.setText(
                                mTxttodotitle.getText().toString() + " " + syuku);
                    }

                    textDay.setTypeface(Typeface.DEFAULT_BOLD); //文字スタイル

                    if (bolNow) {
                        textDay.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    } else {
                        textDay.setTextColor(FuncApp.mFontTodayNowColor);
                    }

                    // Becomes the selection read by prevdayClick, nextdayClick and onClickText.
                    mSeleCalone = v;

                    bolResult = true;

                    //MARK付
                    if (mMode) {
                        // Mark mode toggles the chosen mark on this day's memo for the current
                        // pet. With an existing memo, an empty slot takes the mark, the same mark
                        // is removed, and a different one is replaced. Example: slot 1 holds the
                        // chosen mark and slot 2 is empty, so the mark is removed and the now
                        // empty memo is deleted. Without a memo a new one is created with the mark
                        // in the chosen slot.
                        DayMemo dayMemo = new DayMemo();
                        dayMemo.setIdpet(FuncApp.mPet);
                        String where = "hiduke = ?";                
                        where = where + " and idpet = " + FuncApp.mPet;
                        String[] param = new String[1];
                        param[0] = nowdate;
                        List<DayMemo> dayMemolist = mDayMemoDao.list(where, param, "hiduke");
                        if (dayMemolist.size() > 0) {
                            dayMemo = dayMemolist.get(0);
                            //既に同じマークがあれば外す
                            if (mMarkMode == 1) {
                                if (dayMemo.getMark().equals(""))
                                    dayMemo.setMark(mMarkId);
                                else if (dayMemo.getMark().equals(mMarkId))
                                    dayMemo.setMark("");
                                else
                                    dayMemo.setMark(mMarkId);
                            } else {
                                if (dayMemo.getMark2().equals(""))
                                    dayMemo.setMark2(mMarkId);
                                else if (dayMemo.getMark2().equals(mMarkId))
                                    dayMemo.setMark2("");
                                else
                                    dayMemo.setMark2(mMarkId);
                            }
                            if (dayMemo.getMark().equals("") && dayMemo.getMark2().equals("")) {
                                mDayMemoDao.delete(dayMemo);
                                dayMemo = null;
                            } else {
                                dayMemo = mDayMemoDao.save(dayMemo);
                                // Each time a mark is set its use time is recorded.
                                saveHistory(mMarkId);
                            }
                        } else {
                            dayMemo.setHiduke(nowdate);
                            if (mMarkMode == 1)
                                dayMemo.setMark(mMarkId);
                            else
                                dayMemo.setMark2(mMarkId);
                            dayMemo = mDayMemoDao.save(dayMemo);
                            saveHistory(mMarkId);
                        }
                        // After the change the month's memos are reloaded so later redraws see the
                        // new state; month - 1 because Calendar months start at 0.
                        String startdate =  UtilString.dateformat(year, month, 1);

                        mTmpcal.set(year, month - 1, 1);
                        int lastday = mTmpcal.getActualMaximum(Calendar.DATE);
                        String lastdate =  UtilString.dateformat(year, month, lastday);
                        where = "(hiduke >= ?";
                        where = where + " and hiduke <= ?)";
                        where = where + " and idpet = " + FuncApp.mPet;
                        param = new String[2];
                        param[0] = startdate;
                        param[1] = lastdate;
                        mDayMemolist = mDayMemoDao.list(where, param, "hiduke");

                        // Redraws this cell's icons with the updated memo, null after a deletion.
                        setMark(v,dayMemo,memos,nowy,nowm,nowd);
                    }
                }
            }
        } catch(Exception e){
            // Any failure is only logged; the result stays as set so far.
            Log.v("aaa", e.toString());
        }
        return bolResult;
    }

    /**
     * Fills a cell's four icon slots in the order calcellimgt, calcellimg, calcellimgrt2,
     * calcellimgrt3, using only entries of the current pet. Notice entries (idosirase above 0) go
     * first; entries without an icon add one placeholder mark, mark2 on today. The pet's own
     * entries (idosirase below 0) follow, and the day memo's two marks finally overwrite slots rt3
     * and rt2.
     */
    private void setMark(TextView textview, DayMemo onecalen, List<Todo> todo, int onecyear, int onecmonth, int onecday) {
        // セル内のアイコン表示を初期化
        ImageView calcellimgt = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgt));
        ImageView calcellimg = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimg));
        ImageView calcellimgrt3 = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgrt3));
        ImageView calcellimgrt2 = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgrt2));

        // Slots are cleared first, so icons from an earlier drawing of the cell do not remain.
        calcellimgt.setBackgroundResource(0);
        calcellimg.setBackgroundResource(0);
        calcellimgrt3.setBackgroundResource(0);
        calcellimgrt2.setBackgroundResource(0);

        if (todo != null) {
            boolean bolNoicon = false;
            int osicon = 0;
            // あらかじめ大おしらせを表示
            for (Todo calcal : todo) {
                if (calcal.getIdpet() == FuncApp.mPet) {
                    if (calcal.getIdosirase() > 0) {
                        if (calcal.getIcon().equals("")) {
                            bolNoicon = true;
                        } else {
                            if (osicon == 0)
                                calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 1)
                                calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 2)
                                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                break;
                            }
                            osicon++;

                        }
                    }
                }
            }

            // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
            if (bolNoicon && osicon == 0) {
                // Notices exist but none has an icon: the placeholder takes the first slot and own
                // entries start at the second.
                if (mTodaYear == onecyear && mTodaMonth == onecmonth && mTodaDay == onecday) {
                    calcellimgt.setBackgroundResource(R.drawable.mark2);
                } else {
                    calcellimgt.setBackgroundResource(R.drawable.mark);
                }
                osicon = 1;
            }

            bolNoicon = false;
            int noprenum = 0;
            for (Todo calcal : todo) {
                if (calcal.getIdpet() == FuncApp.mPet) {
                    if (calcal.getIdosirase() < 0) {
                        if (!calcal.getIcon().equals("")) {
                            noprenum = noprenum + 1;
                        }
                    }
                }
            }
            // 出力上限を越える場合補正
            if ((osicon + noprenum) > 4) {
                // If notice icons and own icons together exceed the four slots, own entries start
                // earlier and overwrite notice icons. Example: 3 notice icons and 2 own give 5 >
                // 4, so osicon = 3 - 2 = 1 and the own icons land in slots 1 and 2, keeping
                // notices in slots 0 and 3. With 1 notice and 5 own, 1 - 5 <= 0 gives 1.
                if ((osicon - noprenum) <= 0) {
                    osicon = 1;
                } else {
                    osicon = osicon - noprenum;
                }
            }

            for (Todo calcal : todo) {
                if (calcal.getIdpet() == FuncApp.mPet) {
                    // おしらせ以外を表示
                    if (calcal.getIdosirase() < 0) {
                        if (calcal.getIcon().equals("")) {
                            bolNoicon = true;
                        } else {
                            if (osicon == 0)
                                calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 1)
                                calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 2)
                                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                break;
                            }
                            osicon++;
                        }
                    }
                }
            }
            // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
            if (bolNoicon) {
                // An own entry without an icon adds one placeholder in the next free slot; with
                // all four slots used it is not drawn.
                int mark = R.drawable.mark;
                // 本日は別の画像を出すように分ける。
                if (mTodaYear == onecyear && mTodaMonth == onecmonth && mTodaDay == onecday) {
                    mark = R.drawable.mark2;
                }

                if (osicon == 0) {
                    calcellimgt.setBackgroundResource(mark);
                } else if (osicon == 1) {
                    calcellimg.setBackgroundResource(mark);
                } else if (osicon == 2) {
                    calcellimgrt2.setBackgroundResource(mark);
                } else if (osicon == 3) {
                    calcellimgrt3.setBackgroundResource(mark);
                }
            }
        }

        if (onecalen != null) {
            if (!onecalen.getContent().equals("")) {
            }

            // The memo's marks are drawn last, so they replace whatever the entries put in those
            // two slots.
            if (!onecalen.getMark().equals("")) {
                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(onecalen.getMark(), "drawable", getPackageName()));
            }
            if (!onecalen.getMark2().equals("")) {
                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(onecalen.getMark2(), "drawable", getPackageName()));
            }

        }
    }

    public void setCalenColor(TextView calctext, String tempdate, Todo tempcal, int tempY, int tempM, int tempD, int tempW, int tempcW, int max, int daysize, List<Todo> todo) {
        RelativeLayout cwcol0 = ((RelativeLayout) ((View) calctext.getParent()));
        cwcol0.setBackgroundResource(R.drawable.oneback);

        TagBean tagBean = new TagBean();
        ImageView calcellimg = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimg));
        ImageView calcellimgt = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgt));
        ImageView calcellimgrt = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt));
        ImageView calcellimgrt2 = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt2));
        ImageView calcellimgrt3 = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt3));

        // Image sources are cleared here, while the icon slots themselves are drawn as
        // backgrounds.
        if (calcellimgrt != null) {
            calcellimg.setImageResource(0);
            calcellimgt.setImageResource(0);
            calcellimgrt.setImageResource(0);
            calcellimgrt2.setImageResource(0);
            calcellimgrt3.setImageResource(0);
        }

        if (calctext != null) {
            calctext.setBackgroundResource(0);
            calctext.setTag(tagBean);
        }
        // A null date is a blank grid cell.
        if (tempdate == null) {
            calctext.setBackgroundColor(FuncApp.mNoColor);
        } else {
            calctext.setBackgroundColor(FuncApp.mNoTodoColor);

            boolean bolNoicon = false;
            if (tempcal != null) {
                // The same slot filling as setMark, without a pet filter because calcFields hands
                // in entries already limited to the current pet.
                if (tempcal.getRowid() == null) {
                    // あらかじめ大おしらせを表示
                    int osicon = 0;
                    for (Todo calcal : todo) {
                        if (calcal.getIdosirase() > 0) {
                            if (calcal.getIcon().equals("")) {
                                bolNoicon = true;
                            } else {
                                if (osicon == 0)
                                    calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 1)
                                    calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 2)
                                    calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 3) {
                                    calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    break;
                                }
                                osicon++;
                            }
                        }
                    }

                    // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
                    if (bolNoicon && osicon == 0) {
                        if (mTodaYear == tempY && mTodaMonth == tempM && mTodaDay == tempD) {
                            calcellimgt.setBackgroundResource(R.drawable.mark2);
                        } else {
                            calcellimgt.setBackgroundResource(R.drawable.mark);
                        }
                        osicon = 1;
                    }

                    bolNoicon = false;
                    int noprenum = 0;
                    for (Todo calcal : todo) {

                        if (calcal.getIdosirase() < 0) {
                            if (!calcal.getIcon().equals("")) {
                                noprenum = noprenum + 1;
                            }
                        }
                    }

                    // 出力上限を越える場合補正
                    if ((osicon + noprenum) > 4) {
                        // Same overflow rule as setMark: with 3 notice icons and 2 own, own icons
                        // start at slot 1.
                        if ((osicon - noprenum) <= 0) {
                            osicon = 1;
                        } else {
                            osicon = osicon - noprenum;
                        }
                    }



                        for (Todo calcal : todo) {
                            if (calcal.getIdosirase() < 0) {
                                if (calcal.getIcon().equals("")) {
                                    bolNoicon = true;
                                } else {
                                    if (osicon == 0)
                                        calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 1)
                                        calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 2)
                                        calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 3) {
                                        calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                        break;
                                    }
                                    osicon++;
                                }
                            }
                        }
                        // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
                        if (bolNoicon) {
                            int mark = R.drawable.mark;
                            // 本日は別の画像を出すように分ける。
                            if (mTodaYear == tempY && mTodaMonth == tempM && mTodaDay == tempD) {
                                mark = R.drawable.mark2;
                            }
                            if (osicon == 0) {
                                calcellimgt.setBackgroundResource(mark);
                            } else if (osicon == 1) {
                                calcellimg.setBackgroundResource(mark);
                            } else if (osicon == 2) {
                                calcellimgrt2.setBackgroundResource(mark);
                            } else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(mark);
                            }
                        }
                }
            }

            // When the day has a memo, setMark clears the four slots and draws them again from the
            // entries (current pet only) and the memo's marks, so its result is what remains.
            if (mDayMemolist != null) {
                for (DayMemo onecalen : mDayMemolist) {
                    if (onecalen.getHiduke().equals(tempdate)) {
                        setMark(calctext, onecalen, todo, tempY, tempM, tempD);
                        break;
                    }
                }
            }

            tagBean.setCalen(false);
            calctext.setTag(tagBean);

            // setToday draws the day label; for the selected day it also sets the title and the
            // selection.
            setToday(calctext, tempdate, tempY,tempM,tempD, daysize, true, todo);
        }
    }

    /**
     * Selects a day cell: returns on an empty cell, redraws the previous selection unselected
     * (bolToday false), reads day from the new cell's text, refreshes the list and gallery with
     * selectedTask and redraws the new cell selected. The weekday index is DAY_OF_WEEK - 1, e.g.
     * Tuesday (3) gives 2.
     */
    public void onClickText(View choiceView, boolean bolMessage) {

        // 背景の色を変える
        TextView newtextview = (TextView) choiceView;
        if (newtextview.getText().toString().equals(""))
            return;

        // 前回の背景を抜く
        if (mSeleCalone != null) {
            try {
                // The old cell's date is rebuilt from its text to redraw it with normal colors;
                // failures are only logged.
                day = Integer.parseInt(mSeleCalone.getText().toString());
                String strdate = UtilString.dateformat(year,month,day);
                mTmpcal =UtilString.toCalendar(year,month,day,mTmpcal);
                int daysize = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                setToday(mSeleCalone, strdate,year,month,day, daysize, false, null);

            } catch (Exception e) {
                Log.v("aaa", e.toString());
            }
        }
        mSeleCalone = ((TextView) choiceView);

        int daysize = 0;
        day = Integer.parseInt(mSeleCalone.getText().toString());

        String strdate = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

        try {
            daysize = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
            Log.v("aaa", e.toString());
        }

        // 選択された日付のタスク一覧を取得
        List<Todo> todo = selectedTask();

        // 選択した日付として表示
        setToday(mSeleCalone,strdate,year,month,day, daysize, true, todo);
        // Ends a long-press state started on a cell.
        mBolcalenLong = false;
    }

	/**
	 * Changes the shown date by the step code and redraws: flips mViewNow unless INICAL, steps
	 * year or month, updates the header, background and cells, then the day list. Example: month
	 * 12 with NEXTCAL becomes 13, which wraps to January of the next year; month 1 with PREVCAL
	 * wraps to December of the previous year.
	 */
	public void setData(int syubetu) {

		// Mark mode is suspended while drawing so setToday does not toggle the selected day's
		// mark, and restored at the end.
		mModeTmp = mMode;
		mMode = false;

		// 1-日付設定
		if (syubetu != INICAL) {

			// 表示ビューの切替
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}

		if (syubetu == NEXTCALNUM)
			year++;
		if (syubetu == PREVCALNUM)
			year--;

		if (syubetu == NEXTCAL) {
			month++;
			if (month >= 13) {
				year++;
				month = 1;
			}
		}
		if (syubetu == PREVCAL) {
			month--;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}

		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		// 2-日付表示
		TextView txtyear;
		TextView txtmonth;

		// The header depends on the locale country: Japan shows e.g. "2024年" and "5月", others
		// "2024" and the full month name of the default locale.
		String locale = getResources().getConfiguration().locale.getCountry();

		txtyear = (TextView) findViewById(R.id.txtyear);
		txtmonth = (TextView) findViewById(R.id.txtmonth);

		if (locale.equals("JP")) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			txtyear.setText(sdf1.format(mTmpcal.getTime()) + "年");
			SimpleDateFormat sdf11 = new SimpleDateFormat("M");
			txtmonth.setText(sdf11.format(mTmpcal.getTime()) + "月");
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			txtyear.setText(sdf1.format(mTmpcal.getTime()));
			SimpleDateFormat sdf11 = new SimpleDateFormat("MMMM");
			txtmonth.setText(sdf11.format(mTmpcal.getTime()));
		}

		setTextSize(txtmonth);
		setTextSize(txtyear);

		// 3-背景設定

		LinearLayout linearLayoutRootview = (LinearLayout) findViewById(R.id.rootview);
		// Background per month, index month - 1.
		linearLayoutRootview.setBackgroundResource(mBackId[month - 1]);

		// 4-描画
		calcFields();

		selectedTask();

		mMode = mModeTmp;

	}
	
	/**
	 * 年月から開始曜日と最終日付を算出し、カレンダーを描画する
	 */
	private void calcFields() {
		
	    // Finds the first day's column and the month length. Example: May 2024 starts on Wednesday
	    // (DAY_OF_WEEK 4); minus 1 gives 3, and with Monday first (mStartweek_key 1) 3 + 6 = 9, 9
	    // % 7 = 2, so the 1st is in the third column. Adding a month and subtracting a day gives
	    // the last date, 31.
	    final Calendar calendar = Calendar.getInstance();
	    calendar.clear();
	    calendar.set(year, month-1, 1);
		// 開始曜日
	    startDay = calendar.get(Calendar.DAY_OF_WEEK);
	    calendar.add(Calendar.MONTH, 1);
	    calendar.add(Calendar.DATE, -1);
		lastDate = calendar.get(Calendar.DATE);

		startDay--;

		// 週の開始曜日で補正
		startDay = startDay + (7 - FuncApp.mStartweek_key);

		startDay %= 7;

	    // When reading the calendar built from the kept day throws, day is set to the month's last
	    // date.
	    mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

	    try {
	    	mTmpcal.get(Calendar.DATE);

	    } catch (Exception e) {
	    	// 範囲外の日付を選択していたら、ひきもどす
			day = lastDate;
	    }

		/********************************
		 * リスト作成
		 ********************************/
	    String startdate = UtilString.dateformat(year, month, 1);

	    calendar.set(year, month-1, 1);
	    int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	    String lastdate = UtilString.dateformat(year, month, lastday);

		// 休日 get
		mHolidayList = mFuncApp.getHoliday(this,
				 startdate, lastdate);
		// When the table holds none for the shown year, the task stores it and the next one, and
		// the month is drawn again.
		String holidayfrom = UtilString.dateformat(year, 1, 1);
		// mHolidayFrom holds the year already asked for, so the request is not repeated for that
		// year on later redraws, even when the task stores nothing. After the task the month is
		// drawn again by calcFields into whichever page is current then.
		if (!holidayfrom.equals(mHolidayFrom)
				&& mFuncApp.getHoliday(this, holidayfrom, UtilString.dateformat(year, 12, 31)).isEmpty()) {
			mHolidayFrom = holidayfrom;
			new HolidayReqTask(this, holidayfrom, UtilString.dateformat(year + 1, 12, 31)) {
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					calcFields();
				}
			}.execute();
		}

		// メモ
	    String where = "(hiduke >= ?";
        where = where + " and hiduke <= ?)";
	    where = where + " and idpet = " + FuncApp.mPet;

        // Dates are bound as parameters; the pet id is added to the SQL text as a number.
        mDayMemolist = mDayMemoDao.list(where, new String[]{startdate, lastdate}, "idpet,hiduke");

	    // todo
	    where = "(hiduke >= ?";
        where = where + " and hiduke <= ?)";
	    where = where + " and idpet = " + FuncApp.mPet;
	    // Entries use the same month range and pet, plus the search text against title and content
	    // when set.
	    String[] todoParam = new String[]{startdate, lastdate};
	    // 検索文字列
	    if (!mSeekString.equals("")) {
	    	where = where + " AND (title like ? OR content like ?)";
	    	todoParam = new String[]{startdate, lastdate, "%" + mSeekString + "%", "%" + mSeekString + "%"};
	    }
	    mTodoList = mTodoDao.list(where, todoParam, "idpet,hiduke,jikanfrom,_id");

		// osirase
		where = "";
		// Notices are not limited by date or pet here; an empty where and null parameters list
		// them all.
		String[] osiraseParam = null;
		if (!mSeekString.equals("")) {
			where = where + "(title like ?";
			where = where + " OR content like ?)";
			osiraseParam = new String[]{"%" + mSeekString + "%", "%" + mSeekString + "%"};
		}
	    mOsiraseList = mOsiraseDao.list(where, osiraseParam, "idpet,priority,jikanfrom,title,_id");

	    // 列幅
	    int mainframewidth = mviewWidth;

		// Column widths: the frame (half of it in landscape) divided by 7, with the remainder
		// pixels given one each to the first columns. Example: 1080 px gives 154 per column, 1080
		// - 1078 = 2 left, so columns 0 and 1 are 155 wide. The remainder is below 7, so aryAmari
		// always has room.
		int[] aryAmari = new int[7];

		int onewidth;
		int amari;

		// カレンダーの高さ
		int oneheight;
		
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//　カレンダーの横幅
			onewidth = mainframewidth *1/2 / 7;
			// 端端をあまり
			amari = mainframewidth *1/2 - (onewidth * 7);

		} else {
			//　カレンダーの横幅
			onewidth = mainframewidth / 7;
			// 端端をあまり
			amari = mainframewidth - (onewidth * 7);
		}

		for (int i = amari - 1; i >= 0; i--) {
			aryAmari[i] = 1;

		}

		// カレンダーの縦補正
		LinearLayout adsarea = findViewById(R.id.ads);
		
		// Row height is a share of the height left after the ad area: 0.30/6 when the FREE string
		// is "Y", else 0.35/6. Example: 1920 - 150 = 1770, and 1770 * 0.35 / 6 gives 103 px.
		if (getText(R.string.FREE).equals("Y")) {
			oneheight = (int) ((mviewHeight - adsarea.getLayoutParams().height) * 0.3 / 6);
		} else {
			oneheight = (int) ((mviewHeight - adsarea.getLayoutParams().height) * 0.35 / 6);
		}

		// 週表示ボタン
		LinearLayout rweekbtn = mViewNow.findViewById(R.id.linearlayoutweekbutton);
		// The week button area spans two columns and one row; the week and list buttons of both
		// pages get one column each.
		rweekbtn.setOnClickListener(weekClickListener);
		// 週表示　サイズ変更
		rweekbtn.getLayoutParams().width = (onewidth * 2);
		rweekbtn.getLayoutParams().height = oneheight;

		// 前週
		btnWeek1.getLayoutParams().width = (onewidth);
		btnWeek2.getLayoutParams().width = (onewidth);
		btnWeek1.getLayoutParams().height = oneheight;
		btnWeek2.getLayoutParams().height = oneheight;
		// 一覧表示
		btnMList1.getLayoutParams().width = (onewidth);
		btnMList2.getLayoutParams().width = (onewidth);
		btnMList1.getLayoutParams().height = oneheight;
		btnMList2.getLayoutParams().height = oneheight;

		
		View calday;
		View calcellimgrt;
		View calcellimgrt2;
		View calcellimgrt3;
		View calcellimg;
		View calcerlltittle;
		View calcellimgt;
		View calcellimg3;

		int intweek = 0;
		int intwhichweek = 0;
		int intmax = lastday;

		// 選択中の日付をカレンダーに設定
		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);

		// Walks all 42 cells of the page. weekpos is the real weekday of the column, e.g. with
		// Monday first, column 6 gives (1 + 6) % 7 = 0, Sunday.
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				mBolOneDayDone = false;
				// 曜日
				int weekpos = (FuncApp.mStartweek_key + j) % 7;

				TextView cell;
				if (mViewNow == mViewcal1) {
					cell = cells[0][i][j];
				} else {
					cell = cells[1][i][j];
				}

				// 横(タイトル作成)
				if (i == 0) {
					// The first row also sets the weekday titles with their colors and the same
					// width as the column.
					TextView caltitle = new TextView(this);
					switch (j) {
						case 0 : caltitle = mViewNow.findViewById(R.id.caltitle01); break;
						case 1 : caltitle = mViewNow.findViewById(R.id.caltitle02); break;
						case 2 : caltitle = mViewNow.findViewById(R.id.caltitle03); break;
						case 3 : caltitle = mViewNow.findViewById(R.id.caltitle04); break;
						case 4 : caltitle = mViewNow.findViewById(R.id.caltitle05); break;
						case 5 : caltitle = mViewNow.findViewById(R.id.caltitle06); break;
						case 6 : caltitle = mViewNow.findViewById(R.id.caltitle07); break;
						default: break;
					}
					caltitle.setText(getText(ConstApp.WEEKNANME[weekpos]));

					switch (weekpos) {
					case 0:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
						break;
					case 6:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						break;
					default:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
						break;
					}

					caltitle.setWidth(aryAmari[j] + onewidth);
					setTextSize(caltitle);

	
				} //if(i==0) 

				RelativeLayout relativeLayout = (RelativeLayout) cell.getParent();
				// セルの幅と高さ
				relativeLayout.getLayoutParams().width = (aryAmari[j] + onewidth);
				relativeLayout.getLayoutParams().height = (oneheight);
				
				relativeLayout.setBackgroundResource(R.drawable.oneback);

				// セルの内容枠
				calday = ((View) cell.getParent()).findViewById(R.id.calday);
				calcerlltittle = ((View) cell.getParent()).findViewById(R.id.calcell);

				// The calcell TextView is given a transparent text color next: it keeps the day
				// number for matching and taps while calday shows the visible number.
				setTextSize((TextView) calday);
				
				((TextView) calcerlltittle).setTextColor(Color.parseColor("#00000000"));
				// セルの高さ
				calcerlltittle.getLayoutParams().height = (oneheight);
				// 日付
				calday.getLayoutParams().height = (oneheight);
				calday.getLayoutParams().width = (aryAmari[j] + onewidth);
				calday.setBackgroundResource(0);

				calcellimgrt = ((View) cell.getParent()).findViewById(R.id.calcellimgrt);
				calcellimgrt2 = ((View) cell.getParent()).findViewById(R.id.calcellimgrt2);
				calcellimgrt3 = ((View) cell.getParent()).findViewById(R.id.calcellimgrt3);
				calcellimg = ((View) cell.getParent()).findViewById(R.id.calcellimg);
				calcellimgt = ((View) cell.getParent()).findViewById(R.id.calcellimgt);
				calcellimg3 = ((View) cell.getParent()).findViewById(R.id.calcellimg3);

				calcellimgt.setBackgroundResource(0);
				calcellimg.setBackgroundResource(0);
				calcellimgrt2.setBackgroundResource(0);
				calcellimgrt3.setBackgroundResource(0);


				// 行サイズ
				calcellimgrt.getLayoutParams().height = (0);
				// The four icon slots are squares of half the row height, e.g. 51 px for a 103 px
				// row; calcellimgrt and calcellimg3 are sized 0 and stay hidden.
				calcellimgrt2.getLayoutParams().height = (oneheight / 2);
				calcellimgrt3.getLayoutParams().height = (oneheight / 2);

				calcellimgrt.getLayoutParams().width = (0);

				calcellimgrt2.getLayoutParams().width = (oneheight / 2);
				calcellimgrt3.getLayoutParams().width = (oneheight / 2);

				calcellimg.getLayoutParams().height = (oneheight / 2);
				calcellimgt.getLayoutParams().height = (oneheight / 2);
				calcellimg3.getLayoutParams().height = (0);

				calcellimg.getLayoutParams().width = (oneheight / 2);
				calcellimgt.getLayoutParams().width = (oneheight / 2);
				calcellimg3.getLayoutParams().width = (0);

				// セル位置から日付を算出
				int seq = (mCellsId[i].length * i + j);
				// seq is the cell index 0 to 41 and seleday = seq - startDay + 1. A cell gets a
				// date when startDay <= seq < lastDate + startDay. Example: startDay 2, lastDate
				// 31: seq 2 is the 1st, seq 32 the 31st, seq 33 stays blank.
				int seleday = seq - startDay + 1;

				if (((seq - startDay) >= 0)
						&& ((lastDate + startDay - seq) > 0)) {

					String nowdate = UtilString.dateformat(year, month, seleday);

					// intweek counts weekdays 1 to 7 from the first day (calendar still holds the
					// 1st), and intwhichweek steps each time it wraps past 7; both are passed on
					// to setCalenColor.
					if (intweek == 0) {
						intweek = calendar.get(Calendar.DAY_OF_WEEK);

					} else {
						intweek++;
						if (intweek > 7) {
							intweek = 1;
							intwhichweek++;
						}
					}

					if (intwhichweek == 0) {
						intwhichweek = calendar.get(Calendar.WEEK_OF_MONTH);
					}

					// 日付を表示
					cell.setText(String.valueOf(seleday));
					((TextView) calday).setText(String.valueOf(seleday));

					// The day number is also kept as a tag under R.string.keyday; blank cells get
					// an empty tag.
					calday.setTag(R.string.keyday, String.valueOf(seleday));

					// The first pass draws the date with no entries; cells with entries for the
					// day are drawn a second time with them, adding icons.
					setCalenColor(cell, nowdate, null, year, month, seleday,
							0, 0, 0, weekpos, null);
					// データが存在有無チェク
					List<Todo> chkcals = getListSelecedAllTask(seleday, false, mTodoList);

					// chkcals come from the month list, so no query runs per cell; notices are
					// limited to the current pet here.
					if (chkcals.size() > 0) {
						// カレンダーの色変更と、メモデータ表示
						setCalenColor(cell, nowdate, new Todo(), year,
								month, seleday, intweek, intwhichweek, intmax, weekpos, chkcals);
					}

				} else {
					// Blank cells are reset to the no-date look and lose their text, so matching
					// and taps ignore them.
					setCalenColor(cell, null, null, 0, 0, 0, 0, 0, 0, 0, null);

					cell.setText("");
					((TextView) calday).setText("");
					calday.setTag(R.string.keyday, "");
				}
			}
		}
	}

	/********************************************
	 * 選択日付のTodo作成
	 *******************************************/
    private List<Todo> getListSelecedAllTask(int chkday, boolean bolall, List<Todo> todolist) {
		// ソートした後の、選択日付の集計のリスト
		List<Todo> nowcalenderList = new ArrayList<>();

		// 選択日付取得
		// DAYオーバーしたら、月末に戻す
		String nowdate = UtilString.dateformat(year, month, chkday);
		// Builds the list for one day: notices whose schedule fits the day become entries, a
		// stored entry linked to such a notice replaces it, then the day's other stored entries
		// are added and the whole is sorted by priority. bolall false limits notices to the
		// current pet; true follows the all-pets switch.
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		int intweek;
		int intwhichweek;
		int intwhichweek2;
		
		int intyear;
		int intmonth;
		int intdate;
		int intmax;

		// The weekday (1 Sunday to 7), week of month and weekday-in-month (e.g. the 15th is the
		// third such weekday) are what CalenUtil.chkCalen compares notice schedules with. If
		// reading them throws, the day is replaced by the month's last date and day is changed to
		// match.
		try {
			// 日付が範囲外の場合は月末で作り直す
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

		} catch (Exception e) {
			// カレンダ再作成
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month-1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DATE);
			// 再作成日付

			chkday = day;

			nowdate = UtilString.dateformat(year, month, chkday);

			mTmpcal.set(year, month-1, day);

	        intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

	    }
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		intyear = year;
		intmonth = month;
		intdate = chkday;
		intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// A null list means the day is queried directly. Pets are filtered unless mIsAllorOne is
		// set, and the search text applies here as it does to the month's list from calcFields.
		if (todolist == null) {
			String  where = "hiduke = ?";
			String[] param = new String[]{nowdate};
			if (!FuncApp.mIsAllorOne) {
				where += " AND idpet = " + FuncApp.mPet;
			}
			// 検索文字列
			if (!mSeekString.equals("")) {
				where = where + " AND (title like ?";
				where = where + " OR content like ?)";
				param = new String[]{nowdate, "%" + mSeekString + "%", "%" + mSeekString + "%"};
			}

			todolist = mTodoDao.list(where, param, "idpet,hiduke,priority,jikanfrom,_id");
		}

		if (mOsiraseList != null) {
			for (Osirase osirase : mOsiraseList) {
				boolean bolOk = false;

				// bolall false (per-cell drawing) always filters notices to the current pet;
				// bolall true (the day list) filters only while mIsAllorOne is off.
				if (!bolall) {
					if (osirase.getIdpet() == FuncApp.mPet) {
						bolOk = true;
					}
				} else if (!FuncApp.mIsAllorOne) {
					if (osirase.getIdpet() == FuncApp.mPet) {
						bolOk = true;
					}
				} else {
					bolOk = true;
				}

				if (bolOk && CalenUtil.chkCalen(osirase, intyear, intmonth, intdate,
						intweek, intwhichweek, intwhichweek2, intmax)) {

					Todo addtodo = new Todo();

					// おしらせ由来は負のIDにする
					addtodo.setRowid(osirase.getRowid() * -1L);
					addtodo.setTitle(osirase.getTitle());
					addtodo.setIdpet(osirase.getIdpet());
					addtodo.setIdosirase(osirase.getRowid());
					addtodo.setHiduke(nowdate);
					addtodo.setJikanFrom(osirase.getJikanFrom());
					addtodo.setJikanTo(osirase.getJikanTo());
					addtodo.setIcon(osirase.getIcon());

					// 細目チェック

					for (Todo chktodo : todolist) {

						// A stored entry for the same day linked to this notice replaces the
						// generated one, so the saved row is shown instead.
						if (chktodo.getHiduke().equals(nowdate)
								&& chktodo.getIdosirase().equals(osirase.getRowid())) {
							addtodo = chktodo;
							break;
						}

					}
					nowcalenderList.add(addtodo);
				}
			}
		}

		if (todolist != null) {
			// DBのタスクをチェック
			for (Todo todo : todolist) {
				// 選択日付以外は対象外
				if (todo.getHiduke().equals(nowdate) ) {

					// Stored entries linked to any listed notice are left out here; they appear
					// only through the notice loop above, when that notice fits the day.
					boolean isOk = false;

					if (mOsiraseList != null) {
						// おしらせに紐づくものは追加済み
						for (Osirase osirase : mOsiraseList) {
							// 発見したら、
							if ( todo.getIdosirase().equals(osirase.getRowid()) ) {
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

		// 表示順に対応　ソートする
		nowcalenderList = sortTodo(nowcalenderList);

		return nowcalenderList;
	}

	/** 
	 * ソート
	 ****************/
    public static List<Todo> sortTodo(List<Todo> todolist) {

    	// Groups entries by priority "1", "2", "3" in that order, keeping the input order within a
    	// group: priorities 2, 1, 3, 1 come out as 1, 1, 2, 3. Entries with any other priority are
    	// not in the result; null input gives null.
    	List<Todo> sortList = new ArrayList<>();

    	if (todolist != null) {
            for (int i = 1; i <= 3; i++) {
                for (Todo todo : todolist) {
                    if (String.valueOf(i).equals(todo.getPriority())){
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
	 * Lists the photos of the given day of the shown month, filtered by the search text in content
	 * and by the current pet unless all pets are shown, in date, time and id order. Only photos
	 * whose APPDIR + backid + ".jpg" exists are returned, so a missing file hides its row.
	 */
	private List<Photo> getListSelecedAllPhoto(int chkday) {
		List<Photo> nowcalenderList = new ArrayList<Photo>();
		String nowdate = UtilString.dateformat(year, month, chkday);
		
		String where =   "hiduke = ?" ;
		List<String> paramList = new ArrayList<String>();
		paramList.add(nowdate);
		if (!mSeekString.equals("")) {
			// the search text is passed as a bound parameter
			where = where + " AND content like ?";
			paramList.add("%" + mSeekString + "%");
		}
		// The pet id is added to the SQL text as a number; only text values are bound.
		if (!FuncApp.mIsAllorOne) {
			where = where + " and idpet = " + FuncApp.mPet;
		} 
		String[] param = paramList.toArray(new String[paramList.size()]);
		List<Photo> photolist = mPhotoDao.list(where, param, "hiduke,jikana,_id");

		if (photolist.size() > 0) {
			for (int i=0; i < photolist.size(); i++) {
				String detailfile = APPDIR + String.valueOf(photolist.get(i).getBackid()) + ".jpg";
				File file = new File(detailfile);
				if (file.exists()){
					nowcalenderList.add(photolist.get(i));
				}	
			}
			return nowcalenderList;
		} else {
			return nowcalenderList;		
		}
	}
	
	/**
	 * Refreshes the day list and gallery for the selected day and returns the list rows. Rows come
	 * from getListSelecedAllTask with bolall true and are then sorted by pet id; Collections.sort
	 * is stable, so the priority order stays within each pet. Example: pet 2 priority 1 and pet 1
	 * priority 2 end up with pet 1 first.
	 */
	public List<Todo> selectedTask() {
		String nowdate = UtilString.dateformat(year, month, day);
		
		List<Todo> rows = getListSelecedAllTask(day, true, null);
		
		Collections.sort(rows, new Comparator<Todo>() {

			@Override
			public int compare(Todo t1, Todo t2) {
				return t1.getIdpet().intValue() - t2.getIdpet().intValue();
			}
		});
		
		List<Photo> rowsPhoto = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rowsPhoto, nowdate);
		mGallery.setAdapter(mAdapter);
		// The gallery is hidden when the day has no photo files.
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
			// The count text shows the number of list rows followed by the note string.
			mTxttodaysum.setText(String.valueOf(mAdapterTodo.getCount()) + " " + getText(R.string.note));
		}
		// mPhoto is kept in step with the new adapter: a photo without row id (or none) becomes
		// the first item or an empty Photo; a saved one is replaced by the adapter item with the
		// same row id, and stays as it is when the day no longer lists it.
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
	
	/**
	 * Keeps the date, the left/right image choice and the current entry's row id (-1 when there is
	 * none) across recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("mIsLeftImage", mIsLeftImage);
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
	
	/**
	 * Runs before onResume, so init draws the restored date; row id -1 gives an empty entry.
	 */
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
	
	/**
	 * Rebuilds the gallery adapter for the selected day without changing its visibility or the
	 * list.
	 */
	private void setGallery() {
		
		String nowdate = UtilString.dateformat(year, month, day);
		List<Photo> rows = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rows, nowdate);
		mGallery.setAdapter(mAdapter);

	}
	
	/**
	 * Rebuilds the gallery and selects the photo whose file path equals url; with no match the
	 * first item is selected.
	 */
	private void setGalleryPos(String url) {
		String nowdate = UtilString.dateformat(year, month, day);
		List<Photo> rows = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, rows, nowdate);
		mGallery.setAdapter(mAdapter);
		int pos = 0;
		for (int inti = 0; inti < mAdapter.getCount(); inti++) 
		{	 
			String detailfile = APPDIR  + String.valueOf(mAdapter.getItem(inti).getBackid()) + ".jpg";
			if (url.equals(detailfile)) {
				pos = inti;
				break;
			}
		}
		mGallery.setSelection(pos);
	}	

	
	/**
	 * Handles every returning screen by request and result code; several checks can match one
	 * call. mIsHomeBtn is cleared so the following onResume does not ask for the password.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		mStatePhoto = SELECT_NO_PHOTO;
		mIsHomeBtn = false;

		// A crop result (9998) copies the cropped file over the current photo's jpg and shows it
		// in the picture dialog's image view.
		if (resultCode == Activity.RESULT_OK && requestCode == 9998) {
			if (new File(APPDIR + TRIMFILE).exists()) {
				String picfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";	
				mOpts = new BitmapFactory.Options();				
				Bitmap bmp = UtilImage.sampleSizeOpenBitmap(APPDIR + TRIMFILE, 1, mOpts);
				UtilImage.savePicture(bmp, picfile, 100);
				createThumbnail(mPhoto); // サムネール作成
		        setImageViewFromFile(mImageviewPictured, bmp);
			}	
		} 

		if (resultCode == Activity.RESULT_OK &&
				(requestCode == PHOTOS_ID)) {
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
		// A photo taken with either camera becomes a new Photo for the selected date and current
		// pet, with backid = highest id + 1 and the current HH:mm time. It is saved before the
		// image so backid names the file APPDIR + backid + ".jpg".
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == PHOTON_ID || requestCode == PHOTO_ID)) {

			// 新しい
			try {
				String now_date = UtilString.dateformat(year, month, day);
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1L);
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mPhoto.setJikana(sdf.format(calendar.getTime()));
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);

				// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
							
				// System camera: the returned content is used when its media path resolves;
				// otherwise ini.jpg is read and turned by the angle UtilImage.getDegreesPhoto
				// reads from it.
				if (requestCode == PHOTON_ID) { 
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
					
					if (degrees > 0) {
						Matrix matrix = new Matrix();
						if (degrees != 0) {
							matrix.preRotate(degrees);
						}	
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					}		

					// Saved as JPEG at quality 80.
					String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
					UtilImage.savePicture(bmp, detailfile, 80);
					createThumbnail(mPhoto); // サムネール作成
				} else {
					// Built-in camera: ini.jpg is decoded at full size, turned a quarter turn
					// clockwise when the screen is in portrait, saved under the photo's name, and
					// ini.jpg is deleted.
					String picfile = APPDIR + "ini" + ".jpg";
					String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
					FileInputStream imageFis = new FileInputStream(picfile);
					mBitmap = BitmapFactory.decodeStream(imageFis, null, null);
					imageFis.close();
				    Configuration config = getResources().getConfiguration();
				    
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
				// onResume selects this file in the gallery.
				mPhotoPath = APPDIR  + String.valueOf(mPhoto.getBackid()) + ".jpg";
				setGallery();
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}
		// A picked picture becomes a new photo the same way. It is decoded with a scale argument
		// of 2 and, when the result has fewer than 250,000 pixels (e.g. 400 x 300 = 120,000),
		// decoded again with 1 and inSampleSize 1; the file is saved at quality 80.
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == GALLERY_ID)) {
			try {
				String now_date = UtilString.dateformat(year, month, day);
				// 新しい
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1L);
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mPhoto.setJikana(sdf.format(calendar.getTime()));
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);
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
				String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
				UtilFile.deleteFile(detailfile);
				UtilImage.savePicture(mBitmap, detailfile, 80);
				createThumbnail(mPhoto);
				setGallery();
				
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}	
		} 
		
		// These two codes write APPDIR + backid + "a.jpg" at JPEG quality 70 and a copy at a third
		// of its size as "as.jpg" at quality 30. GALLERYN_ID creates a new photo first;
		// GALLERYS_ID reuses mPhoto. Both files are deleted before writing, so the appending
		// streams start from empty.
		if (resultCode == Activity.RESULT_OK && 
				(requestCode == GALLERYN_ID || requestCode == GALLERYS_ID)) {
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
				if (requestCode == GALLERYN_ID) {
				// 新しい
				mPhoto = new Photo();
				mPhoto.setHiduke(now_date);
				mPhoto.setBackid(mPhotoDao.getMaxId() + 1L);
				}
				mPhoto.setIdpet(FuncApp.mPet);
				mPhoto = mPhotoDao.save(mPhoto);

				String detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + "a" + ".jpg";
				String paramFile = detailfile;
				UtilFile.deleteFile(detailfile);
				FileOutputStream output = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);								
				output.close();
				// サムネールの作成
				detailfile = APPDIR + String.valueOf(mPhoto.getBackid()) + "as" + ".jpg";
				UtilFile.deleteFile(detailfile);
				mBitmap = UtilImage.sampleSizeOpenBitmap(paramFile, mOpts);
				// Example: a 900 x 600 picture gives a 300 x 200 copy.
				mBitmap = UtilImage.fitImage(mBitmap, mBitmap.getWidth() / 3, mBitmap.getHeight() / 3, null, false);
				
				FileOutputStream outputs = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputs);			
				outputs.close();
				
				setGallery();
				mDialog.dismiss();
				
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		} 
		// Codes 3 and 4 only redraw the current page.
		if (requestCode == 3) {
			setData(INICAL);
		}
		if (requestCode == 4) {
			setData(INICAL);
		}
		// An OK from the entry editor (code 0 or 1) returns the row id as a string extra; the
		// entry is loaded, remembered under calenid_key and the page redrawn.
		if ((requestCode == 0 && resultCode == Activity.RESULT_OK) ||
				(requestCode == 1 && resultCode == Activity.RESULT_OK)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				long mrowid = Long.valueOf(extras.getString("KEY_ROWID"));
				mTodo = mTodoDao.load(mrowid);
				if (mTodo != null) {
		            // SharedPreferencesに保存
				    SharedPreferences.Editor editor = sharedPreferences.edit();
				    editor.putLong("calenid_key", mTodo.getRowid());
					editor.commit();
				}
				setData(INICAL);
			}
		}
		// After settings (code 2) the preferences are reloaded, the folder is renamed to "petlog"
		// when pictures are to show in the gallery or to ".petlog" otherwise, the standby setting
		// is applied and the month redrawn by calcFields; the day list is not rebuilt here.
		if (requestCode == 2) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mScreen = sharedPreferences.getString("screen_key", "2");
			FuncApp.getSharedPreferences(sharedPreferences, this);
			try {
				// ギャラリーへの表示の選択
				if (FuncApp.mIsGallerydisp) {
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
		
		// Code 5 comes back from the list and editor screens and redraws page and gallery.
		if (requestCode == 5) { 
			// twitpic
			setData(INICAL);
			mAdapter.notifyDataSetChanged();
		}	
			
        // Result codes 98 and 97 carry the oauth_verifier of a Twitter sign-in; it is stored and
        // the settings reloaded, and 97 also shows a success message. Result 99 starts the
        // connection again with 98.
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
        
        if (resultCode == 99){
	        try {
				UtilTwitpic.connectTwitter(this, 98);
			} catch (Exception e) {
				Log.v("albamcalen", e.toString());
			}
        }
 
	}

	private void createThumbnail(Photo photo) {
	}

	/**
	 * Menu ids: 0 search, 2 settings, 3 mark bar, 4 password, 9 import/export, 10 storage copy, 11
	 * restore; onMenuItemSelected switches on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.todosearch)
		.setIcon(android.R.drawable.ic_menu_search);
		menu.add(0, 2, 0, R.string.setting)
		.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 3, 0, R.string.mark)
		.setIcon(android.R.drawable.ic_menu_today);
		menu.add(0, 4, 0, R.string.password)
		.setIcon(R.drawable.password);
		menu.add(0, 9, 0, R.string.impexp)
		.setIcon(android.R.drawable.ic_menu_upload);
		
		menu.add(0, 10, 0, R.string.sdcopy)
		.setIcon(android.R.drawable.ic_menu_set_as);
		
		menu.add(0, 11, 0, R.string.recovery)
		.setIcon(android.R.drawable.ic_menu_directions);
		return true;
	}
	  
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		
	    //選択されたアイテムを取得
	    switch (item.getItemId()) {
	    // Search: the dialog shows the current text; OK stores it and redraws through
	    // seekDialogClickListener.
	    case 0:
	    	mDialog = new Dialog(this);
            mDialog.setContentView(R.layout.dialogtag);
           	mDialog.setTitle(R.string.tagtitle);
           	mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        	mTableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);
         	mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
        	mEditTextTag.setText(mSeekString);
        	Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
        	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        	btnRegist.setOnClickListener(seekDialogClickListener);
        	btnCancel.setOnClickListener(cancelDialogClickListener);
        	mDialog.show();
	    	break;
	    case 1:
			firstClick();
	    	break;
	    case 2:
		    	Intent intent = new Intent(this, PreferenceAppActivity.class);
		    	startActivityForResult(intent, 2);
	    	break;
	    case 3:
	    	// マーク
	    	mMode = true;
			// Mark mode starts with slot 1 and the last stored mark and adds the mark bar to
			// R.id.marklayout; day taps toggle the mark until the bar is closed.
			mMarkMode = 1;
	    	mMarkId = FuncApp.mMarkId;
	    	mMarkPos = FuncApp.mMarkPos;
	    	LinearLayout marklayout = (LinearLayout)findViewById(R.id.marklayout);
	    	LinearLayout layoutResult = (LinearLayout) LayoutInflater.from(this).inflate(
	    		R.layout.daymark, null);
			mMarkSample = (ImageView)layoutResult.findViewById(R.id.marksample);
			mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
			mButtonMark = (Button) layoutResult.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);
			mButtonMark2 = (Button) layoutResult.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);
			setMarkButtonText();
			
			Button buttonMarkClose = (Button) layoutResult.findViewById(R.id.BtnMarkClose);
			buttonMarkClose.setOnClickListener(removeMarkClickListener);
			marklayout.addView(layoutResult);
	    	break;
	    case 4:
			passwordSettingClick();
	    	break;
	    case 5:
			UtilTwitpic.disconnectTwitter(this);
			FuncApp.getSharedPreferences(sharedPreferences, this);
		    try {
				UtilTwitpic.connectTwitter(this, 99);
			} catch (Exception e1) {
				Log.v("albamcalen", e1.toString());
			}
	    	break;
	    case 6:
	    	Intent intent2 = new Intent(this, UseMarkActivity.class);
	    	startActivityForResult(intent2, 2);
	    	break;
	    case 9: {
	    	// インポート・エキスポート
	    	selectitem = LIST_CLOUD;
	    	// selectitem is reset to LIST_CLOUD because that entry is preselected and an OK
	    	// without touching the list never calls the choice listener. OK then asks again before
	    	// import or export, or starts the cloud backup directly.
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(R.string.impexp);
			alertDialogBuilder.setSingleChoiceItems(R.array.impexp_entries, LIST_CLOUD,
					 new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectitem = which;
				}
			});
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			     @Override
			     public void onClick(DialogInterface dialog, int whichButton) {
			    	 switch(selectitem) {
			    	 case LIST_IMPORT: {
			    			// インポート
			    	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			    			alertDialogBuilder.setTitle(R.string.imp);
			    			alertDialogBuilder.setMessage(APPDIR + getText(R.string.importmsg));
			    			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						     @Override
						     public void onClick(DialogInterface dialog, int whichButton) {
						    	 mTask = new FileReqTask(MainActivity.this);
						    	 mTask.execute();
						     }
						 });
						alertDialogBuilder.create().show();
						 
			    	 }
			        	break;
			    	 case LIST_EXPORT: {
						// エキスポート
				    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
						alertDialogBuilder.setTitle(R.string.exp);
						alertDialogBuilder.setMessage(APPDIR + getText(R.string.exportmsg));
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						     @Override
						     public void onClick(DialogInterface dialog, int whichButton) {
						         mTaskw = new FileWriteReqTask(MainActivity.this);
						         mTaskw.execute();
						     }
						});
						alertDialogBuilder.create().show();
			    	 }
			        	break;
			    	 case LIST_CLOUD: {
	                	UtilNetCmn.netbackupCmn(MainActivity.this, "PETLOG.db", ZIPDIR, APPDIR, "petlog");
			    	 }
			        	break;
			        	default:
			        		break;
			        }
			     }
			 });
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			     @Override
			     public void onClick(DialogInterface dialog, int whichButton) {
			     }
			 });
			alertDialogBuilder.create().show();
	    	}
	    	break;
	    case 10: {
	    	copytoSdcard();
	    	}
	    	break;
	    case 11: {
	    	// リカバー
	    	recoverSdcard();
	    	}
	    	break;
	    case 12: {
	    	// バックアップ
	    	UtilNetCmn.netbackupCmn(this, "PETLOG.db", ZIPDIR, APPDIR, "petlog");
	    	}
	    	break;
		default:
		}  
	    return true;
	}

	/**
	 * Called when another pet is chosen; init redraws for it.
	 */
	@Override
	public void selectPet() {
		init();
	}

	/**
	 * recover
	 * recover at DATABASE.
	 */
	private void recoverSdcard() {
       	// Shows the restore choice with the first option checked; OK runs
       	// okRecoverDialogClickListener.
       	mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
       	mDialog.setTitle(getText(R.string.recovery));
       	mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
       	mRadioRecover.check(R.id.radioRecover1);
       	Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
       	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
       	btnOk.setOnClickListener(okRecoverDialogClickListener);
       	btnCancel.setOnClickListener(cancelDialogClickListener);
       	mDialog.show();
	}
    
	/**
	 * Sdcard copy.
	 */
	private void copytoSdcard() {
		// Two-step dialog: the positive button asks again and then starts FileSdToOutTask, the
		// negative one asks again and then starts FileSdFromOutTask; both tasks get the name
		// "petlog".
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.sdcopy);
		alertDialogBuilder.setMessage(R.string.sdcopysummary);
		alertDialogBuilder.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 
		 		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		 		alertDialogBuilder.setTitle(R.string.sdcopy);
		 		alertDialogBuilder.setMessage(R.string.sdcopytoout);
		 		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				     @Override
				     public void onClick(DialogInterface dialog, int whichButton) {
							// エキスポート.
						 	FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "petlog");
						 	task.execute();

				     }
				 });
				alertDialogBuilder.create().show();
		     }
		});
		alertDialogBuilder.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int whichButton) {
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			 		alertDialogBuilder.setTitle(R.string.sdcopy);
			 		alertDialogBuilder.setMessage(R.string.sdcopyfromout);
			 		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					     @Override
					     public void onClick(DialogInterface dialog, int whichButton) {
					    	 	// インポート.
							 	FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "petlog");
							 	task.execute();

					     }
					 });
					alertDialogBuilder.create().show();
		     }
		});
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
    /**
     * Picker result for NUM_MARK: the sample image, id and position follow the chosen mark; other
     * codes are ignored.
     */
    @Override
    public void execMark(String markid, int intRet) {
    	if (intRet == NUM_MARK) {
    		mMarkSample.setImageResource(getResources().getIdentifier(markid, "drawable", getPackageName()));
    		mMarkId = markid;
    		mMarkPos = FuncApp.getImagePos(markid);
    	}
    }

    /**
     * The button of the active slot gets a ● prefix, e.g. with slot 2 active the first label is
     * plain and the second starts with ●.
     */
    private void setMarkButtonText() {
		if (mMarkMode == 1) {
	    	mButtonMark.setText("\u25cf" + getText(R.string.mark));
	    	mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
	    	mButtonMark.setText("" + getText(R.string.mark));
	    	mButtonMark2.setText("\u25cf" + getText(R.string.mark2));
		}
    }
	/**
	 * パスワードインプットクリック。
	 */
	private void passwordInputClick() {
		// Prompts when the static bolLogin is false (it outlives recreation of the activity and is
		// cleared by the Back key) or after leaving by choice, and only while a password is set;
		// the answer returns through execCalc or backCalc.
		if (!bolLogin || mIsHomeBtn) {
			if (!FuncApp.mPassword.equals("")) {
		        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences, this);
		    	DialogCalc dialogCalc;
				dialogCalc = new DialogCalc(this, "", NUM_PASSINPUT, 
						false, getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
				dialogCalc.show();
			}
		}
	}
 
	/**
	 * パスワードセッティングクリック。
	 */
	private void passwordSettingClick() {
        // Settings are reloaded so the dialog starts from the stored password: both tags hold it
        // and the buttons show *** instead, or everything is empty when none is set.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
      	mDialog = new Dialog(this);
       	mDialog.setContentView(R.layout.passset);
      	mDialog.setTitle(getText(R.string.passwordsettingtitle));
        TableRow tableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
        tableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);
        mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
    	mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
    	mBtnRepass.setOnClickListener(numberClickListener);

        if (FuncApp.mPassword.equals("")) {
         	mBtnPass.setTag("");
        	mBtnRepass.setTag("");
         	mBtnPass.setText("");
        	mBtnRepass.setText("");
        } else {
          	mBtnPass.setTag(FuncApp.mPassword);
        	mBtnRepass.setTag(FuncApp.mPassword);
          	mBtnPass.setText("***");
        	mBtnRepass.setText("***");
        }
        Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
    	Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
    	btnOk.setOnClickListener(okPassSettingDialogClickListener);
    	btnCancel.setOnClickListener(cancelDialogClickListener);
    	mDialog.show();
	}
	
    /**
     * For NUM_PASS and NUM_REPASS the typed value goes into the button's tag and shows as its
     * text. For NUM_PASSINPUT either returned value matching the password logs in; a mismatch or
     * an exception closes the activity.
     */
    @Override
	public void execCalc(String markid, String strval, int intRet) {
		if (intRet == NUM_PASS) {
			if (strval.equals("")) {
				strval = "";
			}
			mBtnPass.setTag(strval);
			if (strval.equals("")) {
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(strval);
			}
		}
		if (intRet == NUM_REPASS) {
			if (strval.equals("")) {
				strval = "";
			}
			mBtnRepass.setTag(strval);
			if (strval.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(strval);
			}
		}
		if (intRet == NUM_PASSINPUT) {
			try {
				if (FuncApp.mPassword.equals(markid) ||
					FuncApp.mPassword.equals(strval)) {
					bolLogin = true;
				} else {
					finish();
				}
			} catch(Exception e) {
				finish();
			}
		}
	}
    
	/**
	 * Cancelling the unlock prompt closes the activity.
	 */
	@Override
	public void backCalc(int intRet) {
		if (intRet == NUM_PASSINPUT) {
			this.finish();
		}
	}

	/**
	 * Back key down logs out, so the next start asks again; the event still goes to the default
	 * handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	if (event.getAction() == KeyEvent.ACTION_DOWN){
        		bolLogin = false;
        	}
        }
       	return super.dispatchKeyEvent(event);
	}

	/**
	 * Backs up before the activity stops.
	 */
	@Override
	public void onStop() {
		savebackup();
		super.onStop();
	}

	/**
	 * Skipped when onCreate found the database failing. Opening and closing a readable database
	 * checks it first; then the file copy is made and Android backup is told the data changed. Any
	 * failure only shows a message pointing to the recover menu.
	 */
	private void savebackup() {

      	if (!mIsErr) {
		    //リモートバックアプのリクエスト
    		try {
    			DatabaseOpenHelper dba = new DatabaseOpenHelper(this);
        		SQLiteDatabase db = dba.getReadableDatabase();
        		db.close();
        		dba.close();

    			UtilCipher.backupBeforFile(this);
        	    requestBackup();
    		} catch (Exception e) {
    			Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover "
    					, Toast.LENGTH_LONG).show();
    		}
      	}
	}
    
	/**
	 * dataChanged asks the system backup service to schedule a backup pass and returns without
	 * waiting.
	 */
	public void requestBackup() {
	   BackupManager bm = new BackupManager(this);
	   bm.dataChanged();
	}
	
	/**
	 * Re-arms the alarm and backs up again, releases ads and views (errors ignored), and after
	 * super.onDestroy turns the standby setting off.
	 */
	@Override
	public void onDestroy() {
		setAlarm();
		savebackup();
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch(Exception e) {
		}
		super.onDestroy();
		UtilEtc.doStandby(this, false);
	}
}
