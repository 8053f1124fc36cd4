/*
 * Passes the layout resource, text view id and items straight to ArrayAdapter and adds no
 * behaviour.
 */
package info.androidx.petlogf.util;

import android.content.Context;
import android.widget.ArrayAdapter;

public class AbstractBaseArrayAdapter extends ArrayAdapter<Object>{
	public AbstractBaseArrayAdapter(Context context, int resource,
			int textViewResourceId, Object[] objects) {
		super(context,resource,textViewResourceId,objects);
	}

}
