/*
 * Holds shared constants: the yes, no and unknown flag values, a single-space string, and eight
 * slide animations built by AnimationHelper when the class is first loaded.
 */
package info.androidx.petlogf.util;

import android.view.animation.Animation;

import info.androidx.petlogf.AnimationHelper;

/**
 * This class is for constants.
 */
public class Kubun {
    public final static String YESNO_YES = "Y";

    public final static String YESNO_NO = "N";

    public final static String YESNO_UN = "U";

    public final static String SP = " ";
    
	/**
	 * Being static, each Animation object is shared by every view that starts it.
	 */
	public final static Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
	public final static Animation outToRight =  AnimationHelper.outToRightAnimation();
    public final static Animation inFromRight = AnimationHelper.inFromRightAnimation();
    public final static Animation outToLeft = AnimationHelper.outToLeftAnimation();
	//下からの出入り
    public final static Animation inFromButtom = AnimationHelper.inFromButtomAnimation(); 	
	public final static Animation outToUp = AnimationHelper.outToUpAnimation();
	public final static Animation inFromUp = AnimationHelper.inFromUpAnimation();         
	public final static Animation outToButtom = AnimationHelper.outToButtomAnimation();   

}
