package info.androidx.petlogf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws a ruled line under each text line, down to the bottom of the view.
 */
public class LinedEditText extends EditText {
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x800000FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		if (lineHeight > 0) {
			int left = getPaddingLeft();
			int right = getWidth() - getPaddingRight();
			// Lines start under the first line's baseline and repeat every line height, past the
			// text down to the bottom of the view (and of the scrolled content).
			int baseline;
			if (getLineCount() > 0) {
				baseline = getLineBounds(0, null);
			} else {
				baseline = getPaddingTop() + (int) -getPaint().ascent();
			}
			int bottom = Math.max(getScrollY() + getHeight(), getLineCount() * lineHeight + getPaddingTop() + getPaddingBottom());
			for (int y = baseline + 1; y < bottom; y += lineHeight) {
				canvas.drawLine(left, y, right, y, mPaint);
			}
		}
		super.onDraw(canvas);
	}
}
