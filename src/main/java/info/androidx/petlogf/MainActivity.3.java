package info.androidx.petlogf;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.util.AdsStatusTask;
import info.androidx.library.util.AdsViewCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.db.DayMemoDao;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilCipher;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {
	// local param

	public static final boolean FREE = false;
	/**
	 * Both paths end with "/" so file names are appended directly, e.g. APPDIR + "ini.jpg".
	 */
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    private Gallery mGallery;
    private int year, month, day;
    private int mTodaYear, mTodaMonth, mTodaDay;
    private TodoDao mTodoDao;
    private PhotoDao mPhotoDao;
    private DayMemoDao mDayMemoDao;
    private List<Holiday> mHolidayList;
    private BunruiDao mBunruiDao;
    private OsiraseDao mOsiraseDao;
    private IconhistoryDao mIconhistoryDao;

//ファイル保存
    private Uri mImageUri;
//	default カテゴリアイコンID
	private String mMarkId = "";
	private NetRecoverTask mTaskNetrecover;
	private String mNextfilename = "";

	private ViewFlipperExt mFlipper;
	private View mViewcal1,mViewcal2,mViewNow;
	private View [][][] calviews;
	private TextView [][][] cells;

	private Button mBtnToday,mBtnPrevDay,mBtnNextDay,mBtnAdd,mBtnAddP,mBtnList,mBtnEdit;
	private RelativeLayout mLinearTodotitle;
	private TextView mTxttodotitle,mTxttodaysum,mTextviewEmpty;
	private ImageView btnWeek1,btnMList1,btnWeek2,btnMList2,mImageApp,mImageHelp,mImageMenu;
    private ListView mListTaskView;
    private boolean mIsErr;

	// Shared Preferences
	private SharedPreferences sharedPreferences;

	// リスナー
	private View.OnClickListener mlistClickListener;
	private View.OnClickListener imageMenuClickListener;
	private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener alloroneClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;
	private AdapterView.OnItemClickListener listOnItemClickListener;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルなし
		setContentView(R.layout.main);

        //SDカード書き込み権限を確認します。
        if(UtilEtc.isWriteSD() == false) {
			//SDカード書き込み不可であることを表示します。
        	Toast.makeText(getApplicationContext(), "SD Card problem... Can't use this App...", Toast.LENGTH_LONG).show();
        }

        // APPDIR must exist before ini.jpg, the -BEF check and the backups use it; the mkdirs
        // result is not checked.
        File dstFile = new File(APPDIR);
		if (!dstFile.exists()){
			dstFile.mkdirs();			
		}

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Shared Preferencesからデータの取得
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// Admob Status新規
		AdsStatusTask taskAdsStatus = new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		taskAdsStatus.execute();

		UtilEtc.verupBackup(this);
		try {
			// The database is opened for writing and closed at once only to test that it opens.
			// Any exception sets mIsErr and hands recovery to recoverBeforFile before any DAO is
			// built below.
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
		mViewNow = mViewcal1;
		
		// -- flipper --//
		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		// Each listener field is read at this moment, so the reference it holds now is what gets
		// attached. Assigning the field afterwards does not rebind any view.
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
        // With no rows the list shows TextviewEmpty, and tapping it does the same as BtnEdit.
        mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));

        // リストの項目がクリックされた場合
        mListTaskView.setOnItemClickListener(listOnItemClickListener);

        mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
        mTextviewEmpty.setOnClickListener(listMClickListener);

        //現在時刻
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 gives 1 to 12, e.g. March is 2 and becomes 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;
		//defaultコードを選択
		editPreference();

		//カレンダーのセルを初期化
		for (int i = 0; i < 2; i++) {			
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
					// Cells share the flipper's touch listener, so a touch starting on a cell goes
					// through the same handler as one on the flipper.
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
			String packegeName = this.getPackageName();
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
			int versioncode = packageInfo.versionCode;
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The default of 0 makes a first install count as a version change, so setAlarm runs
			// on first launch and after every upgrade. The new code is stored afterwards, so a
			// relaunch of the same version skips it.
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
  			firstClick();
  			// The flag is saved right after launching the edit screen, so the first-run steps
  			// happen once even if that screen is left without saving.
  			FuncApp.mIsFirstTime = false;
  		    SharedPreferences.Editor editor = sharedPreferences.edit();
  		    editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
  		    editor.commit();
  			//起動時の共通パラメータの設定（DB使用のため）
  			FuncApp.getSharedPreferences(sharedPreferences, this);
  			
  			//リカバー処理
  			if(UtilFile.existsFile(APPDIR + "PETLOG.db" + "-" + "BEF") == true){
  				// Offered only on first run when PETLOG.db-BEF exists in APPDIR. OK restores from
  				// it and reruns init(); Cancel keeps the current database.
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
			mNextfilename = "";
			//インテントから呼び出し元のパスを取得
            //Intentの持っているデータのパスを取得
            //データを持っていなかったらnullが返る。
            if(this.getIntent().getData() != null && this.getIntent().getData().getPath() != null) {
                Log.v("aaa", this.getIntent().getData().getScheme());
            	// A file URI already names a readable path and is used as is.
            	if(this.getIntent().getData().getScheme().equals("file")) {
            		mNextfilename = this.getIntent().getData().getPath();
            	} else if(this.getIntent().getScheme().equals("content")) {
            		try {
                		// A content URI has no usable path, so the stream is copied to a fixed
                		// file under ZIPDIR. Any earlier copy is deleted first.
                		mNextfilename = ZIPDIR + "atache";
            			UtilFile.deleteFile(mNextfilename);
	                    
            			InputStream attachment = this.getContentResolver().openInputStream(getIntent().getData());
	                    File tmpFile = new File(mNextfilename);
                        FileOutputStream fos = null;

                        try {
                            final byte[] dataBuffer = new byte[1024];

                            int length;

                            fos = new FileOutputStream(tmpFile);

                            // read returns -1 at end of stream, which ends the loop; each chunk
                            // writes only the bytes actually read.
                            while ((length = attachment.read(dataBuffer)) >= 0) {
                            	fos.write(dataBuffer, 0, length);
                            }
                            fos.close();

                        } finally {
                            if (fos != null) {
                                try {
                                	fos.close();
                                } catch (IOException ignore) {
                                }
                            }

                        }
                    }catch (Exception ex){
                    	// On any failure the name is cleared, so no restore dialog is offered
                    	// below.
                    	mNextfilename = "";
                    	//exception handling
        				Log.e("DEBUGTAG", "Exception", ex);
                    }
            	}
            }
            //呼び出しを受けたら
            if(mNextfilename.equals("") == false) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(R.string.netrecover);
				alertDialogBuilder.setMessage(R.string.msgnetrecover);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The restore runs only after OK, from the chosen file, in NetRecoverTask.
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
  		passwordInputClick();
  		UtilNetCmn.mustBackupCmn(this,"PETLOG.db",ZIPDIR,APPDIR,"petlog");
	}
	
	/**
	 * Seeds the default pet code when the Code table is empty, and the Bunrui master from an asset
	 * CSV when the Bunrui table is empty. A single existing Bunrui row skips the whole file.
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
			if(cntRecs != 0) {
				return;
			}
			
			// The asset is copied to a plain file path because CSVReader is fed from a FileReader.
			String tmpfilename = "/data/data/" + getPackageName() + "/bunrui.txt";
			String locale = getResources().getConfiguration().locale.getCountry();
			// Only the country code "JP" selects the Japanese list; every other country, including
			// an empty one, gets the US list.
			if(locale.equals("JP")) {
				copySample("JPbunrui.txt",tmpfilename);
			} else {						
				copySample("USbunrui.txt",tmpfilename);
			}
			
			//ファイルを読み込み
			int mFileRecs = 0;
			CSVReader listfd = new CSVReader(new FileReader(tmpfilename),',');
			String columns[];

			while((columns = listfd.readNext()) != null) {
				mFileRecs++;
				if (mFileRecs <= 0) continue;
				bunruiInp = new Bunrui();
				// Column 0 is the name and column 1 the sort number; further columns are ignored.
				// A non-numeric sort value throws inside Integer.valueOf, the generic catch logs
				// it, and the import stops with earlier rows already saved.
				for(int ii = 0; ii < columns.length; ii++) {
					String koumoku = (String)columns[ii];
					switch(ii) {
					case 0:
						bunruiInp.setName(koumoku);
						break;
					case 1:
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
				rows = mBunruiDao.list(where, params);
				cntRecs = rows.size();
				// A name already in the table is not saved again, so a name repeated in the file
				// ends up once.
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
	 * Overwrites the target, since append is false. Failures are only printed, so the caller then
	 * reads whatever is at the target path, if anything.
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
	 * Opens the pet edit screen for the Code row whose nocode matches FuncApp.mPet, with request
	 * code 14 for the result.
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
	    startActivityForResult(intent,14);
	}

}
