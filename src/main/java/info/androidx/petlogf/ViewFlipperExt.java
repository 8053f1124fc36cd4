/*
 * Extends ViewFlipper only with the two constructors; the one taking attrs lets layout XML inflate
 * it.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * レイアウトXMLから使う ViewFlipper。
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
