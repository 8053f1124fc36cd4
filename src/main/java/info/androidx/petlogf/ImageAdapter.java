/*
 * Supplies gallery thumbnails for a list of Photo records. Each getView call builds a new
 * ImageView and loads APPDIR + backid + ".jpg" with downsampling, or shows a placeholder drawable
 * when that file is missing. Each image is sized as a square one fifth of the screen width. The
 * constructor reads the gallery background attribute and stores the screen size in static fields
 * that every instance shares.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.util.UtilImage;

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    /**
     * 画面の大きさ　X座標
     **/
    public static int mviewWidth = 0;
    /**
     * 画面の大きさ　Y座標
     **/
    public static int mviewHeight = 0;

    private Activity mActivity;
    private List<Photo> mPhotoLists;
    private Bitmap mBitmap;
    private LayoutInflater inflater;
    private String mHiduke;
    private Configuration mConfig;
    private int itemBackground;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();


    public ImageAdapter(Activity activity, List<Photo> PhotoList, String hiduke) {
        this.mActivity =  activity;

        // Getting a reference
        // to our attribute set for the gallery from xml
        TypedArray typedArray = mActivity.obtainStyledAttributes(R.styleable.Gallery1);

        // Getting the reference to the background
        // resource from our array
        // and then setting that to our local variable itemBackground
        itemBackground = typedArray.getResourceId(0, 0);

        // We're done with the TypeArray, so recycle it
        typedArray.recycle();


        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPhotoLists = PhotoList;
        this.mHiduke = hiduke;

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        mConfig = activity.getResources().getConfiguration();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
    }

    @Override
    public int getCount() {
        return mPhotoLists.size();
    }

    @Override
    public Photo getItem(int position) {
        // Positions past the end return null instead of throwing; negative positions are passed on
        // to List.get.
        return (mPhotoLists.size() > position) ? mPhotoLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewrow = convertView;
        if (viewrow == null) {
        	viewrow = inflater.inflate(R.layout.gallery,null);
        }

        ImageView photo = new ImageView(mActivity);
        // mOpts is one object shared by every call, and it is reset here before each decode.
        mOpts.inSampleSize = 2;
        // For example, backid 7 maps to APPDIR + "7.jpg".
        String detailfile = MainActivity.APPDIR + String.valueOf(mPhotoLists.get(position).getBackid()) + ".jpg";

        File file = new File(detailfile);
        if (file.exists()) {
        	// mBitmap holds only the most recently loaded bitmap; earlier ones stay referenced
        	// only by their ImageViews.
        	mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 4, mOpts);
        	photo.setImageBitmap(mBitmap);
        } else {
        	photo.setImageResource(R.drawable.photo);
        }
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A 1080-pixel-wide screen gives 216 by 216 thumbnails.
        photo.setLayoutParams(new Gallery.LayoutParams(mviewWidth / 5, mviewWidth / 5));

        return photo;
    }
}
