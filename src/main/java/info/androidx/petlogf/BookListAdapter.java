/*
 * Binds each Photo of a month to a grid cell. A cell shows a downsampled thumbnail read from a
 * JPEG file named by the photo's back id, plus the memo text and the date. The list given to the
 * constructor is kept as items, and getView, getCount, getItem and getItemId read it directly.
 * getPosition and remove find photos by row id rather than by object identity. The screen width is
 * read once in the constructor and sets the size of every thumbnail.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.LinedTextView;

import java.io.File;
import java.util.List;

public class BookListAdapter extends ArrayAdapter<Photo> {

	private Context mcontext;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	/**
	 * Decode options shared by every getView call.
	 */
	private BitmapFactory.Options mBmOp;
	private Bitmap mBitmap;

	private SharedPreferences sharedPreferences;

	public static final int ACTIVITY_EDIT = 0;
	private List<Photo> items;
	private PhotoDao mPhotoDao;
	private LayoutInflater inflater;
	public static final String KEY_ROWID = "KEY_ROWID";
	public final static Integer[] mBorderListId = { R.xml.borderblue,
			R.xml.borderpink, R.xml.borderred, R.xml.bordergreen };

	public BookListAdapter(Context context, int textViewResourceId, List<Photo> objects) {
		super(context, textViewResourceId, objects);

		mcontext = context;

		WindowManager wm = ((Activity) mcontext).getWindowManager();
		Display mDisplay = wm.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		mPhotoDao = new PhotoDao(context);
		items = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBmOp = new BitmapFactory.Options();
		// A sample size of 2 keeps every other pixel in each direction, so a bitmap has a quarter
		// of the file's pixels.
		mBmOp.inSampleSize = 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		View v = convertView;
		// A new cell is inflated only when there is none to reuse; a recycled cell has every field
		// set again below.
		if (v == null) {
			v = inflater.inflate(R.layout.booklist_row, null);
		}

		ImageView imagePic = (ImageView) v.findViewById(R.id.imagePic);

		Photo photo = items.get(position);
		if (photo != null) {
			// The path is APPDIR, then the back id, then .jpg. When no such file exists, the
			// bundled photo image is shown.
			String strPic = MainActivity.APPDIR + photo.getBackid() + ".jpg";

			File file = new File(strPic);
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imagePic.setImageBitmap(mBitmap);
			} else {
				// a recycled cell would keep the picture of the item it showed before
				imagePic.setImageResource(R.drawable.photo);
			}

			// square thumbnail, 30% of the screen width
			imagePic.getLayoutParams().height = mviewWidth * 3 / 10;
			// On a screen 720 pixels wide, each side is 720 * 3 / 10 = 216 pixels; integer
			// division drops any fraction.
			imagePic.getLayoutParams().width = mviewWidth * 3 / 10;

			LinearLayout layout = (LinearLayout) v.findViewById(R.id.linearPhoto);
			// Every cell gets the blue border.
			layout.setBackgroundResource(R.xml.borderblue);

			LinedTextView memoTextView = (LinedTextView) v
					.findViewById(R.id.TextviewMemo);
			TextView hidukeTextView = (TextView) v
					.findViewById(R.id.TextviewHiduke);

			String strText = photo.getContent();
			// drop leading line breaks
			while (strText.length() > 0
					&& strText.substring(0, 1).equals("\n")) {
				strText = strText.substring(1);
			}
			// Once the leading line breaks are gone, trim removes outer whitespace. Every
			// full-width space U+3000 is then deleted, including any inside the text, since trim
			// does not treat it as whitespace.
			memoTextView.setText(strText.trim().replace("\u3000", ""));

			// The date string is shown as stored.
			hidukeTextView.setText(photo.getHiduke());

		}
		return v;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Matches by row id, so a different Photo instance with the same row id is found; returns -1
	 * when nothing matches.
	 */
	public int getPosition(Photo photo) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == photo.getRowid()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes only the first item with the photo's row id; nothing changes when none matches.
	 */
	public void remove(Photo photo) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == photo.getRowid()) {
				items.remove(i);
				break;
			}
		}
	}

	public Photo getItem(int position) {
		return items.get(position);
	}

	/**
	 * The row id becomes the item id, so item-click listeners receive the photo's row id as their
	 * id.
	 */
	public long getItemId(int position) {
		return items.get(position).getRowid();
	}
}
