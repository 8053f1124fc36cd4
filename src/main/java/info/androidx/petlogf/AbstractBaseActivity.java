/*
 * Records the display size and a text scale factor when the activity is created, and lets
 * subclasses enlarge the text of single views. onCreate stores width and height in static fields
 * and derives mScaledDensity from the display's scaled density. setTextSize multiplies a view's
 * current pixel text size by that factor and remembers the view in mIniViewList, so a second call
 * on the same view does not scale it again.
 */
package info.androidx.petlogf;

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
	/**
	 * Static, so every instance shares these, and the most recently created activity overwrites
	 * them.
	 */
	public static int mviewWidth = 0;
	public static int mviewHeight = 0;
	public static final int mCompresssize = 70;
	public Configuration mConfig;
	public int intTotal = 0;
	public double mScaledDensity = 0;
	public double mRScaledDensity = 0;
	public Resources mResources;
	public List<View> mIniViewList = new ArrayList<View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		mConfig = this.getResources().getConfiguration();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		intTotal = mviewWidth + mviewHeight;
		this.getResources().getConfiguration().locale.getCountry();
		DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // text scale factor relative to a scaled density of 1.5
        mScaledDensity = 1.5/metrics.scaledDensity;
        // Small, low-density screens keep their text as is. For example, height 800 with
        // scaledDensity 1.0 gives 1.0. Height 1280 with scaledDensity 1.0 keeps 1.5/1.0 = 1.5, and
        // scaledDensity 3.0 gives 0.5.
        if(mviewHeight <= 1000 && metrics.scaledDensity < 1.5){
        	mScaledDensity = 1.0;
        }
        mResources = getResources();
	}
	public void setTextSize(View v){
		// Only factors above 1 act, so text is enlarged but never shrunk.
		if(mScaledDensity > 1){
			boolean iniIs = false;
			for(View iniview: mIniViewList){
				if(v == iniview){
					iniIs = true;
				}
			}
			// The size is read and written in pixels, so the factor applies exactly: 20px at
			// factor 1.5 becomes 30px.
			if(!iniIs){
				if(v instanceof EditText){
					((EditText)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((EditText)v).getTextSize()*mScaledDensity));
				}
				else if(v instanceof TextView){
					((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((TextView)v).getTextSize()*mScaledDensity));
				}
				else if(v instanceof Button){
					((Button)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((Button)v).getTextSize()*mScaledDensity));
				}
				// Recording the view here is what stops repeated calls from compounding the
				// scaling.
				mIniViewList.add(v);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
