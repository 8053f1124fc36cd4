package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.petlogf.db.Todo;

import java.io.File;
import java.util.List;

public class DayEditAdapter  extends ArrayAdapter<Todo>{
	public static final int ACTIVITY_EDIT = 0;
	
    private int mviewWidth = 0;
    private int mviewHeight = 0;

	private Bitmap mBitmap;	
	private Context			mcontext;
	private Configuration mConfig;
	private SharedPreferences sharedPreferences;		// 設定XML

    private String strSmallPic;
    private File file;
    	
	private Todo item;
	
	private List<Todo> items;
	private LayoutInflater inflater;
	public static final String KEY_ROWID = "KEY_ROWID";
	private BitmapFactory.Options mBmOp;
	public DayEditAdapter(Context context, int textViewResourceId,
			List<Todo> items) {
		super(context, textViewResourceId, items);
		this.mcontext = context;

        // The context must be an Activity, because the cast is the only way this code reaches the
        // window manager; the width and height read here are kept for the adapter's whole life.
        WindowManager windowManager = ((Activity)mcontext).getWindowManager();
        Display display = windowManager.getDefaultDisplay(); 

        //ここで取得したwidth と height の数値がデバイスの画面サイズと一致します
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
                 
        mConfig = context.getResources().getConfiguration();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences,context);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 画像を縮小して読み込み
		mBmOp = new BitmapFactory.Options();
		// A sample size of 4 decodes each picture at a quarter of its width and height, so a
		// 1600x1200 file becomes 400x300, and RGB_565 stores 2 bytes per pixel, so those 120,000
		// pixels take 240,000 bytes.
		mBmOp.inSampleSize = 4;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		
		// A recycled row is reused when the list passes one; only a null convertView inflates a
		// new layout.
		if (viewrow == null) {
			viewrow = inflater.inflate(R.layout.dayedit_row, null);
		}
        //	詳細行作成
		item = items.get(position);
		if (item != null) {
			ImageView imgDot = (ImageView) viewrow.findViewById(R.id.imgDot);
    		// An empty icon name falls back to the alarm drawable; any other name is looked up at
    		// run time as a drawable in this package, so it must match a drawable resource name.
    		if (item.getIcon().equals("") == true) {
    			imgDot.setBackgroundResource(R.drawable.alarm);
    	    }else{
    	    	imgDot.setBackgroundResource(mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName()));
    	    }
    		// 画像
    		ImageView imageviewimg1 = (ImageView) viewrow.findViewById(R.id.imageviewimg1);
    	    // The path is APPDIR followed by the row id and ".png", so row id 12 gives APPDIR +
    	    // "12.png".
    	    strSmallPic = MainActivity.APPDIR + String.valueOf(item.getRowid()) + ".png";
    	    file = new File(strSmallPic);
    	    // Clearing the image when no file exists matters because a recycled row may still hold
    	    // the picture of an earlier record.
    	    if (file.exists() == true) {
    	    	mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp); 
    	    	imageviewimg1.setImageBitmap(mBitmap);
    	    	imageviewimg1.setScaleType(ImageView.ScaleType.FIT_XY);
    	    	imageviewimg1.getLayoutParams().width = mviewWidth;
   	    	}else{
   	    		imageviewimg1.setImageBitmap(null);
   	    	}
    	    // The height follows the orientation but is derived from the width: a width of 1080 in
    	    // portrait gives 135, and a width of 1920 in landscape gives 192.
    	    if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    	    	imageviewimg1.getLayoutParams().height = mviewWidth/8;
    	    }else{
    	    	imageviewimg1.getLayoutParams().height = mviewWidth/10;
    	    }
		}
		return viewrow;
	}
	@Override
	public int getCount() {
		return items.size();
	}

 	/**
 	 * Returns the index of the first record with the same row id, or -1 when none matches.
 	 */
 	@Override
	public int getPosition(Todo todo) {
 	    int pos = -1;
 	  	for(int i = 0; i < items.size(); i++){
 	  		if( items.get(i).getRowid() ==  todo.getRowid()){
 	  			pos = i;
 	  			break;
 	  		}
 	  	}

		return pos;
	}

	/**
	 * Only the first record with a matching row id is taken out of the backing list; when nothing
	 * matches, the list is left as it was.
	 */
	@Override
	public void remove(Todo todo) {
		  for(int i = 0; i < items.size(); i++){
		      if(items.get(i).getRowid() == todo.getRowid()){
		          items.remove(i);
		          break;
		      }
		  }
	}

	@Override
	public Todo getItem(int position) {
		return this.items.get(position);
	}


	/**
	 * The id the list reports for a row is the record's row id, not its position.
	 */
	@Override
	public long getItemId(int position) {
		return items.get(position).getRowid();
	}
}
