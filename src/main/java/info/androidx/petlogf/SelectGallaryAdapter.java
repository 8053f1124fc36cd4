/*
 * Keeps one static array of drawable resource ids, dmark1 through dmark99 in numeric order, and
 * nothing else. The class has no instance state or methods, so it is used only through this field.
 */
package info.androidx.petlogf;

/**
 * The notice icon list: drawable ids indexed by the position that the notice screens store in the
 * icon field, in the order of SelectMarkAdapter.mThumbIds.
 */
public class SelectGallaryAdapter {

	/**
	 * Position p maps to dmark(p+1), so 0 is dmark1 and 98 is dmark99; a position of 99 or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final Integer[] mThumbIds = {
			R.drawable.dmark1, R.drawable.dmark2, R.drawable.dmark3, R.drawable.dmark4, R.drawable.dmark5,
			R.drawable.dmark6, R.drawable.dmark7, R.drawable.dmark8, R.drawable.dmark9, R.drawable.dmark10,
			R.drawable.dmark11, R.drawable.dmark12, R.drawable.dmark13, R.drawable.dmark14, R.drawable.dmark15,
			R.drawable.dmark16, R.drawable.dmark17, R.drawable.dmark18, R.drawable.dmark19, R.drawable.dmark20,
			R.drawable.dmark21, R.drawable.dmark22, R.drawable.dmark23, R.drawable.dmark24, R.drawable.dmark25,
			R.drawable.dmark26, R.drawable.dmark27, R.drawable.dmark28, R.drawable.dmark29, R.drawable.dmark30,
			R.drawable.dmark31, R.drawable.dmark32, R.drawable.dmark33, R.drawable.dmark34, R.drawable.dmark35,
			R.drawable.dmark36, R.drawable.dmark37, R.drawable.dmark38, R.drawable.dmark39, R.drawable.dmark40,
			R.drawable.dmark41, R.drawable.dmark42, R.drawable.dmark43, R.drawable.dmark44, R.drawable.dmark45,
			R.drawable.dmark46, R.drawable.dmark47, R.drawable.dmark48, R.drawable.dmark49, R.drawable.dmark50,
			R.drawable.dmark51, R.drawable.dmark52, R.drawable.dmark53, R.drawable.dmark54, R.drawable.dmark55,
			R.drawable.dmark56, R.drawable.dmark57, R.drawable.dmark58, R.drawable.dmark59, R.drawable.dmark60,
			R.drawable.dmark61, R.drawable.dmark62, R.drawable.dmark63, R.drawable.dmark64, R.drawable.dmark65,
			R.drawable.dmark66, R.drawable.dmark67, R.drawable.dmark68, R.drawable.dmark69, R.drawable.dmark70,
			R.drawable.dmark71, R.drawable.dmark72, R.drawable.dmark73, R.drawable.dmark74, R.drawable.dmark75,
			R.drawable.dmark76, R.drawable.dmark77, R.drawable.dmark78, R.drawable.dmark79, R.drawable.dmark80,
			R.drawable.dmark81, R.drawable.dmark82, R.drawable.dmark83, R.drawable.dmark84, R.drawable.dmark85,
			R.drawable.dmark86, R.drawable.dmark87, R.drawable.dmark88, R.drawable.dmark89, R.drawable.dmark90,
			R.drawable.dmark91, R.drawable.dmark92, R.drawable.dmark93, R.drawable.dmark94, R.drawable.dmark95,
			R.drawable.dmark96, R.drawable.dmark97, R.drawable.dmark98, R.drawable.dmark99
	};
}
