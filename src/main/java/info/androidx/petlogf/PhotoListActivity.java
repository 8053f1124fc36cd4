/*
 * Shows the photos recorded for one day. The day string comes from the starting intent and is used
 * to query PhotoDao, and only rows whose backid-named JPEG exists in the app directory are listed.
 * setList rebuilds the adapter on create, on resume, and when an edit returns. onActivityResult
 * writes camera or gallery images to a file named after mPicPhoto's day and also handles the
 * Twitter authorization result codes. Menu actions work on mPhoto, the row last tapped, while
 * mPicPhoto and the list scroll position survive recreation through the saved instance state.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.AbstractBaseActivity;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;
import info.androidx.petlogf.util.UtilTwitpic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PhotoListActivity extends AbstractBaseActivity implements DialogCalcImple {
    public final static String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_ROWID = "KEY_ROWID";

    public static final int REQUEST_EDIT = 0;
	/**
	 * REQUEST_EDIT is the request code for the detail screen; the other three values are compared
	 * with resultCode, not requestCode, in onActivityResult.
	 */
	public static final int REQUEST_TCODE = 98;
	public static final int RESULT_LOINGOK = 97;
	public static final int RESULT_TCANCELED = 99;

    /**
     * Title button backgrounds, indexed in onCreate by FuncApp.mColor_key parsed as an integer, so
     * that key must be 0 to 3.
     */
    public static final Integer[] mListTitleId = {
		R.drawable.list_background, 
    	R.drawable.list_background_pink, 
    	R.drawable.list_background_red, 
    	R.drawable.list_background_green, 
	};

    // 集計対象Index
    public static final int NUM_SUMPRICE = 0;
	public String     mImageType;

	private Photo     mPhoto;
	public ListView  listView;

	/**
	 * Row index taken from the starting intent; setList selects it only when no saved scroll
	 * position is set.
	 */
	public int       mPosition = 0;

	/**
	 * Photo whose day names the file that a camera or gallery result is written to; it is kept
	 * across recreation by its row id.
	 */
	public Photo     mPicPhoto;

    private TextView  mTxtDaytitle;
	private String    mHiduke;
	private String    mNengetu;
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * First visible row and its top offset, restored by onRestoreInstanceState and applied in
	 * setList ahead of mPosition.
	 */
	public int       mListviewlastPos = 0;
	public int       mListviewlastTop = 0;
	
	private Long     mrowid;
	private PhotoDao mDb;

    private ArrayAdapter<Photo> mAdapter;
    
    private Bitmap           mBitmap;

    private static Display   mDisplay;

    private Dialog        mDialog;

	private EditText      mEditTextTag;
    	
	private SharedPreferences  sharedPreferences;

    /**
     * この Activity が最初に呼びだされた時にコールされます
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.photolist);           // Set View to photolist.xml 

        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay( ); // ここでWindowManagerから利用可能なImageViewのサイズを取得
        // Screen width and height go into fields inherited from AbstractBaseActivity.
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads preferences into FuncApp's static fields, which later code reads for the colour
		// key, vibrate flag and mail picture format.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		// タイトル
	    mTxtDaytitle = (TextView)findViewById(R.id.daytitle);
	    Button listtitle = (Button)findViewById(R.id.listtitle);
        // Integer.valueOf parses the colour key, and the result picks one of the four title
        // backgrounds.
        listtitle.setBackgroundResource(mListTitleId[Integer.valueOf(FuncApp.mColor_key)]);

        mDb = new PhotoDao(this);

        mHiduke = "";
		Bundle bundle = this.getIntent().getExtras();
	    // Without a KEY_HIDUKE extra mHiduke stays empty, yet setTitleEx parses fixed substrings
	    // and needs at least 10 characters.
	    if (bundle != null && bundle.get(KEY_HIDUKE) != null) {
	    	mHiduke = bundle.getString(KEY_HIDUKE);
	    	// The first seven characters are the year and month part, as in yyyy-MM of a
	    	// yyyy-MM-dd string.
	    	mNengetu = mHiduke.substring(0, 7);
	    	mPosition = bundle.getInt(KEY_POSITION);
	    }

		setTitleEx();
		setList();
    }

    @Override
    public void onResume() {
		// Reloading here makes the list reflect rows or files changed by other screens; on first
		// start the list is built both in onCreate and here.
		setList();
    	super.onResume();
    }

    /**
     * Reads the year from characters 0 to 3 and the month from 5 to 6 of mHiduke, so any
     * one-character separator works. The calendar is set to the first of that month and shown as a
     * four-digit year and an English month abbreviation such as Mar.
     */
    private void setTitleEx() {
		int mSyear = Integer.parseInt(mHiduke.substring(0,  4));
		int mSmonth = Integer.parseInt(mHiduke.substring(5,  7));
		int mSday = Integer.parseInt(mHiduke.substring(8,  10));

		mTmpcal = UtilString.toCalendar(mSyear, mSmonth, 1, mTmpcal);
		
		TextView mTxtyear = (TextView)findViewById(R.id.txtyear);
		TextView mTxtmonth = (TextView)findViewById(R.id.txtmonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		mTxtyear.setText(sdf.format(mTmpcal.getTime()));
		sdf = new SimpleDateFormat("MMM", Locale.US);
		mTxtmonth.setText(sdf.format(mTmpcal.getTime()));

        setTextSize(mTxtmonth);
	    mTxtmonth.setTextColor(FuncApp.mFont_WeekTitleSunColor);
	    
        setTextSize(mTxtyear);

	    mTxtDaytitle.setText(mHiduke);
    }

    // DBから内容を読み取る。
    public void setList() {
    	// TODOリストを取得
    	List<Photo> rows;
    	
    	List<Photo> photolist;
		String where;
		String[] param;
		where = "hiduke = ?";
		param = new String[] { mHiduke };
		// Rows for exactly this day, ordered by day, then jikana, then _id.
		photolist = mDb.list(where, param, "hiduke,jikana,_id");
		
		rows = new ArrayList<Photo>();
		File file;

		// 画像ファイルが存在するものだけを表示対象にする
        if (photolist.size() > 0) {
            for (int i=0; i<photolist.size(); i++) {
            	// A row is kept only if the app directory plus its backid plus .jpg exists, so
            	// rows without an image are hidden but stay in the database.
            	String mDetailfile = MainActivity.APPDIR + String.valueOf(photolist.get(i).getBackid()) + ".jpg";
        		file = new File(mDetailfile);
    			if (file.exists()) {
                	rows.add(photolist.get(i));
    			}
            }
        }
    	
    	// アダプタに登録
    	this.mAdapter = new PhotoListAdapter(this,
                R.layout.photolist_row,
    			rows);

    	
        // リストビューにアダプタを登録
    	// リストビューを表示、アダプタセット
        listView = (ListView) findViewById(R.id.ListView01);
        // The empty view appears when no row passes the file check.
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        listView.setDividerHeight(1);
        listView.setAdapter(this.mAdapter);

        // タップした項目の処理
        listView.setOnItemClickListener(listOnItemClickListener);

    	// A saved scroll position wins; otherwise mPosition is selected when the row count is at
    	// least mPosition, since count > mPosition - 1 is the test.
    	if (this.mListviewlastPos > 0) {
	        listView.setSelectionFromTop(this.mListviewlastPos, this.mListviewlastTop);
        } else {
    	    if (this.mPosition > 0) {
        		if (listView.getCount() > this.mPosition -1) {
	        		listView.setSelection(this.mPosition);
        		}
            }
        }
    }
    
    @Override
    protected  void onActivityResult(int requestCode , int resultCode , Intent intent ) {
    	super.onActivityResult(requestCode, resultCode, intent);
        // The detail screen triggers a reload only when it reports RESULT_OK.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
        	setList();
        }

		// バックグランドピクチャーキャプチャーリザルト
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoListAdapter.PHOTO_ID) {
        	// カメラのインテント定義
        	Bitmap btmpcp = null; 
            try {
                // With a returned URI the image path is resolved and decoded; if that decode gives
                // null, or there is no URI, the ini.jpg in the app directory is used instead.
                if (intent != null && intent.getData() != null) {
            	    // 更新データが存在する
                	btmpcp = null; 
                	// Uriからファイル名を取得する
                    String strFilePath = UtilImage.getMediaPath(intent.getData(), this);
                    btmpcp = UtilImage.sampleSizeOpenBitmap(strFilePath, mOpts);
    	    	    if (btmpcp == null) {
                        btmpcp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini" + ".jpg", mOpts);
        	    	}
                } else {
                    btmpcp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini" + ".jpg", mOpts);
                }
    		
    			// Saved at quality 80 under mPicPhoto's day, which is why mPicPhoto is restored
    			// from its row id when the activity is recreated.
    			UtilImage.savePicture(btmpcp, MainActivity.APPDIR + mPicPhoto.getHiduke() + ".jpg", 80);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            setList();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == PhotoListAdapter.GALLERY_ID) {
            // ギャラリーからのインテント定義
            try {
                // 選択された写真のストリームを開く
                InputStream is = this.getContentResolver().openInputStream(intent.getData());
        		// This sets RGB_565 on the shared mOpts, so later camera decodes through mOpts
        		// also use it.
        		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();

                // A half-size decode under 250000 pixels, such as 400 by 600 = 240000, is redone
                // at full size; the stream is reopened because the first one was read and closed.
                if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
                	is = this.getContentResolver().openInputStream(intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
                    is.close();
                }

    			String picfile = MainActivity.APPDIR + mPicPhoto.getHiduke() + ".jpg";
    			// 既存ファイルを削除
    			UtilFile.deleteFile(picfile);
                // The stream opens in append mode, so deleting the old file first keeps the new
                // JPEG from landing after old bytes.
                FileOutputStream output = new FileOutputStream(picfile, true);
              	mBitmap.compress(CompressFormat.JPEG, 90, output);
            	output.close();
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            setList();
        }

        // The Twitter login screens are recognised by result code alone: any request returning 98
        // or 97 hands the oauth_verifier extra to UtilTwitpic.setInfo and reloads FuncApp's
        // preferences.
        if (resultCode == REQUEST_TCODE) {
			UtilTwitpic.setInfo(this, intent.getExtras().getString("oauth_verifier"));
			FuncApp.getSharedPreferences(this.sharedPreferences, this);
    	}

        if (resultCode == PhotoListActivity.RESULT_LOINGOK) {
        	// ログイン結果の判定
			UtilTwitpic.setInfo(this, intent.getExtras().getString("oauth_verifier"));
			FuncApp.getSharedPreferences(this.sharedPreferences, this);

			Toast.makeText(this, getText(R.string.successapprove), Toast.LENGTH_SHORT).show();
    	}
        // Result 99 restarts the Twitter connection with REQUEST_TCODE; a failure is only logged.
        if (resultCode == PhotoListActivity.RESULT_TCANCELED) {
		    // キャンセル
        	try { 
        			UtilTwitpic.connectTwitter(this, REQUEST_TCODE);
			    } catch (Exception e) {
					Log.v("albamcalen", e.toString());
			    }
    	}

    }

    @Override    
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only item 9 is added here; onMenuItemSelected also handles ids 0 to 2, which act on
        // mPhoto, the row last tapped.
        menu.add(0, 9, 0, R.string.distwitter).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

    @Override    
    public boolean onMenuItemSelected(int featureId,MenuItem item) {
 		super.onMenuItemSelected(featureId, item);
 		
        switch (item.getItemId()) {
        case 0: // Registration
       		// Opens a tag dialog prefilled with mPhoto's content; registDialogClickListener saves
       		// it and cancelDialogClickListener just closes it.
       		mDialog = new Dialog(this);
    		mDialog.setContentView(R.layout.dialogtag);
       		mDialog.setTitle(R.string.tagtitle);
       		TableRow tableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
       		tableLayoutTitle.setBackgroundColor(FuncApp.mMainBackColor);

       		mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
       		mEditTextTag.setText(mPhoto.getContent());
    		
    		Button btnRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
    		Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
    		btnRegist.setOnClickListener(registDialogClickListener);
    		btnCancel.setOnClickListener(cancelDialogClickListener);
    		mDialog.show();
             break;
        case 1: // mail
        	execMail();
            break;
        case 2: // delete
        	AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(mPhoto.getTitle());
            ad.setMessage(R.string.deleteMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// 削除処理
                    String strSmallPic = MainActivity.APPDIR + String.valueOf(mPhoto.getBackid()) + ".jpg";
            		File file = new File(strSmallPic);
        			if (file.exists()) {
        				file.delete();
        			}
                	
                	mDb.delete(mPhoto);
                	finish();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.create().show();
             break;
        case 9:
        	// Twitterとのコネクト開放
        	UtilTwitpic.disconnectTwitter(this);
			// Reloads FuncApp's preference fields after disconnecting, as the login result paths
			// do.
			FuncApp.getSharedPreferences(sharedPreferences, this);
            break;
        }
        
        return true;
    }

    /**
     * Stacks the rowid-named PNG of each listed row vertically on a white canvas, writes it as
     * mail.png or mail.jpg and sends it through ACTION_SEND. Rows without a PNG are skipped in
     * both passes, and nothing happens when the list is empty.
     */
    private void execMail() {
    	if (this.mAdapter.getCount() > 0) {
    		String message = mPhoto.getTitle() + System.getProperty("line.separator");
			// 背景付きのビットマップを作成する
            mBmOp = new BitmapFactory.Options();
            // Half-size RGB_565 decodes keep the combined bitmap small.
            mBmOp.inSampleSize = 2;
            mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

    		int onewidth = 0;
    		int  allheight = 0;
        	
        	// The first pass only measures, because the canvas must be allocated before drawing:
        	// width is the widest image and height is the sum of heights plus one pixel per image,
        	// so 300x200 and 250x100 give a 300 by 302 canvas.
        	for (int intfor=0; intfor<this.mAdapter.getCount(); intfor++) {
        		strSmallPic = MainActivity.APPDIR + String.valueOf(this.mAdapter.getItem(intfor).getRowid()) + ".png";
        		file = new File(strSmallPic);
    			if (file.exists()) {
        			mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);  // 作成したファイルを読み込み、Bitmapを生成する
        			if (onewidth < mBitmap.getWidth()) {
        				onewidth = mBitmap.getWidth();
        			};
        			allheight += mBitmap.getHeight() + 1;
    			}
        	}
            Bitmap newbitmap = Bitmap.createBitmap(onewidth, allheight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newbitmap);

            Paint fill_paint = new Paint();
            fill_paint.setStyle(Style.FILL);
            fill_paint.setColor(Color.WHITE);

        	// おおもと
            canvas.drawRect(0, 0, onewidth, allheight, fill_paint);
            
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            int totalheight = 0;

    		// Draws each image at the running offset, which puts the second image of that example
    		// at y 201, with a black line one pixel below the offset.
    		for (int intfor=0; intfor<this.mAdapter.getCount(); intfor++) {
    	       	strSmallPic = MainActivity.APPDIR + String.valueOf(this.mAdapter.getItem(intfor).getRowid()) + ".png";
        		file = new File(strSmallPic);
    			if (file.exists()) {
    				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);  // 作成したファイルを読み込み、Bitmapを生成する
    				canvas.drawBitmap(mBitmap, 0, totalheight, null);
    				canvas.drawLine(0, totalheight + 1, onewidth, totalheight + 1, paint); 
        			totalheight += mBitmap.getHeight() + 1;
    			}
    		}
    		
			String outfile;
		    // mMailpic "0" selects PNG; outputPicture and the MIME type below test the same flag,
		    // so extension, encoding and type stay matched.
		    if (FuncApp.mMailpic.equals("0")) {
		        outfile = MainActivity.APPDIR + "mail.png";
		    } else {
		        outfile = MainActivity.APPDIR + "mail.jpg";
		    }
			this.outputPicture(newbitmap,  outfile);

    		Intent intent= new Intent(Intent.ACTION_SEND);
	    	intent.setType(FuncApp.mMailpic.equals("0") ? "image/png" : "image/jpeg");
	       	// The attachment is passed as a file URI of the path just written.
	       	Uri attachments = Uri.parse("file://" + outfile);
    	   	intent.putExtra(Intent.EXTRA_STREAM, attachments);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
        }
    }

    
	/**
	 * Replaces outfile with the bitmap as PNG, whose quality value is ignored, or as JPEG at 70,
	 * chosen by FuncApp.mMailpic. The delete is needed because the stream appends, and IO errors
	 * are only printed.
	 */
	private void outputPicture(Bitmap bitmap, String outfile) {
		try {
        	File file;
     		file = new File(outfile);
     		
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream output = new FileOutputStream(outfile, true);
		    if (FuncApp.mMailpic.equals("0")) {
		      bitmap.compress(CompressFormat.PNG, 100, output);  //ファイルの出力
		    } else {
		      bitmap.compress(CompressFormat.JPEG, 70, output);
		    }
		    output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Only vibrates, depending on FuncApp.mIsVibrate.
     */
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
    		UtilEtc.exeVibrator(PhotoListActivity.this, FuncApp.mIsVibrate);
        }
    };
    
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            mDialog.dismiss();
        }
    };
    
    /**
     * Remembers the tapped row as mPhoto for the menu actions and opens PhotoDetailActivity with
     * it under KEY_ROWID; REQUEST_EDIT makes onActivityResult reload on RESULT_OK.
     */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		UtilEtc.exeVibrator(PhotoListActivity.this, FuncApp.mIsVibrate);

			// 選択された項目に対処する
			mPhoto = mAdapter.getItem(position);
			// Intent を生成
			Intent intent= new Intent(PhotoListActivity.this, PhotoDetailActivity.class);
			// 選択されたメモの情報を渡す
			intent.putExtra(KEY_ROWID, mPhoto);
			startActivityForResult(intent, REQUEST_EDIT);
        }
    };

    /**
     * Writes the edited tag into mPhoto's content and keeps the instance returned by save, so
     * later actions use the saved copy.
     */
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
 			mPhoto.setContent(mEditTextTag.getText().toString());
        	mPhoto = mDb.save(mPhoto);
			mDialog.dismiss();
        }
    };

	/**
	 * A Bundle long cannot hold null, so -1 marks that mPicPhoto has no row id.
	 */
	public void onSaveInstanceState(Bundle outState) {
        // 画面が非アクティブになった場合に、変数をセットしておく
        if (mPicPhoto != null && mPicPhoto.getRowid() != null) {
            outState.putLong("rowid", mPicPhoto.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }

        outState.putString("imagetype", mImageType);
        outState.putInt("mListviewlastPos", mListviewlastPos);
        outState.putInt("mListviewlastTop", mListviewlastTop);
        
		super.onSaveInstanceState(outState);
	}

	/**
	 * Android calls this after onCreate and before onResume, so the scroll position restored here
	 * is applied by the setList call in onResume. An id of -1 yields a new empty Photo instead of
	 * a database load.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
        
        // 復帰後、以下項目を再セット
        mImageType = savedInstanceState.getString("imagetype");
        mListviewlastPos = savedInstanceState.getInt("mListviewlastPos");
        mListviewlastTop = savedInstanceState.getInt("mListviewlastTop");
        
        long id = savedInstanceState.getLong("rowid");

        if (id >= 0) {
            mPicPhoto = mDb.load(id);
        } else {
            mPicPhoto = new Photo();
        }
	}


    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

	/**
	 * Callbacks required by DialogCalcImple; both do nothing here.
	 */
	@Override
	public void execCalc(String res, String res2, int intRet) {
	}

	@Override
	public void backCalc(int intRet) {
	}

	/**
	 * Both back-key branches are empty, so every key event goes on to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	 
			 switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				switch(event.getAction()){
			 	case KeyEvent.ACTION_DOWN:
			 		break;
	
				case KeyEvent.ACTION_UP:
					break;
				}
			}
		return super.dispatchKeyEvent(event);
	}


	/**
	 * Replaced on each execMail call with half-size RGB_565 options.
	 */
	private BitmapFactory.Options mBmOp;
	/**
	 * Scratch path and file reused by both loops in execMail.
	 */
	private String strSmallPic;
	private File file;
	/**
	 * Decode options shared by the camera and gallery paths in onActivityResult.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	    
}
