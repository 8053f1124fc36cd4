/*
 * Renders Daypet entries as list rows. Each row shows a title, a line made of the time range and
 * the first line of content, a check mark, an icon and up to two photo thumbnails. Rows are
 * inflated from mainlist_row, and convertView is reused when given. The adapter keeps its own
 * reference to the items list. Its getCount, getItem, getPosition and remove work on that list
 * directly and match entries by row id rather than by object identity.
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
import android.widget.TextView;

import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilImage;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Daypet>{

    public static final int ACTIVITY_EDIT = 0;
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_CATEGORI = "KEY_CATEGORI";

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Daypet item;
	private Context mcontext;
	private List<Daypet> items;
	private TextView textviewMemo;
	private LayoutInflater inflater;
	private SharedPreferences sharedPreferences;
	private DaypetDao mDaypetDao;
	private OsiraseDao mOsiraseDao;
	private boolean mIs24Hours;
	
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	public MainListAdapter(Context context, int textViewResourceId, List<Daypet> items) {
		super(context, textViewResourceId, items);
		this.mcontext = context;
        // The context must be an Activity; any other Context fails this cast.
        WindowManager windowManager = ((Activity) mcontext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();

    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
    	// These options are shared by every thumbnail decode. RGB_565 stores 2 bytes per pixel
    	// instead of the 4 that ARGB_8888 uses.
    	mOpts.inSampleSize = 2;
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

	    mDaypetDao = new DaypetDao(context);
	    mOsiraseDao = new OsiraseDao(context);

        this.items = items;
        this.inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		if (viewrow == null) {
			viewrow = inflater.inflate(R.layout.mainlist_row, null);
		}
		// This field is overwritten on every call and holds the row drawn last.
		item = items.get(position);
		TextView titleTextView = (TextView) viewrow.findViewById(R.id.TextviewTitle);
		TextView txtContents = (TextView) viewrow.findViewById(R.id.TextviewContents);
        
		titleTextView.setText(item.getTitle());
        // The contents line is hidden only when the content and both times are empty, so these
        // getters must not return null.
        if (item.getContent().equals("") && item.getJikanFrom().equals("")  && item.getJikanTo().equals("")) {
        	txtContents.setVisibility(View.GONE);
        } else {
        	String content = "";
        	// For example, "09:00", "10:30" and the content "Walk\nPark" give "09:00 - 10:30
        	// Walk". With only an end time the line starts " - 10:30", and with no times it starts
        	// with a space.
        	if (!item.getJikanFrom().equals("")) {
        		content = content + item.getJikanFrom();
        	}
        	if (!item.getJikanTo().equals("")) {
        		content = content + " - " + item.getJikanTo();
        	}
        	txtContents.setVisibility(View.VISIBLE);
        	String[] arrayItem = item.getContent().split("\n");
        	// An empty content still splits into one empty element. Only content made entirely of
        	// line breaks yields an empty array and reaches the else branch.
        	if (arrayItem.length > 0) {
        		content = content + " " + arrayItem[0];
        	} else {
        		content = content + " " + item.getContent();
        	}
        	txtContents.setText(content);
        }

		ImageView imgCheck = (ImageView) viewrow.findViewById(R.id.imgCheck);
		// Only "Y" shows the check; any other value clears the background with resource 0.
		if (item.getCheckm().equals("Y")) {
			imgCheck.setBackgroundResource(R.drawable.check_on);
		} else {
			imgCheck.setBackgroundResource(0);
		}
		
		ImageView imgDot = (ImageView) viewrow.findViewById(R.id.imgDot);
		// An empty icon name falls back to the alarm drawable. Otherwise the name is looked up
		// among the drawables, and an unknown name resolves to 0, which clears the background.
		if (item.getIcon().equals("")) {
			imgDot.setBackgroundResource(R.drawable.alarm);
		} else {
			imgDot.setBackgroundResource(mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName()));
		}

		ImageView imgPhoto1 = (ImageView) viewrow.findViewById(R.id.imgPhoto1);
        // For example, backid 5 looks for "5a1s.jpg". A missing file sets a null bitmap, so a
        // recycled row does not keep the previous row's photo.
        String detailfile = MainActivity.APPDIR + String.valueOf(item.getBackid()) + "a1s.jpg";
        File file = new File(detailfile);
        if (file.exists()) {
        	Bitmap bitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts);
        	imgPhoto1.setImageBitmap(bitmap);
        } else {
        	imgPhoto1.setImageBitmap(null);
        }
		
		ImageView imgPhoto2 = (ImageView) viewrow.findViewById(R.id.imgPhoto2);
        detailfile = MainActivity.APPDIR + String.valueOf(item.getBackid()) + "a2s.jpg";
        File file1 = new File(detailfile);
        if (file1.exists()) {
        	Bitmap bitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts);
        	imgPhoto2.setImageBitmap(bitmap);
        } else {
        	imgPhoto2.setImageBitmap(null);
        }

		return viewrow;
	}

    @Override
    public int getCount() {
    	return items.size();
    }

	@Override
	public int getPosition(Daypet daypet) {
		for (int i = 0; i < items.size(); i++) {
			// Every row id in the list must be non-null for this equals call. The method returns
			// -1 when no entry matches.
			if (items.get(i).getRowid().equals(daypet.getRowid())) {
				return i;
			}
		}
		return -1;
	}

    @Override
    public void remove(Daypet daypet) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(daypet.getRowid())) {
				// Only the first entry with a matching row id is removed.
				items.remove(i);
				return;
			}
		}
    }

    @Override
    public Daypet getItem(int position) {
        return items.get(position);
    }

}
