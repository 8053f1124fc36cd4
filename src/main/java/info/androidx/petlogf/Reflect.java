/*
 * Returns the preview sizes that the given camera parameters report as supported.
 */
package info.androidx.petlogf;

import android.hardware.Camera;

import java.util.List;

/**
 * カメラパラメータの取得。
 */
public class Reflect {

	/**
	 * 対応しているプレビューサイズ。
	 */
	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
		return params.getSupportedPreviewSizes();
	}
}
