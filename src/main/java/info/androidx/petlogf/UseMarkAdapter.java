/*
 * Supplies a GridView with one image cell per entry of SelectMarkAdapter.mThumbIds, loading each
 * drawable by that name. A cell is coloured black when its name is in mHideImageList and white
 * otherwise. The list is seeded from FuncApp.mNouseMark, and the activity reads and replaces it
 * directly.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class UseMarkAdapter extends BaseAdapter {
	
	public static final String USE_COLOR = "#FFFFFF";
	public static final String NOUSE_COLOR = "#000000";
    private Context mContext;
    public List<String> mHideImageList= new ArrayList<String>();
    
    public UseMarkAdapter(Context c) {
        mContext = c;
        // Load the hidden marks from the comma separated setting
		String[] aryNousemark = FuncApp.mNouseMark.split(",");
		for (int i = 0 ; i < aryNousemark.length ; i++){
			// Empty pieces are skipped because splitting an empty setting yields one empty string,
			// and "a,,b" would yield an empty middle item.
			if (aryNousemark[i].equals("") == false){
				mHideImageList.add(aryNousemark[i]);
			}
		}
    }

    public int getCount() {
        return SelectMarkAdapter.mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled views already have their size, scale type and padding, so only new views are
        // configured. The image and background are set on every call because a recycled view may
        // come from another position.
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }

        boolean isOk = false;
        for (String target :mHideImageList){
        	if (target.equals(SelectMarkAdapter.mThumbIds[position])){
        		isOk = true;
        		break;
        	}
        }

        // The thumbnail name is resolved as a drawable resource of this app's own package.
        imageView.setImageResource(mContext.getResources().getIdentifier(SelectMarkAdapter.mThumbIds[position] , "drawable", mContext.getPackageName()));
        
        if (isOk) {
        	imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
        }else{
            imageView.setBackgroundColor(Color.parseColor(USE_COLOR));
        }
        return imageView;
    }
}
