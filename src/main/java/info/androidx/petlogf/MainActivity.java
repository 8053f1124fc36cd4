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
	/**
	 * Each alarm key must differ from ALARM_KEY and from the other keys.
	 */
	public static final String ALARM_DATE = "1";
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
	 * These four codes are distinct, but NEXTCAL and PREVCAL are not consecutive, so neither can
	 * be derived from the other by adding or subtracting one.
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
	private static final int LIST_IMPORT = 0;
	private static final int LIST_EXPORT = 1;
	public static final int LIST_CLOUD = 2;
	private int lastDate;//最後の日
	private int startDay;
	private int day;	  //set day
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
	private String mStatePhoto = "0";
	/**
	 * These values match the states listed on mStatePhoto, which starts at SELECT_NO_PHOTO. They
	 * are strings, so compare them with equals rather than ==.
	 */
	private static final String SELECT_NO_PHOTO   = "0"; 
	private static final String SELECT_NEW_PHOTO  = "1";
	private static final String SELECT_SELE_PHOTO = "2";
	/**
	 * データベース接続
	 */
	private TodoDao mTodoDao ;
	private Todo mTodo ;
	private PhotoDao mPhotoDao ;
	private Photo mPhoto;
	private List<Photo> mGalleryRows;
	private List<Todo> mTodoList;
	private BunruiDao mBunruiDao;
	private ArrayAdapter<Code> mCodeAdapter;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private DayMemoDao mDayMemoDao;
	private DayMemo mDayMemo;
	private List<DayMemo> mDayMemolist;
	private IconhistoryDao mIconhistoryDao;
	private List<Holiday> mHolidayList;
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
	private View mViewcal1,mViewcal2,mViewNow,mViewDNow,mViewdialog1,mViewdialog2;
	private TextView mTextviewEmpty;
	/**
	 * タイトル行すべての制御
	 */
	private TableRow mTableLayoutTitle ;
	private RelativeLayout mLinearTodotitle ;
	private TextView mTxttodotitle ;
	private TextView mTxttodaysum ,mSeleCalone;
	private ImageView mMarkSample;
	/////////////////////////////////////////////////////////////////////////
	/**
	 * 2方向フリック設定
	 */
	private float lastTouchX;
	private float lastTouchY;
	private boolean mBolTouch;
	private boolean mBolcalenLong; 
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
    private String mMarkId="";
    /**
     * -1 lies outside every list position, so no mark counts as chosen until a real position is
     * stored.
     */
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
	private boolean mIsErr;
	
	/**
	 * PASSテンキー
	 */
	public static final int NUM_MARK = 0 ;
	/**
	 * These are ten-key dialog modes. Each must differ from the others and from NUM_MARK so one
	 * mode is never read as another.
	 */
	public static final int NUM_PASS = 5 ;
	public static final int NUM_REPASS = 6 ;
	public static final int NUM_PASSINPUT = 7 ;
	
	/**
	 * 今日の日付
	 */
	private int mTodaYear ;
	private int mTodaMonth ;
	private int mTodaDay ;
	private String mNextfilename="";
	/**
	 * This holds the time at which the activity object was created and does not follow the clock
	 * afterwards.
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

	 private String mSeleColor = "0";
	 private TextView mTextviewMsg;
	 private String mScreen;
	 private SharedPreferences sharedPreferences;
	 private FuncApp mFuncApp = new FuncApp();
	 private boolean mIsHomeBtn = false;
	 /**
	  * One options object is shared, so any field set for one decode stays in effect for the next
	  * unless it is set again.
	  */
	 private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	 private String mPhotoPath = "";
	 
	 /**
	  * This flag is static and not final, so a change made through any instance is seen by every
	  * instance.
	  */
	 public static boolean ISLOG = false;
		/**
		 * APPDIR and LOCALDIR are read once, when the class is loaded, and both hold the same path
		 * ending in a slash. With external storage at /sdcard, each is "/sdcard/petlog/".
		 */
		public static String APPDIR = Environment.getExternalStorageDirectory().getPath() +"/"+ APPNAME +"/";
		public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() +"/"+ APPNAME +"/";
		/**
		 * These paths are built from APPDIR when the class loads, so reassigning APPDIR later does
		 * not move them. With APPDIR "/sdcard/petlog/", LOGTEXT is "/sdcard/petlog/log.txt".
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
		
		/**
		 * These final paths are fixed at class load and keep the first LOCALDIR and APPDIR values
		 * even if those fields are reassigned.
		 */
		public static final String MAPFILE = LOCALDIR + "map.png" ;		  // マップ画像
		public static final String PICFILE = LOCALDIR + "pic.png" ;		  // 撮影画像
		public static final String MAPFILES = APPDIR + "maps.png" ;		  // マップ画像
		public static final String PICFILES = APPDIR + "pics.png" ;		  // 撮影画像
		    
		private boolean mIsLeftImage;
		private boolean mIsMainImage;
		public static final int GALLERY_ID = 9 ;
		public static final int PHOTO_ID   = 8 ;
		public static final int GALLERYN_ID = 11 ;
		public static final	int GALLERYS_ID = 13 ;
		private int mSelePicnum;
		public static final int PHOTON_ID   = 10 ;
		public static final	int PHOTOS_ID = 12 ;
		public static final int PETEDIT_ID   = 14 ;
		private int selectitem = 0;
		
		private ImageView btnWeek1,btnWeek2,btnMList1,btnMList2;
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		public static String ZIPDIR =Environment.getExternalStorageDirectory().getPath() +"/";
		
	 
	 //////////////////////////////////////////
	 
		/**
		 * 全セルリスト
		 */
		private View[][][] calviews;
		private TextView[][][] cells;
			/**
			 * Six rows of seven cell ids give 42 cells. A 31-day month whose first day falls in
			 * the last column needs 6 + 31 = 37 cells, so every month fits.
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
	     * There are twelve entries, so any index into this array must stay within 0 to 11.
	     */
	    public static final Integer[] mBackId = {
			    R.drawable.haikei1,R.drawable.haikei2,R.drawable.haikei3,R.drawable.haikei4,R.drawable.haikei5,R.drawable.haikei6,
			    R.drawable.haikei7,R.drawable.haikei8,R.drawable.haikei9,R.drawable.haikei10,R.drawable.haikei11,R.drawable.haikei12,
	    };
			
		
		
		/**
		 * ログイン
		 */
	    private static boolean bolLogin = false;     // ログインチェック

	    /**
	     * リスナー
	     */
	    private View.OnClickListener mlistClickListener;
	    private View.OnClickListener okFirstDialogClickListener;
	    private View.OnClickListener imageMenuClickListener;
	    private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	    private AdapterView.OnItemClickListener galleryOnItemClickListener;
	    private View.OnClickListener inputDialogClickListener;
	    private View.OnTouchListener flipperdTouchListener;
	    private View.OnClickListener imageAppClickListener;
	    private View.OnClickListener imageHelpClickListener;
	    private View.OnClickListener imageClickListener;
	    private View.OnClickListener pictureClickListener;
	    private View.OnClickListener imgClearClickListener;
	    private View.OnClickListener photoClickListener;
	    private View.OnTouchListener nextdayTouchListener;
	    private View.OnTouchListener prevdayTouchListener;
	    private View.OnLongClickListener prevdayLongClickListener;
	    private View.OnLongClickListener nextdayLongClickListener;
	    private View.OnLongClickListener calenLongClickListener;
	    private View.OnClickListener prevdayClickListener;
	    private View.OnClickListener nextdayClickListener;
	    private View.OnClickListener weekClickListener;
	    private View.OnClickListener newClickListener;
	    private View.OnClickListener addClickListener;
	    private View.OnClickListener repeatedClickListener;
	    private View.OnClickListener memoClickListener;
	    private View.OnClickListener memopClickListener;
	    private View.OnClickListener listClickListener;
	    private View.OnClickListener graphClickListener;
	    private View.OnClickListener alloroneClickListener;
	    private View.OnClickListener listMClickListener;
	    private View.OnClickListener moveClickListener;
	    private View.OnTouchListener flipperTouchListener;
	    private AdapterView.OnItemClickListener listOnItemClickListener;
	    private View.OnLongClickListener textviewEmptyLongClickListener;
	    private AdapterView.OnItemLongClickListener listOnItemLongClickListener;
	    private View.OnClickListener okRecoverDialogClickListener;
	    private View.OnClickListener seekDialogClickListener;
	    private View.OnClickListener markClickListener;
	    private View.OnClickListener removeMarkClickListener;
	    private View.OnClickListener okPassSettingDialogClickListener;
	    private View.OnClickListener cancelDialogClickListener;
	    private View.OnClickListener cancelDialogInputClickListener;
	    private View.OnClickListener numberClickListener;

}
