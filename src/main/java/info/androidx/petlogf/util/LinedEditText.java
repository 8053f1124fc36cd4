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
		LinedTextView.drawLines(this, canvas, mPaint);
		super.onDraw(canvas);
	}
}
