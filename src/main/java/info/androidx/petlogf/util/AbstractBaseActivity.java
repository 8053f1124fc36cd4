/*
 * Base activity that, on creation, records the display size in static fields and works out a text
 * scaling factor from the screen's scaledDensity. Subclasses then apply that factor to individual
 * views through setTextSize. Views that have already been scaled are remembered, so repeated calls
 * do not grow their text again.
 */
package info.androidx.petlogf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseActivity extends Activity {

    //LCDサイズ
    static public int mviewWidth = 0;
    /**
     * Static, so every class sees the size recorded by whichever activity was created last.
     */
    static public int mviewHeight = 0;
	public int intTotal = 0;
	
	//画面圧縮後の横幅最大値
	public static final int mCompresssize = 80;
	//デフォルトの解像度に補正をする倍率
	public double mScaledDensity = 0.0;
	public double mRScaledDensity = 0.0;
	
	//リソース
	public Resources mResources;
	//configuration
	public Configuration mConfig;
	
	//一度処理した画面項目
	public List<View> mIniViewList = new ArrayList<View>();
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	//ディスプレー情報の取得
        WindowManager wm = this.getWindowManager();
        Display disp = wm.getDefaultDisplay();
        
        mConfig = this.getResources().getConfiguration();

        // Both values are in pixels.
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();
        intTotal = mviewWidth + mviewHeight;     
        
        //ロケール
        mConfig.locale.getCountry();
        
    	//ディスプレー情報
        DisplayMetrics metrix = new DisplayMetrics(); 
		disp.getMetrics(metrix);
		
		//縮尺をそろえる
		// Example: scaledDensity 1.0 gives 1.5; 2.0 gives 0.75, which setTextSize ignores. With
		// height 800 and scaledDensity 0.75 the factor is forced to 1.0, not 2.0.
		mScaledDensity = 1.5 / metrix.scaledDensity;
		if (mviewHeight <=1000 && metrix.scaledDensity < 1.5){
			mScaledDensity = 1.0;
		}

        //resource
        mResources = this.getResources();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * Multiplies a view's current pixel text size by mScaledDensity once per view; a factor of 1.0
     * or less leaves text untouched. Without the identity check, a second call would grow a 20px
     * view, already at 30px, to 45px.
     */
    public void setTextSize(View v){
    	if (mScaledDensity >1.0){
    		boolean isSet =  false;
    		//重複する場合はセットしない
    		for(View localv: mIniViewList){
    			if (v == localv){
    				isSet = true;
    			}
    		}
    		if (!isSet) {
    			if (v instanceof EditText) {
    				((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (((EditText) v).getTextSize() * mScaledDensity));
    			}
    			else if (v instanceof TextView) {
    				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (((TextView) v).getTextSize() * mScaledDensity));
    			}
    			else if (v instanceof Button) {
    				((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((Button) v).getTextSize() * mScaledDensity));
    			}
    			mIniViewList.add(v);
    		}
    	}
    }

}
