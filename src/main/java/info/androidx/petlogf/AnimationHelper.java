/*
 * Builds the slide animations for screen changes. Each public method passes start and end offsets
 * to createAnimation, measured in fractions of the parent view's size. An offset of -1.0 or +1.0
 * places the view one full parent width or height off to the left/top or right/bottom, and 0.0 is
 * its normal place.
 */
package info.androidx.petlogf;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切替用のアニメーション。位置は親Viewに対する割合で指定する。
 * Context を使わないので、static 初期化子からでも作れる。
 */
public class AnimationHelper {

	/** アニメーション時間(ms) */
	private static final int DURATION = 300;

	/** 左から入る */
	public static Animation inFromLeftAnimation() {
		return createAnimation(-1.0f, 0.0f, 0.0f, 0.0f);
	}

	/** 右へ出る */
	public static Animation outToRightAnimation() {
		return createAnimation(0.0f, +1.0f, 0.0f, 0.0f);
	}

	/** 右から入る */
	public static Animation inFromRightAnimation() {
		return createAnimation(+1.0f, 0.0f, 0.0f, 0.0f);
	}

	/** 左へ出る */
	public static Animation outToLeftAnimation() {
		return createAnimation(0.0f, -1.0f, 0.0f, 0.0f);
	}

	/** 下から入る */
	public static Animation inFromButtomAnimation() {
		return createAnimation(0.0f, 0.0f, +1.0f, 0.0f);
	}

	/** 上へ出る */
	public static Animation outToUpAnimation() {
		return createAnimation(0.0f, 0.0f, 0.0f, -1.0f);
	}

	/** 上から入る */
	public static Animation inFromUpAnimation() {
		return createAnimation(0.0f, 0.0f, -1.0f, 0.0f);
	}

	/** 下へ出る */
	public static Animation outToButtomAnimation() {
		return createAnimation(0.0f, 0.0f, 0.0f, +1.0f);
	}

	/**
	 * Each call returns a new TranslateAnimation lasting DURATION (300 ms), so an incoming and an
	 * outgoing view can run at once without sharing an object.
	 */
	private static Animation createAnimation(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
