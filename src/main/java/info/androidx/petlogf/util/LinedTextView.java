package info.androidx.petlogf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws a ruled line under each text line, down to the bottom of the view.
 */
public class LinedTextView extends TextView {
	private Paint mPaint;

	public LinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x800000FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawLines(this, canvas, mPaint);
		super.onDraw(canvas);
	}

	/**
	 * Lines start under the first line's baseline and repeat every line height, past the text
	 * down to the bottom of the view (and of the scrolled content). LinedEditText draws the same.
	 */
	static void drawLines(TextView view, Canvas canvas, Paint paint) {
		int lineHeight = view.getLineHeight();
		if (lineHeight > 0) {
			int left = view.getPaddingLeft();
			int right = view.getWidth() - view.getPaddingRight();
			int baseline;
			if (view.getLineCount() > 0) {
				baseline = view.getLineBounds(0, null);
			} else {
				baseline = view.getPaddingTop() + (int) -view.getPaint().ascent();
			}
			int bottom = Math.max(view.getScrollY() + view.getHeight(), view.getLineCount() * lineHeight + view.getPaddingTop() + view.getPaddingBottom());
			for (int y = baseline + 1; y < bottom; y += lineHeight) {
				canvas.drawLine(left, y, right, y, paint);
			}
		}
	}
}
