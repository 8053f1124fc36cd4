/*
 * Adapter that shows each Bunrui as a row with its name and a colour swatch taken from its colour
 * code. The constructor also records the default display's size in static fields, so the last
 * adapter created sets them for every user.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.androidx.petlogf.db.Bunrui;
import info.androidx.petlogf.util.UtilString;

import java.util.List;

public class BunruiAdapter extends BaseAdapter {

	/**
	 * Static and shared across instances; overwritten each time an adapter is constructed.
	 */
	public static int mviewWidth = 0; // 画面横サイズ
	public static int mviewHeight = 0; // 画面縦サイズ

	private Activity mActivity;
	private LayoutInflater inflater;
	private List<Bunrui> mBunruiLists;

	public BunruiAdapter(Activity activity, List<Bunrui> items) {
		mActivity = activity;

		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBunruiLists = items;
		// 画面サイズ
		WindowManager windowManager = activity.getWindowManager();
		Display outerDisplay = windowManager.getDefaultDisplay();
		mviewWidth = outerDisplay.getWidth();
		mviewHeight = outerDisplay.getHeight();

	}

	@Override
	public int getCount() {
		return mBunruiLists.size();
	}

	@Override
	public Bunrui getItem(int position) {
		// Returns null for a position at or past the end instead of throwing; a negative position
		// still throws.
		return mBunruiLists.size() > position ? mBunruiLists.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		if (viewrow == null) {
			// Rows are inflated only when there is no view to recycle; a recycled view has both
			// texts reset below.
			viewrow = inflater.inflate(R.layout.categori, null);
		}

		TextView textMemo = (TextView) viewrow.findViewById(R.id.textMemo);
		textMemo.setText(" " + mBunruiLists.get(position).getName() + " ");
		TextView textColor = (TextView) viewrow.findViewById(R.id.textColor);

		// cdcolor is used as a colour int only when UtilString.checkNum accepts it; otherwise 0
		// (transparent) keeps a recycled row from showing the previous colour.
		if (UtilString.checkNum(mBunruiLists.get(position).getCdcolor())) {
			textColor.setBackgroundColor(Integer.valueOf(mBunruiLists
					.get(position).getCdcolor()));
		} else {
			textColor.setBackgroundColor(0);
		}

		return viewrow;
	}
}
