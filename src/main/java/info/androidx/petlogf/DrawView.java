/*
 * A finger-drawing view that keeps its picture in an offscreen RGB_565 bitmap sized to the display
 * width and a sixth of its height. Touch events build a smoothed Path, which onDraw paints over
 * the bitmap while the finger is down; on release the path is burned into the bitmap through
 * mCanvas. Before each stroke starts, the current bitmap is pushed onto a three-slot undo stack
 * that undo pops. clearCanvas resets the picture to white or to a one-shot initial bitmap, and
 * writePicture saves the bitmap as a PNG file. The paint is rebuilt whenever the color or stroke
 * width changes.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描写ビュー
 */
public class DrawView extends View {
    /**
     * Holds the finished strokes; mCanvas draws into it and onDraw copies it to the screen.
     */
    private Bitmap  		mBitmap;
    private Bitmap			mBitmapback;
    private Canvas  		mCanvas;
    /**
     * The stroke in progress, drawn live by onDraw and reset once it has been committed to
     * mBitmap.
     */
    private Path   			mPath;
    private Paint   		mBitmapPaint;
    private Paint 			mPaint;
    /** undoイメージを3枚ストックします。一つ目は一つ前の絵、二つ目は2つ前の絵、・・・。   */
    private Bitmap[] 		undoBitmapArray;
    /**
     * Last accepted touch point; the next curve segment starts here.
     */
    private float mX, mY;
	/**
	 * Moves shorter than 4 pixels on both axes are dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/** ViewのWidth */
	private int mviewWidth = 0;
	/** ViewのHeight */
	private int mviewHeight = 0;
	/** パスの名前 */
	private String pathname = "";
	/** ディレクトリの名前 */
	private String dirname = "";
	/** 初期ファイルの名前 */
	private String inifile = "";
	/** 初期化用ビットマップ */
	private Bitmap mIniBitmap;
	/** ペンの太さ */
	private int mStrokeWidth = INISTROKEWIDTH;
	/** ペンのカラー */
	private int mColor = INICOLOR;
	/** タイムレコード用(Input用) */
	private long mLastTime = 0L;
	/** 最小X */
	private float mMinX;
	/** 最大X */
	private float mMaxX;
	/** 無効領域 */
	private final static float MINP = (float) 0.25;
	/** 無効領域 */
	private final static float MAXP = (float) 0.75;
	/** データの保存先フォルダ */
	private final static String APPDIR =Environment .getExternalStorageDirectory().getPath()+"/handcalen/";
	/** プリセットファイル */
	public final static String SCREENFILE = "pic.png";
	/** 線の太さ(最初) */
	public final static int INISTROKEWIDTH = 6;
	/** 線の色(最初) */
	public final static int INICOLOR = Color.BLACK;
	/**
	 * コンストラクター
	 * @param c コンテキスト
	 */
	public DrawView(Context c) {
        super(c);
        ini();
    }
	/**
	 * コンストラクター
	 * @param c コンテキスト
	 * @param attrs AttributeSet
	 */
    public DrawView(Context c, AttributeSet attrs) {
        super(c, attrs);
        ini();
    }
    /**
     * 初期化を行います。
     */
    public void ini() {
    	// Slot 0 holds the newest snapshot, and touch_start shifts older ones toward slot 2.
    	undoBitmapArray = new Bitmap[3];
    	// -1 marks that no x has been recorded yet, and onTouchEvent treats it as unset.
    	mMinX = -1;
		mMaxX = -1;
        WindowManager w = ((Activity) getContext()).getWindowManager();
        Display d = w.getDefaultDisplay();
        // Sizes that are already set, for example through setViewWidth before a later ini call,
        // are kept; otherwise a 1200-pixel display height gives a 200-pixel-high canvas.
        if (mviewWidth <=0) mviewWidth = d.getWidth();
        if (mviewHeight <=0) mviewHeight = d.getHeight()/6;
        // clearCanvas must run before the snapshot, because it creates mBitmap and the paint.
        clearCanvas() ;
        // Seeds the undo stack with the blank canvas so that the first stroke can be undone.
        undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    }
    /**
     * キャンバスを初期化します。
     */
    public void clearCanvas() {
        mLastTime = 0L;
        // Reapplying the current width rebuilds mPaint, which onDraw needs from the first draw on.
        setStrokeWidth(mStrokeWidth);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // A new bitmap and canvas replace the old ones, and the undo snapshots are left untouched.
        mBitmap = Bitmap.createBitmap(mviewWidth,mviewHeight, Bitmap.Config.RGB_565);
        mCanvas = new Canvas(mBitmap);
        if (mIniBitmap == null) {
            Paint fill_paint  = new Paint();
            fill_paint.setStyle(Paint.Style.FILL);
            fill_paint.setColor(Color.WHITE);
            mCanvas.drawRect(0,0,mviewWidth,mviewHeight,fill_paint);
        } else {
        	// The initial bitmap is stretched over the whole canvas whatever its own size.
        	int w = mIniBitmap.getWidth();
        	int h = mIniBitmap.getHeight();
            Rect src = new Rect(0, 0, w, h);
            Rect dst = new Rect(0, 0, mviewWidth, mviewHeight);
            mCanvas.drawBitmap(mIniBitmap, src, dst, null);
            // Clearing the field makes later clears fall back to white, so the initial bitmap is
            // used by one clear only.
            mIniBitmap= null;
        }
        invalidate();
    }
    /*
     * (非 Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    /*
     * (非 Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // The live path is drawn after the bitmap so the stroke in progress shows above the
        // finished ones.
        canvas.drawPath(mPath, mPaint);
    }
    /**
     * タッチスタート
     * @param x X座標
     * @param y Y座標
     */
    private void touch_start(float x, float y) {
    	// Shifts slot 1 to 2 and slot 0 to 1 before saving, so the oldest snapshot falls off;
    	// copies keep each slot independent of the bitmap that keeps changing.
    	if (undoBitmapArray[1] != null) {
    		undoBitmapArray[2] = undoBitmapArray[1]
            .copy(undoBitmapArray[1].getConfig(), true);
    	}
    	if (undoBitmapArray[0] != null) {
            undoBitmapArray[1] = undoBitmapArray[0]
    	    .copy(undoBitmapArray[0].getConfig(), true);
    	}
    	if (mBitmap != null) {
            // Saves the picture as it was before this stroke, which is what undo restores.
            undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    	}
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }
    /**
     * タッチ移動
     * @param x X座標
     * @param y Y座標
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the previous point to the midpoint: moving from (10,10) to (20,30),
            // the segment ends at (15,20) with (10,10) as the control point.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }
    /**
     * タッチ終了
     */
    private void touch_up() {
    	// Records when the last stroke ended; clearCanvas resets it to 0.
    	mLastTime = System.currentTimeMillis();
        // Ends the path at the last accepted point before drawing it into the bitmap.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }
    /**
     * アンドゥを行います。
     * @return true：アンドゥあり
     */
    public boolean undo() {
    	boolean undoret = false;
    	if (undoBitmapArray[0] != null) {
            // Restores the newest snapshot as the picture, then moves the rest up one slot.
            mBitmap = undoBitmapArray[0]
            .copy(undoBitmapArray[0].getConfig(), true);
        	if (undoBitmapArray[1] != null) {
                undoBitmapArray[0] = undoBitmapArray[1]
                                .copy(undoBitmapArray[1].getConfig(), true);
        	}
        	if (undoBitmapArray[2] != null) {
                undoBitmapArray[1] = undoBitmapArray[2]
                                .copy(undoBitmapArray[2].getConfig(), true);
        	}
        	// Only slot 2 is emptied, and slots 0 and 1 keep their last content, so after the
        	// older snapshots run out further undos restore the same picture again and still
        	// return true.
        	undoBitmapArray[2] = null;
        	// The canvas must be rebuilt on the restored bitmap, or later strokes would land on
        	// the discarded one.
        	mCanvas = new Canvas(mBitmap);
            invalidate();
            undoret = true;
    	}
    	return undoret;
    }
    /*
     * (非 Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only DOWN and UP positions widen the recorded x range, and -1 means the minimum
                // is still unset.
                if (getMinX() > x || getMinX() ==-1) setMinX(x);
                if (getMaxX() < x) setMaxX(x);
           		touch_start(x, y);
            	invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (getMinX() > x || getMinX() ==-1) setMinX(x);
                if (getMaxX() < x) setMaxX(x);
                touch_up();
           		invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
        }
        // Consuming every event is what keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }
    /**
     * 長押しを行います。
     * @param view ビュー
     * @return true：長押しあり
     */
    public boolean onLongClick(View view) {
    	// Resets to white or to a pending initial bitmap; the undo snapshots remain.
    	clearCanvas();
		invalidate();
		return true;
    }
    /**
     * @return the inifile
     */
    public String getInifile() {
        return inifile;
    }
    /**
     * 初期ファイルの名前をセットします。
     * @param inifile : 初期ファイルの名前。
     */
    public void setInifile(String inifile) {
        this.inifile = inifile;
    }
    /**
     * @return pathname
     */
    public String getPathname() {
        return pathname;
    }
    /**
     * @param pathname
     */
    public void setPathname(String pathname) {
        this.pathname = pathname;
    }
    /**
     * @return dirname
     */
    public String getDirname() {
        return dirname;
    }
    /**
     * @param dirname
     */
    public void setDirname(String dirname) {
        this.dirname = dirname;
    }
    /**
     * ファイルに写真を出力します。
     */
    public void writePicture() {
        outputPicture(mBitmap);
        
    }
    /**
     * Bitmap
     * @return Bitmap
     */
    public Bitmap getBitmap() {
		return mBitmap;
	}
	/**
	 * Bitmapをセットします。
	 * @param bitmap Bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}
	/**
	 * @return the mMinX
	 */
	public float getMinX() {
		return mMinX;
	}
	/**
	 * @param minX the mMinX to set
	 */
	public void setMinX(float minX) {
		mMinX = minX;
	}
	/**
	 * @return the mMaxX
	 */
	public float getMaxX() {
		return mMaxX;
	}
	/**
	 * @param maxX the mMaxX to set
	 */
	public void setMaxX(float maxX) {
		mMaxX = maxX;
	}
    /**
     * @return ペンの太さ
     */
    public int getStrokeWidth() {
		return mStrokeWidth;
	}
    /**
     * @return ペンの色
     */
    public int getColor() {
		return mColor;
	}
	/**
	 * @param color ペンの色
	 */
	public void setColor(int color) {
		mColor = color;
		createPaint();
	}
	/**
	 * @param strokeWidth ペンの太さ
	 */
	public void setStrokeWidth(int strokeWidth) {
		mStrokeWidth = strokeWidth;
		createPaint();
	}
	/**
	 * Paintを作成
	 */
	private void createPaint() {
        // A new Paint is built each time, so the new color and width apply from the next draw on.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
	}
    /**
     * ファイルに写真を出力します。
     * @param b ビットマップ
     */
	private void outputPicture(Bitmap b) {
        try {
        	// Empty names fall back to APPDIR and SCREENFILE. The directory and file names are
        	// joined directly, so the directory name must end with a separator, as APPDIR does.
        	if (getDirname().equals("")) {
        		setDirname(APPDIR);
        	}
        	File dstFile = new File(getDirname());
        	dstFile.mkdirs();
        	if (getPathname().equals("")) {
        		setPathname(SCREENFILE);
        	}
            File f = new File(getDirname() + getPathname());
            if (f.exists()) {
            	// The old file is deleted first, so the append-mode stream below starts on an
            	// empty file.
            	f.delete();
            }
            FileOutputStream out = new FileOutputStream(getDirname()+ getPathname(), true);
            // PNG is lossless, so the quality value has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // An I/O failure is only printed, and the caller gets no signal of it.
            e.printStackTrace();
        }
    }
	/**
	 * @return the mviewWidth
	 */
	public int getViewWidth() {
		return mviewWidth;
	}
	/**
	 * @param viewWidth the mviewWidth to set
	 */
	public void setViewWidth(int viewWidth) {
		this.mviewWidth = viewWidth;
	}
	/**
	 * @return the mviewHeight
	 */
	public int getViewHeight() {
		return mviewHeight;
	}
	/**
	 * @param viewHeight the mviewHeight to set
	 */
	public void setViewHeight(int viewHeight) {
		this.mviewHeight = viewHeight;
	}
	/**
	 * @return the mLastTime
	 */
	public long getLastTime() {
		return mLastTime;
	}
	/**
	 * @param lastTime the mLastTime to set
	 */
	public void setLastTime(long lastTime) {
		this.mLastTime = lastTime;
	}
	/**
	 * @return the mIniBitmap
	 */
	public Bitmap getIniBitmap() {
		return mIniBitmap;
	}
	/**
	 * @param iniBitmap the mIniBitmap to set
	 */
	public void setIniBitmap(Bitmap iniBitmap) {
		this.mIniBitmap = iniBitmap;
	}
}
