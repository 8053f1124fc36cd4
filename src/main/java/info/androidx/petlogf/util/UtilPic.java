package info.androidx.petlogf.util;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera preview helpers for CameraActivity.
 */
@SuppressWarnings("deprecation")
public class UtilPic {

	/** ResizeBmp の長辺(px) */
	private static final int MINI_SIZE = 200;

	/**
	 * Picks the preview size whose aspect ratio is closest to w:h (within 0.1 when one exists),
	 * preferring the height nearest to h. Returns null only for an empty list.
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		if (sizes == null) return null;
		double targetRatio = (double) w / h;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - h) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - h);
			}
		}

		// 比率の合うものが無い場合は高さの近いもの
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - h) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * NV21 (YUV420SP) のプレビューデータを ARGB の int 配列に変換する。rgb は width*height 以上。
	 */
	public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;

		for (int j = 0, yp = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & ((int) yuv420sp[yp])) - 16;
				if (y < 0) y = 0;
				// V と U は2画素ごとに1組 (NV21 は V が先)
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}

				int y1192 = 1192 * y;
				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);

				if (r < 0) r = 0; else if (r > 262143) r = 262143;
				if (g < 0) g = 0; else if (g > 262143) g = 262143;
				if (b < 0) b = 0; else if (b > 262143) b = 262143;

				rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}

	/**
	 * 小窓用の縮小画像を新しく作って返す。元の画像はそのまま(呼び出し側で recycle する)。
	 */
	public static Bitmap ResizeBmp(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = (float) MINI_SIZE / Math.max(width, height);
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// createScaledBitmap returns the source itself when the size is unchanged.
		if (resized == bitmap) {
			resized = bitmap.copy(bitmap.getConfig(), false);
		}
		return resized;
	}
}
