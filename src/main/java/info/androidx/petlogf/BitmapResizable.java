/*
 * Wraps a Bitmap for scaled drawing onto a Canvas. The source bitmap is kept as given, while
 * resize and autoResize build a scaled and optionally rotated copy in bitmapResize, with a
 * BitmapDrawable around it. getWidth, getHeight, both draw methods and createCell all work from
 * that copy, so they reflect the last resize.
 */
package info.androidx.petlogf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/*
 * 画面解像度と元画像とのサイズ変換
 *
 */
public class BitmapResizable
{

	/**
	 * Wraps bitmapResize and is rebuilt whenever bitmapResize changes; sizes and drawing come from
	 * it.
	 */
	protected BitmapDrawable bitmapDrawAbel;
	protected Bitmap bitmap;
	protected Bitmap bitmapResize;
	protected int x;
	protected int y;
	protected Rect rect;
	
	/**
	 * Bitmapを変更したい場合
	 */
	public void setBitmap(Bitmap bitmap)
	{
		// Replaces only the source image; the drawable still shows the old image until resize is
		// called.
		this.bitmap = bitmap;
	}
	
	/**
	 * イメージを配置するX座標を取得する
	 */
	public int getX()
	{
		return x;
	}

	/**
	 * イメージを配置するX座標をセットする
	 */
	public void setX(int x)
	{
		this.x = x;
	}

	/**
	 * イメージを配置するY座標を取得する
	 */
	public int getY()
	{
		return y;
	}

	/**
	 * イメージを配置するY座標をセットする
	 */
	public void setY(int y)
	{
		this.y = y;
	}
	
	/**
	 * 幅を取得する
	 */
	public int getWidth()
	{
		return bitmapDrawAbel.getIntrinsicWidth();
	}
	
	/**
	 * 高さを取得する
	 */
	public int getHeight()
	{
		return bitmapDrawAbel.getIntrinsicHeight();
	}
	
	/**
	 * 画像リサイズ後のビットマップを取得する
	 */
	public Bitmap getBitmapResize()
	{
		return bitmapResize;
	}

	/**
	 * コンストラクタ
	 */
	public BitmapResizable(Bitmap bitmap)
	{
		// Until the first resize, the resized copy is the source bitmap itself.
		this.bitmap = bitmap;
		bitmapResize = bitmap;
		bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}

	/**
	 * 切り取り処理
	 */
    public BitmapResizable createCell(int x, int y, int width, int height)
    {
    	BitmapResizable result;
    	Bitmap cell;
    	// Coordinates and size are in pixels of the resized image, not the source.
    	cell = Bitmap.createBitmap(bitmapResize, x, y, width, height);
    	result = new BitmapResizable(cell);
    	return result;
    }

	/**
	 * イメージリサイズ処理
	 */
	public void resize(float resizeWidth, float resizeHeight)
	{
		resize(resizeWidth, resizeHeight, 0);
	}
    
	/**
	 * イメージリサイズ処理
	 */
	public void resize(float resizeWidth, float resizeHeight, int rotate)
	{
		Matrix matrix;
		float resizeScaleWidth;
		float resizeScaleHeight;
		
		//アスペクト比率などのスケールに沿わないかもしれないので修正すること！
		
		matrix = new Matrix();
		// Scales come from the source, so repeated resizes don't compound; a 200x100 source
		// resized to 100x100 gets 0.5 and 1.0, stretching it unevenly.
		resizeScaleWidth = resizeWidth / bitmap.getWidth();
		resizeScaleHeight = resizeHeight / bitmap.getHeight();
	    matrix.postScale(resizeScaleWidth, resizeScaleHeight);
	    // The rotation is in degrees and is applied after scaling.
	    matrix.postRotate(rotate);

	    bitmapResize = Bitmap.createBitmap(bitmap, 0, 0,
	                                       bitmap.getWidth(), bitmap.getHeight(),
	                                       matrix, true);
	    bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}
	
	/**
	 * イメージリサイズ処理
	 */
	public void autoResize(float origWidth, float origHeight)
	{
		float bmpWidth = 0;
		float bmpHeight = 0;
		float scale = 0;
		float resizeWidth;
		float resizeHeight;

		bmpWidth = bitmap.getWidth();
		bmpHeight = bitmap.getHeight();
		
		// One scale is used for both axes: a target wider than tall fits the height, otherwise the
		// width. A 400x300 bitmap with target 800x600 gets 600/300 = 2 and becomes 800x600; with
		// target 480x800 it gets 480/400 = 1.2 and becomes 480x360.
		if (origWidth > origHeight)
		{
			//横長の場合
			scale = origHeight / bmpHeight;
		}
		else
		{
			//縦長の場合
			scale = origWidth / bmpWidth;
		}
		
		resizeWidth = bmpWidth * scale;
		resizeHeight = bmpHeight * scale;
		resize(resizeWidth, resizeHeight);
	}

	/**
	 * リサイズ後のイメージ描画
	 */
	public void draw(int x,int y,Canvas canvas)
	{
	    // Draws at the given point with the drawable's own size, and keeps the bounds for getRect;
	    // the stored x and y are not changed.
	    rect = new Rect(x,
                        y,
                        bitmapDrawAbel.getIntrinsicWidth() + x, 
                        bitmapDrawAbel.getIntrinsicHeight() + y);
		bitmapDrawAbel.setBounds(rect);
		bitmapDrawAbel.draw(canvas);
	}
	
	/**
	 * リサイズ後のイメージ描画
	 */
	public void draw(Canvas canvas)
	{
	    // Uses the stored x and y set through setX and setY.
	    rect = new Rect(x,
	                    y,
	                    x + bitmapDrawAbel.getIntrinsicWidth(), 
	                    y + bitmapDrawAbel.getIntrinsicHeight());
		bitmapDrawAbel.setBounds(rect);
		bitmapDrawAbel.draw(canvas);
	}
	
	public Rect getRect()
	{
		return rect;
	}
}
