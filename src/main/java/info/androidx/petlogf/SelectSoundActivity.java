/*
 * Lets the user pick an alert sound from a fixed list of raw resources, set vibration and repeat
 * counts through a calculator dialog, and set the alert volume with a slider. onCreate loads
 * stored settings into FuncApp's static fields and records the music volume and ringer mode it
 * will later restore. Tapping a list row previews that sound at the slider's level. onPause and
 * the back key both put the recorded volume and ringer mode back, and the back key also writes the
 * four settings to shared preferences.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

public class SelectSoundActivity extends Activity implements DialogCalcImple {
	// *************************************************
	// メンバー変数
	// *************************************************
	public static final int NUM_VIBRATE = 1;
	/**
	 * Request code for the sound-count button, checked in execCalc the same way as NUM_VIBRATE.
	 */
	public static final int NUM_COUNT = 2;
	
	private String mNengetu;
	private String mHiduke;
	private Button mBtnVibrate;
	private Button mBtnCountSount;
	private TextView mTxtVibrate;
	private SharedPreferences sharedPreferences;	// プリファレンス
	private static Display mDisplay;
	private AudioManager mAudio;
	private SeekBar mSeekbarVolume;
	/**
	 * Preview player for the last tapped row; each tap replaces it, and onDestroy releases
	 * whichever one is left.
	 */
	private MediaPlayer mp;
	/**
	 * Music stream volume read in onCreate before any preview changes it, and written back by
	 * onPause and the back key.
	 */
	private int mNowvokume = 0;
	/**
	 * Ringer mode read in onCreate just before it is forced to normal; restored in the same places
	 * as mNowvokume.
	 */
	private int mRingermode;

	// *************************************************
	// オーバーライドメソッド
	// *************************************************
	// 初期処理
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsound);

        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		// バイブ回数
		mBtnVibrate = (Button)findViewById(R.id.BtnVibrate);
		mBtnVibrate.setOnClickListener(numberClickListener);
		mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
		
		// 効果音回数
		mBtnCountSount = (Button)findViewById(R.id.BtnCountSount);
		mBtnCountSount.setOnClickListener(numberClickListener);
		mBtnCountSount.setText(String.valueOf(FuncApp.mCountSound));
		
		// 音量ツマミ
		mSeekbarVolume = (SeekBar)findViewById(R.id.seekbarVolume);
        // モード取得
        mAudio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // 最大ボリューム
        int volumeMax = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The slider runs from 0 to the stream's maximum, so its progress is already a valid
        // volume for setStreamVolume in the row handler.
        mSeekbarVolume.setMax(volumeMax);
        // The current volume and ringer mode are captured before the ringer is forced to normal.
        // The back key handler and onPause restore both.
        mSeekbarVolume.setProgress(FuncApp.mAlermVolume);
        // 現在の音量
        mNowvokume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Iniのリンガーモード
        mRingermode = mAudio.getRingerMode();
        // マナーモードオフ
        mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        
		// バイブレーション
		mTxtVibrate = (TextView)findViewById(R.id.TxtVibrate);
		mTxtVibrate.setText(getText(R.string.vibrate).toString()+"("+getText(R.string.second)+")");
		
		ListView listView = (ListView)findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(listOnItemClickListener);
        
		// Adds one row per entry of mSoundIds, so a row's position is also its index into
		// mSoundIds. Row 0 gets the "no sound" text and the rest get "sound" plus the index; for
		// example row 3 reads "sound3" and maps to R.raw.sound3.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_singlelist_item);
        int index = 0;
        for(Integer mp3id : mSoundIds){
        	if (index == 0){
        		adapter.add(getText(R.string.notsound).toString());
        	}else{
        		adapter.add("sound" + String.valueOf(index));
        	}
        	
        	index++;
        }
		listView.setAdapter(adapter);

		// Re-checks the stored choice; FuncApp.mSelectSound must lie within 0 to 20 to match a
		// row.
		listView.setItemChecked(FuncApp.mSelectSound, true);
	}

	// 復帰時処理
	@Override
    public void onResume() {
		super.onResume();
		// onPause gave the ringer mode back, so it is made normal again while the screen shows.
		mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

	// 中断時処理(ホームキーや再作成でも音量とリンガーモードを戻す)
	@Override
    public void onPause() {
		super.onPause();
		// Runs on every pause, including the home key and recreation, not just on leaving with
		// back.
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0);
		mAudio.setRingerMode(mRingermode);
    }

	// 終了時処理(プレビューのプレーヤーを解放)
	@Override
    public void onDestroy() {
		super.onDestroy();
		// mp is still null if no sound row was ever tapped.
		if (mp != null){
			mp.release();
		}
    }

	// 電卓リターン処理
	public void execCalc(String result,String resultin,int intRet) {
		// The result is parsed as a double and cut to an int, so "3.7" gives 3. Non-numeric input
		// sets vibration to 0, while the sound count below falls back to 1.
		if (intRet == NUM_VIBRATE){
			if(UtilString.checkNum(result)){
				FuncApp.mAlermVibrator = (int)Double.parseDouble(result);
			}else{
				FuncApp.mAlermVibrator = 0;
			}
			mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator));
		}
		if (intRet == NUM_COUNT){
			if(UtilString.checkNum(result)){
				FuncApp.mCountSound = (int)Double.parseDouble(result);
			}else{
				FuncApp.mCountSound = 1;
			}
			mBtnCountSount.setText(String.valueOf(FuncApp.mCountSound));
		}
	}
	
	// 電卓キャンセル処理
	public void backCalc(int intRet) {
	}

	// キー入力処理(バックキーで音量とリンガーモードを戻し、設定を保存)
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		
		// Acts only on ACTION_DOWN, so the restore and save run once per press. The event still
		// goes to super, so normal back handling still closes the screen.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// バックキー
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				// setStreamVolume(Streamタイプ, 音量の数値, フラグ)
				mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume,
						0);
				mAudio.setRingerMode(mRingermode);
				
				//プリファレンスに保存
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("mSelectSound", FuncApp.mSelectSound);
				editor.putInt("mCountSound", FuncApp.mCountSound);
				editor.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
				// The volume is saved from the slider's current position, not from
				// FuncApp.mAlermVolume.
				editor.putInt("mAlermVolume", mSeekbarVolume.getProgress());
				editor.commit();
			}
		}

		return super.dispatchKeyEvent(e);
	}

	// *************************************************
	// イベント処理
	// *************************************************
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// The choice is stored for every tap, but row 0, "no sound", plays nothing.
			FuncApp.mSelectSound= position;
			
			if (position > 0){
				try {
					// Stop and release the previous preview so two sounds do not overlap.
					if (mp != null){
						if (mp.isPlaying()){
							mp.stop();
						}
						mp.release();
					}
					// The preview plays at the slider's level by changing the music stream itself.
					// The back key handler and onPause put the captured level back.
					mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(), 0);
					// MediaPlayer.create returns null when the resource cannot be prepared, which
					// the next check covers.
					mp = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[position]);
					
					if (mp != null){
						mp.start();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};
	
	// 加算数ボタン処理
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Gives vibration feedback first, according to FuncApp.mIsVibrate, then opens the
			// calculator prefilled with the button's current text.
			UtilEtc.exeVibrator(SelectSoundActivity.this,FuncApp.mIsVibrate);
			if (v == mBtnVibrate) {
				String tmpvalue = ((Button)v).getText().toString();
				DialogCalc dialogCalc = new DialogCalc(SelectSoundActivity.this, tmpvalue,NUM_VIBRATE);
				dialogCalc.show();
			}
			if (v == mBtnCountSount) {
				String tmpvalue = ((Button)v).getText().toString();
				DialogCalc dialogCalc = new DialogCalc(SelectSoundActivity.this, tmpvalue,NUM_COUNT);
				dialogCalc.show();
			}
		}
	};
	
	// リソースIDを保持したリスト
	public static final Integer[] mSoundIds = {
						0,		// 0番目は音なし
						R.raw.sound1,
						R.raw.sound2 ,
						R.raw.sound3,
						R.raw.sound4 ,
						R.raw.sound5 ,
						R.raw.sound6 ,
						R.raw.sound7 ,
						R.raw.sound8 ,
						R.raw.sound9 ,
						R.raw.sound10 ,
						R.raw.sound11 ,
						R.raw.sound12 ,
						R.raw.sound13 ,
						R.raw.sound14 ,
						R.raw.sound15 ,
						R.raw.sound16 ,
						R.raw.sound17 ,
						R.raw.sound18 ,
						R.raw.sound19 ,
						R.raw.sound20 };
}
