/*
 * Full-screen camera screen that saves one still picture and then returns RESULT_OK, or, when the
 * movie preference is on, records video with MediaRecorder. onCreate reads the target folder and
 * file name from the intent. Each onResume rebuilds the views and reloads preferences, and the
 * surface callbacks open the camera or the recorder. In photo mode a button press grabs the next
 * preview frame, or goes through autofocus first. The shared flags isPreviewcallback,
 * mAutoFocusing and mSaving coordinate the button, the camera callbacks and saving. The picture is
 * written as JPEG, shown in the small preview window and the activity finishes.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilPic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

/*******************************************
 * カメラ（CameraActivity）
 * <br>
 * 画面表示したカメラから以下の機能を実装します。
 * ・画像保存
 * ・動画（オプション）
 *
 *******************************************/
public class CameraActivity extends Activity{

	public final static String KEY_DIR = "KEY_DIR";
	public final static String KEY_FILE = "KEY_FILE";
	public final static String KEY_FILES = "KEY_FILES";

	private static final int PREFERENCE_TEXT = 1; // 設定画面のリクエストコード
	
	protected static int mviewWidth = 0;
	protected static int mviewHeight = 0;	

	/**
	 * These two fields are static, so a folder or file name set from one launch's extras stays in
	 * effect for later instances in the same process.
	 */
	private static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/dietlist/";
	private static String FILENAME = "";

	private FrameLayout mFrameLayout;
	private SurfaceView mCameraView;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	
	private boolean isPreviewcallback;
	private boolean mAutoFocusing = false;
	private boolean mSaving = false;
	private boolean recording = false;
	
	private Vibrator vibrator;
	private Bitmap mPicture;
	private Button mButtonTakeOut;	

	SharedPreferences sharedPreferences;

	protected TextView textviewState;
	
	// ProgressDialog
	private ProgressDialog mProgressDialog;
	Handler handler = new Handler();
	
	private boolean mIsTimer;
	private Timer mTimer;
	private String mMoveFilename;

	private int mCompresssize_key;
	private boolean mIsIquality_key;
	private boolean mIsContinued_key;
	private boolean mStandbyoff_key;
	private PowerManager.WakeLock mWakeLock;
	private boolean mIsSavemsg_key;
	private String mCowindow_key;
	private boolean mWebchacheclear_key;
	private boolean mCowindowtap_key;
	private int mConsecond_key;
	private boolean mMovie_key;
	
	private int mMoviemax_key;
	private boolean mIsAutofocus_key;

	private MediaRecorder recorder;
	private Camera.Size size;
	private MinipreView mMinipreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature must be set before setContentView, which happens
		// later in init from onResume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.get(KEY_DIR) != null){
				APPDIR = extras.getString(KEY_DIR);
			}
			if(extras.get(KEY_FILE) != null){
				FILENAME = extras.getString(KEY_FILE);
			}
		}
	}

    public void releaseCamera() {
        if (mCamera != null){
            // The preview callback is cleared before stopping, so no frame arrives during release.
            // Setting the field to null makes later calls do nothing, since surfaceDestroyed and
            // onPause can both run.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		// init() on resume takes the screen lock and a timer again
		doStandby(false);
		mTimer.cancel();
		
		if(!mMovie_key){
			releaseCamera();
		}else{
			stopRecorder();
		}
		
	}
    
	@Override
	public void onResume() {		
		super.onResume();
		init();
	}

	//始動
	public void init() {
		
		//Preference
		getSharedPreferences();
		
		//維持ｏｎ
		doStandby(mStandbyoff_key);
		
		//SDCard チェック
		String state = Environment.getExternalStorageState();
		// Missing external storage only shows a message; setup continues and saving will then fail
		// with a logged IOException.
		if (!(state.equals(Environment.MEDIA_MOUNTED))) {
			// SDカードが入っていない場合
			Toast toast = Toast.makeText(this, "Not Found SDCard", Toast.LENGTH_SHORT);
			toast.show();
		}

		// New views are built on every resume. Children added later to the FrameLayout draw on
		// top: camera view, then buttons, then the small preview window.
		mFrameLayout = new FrameLayout(this);
		mCameraView = new SurfaceView(this);
		mMinipreView = new MinipreView(this);
		
		//bitmap 保存
		isPreviewcallback = false;
		mSaving = false;
		
		//Display
		WindowManager windowmanager = getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
        
		//カメラの覗き
		mHolder = mCameraView.getHolder();
		mHolder.addCallback(mSurfaceHolderCallback);
		// Push-buffer surfaces are what older Android versions need for a camera preview.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		//背景にセット
		mFrameLayout.addView(mCameraView);
		
		mProgressDialog = new ProgressDialog(this);
		
		//ボタンViews
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View buttonview = inflater.inflate(R.layout.camerabutton, null);
		mFrameLayout.addView(buttonview);
		
		mButtonTakeOut = (Button) buttonview.findViewById(R.id.buttontakeOut);
		mButtonTakeOut.setOnClickListener(takeoutClickListener);
		mButtonTakeOut.setGravity(Gravity.RIGHT);
		mButtonTakeOut.setBackgroundResource(R.drawable.camera);
		
		textviewState = (TextView) buttonview.findViewById(R.id.TextviewState);
		textviewState.setBackgroundColor(Color.argb(0,0 ,0 ,0));
		textviewState.setTextColor(Color.RED);
		
		//小窓
		mFrameLayout.addView(mMinipreView);
		
		//サーフェースセットviewにセット
		setContentView(mFrameLayout);		
		
		//Timer
		mIsTimer = false;
		mTimer = new Timer(false);
		
	}

	//get sharedPreferences
	private void getSharedPreferences(){
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mIsIquality_key = sharedPreferences.getBoolean("iquality_key", false);
		mIsContinued_key = sharedPreferences.getBoolean("continued_key", false);
		mIsSavemsg_key = sharedPreferences.getBoolean("savemsg_key", true);
		// Used as the JPEG quality (0 to 100) in savePicture.
		mCompresssize_key = sharedPreferences.getInt("compresssize_key", 90);
		mCowindow_key = sharedPreferences.getString("cowindow_key", "0");
		mWebchacheclear_key = sharedPreferences.getBoolean("webchacheclear_key", false);
		mCowindowtap_key = sharedPreferences.getBoolean("cowindowtap_key", false);
		// These two preferences are stored as strings and parsed here; a non-numeric value throws
		// NumberFormatException.
		mConsecond_key = Integer.valueOf(sharedPreferences.getString("consecond_key", "2"));
		mMovie_key = sharedPreferences.getBoolean("movie_key", false);
		
		mMoviemax_key = Integer.valueOf(sharedPreferences.getString("moviemax_key", "1"));
		mIsAutofocus_key = sharedPreferences.getBoolean("autofocus_key", false);
		
		mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);
		
	}
	
	
    /**
     * Save PictureData
     */
	private void savePicture() {			
		
		textviewState.setText("");
		try {
			File dstFile = new File(APPDIR);
			dstFile.mkdirs();
			String filename;
			
			// Without a given name, the file is named by the current time in milliseconds.
			if(FILENAME.equals("")){
				filename = "scamerac_"+System.currentTimeMillis()+".jpg";
			}else{
				filename = FILENAME;
			}
			
			Log.v("aaa","save start" + APPDIR + filename);
			
			// 画像保存
			UtilEtc.deleteFile(APPDIR + filename);
			
			// The old file was just deleted, so opening in append mode still writes a fresh file.
			FileOutputStream	output = new FileOutputStream(APPDIR + filename, true);
			try {
				mPicture.compress(Bitmap.CompressFormat.JPEG, mCompresssize_key, output);
			} finally {
				output.close();
			}
			
			if(mIsSavemsg_key){
				Toast.makeText(this, "Save", Toast.LENGTH_SHORT).show();
			}

		} catch (IOException e) {
			Log.e("error -- ", e.toString(), e);
		}
		// Cleared even after an IOException, so the button is not left blocked.
		mSaving = false;
		
	}
    
    // Preview 用
	private SurfaceHolder.Callback mSurfaceHolderCallback =
		new SurfaceHolder.Callback(){
		public void surfaceCreated(SurfaceHolder holder) {
			
			// Photo mode owns the camera through Camera; movie mode leaves the camera to the
			// recorder, which is configured and prepared against this surface.
			if(!mMovie_key){
				mCamera = Camera.open();		
				try {
					mCamera.setPreviewDisplay(holder);
				} catch (IOException e) {
					Log.e("error -- ", e.toString(), e);
				}
			}else{
				
				if (recorder == null)
					configureRecorder();
				
				recorder.setPreviewDisplay(holder.getSurface());
		        
				try {
		        	recorder.prepare();
		        } catch (IOException e) {
		        	Log.e("error -- ", e.toString(), e);
		        }				
			}
			
		}
		
		/* Call when Preview change */	
		public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			if(!mMovie_key){
				if(mCamera != null) {
					// Runs only for a real size. The preview size falls back to the surface size
					// when no supported list is returned.
					if(0 < width && 0 < height) {
						try {
							int nowwidth = 0;
							int nowheight = 0;
							Camera.Parameters params = mCamera.getParameters();
							List<Camera.Size> sizes = Reflect.getSupportedPreviewSizes(params);
							if (sizes == null) {
								nowwidth = width;
								nowheight = height;
							}else{
								Camera.Size optimalSize = UtilPic.getOptimalPreviewSize(sizes, width, height);
								nowwidth = optimalSize.width;
								nowheight = optimalSize.height;
							}
							
							params.setPreviewSize(nowwidth, nowheight);
							mCamera.setParameters(params);

							// The callback sees every frame but does nothing until
							// isPreviewcallback is set.
							mCamera.setPreviewCallback(previewCallback);
							mCamera.startPreview();
						} catch(Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					}
				}
			}
		}
	
	
		/* Call when Surfase Destroyed */
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			if(!mMovie_key){
				releaseCamera();	
			}else{
				stopRecorder();
			}
			
		}
	};
    
	/**
	 * PreviewCallback
	 */
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() { 
		
		//If capture policy is active, do this.
		public void onPreviewFrame(byte[] data, Camera camera) {  
			
			// The callback is detached while this frame is handled, so later frames cannot start a
			// second save.
			if(isPreviewcallback){
				camera.setPreviewCallback(null);
				
				Camera.Size size = camera.getParameters().getPreviewSize();
				// Preview data is YUV420SP and is converted to one int pixel per position, width ×
				// height in total, before building the bitmap.
				int []rgbs = new int [size.width * size.height];
	            
				UtilPic.decodeYUV420SP(rgbs,data,size.width,size.height);
				
	            mPicture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
	            mPicture.setPixels(rgbs, 0, size.width, 0, 0, size.width, size.height);
	            
				savePicture();
				
				// 小窓に設定
				if(!mCowindow_key.equals("0")){
					mMinipreView.setPicture(UtilPic.ResizeBmp(mPicture) ,mCowindow_key);
					mMinipreView.invalidate();
				}
				mPicture.recycle();
	            
				// The callback is reattached and the flag cleared before finishing.
				camera.setPreviewCallback(previewCallback);
				isPreviewcallback = false;

				//一覧画面へ
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				
			}
	    }
	};	
	
	// Take buttonのClick Listener
	private View.OnClickListener takeoutClickListener = new View.OnClickListener() { 
		public void onClick(View v) {
			
			//Vibrator
			UtilEtc.exeVibrator(CameraActivity.this,FuncApp.mIsVibrate);
			
			takePicture();
		}
	};
	
	private void takePicture() {
		// 動画ではカメラを開かないので、ボタンで録画を始め、もう一度押すと止める
		if (mMovie_key) {
			if (recording) {
				stopRecorder();
			} else {
				startRecorder();
			}
			return;
		}
		// In photo mode with autofocus, a press is ignored while focusing or saving is under way.
		// Without autofocus, the next preview frame is simply taken.
		textviewState.setText("Saving...");
		if (mIsAutofocus_key) {
			if (mAutoFocusing || mSaving) {
				return;
			} else {
				mAutoFocusing = true;
				mSaving = true;
				mCamera.autoFocus(autoFocusCallback);
			}
		}else{
			isPreviewcallback = true;
		}
	}	

	// 自動フォーカス方法のケース
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			
			// After successful focus, high quality takes a full picture; otherwise the next
			// preview frame is used and mSaving stays true until savePicture clears it. On failure
			// only mSaving is cleared, so the user can press again.
			if (success) {
				if (mIsIquality_key) {
					// 高画質のケース
					mCamera.takePicture(null, null, pictureCallback);
				} else {
					// 通常のケース
					isPreviewcallback = true;
				}
			} else {
				Log.v("aa", "errror");
				mSaving = false;
			}
			mAutoFocusing = false;
		}
	};
	 
    // 変換
	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() { 
		public void onPictureTaken(final byte[] data, final Camera camera) {
			// Full pictures arrive as JPEG bytes and are decoded here.
			mPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 小窓に設定
			savePicture();
            if(!mCowindow_key.equals("0")){
            	mMinipreView.setPicture(UtilPic.ResizeBmp(mPicture), mCowindow_key);
    		    mMinipreView.invalidate();
            }
			// takePicture stops the preview, so it is restarted before the flag is cleared.
			mCamera.startPreview();
			mSaving = false;
			//画面の変換
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	};	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		switch (requestCode){
		// Only the preferences request code is handled: it reloads the settings and applies the
		// screen-lock choice again.
		case PREFERENCE_TEXT:
			// ステータスバーのステイタスセット
			getSharedPreferences();
			//維持ないオフ
			doStandby(mStandbyoff_key);
			break;
		}
	}
	
	
    /**
	 * 維持セット
	 * @param bolOn
	 */
	private void doStandby(boolean bolOn){
	       		
    	// Any held lock is released before a new one is made, so only one lock is held at a time.
    	// The bright-screen lock keeps the display on and lit.
    	if(bolOn){
    		if(mWakeLock!=null){
    			mWakeLock.release();
    		}
	   		PowerManager mgr = (PowerManager)getSystemService(POWER_SERVICE);
	   		mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SilentCamera");
	   		
	   		mWakeLock.acquire();
    	}else{
    		try{
    			// Releasing and nulling makes repeated calls harmless, for example from onPause
    			// and onDestroy.
    			if(mWakeLock!=null){
    				mWakeLock.release();
    				mWakeLock = null;
    			}
    		}catch (Exception e) {
    			Log.e("error -- ", e.toString(), e);
    		}
    	}    	
	   	
	}
		
	////////////////////
	// 動画
	////////////////////
	
    /**
     * Configure the media recorder
     */
    private void configureRecorder() {
    	recorder = new MediaRecorder();
        // MediaRecorder needs its sources set before the output format, and the format before the
        // encoders.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        
        if(mMoviemax_key>0){
        	// The preference is in megabytes of 1,000,000 bytes; for example 5 gives 5,000,000
        	// bytes.
        	recorder.setMaxFileSize(mMoviemax_key * 1000000);
        }
        
        new File(Environment.getExternalStorageDirectory().getPath() + "/silentcamera/").mkdirs();
        // Each recording gets a new file named by the current time in milliseconds.
        mMoveFilename = Environment.getExternalStorageDirectory().getPath()
						+ "/silentcamera/"+System.currentTimeMillis()+".mp4";
        recorder.setOutputFile(mMoveFilename);
    }

    /**
     * Start recording
     */
    private void startRecorder() {
    	
        // The recorder is created lazily, and prepare must come before start.
        if (recorder == null) {
            configureRecorder();
	        recorder.setPreviewDisplay(mCameraView.getHolder().getSurface());
	        try {
	        	recorder.prepare();
	        } catch (IOException e) {
	        	Log.e("error -- ", e.toString(), e);
	        }
        }

        recorder.start();
        recording = true;

    }

    /**
     * Stop recording
     */
    private void stopRecorder(){
    	try {
		    // Returning here passes through finally and also skips the empty-file cleanup.
		    if (recorder == null) {
		        return;
		    }
		    // stop is called only after start, because stopping a recorder that never started
		    // throws.
		    if (recording) {
		        recorder.stop();
		    }
		    recorder.reset();
		    recorder.release();		    
		    recording = false;
		    recorder = null;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
		    // If an exception stops the steps above before the field is nulled, the recorder is
		    // released here.
		    if (recorder != null) {
		        recorder.release();
		    }
		}
    	
    	//Zero件ファイル削除  	
    	File file = new File(mMoveFilename); 
    	if(file.exists()){
    		// Preparing without recording can leave a zero-length file, which is removed.
    		if (file.length() <=0 ){
        		file.delete(); 
        	}
    	}
    	
    }	
	/**
	 * onDestroy
	 * スタンバイ解除とメディアスキャン通知
	 */
	protected void onDestroy() {
		super.onDestroy();
		doStandby(false);
		// Broadcasting a media-mounted event for external storage asks the media scanner to index
		// the saved files.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
	}
	
}
