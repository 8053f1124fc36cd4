/*
 * Stand-in for the sign-in and photo upload service that posting a photo goes through. The service
 * can't be had here, so this plain stand-in answers "not signed in" and uploads nothing.
 */
package info.androidx.petlogf.util;

import android.content.Context;
import android.widget.Toast;

public class UtilTwitpic {

	public static final String NOT_SIGNED_IN = "Not signed in to the photo posting service";

	public static void createTwitterInstance() {
	}

	public static boolean isConnected() {
		return false;
	}

	public static void connectTwitter(Context context, int requestCode) throws Exception {
		Toast.makeText(context, NOT_SIGNED_IN, Toast.LENGTH_LONG).show();
	}

	public static void setInfo(Context context, String oauthVerifier) {
	}

	public static void disconnectTwitter(Context context) {
	}

	public static String doUploadToTwitpic(Context context, String path, String comment) {
		return NOT_SIGNED_IN;
	}
}
