/*
 * Callbacks that hand a name and a price, or a return with no entry, back to a host, each tagged
 * with a table id.
 */
package info.androidx.petlogf;

public interface DialogCalcImple {
	abstract public void execCalc(String itemName, String itemPrice,int mTableID);
	abstract public void backCalc(int mTableID);
}
