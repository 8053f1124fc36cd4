/*
 * Callback a host implements to receive the chosen mark and the caller's code.
 */
package info.androidx.petlogf;

public interface DialogMarkImple {
	abstract public void execMark(String strCate,int mIntRet);
}
