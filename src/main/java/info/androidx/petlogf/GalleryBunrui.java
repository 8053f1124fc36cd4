/*
 * A Gallery that colors a text label in each item according to whether that item is selected.
 * Every constructor sets the two default colors and enables static transformations, which makes
 * the Gallery call getChildStaticTransformation for each child as it draws. That callback looks
 * inside LinearLayout items for the child with id textMemo and gives it the selected or unselected
 * color. The Transformation itself is left untouched.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GalleryBunrui extends Gallery {
	private int mSelecolor;
	private int mNoselecolor;
	public GalleryBunrui(Context context) {
		super(context);
		mSelecolor = Color.parseColor("#036EB8");
		mNoselecolor = Color.parseColor("#AA00B8");
		// Without this the Gallery never calls getChildStaticTransformation, and the labels would
		// not be recolored.
		setStaticTransformationsEnabled(true);
	}
	public GalleryBunrui(Context context,AttributeSet attrs) {
		super(context, attrs);
		mSelecolor = Color.parseColor("#036EB8");
		mNoselecolor = Color.parseColor("#AA00B8");
		setStaticTransformationsEnabled(true);
	}
	public GalleryBunrui(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSelecolor = Color.parseColor("#036EB8");
		mNoselecolor = Color.parseColor("#AA00B8");
		setStaticTransformationsEnabled(true);
	}
	/**
	 * 選択された色をセットします。
	 * @param color 色
	 */
	public void setSeleColor(int color) {
		mSelecolor = color;
	}
	/**
	 * 選択された色を返します。
	 * @return 色
	 */
	public int getSeleColor() {
		return mSelecolor;
	}
	/**
	 * 選択されていない色をセットします。
	 * @param noSelecolor 色
	 */
	public void setNoSeleColor(int noSelecolor) {
		mNoselecolor = noSelecolor;
	}
	/**
	 * 選択されていない色を返します。
	 * @return 色
	 */
	public int getNoSeleColor() {
		return mNoselecolor;
	}
	/*
	 * (非 Javadoc)
	 * @see android.widget.Gallery#getChildStaticTransformation(android.view.View, android.view.animation.Transformation)
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		boolean ret = true;
		if (child != null) {
			if (child instanceof LinearLayout) {
				if (child != null) {
					for (int i = 0; i < ((LinearLayout) child).getChildCount(); i++) {
						// The child with this id is cast to TextView, so it must be one.
						if (((LinearLayout) child).getChildAt(i).getId() == R.id.textMemo) {
							// Compared by identity with the selected view, so only the item
							// currently selected gets mSelecolor and all others get mNoselecolor.
							if (getSelectedView() != null && getSelectedView() == child) {
								((TextView) ((LinearLayout) child).getChildAt(i)).setTextColor(getSeleColor());
							} else {
								((TextView) ((LinearLayout) child).getChildAt(i)).setTextColor(getNoSeleColor());
							}
						}
					}
				}
			}
		}
		// Always returns true while leaving t as the Gallery passed it.
		return ret;
	}
}
