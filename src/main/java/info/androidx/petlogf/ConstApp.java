package info.androidx.petlogf;

/**
 * アプリ共通の定数。
 */
public class ConstApp {

	/** 曜日名のリソースID。0が日曜日、6が土曜日 */
	public static final int[] WEEKNANME = {
		R.string.sunday,
		R.string.monday,
		R.string.tuesday,
		R.string.wednesday,
		R.string.thursday,
		R.string.friday,
		R.string.saturday
	};
}
