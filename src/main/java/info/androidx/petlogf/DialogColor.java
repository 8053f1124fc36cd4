/*
 * A Dialog subclass that adds nothing beyond the platform constructor.
 */
package info.androidx.petlogf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {
	public DialogColor(Context context) {
		super(context);
	}
}
