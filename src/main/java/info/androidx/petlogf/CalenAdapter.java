/*
 * ArrayAdapter of Daypet rows that shows each item's title. It keeps its own reference to the
 * items list and overrides getCount, getItem, getPosition and remove to work on that list
 * directly. Lookups and removal match items by getRowid() equality rather than by object identity,
 * so a different Daypet object with the same rowid is treated as the same item.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Daypet> {

	// //////////////////////////////////////////////////////////////////////////
	// / 設定
	// //////////////////////////////////////////////////////////////////////////
	public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;

	private Context mcontext;
	private List<Daypet> items;
	/**
	 * Holds the last item rendered by getView, overwritten on every call.
	 */
	private Daypet item;

	// DB
	private DaypetDao mDaypetDao;

	/* PREF */
	private SharedPreferences sharedPreferences;

	private String mMode;

	private LayoutInflater inflater;

	// / ImageView
	private ImageView imageviewEdit;

	public CalenAdapter(Context context, int textViewResourceId,
			List<Daypet> items) {
		super(context, textViewResourceId, items);
		mcontext = context;
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();

		/* PREF */
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		mDaypetDao = new DaypetDao(context);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		if (viewrow == null) {
			viewrow = inflater.inflate(R.layout.calen_row, null);
		}

		// A null entry in the list leaves the row's text as it was, which may be text from a
		// recycled row.
		item = items.get(position);
		if (item != null) {
			TextView titleTextView = (TextView) viewrow
					.findViewById(R.id.TextviewCalen);
			titleTextView.setText(item.getTitle());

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
			// Calls equals on each stored item's rowid, so every item must have a non-null rowid.
			// Returns the first matching index, or -1 when none matches.
			if (items.get(i).getRowid().equals(daypet.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Daypet daypet) {
		// Removes only the first item with a matching rowid, straight from the list; this override
		// does not notify observers of the change.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(daypet.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Daypet getItem(int position) {
		return items.get(position);
	}

}
