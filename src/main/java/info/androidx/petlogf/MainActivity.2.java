package info.androidx.petlogf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.Kubun;
import info.androidx.petlogf.util.TwitpicTask;
import info.androidx.petlogf.util.UtilCipher;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilNet;
import info.androidx.petlogf.util.UtilString;
import info.androidx.petlogf.util.UtilTwitpic;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Main calendar screen. Holds the click, touch, long-click and dialog
 * listeners used by the screen and its dialogs.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {
	
    /** work directory */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/";

    private String mSeleColor = "0";
    private String mMarkId = "";
    private int mMarkPos = -1;
    private int mMarkMode = 1;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    private String mSeekString = "";
    private boolean mBolTouch;
    private boolean mBolcalenLong;
    private boolean mMode;

    /** calendar cell views: [page][row][column] */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
	
	private boolean mIsErr = false;

    private Dialog mDialog;
    private Dialog mDialogInput;

    private TableRow mTableLayoutTitle;

    private EditText mEditTextTag;
    private RadioGroup mRadioTwitterComment;
    private RadioGroup mRadioRecover;

    private ViewFlipperExt mFlipper;

    private View mViewDNow;
    private RelativeLayout mMainldialog;

    private TextView mTextviewMsg;

    protected ImageAdapter mAdapter;
    private ArrayAdapter<Todo> mAdapterTodo;

    private List<Photo> mGalleryRows;
    private ImageView mImageImage;
    private ImageView mImageviewPictured;
    private Button mBtnPicture;
    private Button mBtnPhoto;
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mButtonMark;

    private boolean mIsLeftImage;

    private int year;
    private int month;
    private int day;
    private TwitpicTask mTaskTwitter;

	private Bitmap mBitmap;

	private TodoDao mTodoDao;
	private PhotoDao mPhotoDao;
	private Todo mTodo;
	private Photo mPhoto;
	private int mSelePicnum;
    
	private Uri mImageUri;

	private SharedPreferences sharedPreferences;

	private float lastTouchX;
	private float lastTouchY;

	/**
     * day-click Listener
     */
	private View.OnClickListener mlistClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
 		    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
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
				
			FuncApp.mColor_key = mSeleColor;
			// The order matters: the colour is committed first, then FuncApp reloads all settings
			// from the stored preferences, then init rebuilds the screen. commit is synchronous,
			// so the reload sees the new colour.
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
			    openOptionsMenu();
		 }};
    
    private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // An item is looked up only when the adapter is not empty.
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
			Gallery gallery = (Gallery) parent;
			
	    	String seledate = UtilString.dateformat(MainActivity.this.year, MainActivity.this.month, MainActivity.this.day);
	    	MainActivity.this.mDialog = new Dialog(MainActivity.this);
	        
	    	MainActivity.this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        MainActivity.this.mDialog.setContentView(R.layout.dialogimage);
	        MainActivity.this.mDialog.setTitle(seledate);
	        
        	// The photo list is reloaded for the current day each time the dialog opens. The
        	// gallery position is then used directly as an index into it, so the gallery must list
        	// photos in the same order as getListSelecedAllPhoto.
        	MainActivity.this.mGalleryRows = MainActivity.this.getListSelecedAllPhoto(
        										MainActivity.this.day);
        	MainActivity.this.mSelePicnum = position;
	    	MainActivity.this.mMainldialog = (RelativeLayout)MainActivity.this.mDialog.findViewById(R.id.mainldialog);
    		MainActivity.this.mViewDNow = MainActivity.this.mMainldialog;
	        
    		MainActivity.this.mImageviewPictured = (ImageView)MainActivity.this.mViewDNow.findViewById(R.id.imageviewPictured);
    		MainActivity.this.mImageviewPictured.setOnTouchListener(MainActivity.this.flipperdTouchListener);
	        
    		MainActivity.this.mTextviewMsg = (TextView)MainActivity.this.mDialog.findViewById(R.id.TextviewMsg);
    		MainActivity.this.setDatad(9);
        	
        	
        	Button btnShare = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnShare);
        	btnShare.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    				// The photo is looked up at click time through mSelePicnum. The share
    				// therefore follows any change to mSelePicnum made while the dialog is open.
    				MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				// Picture files live under APPDIR and are named by the photo's backid, for
    				// example backid 42 gives APPDIR + "42.jpg".
    				MainActivity.this.execMail(MainActivity.APPDIR
    						+ String.valueOf(MainActivity.this.mPhoto.getBackid())
    						+ ".jpg");
    			}});

        	Button btnTwipic = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnTwipic);
        	btnTwipic.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View view) {
    	            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

            		MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				// Two checks run in order: the network first, then the Twitpic session.
    				// Without a session, connectTwitter is started instead of the input dialog,
    				// and its exceptions are only logged. Without a network only a toast is shown.
    				if (UtilNet.isConnected(MainActivity.this)){
    					if (UtilTwitpic.isConnected()){
    					    MainActivity.this.mDialogInput = new Dialog(MainActivity.this);
    					    MainActivity.this.mDialogInput.setContentView(R.layout.dialogtwitter);
    					    MainActivity.this.mDialogInput.setTitle("Twitter");
    				    	MainActivity.this.mTableLayoutTitle = (TableRow)
														mDialogInput.findViewById(R.id.TableRowTitle);
    					    MainActivity.this.mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

    					    MainActivity.this.mEditTextTag = (EditText)MainActivity.this.mDialogInput.findViewById(R.id.EditTextTag);
    					    MainActivity.this.mEditTextTag.setText(MainActivity.this.mPhoto.getContent());
    					    MainActivity.this.mRadioTwitterComment = (RadioGroup)MainActivity.this.mDialogInput.findViewById(R.id.radiogroupTComment);
    					    MainActivity.this.mRadioTwitterComment.setFocusable(true);
    					    MainActivity.this.mRadioTwitterComment.setFocusableInTouchMode(true);
    					    MainActivity.this.mRadioTwitterComment.requestFocus();
    					    // The first comment option starts checked, so by default the photo's
    					    // text is posted.
    					    MainActivity.this.mRadioTwitterComment.check(R.id.radioTComment1);
    					    Button btnRegist = (Button)MainActivity.this.mDialogInput.findViewById(R.id.BtnRegist);
    					    btnRegist.setBackgroundResource(R.drawable.twitterx);
    					    
    					    Button btnCancel = (Button)MainActivity.this.mDialogInput.findViewById(R.id.BtnCancel);
    					    btnCancel.setBackgroundResource(R.drawable.lovely_clear1);
    					    
    					    btnRegist.setOnClickListener(new View.OnClickListener(){
    							public void onClick(View view) {
    								// The edited text is saved to the photo before posting, and
    								// mPhoto is replaced by what save returns. The posted comment
    								// is that saved text only when the first radio button is
    								// checked; otherwise it is empty.
    								MainActivity.this.mPhoto.setContent(MainActivity.this.mEditTextTag.getText().toString());
    								MainActivity.this.mPhoto = mPhotoDao.save(MainActivity.this.mPhoto);
    					        	
    					        	String comment = "";
    								if (MainActivity.this.mRadioTwitterComment.getCheckedRadioButtonId() == R.id.radioTComment1){
    							 		comment = MainActivity.this.mPhoto.getContent();
    								}
    								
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
    				MainActivity.this.mPhoto = mGalleryRows.get(MainActivity.this.mSelePicnum);
    				
    				Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
    				// The Photo object itself is put in the intent under KEY_ROWID, not its row
    				// id.
    				intent.putExtra("KEY_ROWID", MainActivity.this.mPhoto);
    				startActivityForResult(intent, -1);
    			}});
        	
        	Button btnRotationL = (Button)MainActivity.this.mDialog.findViewById(R.id.BtnRotationL);
        	btnRotationL.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View view) {
    				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    	        	MainActivity.this.mOpts = new BitmapFactory.Options();
    				MainActivity.this.mPhoto = MainActivity.this.mGalleryRows.get(MainActivity.this.mSelePicnum);
    				String picfile = MainActivity.APPDIR
    							     + String.valueOf(MainActivity.this.mPhoto.getBackid()) + ".jpg";
    	        	MainActivity.this.mBitmap = UtilImage.sampleSizeOpenBitmap(picfile, 1, MainActivity.this.mOpts);
    	        	
    				Matrix aMatrix = new Matrix();
    				// In screen coordinates, with y pointing down, a negative angle turns the
    				// picture counter-clockwise. The right-rotation button below uses +90.
    				aMatrix.setRotate(-90);
    			    // The bitmap size comes from mOpts.outWidth and outHeight, which the decode
    			    // just filled. A fresh Options object is made on every press, so a size from
    			    // an earlier picture is never reused. With sample size 1 these sizes match the
    			    // decoded bitmap, so a 640x480 picture comes back 480x640 after the quarter
    			    // turn.
    			    final Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth, mOpts.outHeight, aMatrix, false);
    				// The rotated image is written back over the same path, so the stored file
    				// itself is turned, not just the view. selectedTask runs afterwards whether or
    				// not the file was found.
    				UtilImage.savePicturePng(bitmap, picfile, 100);
    			    
    		        File file = new File(picfile);
    		    	if  (file.exists()){
    		            try {

    		            	// The view is given the in-memory rotated bitmap; the file check only
    		            	// decides whether it is shown. A failure is logged and the dialog
    		            	// stays open.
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
    		// INVISIBLE hides the clip button but keeps its space in the dialog layout, so the
    		// other buttons do not shift.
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
    		    		// Clipping is offered only when the picture file is present; otherwise the
    		    		// press does nothing beyond the vibration.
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
            // The sensitivity setting picks the swipe threshold in pixels: 1 to 5 give 10, 15, 25,
            // 30 and 40. Any other value keeps 25, the same as setting 3. A move counts as a swipe
            // only when it is strictly longer than this threshold.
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
                    // lastTouchX and lastTouchY are fields shared with flipperTouchListener. Each
                    // ACTION_DOWN overwrites them, and the next ACTION_UP measures against the
                    // latest press.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 0:click 1:up 2:down 3:right 4:left
                    int intAction = 0;
                    // The vertical direction is settled first. A horizontal move past the
                    // threshold replaces it only when nothing vertical was found, or when the
                    // horizontal distance is strictly larger. With threshold 25, a drag from
                    // (100,100) to (130,140) stays 2 (down), because 30 is not more than 40. A
                    // drag from (100,100) to (140,120) becomes 3 (right), because its 20 pixel
                    // drop is under the threshold. Equal distances keep the vertical code.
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
                        // These distance tests repeat the ones that set intAction, so on an
                        // ImageView every non-zero code becomes 11 to 14. Cases 1 to 4 below
                        // therefore act only for other views, and cases 11 to 14 only for the
                        // picture.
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
                            boolean isImage = v instanceof ImageView;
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
            // Returning true consumes ACTION_DOWN, which is what lets this listener receive the
            // matching ACTION_UP. It also means the view's own click handling does not run for
            // touches on the picture.
            return true;
        }
    };

    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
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
            if (FuncApp.mIsNomalcamera) {
                Intent intent = new Intent();
                // "output" is the extra name through which the system camera receives the target
                // Uri, here mImageUri. The built-in camera instead writes ini.jpg into APPDIR. The
                // two paths use different request codes, 10 and 8.
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", mImageUri);
                startActivityForResult(intent, 10);
            } else {
                Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                intent.putExtra("KEY_DIR", MainActivity.APPDIR);
                intent.putExtra("KEY_FILE", "ini.jpg");
                startActivityForResult(intent, 8);
            }
        }
    };

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mDialog.dismiss();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 9);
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
                    String detailfile;
                    if (mIsLeftImage) {
                        // The file to clear depends only on month and side: month 3 on the left
                        // gives APPDIR + "3l.jpg". The view is cleared only when the file existed.
                        // init and the dismiss run in either case.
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
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // The choice dialog is closed before the camera starts.
            mDialog.dismiss();
            if (FuncApp.mIsNomalcamera) {
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", mImageUri);
                startActivityForResult(intent, 10);
            } else {
                Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                intent.putExtra("KEY_DIR", MainActivity.APPDIR);
                intent.putExtra("KEY_FILE", "ini.jpg");
                startActivityForResult(intent, 8);
            }
        }
    };

    /** keeps moving forward while the finger moves after a long press */
    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Once a long press has set mBolTouch, every ACTION_MOVE steps one day, so a
                    // drag moves one day per move event. ACTION_UP ends the repeat. Returning
                    // false leaves click and long-click detection to the view.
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
            // Returning false does not consume the long click. Setting mBolTouch here is what lets
            // the touch listener start repeating on the following moves.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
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
            // The week screen gets the status bar height from UtilEtc unchanged, unlike the graph
            // screen.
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
            Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
            intent.putExtra("KEY_HIDUKE", seledate);
            startActivityForResult(intent, 0);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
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
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 9);
        }
    };

    private View.OnClickListener listClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, BookListActivity.class);
            intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 5);
        }
    };

    private View.OnClickListener graphClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            // rect.top is the top of the visible window frame in pixels. It is multiplied by 4
            // before being passed, for example 25 becomes 100.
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
            FuncApp.mIsAllorOne = !FuncApp.mIsAllorOne;
            selectedTask();
        }
    };

    private View.OnClickListener listMClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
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
            year = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 gives month in 1 to 12, the same range
            // used for every dateformat call here.
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // The scale pivots on the flipper's centre. CycleInterpolator(1.0f) runs one sine
            // period over the 1000 ms, so the page shrinks toward half size, swells to 1.5 times,
            // and ends back at full size.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                    mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
            scale.setDuration(1000L);
            scale.setInterpolator(new CycleInterpolator(1.0f));
            mFlipper.setAnimation(scale);
            setData(9);
        }
    };

    /** swipe on the calendar: up/down and left/right move the page */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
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
                    switch (intAction) {
                        case 0:
                            // A touch that moved no more than the threshold in any direction is
                            // handled as a tap, but only on text cells.
                            if (v instanceof TextView) {
                                onClickText(v, true);
                            }
                            break;
                        case 1:
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            // setData runs before the page is turned in all four directions. Up
                            // and left swipes call showNext; a right swipe calls showPrevious.
                            setData(0);
                            mFlipper.showNext();
                            break;
                        case 2:
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.inFromButtom);
                            setData(1);
                            mFlipper.showNext();
                            break;
                        case 3:
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(4);
                            mFlipper.showPrevious();
                            break;
                        case 4:
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(2);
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
            // Returning false leaves the event to the view's own handlers, so clicks and long
            // clicks on the cells still fire. ACTION_UP arrives here only if the view itself
            // accepted ACTION_DOWN, as clickable views do.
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
            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
            // A new entry is started for the current date, passed as KEY_HIDUKEFROM.
            intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year, month, day));
            startActivityForResult(intent, 0);
            return false;
        }
    };

    private AdapterView.OnItemLongClickListener listOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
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
            AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
            ad.setTitle(R.string.recovery);
            ad.setMessage(R.string.execMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
                    try {
                        // A helper is opened and closed before any backup file is touched. Errors
                        // from the close are ignored.
                        helper.close();
                    } catch (Exception e) {
                    }
                    // prebackupFile runs for every choice. When no radio button is checked, only
                    // it and init run.
                    UtilCipher.prebackupFile(MainActivity.this);
                    int seleid = mRadioRecover.getCheckedRadioButtonId();
                    if (seleid == R.id.radioRecover1) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                    } else if (seleid == R.id.radioRecover2) {
                        try {
                            String packegeName = getPackageName();
                            // The version code of the installed package picks which backup is
                            // restored.
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packegeName, 128);
                            int versioncode = packageInfo.versionCode;
                            UtilCipher.versionRecoverFile(MainActivity.this, versioncode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    } else if (seleid == R.id.radioRecover3) {
                        try {
                            String packegeName = getPackageName();
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packegeName, 128);
                            int versioncode = packageInfo.versionCode;
                            // The third option restores the backup of the version before the
                            // installed one, for example version code 12 restores 11.
                            versioncode--;
                            UtilCipher.versionRecoverFile(MainActivity.this, versioncode);
                        } catch (Exception e) {
                            Log.e("err", e.toString(), e);
                        }
                    }
                    // init runs after every confirmed restore, including one whose version lookup
                    // failed and was only logged.
                    init();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            ad.create().show();
            // The choice dialog closes as soon as the confirmation appears. The OK handler still
            // reads mRadioRecover from that closed dialog.
            mDialog.dismiss();
        }
    };

    private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search text is stored before init, so the rebuild uses the new text.
            mSeekString = mEditTextTag.getText().toString();
            init();
            mDialog.dismiss();
        }
    };

    private View.OnClickListener markClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            if (v == mButtonMark) {
                // mMarkMode is set before the dialog opens: 1 for mButtonMark and 2 for any other
                // button using this listener. The button text is refreshed first.
                mMarkMode = 1;
            } else {
                mMarkMode = 2;
            }
            setMarkButtonText();
            // The mark dialog opens at the image position of the current mMarkId.
            DialogMark dialogMark = new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId), 0);
            dialogMark.show();
        }
    };
    
    /** remove:click */
    private View.OnClickListener removeMarkClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
     	    UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            
            // The current mark position and id are stored and FuncApp is reloaded before the mark
            // row is emptied. mMode is cleared along with it.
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
			// Both buttons must already carry a tag; the stored password is the pass button's tag
			// text. On a mismatch only an alert is shown, and the settings dialog stays open.
			if (mBtnPass.getTag().toString().
					equals(mBtnRepass.getTag().toString())){
				SharedPreferences.Editor editor = sharedPreferences.edit();
		        
		        String tmpvalue = mBtnPass.getTag().toString();
		        
		        editor.putString("password_key", tmpvalue);
		        editor.commit();
		        // FuncApp reloads settings after the commit, so it picks up the new password.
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
			if (v == mBtnPass){
				String tmpvalue = "";
		    	dialogCalc = new DialogCalc(MainActivity.this,
		    								tmpvalue,
		    								5,
		    			                    false,
			    	            			getText(R.string.password).toString());
				// The entry starts empty every time. The pass and repass buttons give DialogCalc
				// different codes, 5 and 6.
				dialogCalc.setEmpty(true);
			    dialogCalc.show();
			}
			
			if (v == mBtnRepass){
				String tmpvalue = "";
		    	dialogCalc = new DialogCalc(MainActivity.this,
		    								tmpvalue,
		    								6,
		    			                    false,
			    	            			getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
			    dialogCalc.show();
			}
		
		
		}
	};
		
	
}
