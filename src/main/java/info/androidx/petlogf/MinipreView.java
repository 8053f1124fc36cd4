/*
 * Draws one bitmap pinned to the bottom-left or bottom-right corner of the screen. setPicture
 * stores the bitmap and a position code. onDraw places the bitmap using the screen size in
 * MainActivity's static fields rather than this view's own size, and draws nothing while no bitmap
 * is set.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 画像を画面下部に表示するビュー
 */
public class MinipreView extends View {

    /**
     * タップしたら消す。
     */
    private boolean bolTapHide;
    /** 画像 */
	private Bitmap mPicture;
    private String  mWindowPosition;
	private Paint   mPaint      = new Paint();

	public MinipreView(Context c) {
		super(c);
		setFocusable(true);
	}
	

    public boolean isTapHide() {
		return bolTapHide;
	}

	public void setTapHide(boolean bolTapHide) {
		this.bolTapHide = bolTapHide;
	}


	/** 画像 */
	public Bitmap getPicture() {
		return mPicture;
	}
	
	

    /**
	 * 画像と表示位置("1":左下、"2":右下)を設定
	 */
	public void setPicture(Bitmap mPicture,String windowPosition) {
		this.mPicture = mPicture;
		this.mWindowPosition = windowPosition;
	}


	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	if (getPicture() != null) {
			Paint	mPaint      = new Paint();
			// The position must be set whenever a picture is, and any code other than "1" or "2"
			// draws nothing. For example, a 1080 by 1920 screen and a 200 by 100 bitmap with "2"
			// draw at (880, 1820).
			if (mWindowPosition.equals("1")) {
            	canvas.drawBitmap(getPicture(), 0, MainActivity.mviewHeight - getPicture().getHeight(), mPaint);
            } else if (mWindowPosition.equals("2")){
            	canvas.drawBitmap(getPicture(), MainActivity.mviewWidth - getPicture().getWidth(), MainActivity.mviewHeight - getPicture().getHeight(), mPaint);
            }
    	}
    }

}
