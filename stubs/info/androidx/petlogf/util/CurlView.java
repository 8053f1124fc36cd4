/*
 * Stand-in for the page-curl renderer that the album page view (BookViewActivity) draws through.
 * The renderer itself is not rebuilt: this plain View shows the page (or, in view mode 2, the two
 * pages) that the BitmapProvider draws for the current index, and turns the page on a swipe.
 */
package info.androidx.petlogf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

	public interface BitmapProvider {
		public Bitmap getBitmap(int width, int height, int index);
		public int getBitmapCount();
	}

	public interface SizeChangedObserver {
		public void onSizeChanged(int width, int height);
	}

	private BitmapProvider mBitmapProvider;
	private SizeChangedObserver mSizeChangedObserver;
	private int mCurrentIndex = 0;
	private int mViewMode = 1;
	private RectF mMargins = new RectF();
	private float mDownX;

	public CurlView(Context context) {
		super(context);
	}

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapProvider(BitmapProvider bitmapProvider) {
		mBitmapProvider = bitmapProvider;
		invalidate();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
		if (getWidth() > 0 && observer != null) {
			observer.onSizeChanged(getWidth(), getHeight());
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		invalidate();
	}

	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
		invalidate();
	}

	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (mSizeChangedObserver != null) {
			mSizeChangedObserver.onSizeChanged(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmapProvider == null) {
			return;
		}
		float left = getWidth() * mMargins.left;
		float top = getHeight() * mMargins.top;
		float width = getWidth() - left - getWidth() * mMargins.right;
		float height = getHeight() - top - getHeight() * mMargins.bottom;
		float pageWidth = width / mViewMode;
		for (int i = 0; i < mViewMode; i++) {
			int index = mCurrentIndex + i;
			if (index >= mBitmapProvider.getBitmapCount() || pageWidth < 1 || height < 1) {
				break;
			}
			Bitmap bitmap = mBitmapProvider.getBitmap((int) pageWidth, (int) height, index);
			if (bitmap != null) {
				RectF dst = new RectF(left + pageWidth * i, top, left + pageWidth * (i + 1), top + height);
				canvas.drawBitmap(bitmap, null, dst, null);
			}
		}
	}

	// 横スワイプでページをめくる
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The page turns at once on release, by mViewMode pages, when the swipe is wider than a
		// tenth of the view (100 px on a 1000 px view). Unlike the page-curl renderer, no curling
		// page follows the finger while it drags.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && mBitmapProvider != null) {
			float dx = event.getX() - mDownX;
			if (dx < -getWidth() / 10f && mCurrentIndex + mViewMode < mBitmapProvider.getBitmapCount()) {
				setCurrentIndex(mCurrentIndex + mViewMode);
			} else if (dx > getWidth() / 10f && mCurrentIndex > 0) {
				setCurrentIndex(Math.max(0, mCurrentIndex - mViewMode));
			}
		}
		return true;
	}
}
