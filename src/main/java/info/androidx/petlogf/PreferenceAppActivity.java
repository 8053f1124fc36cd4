/*
 * Shows the settings screen built from R.xml.preference; changes are saved to the default shared
 * preferences.
 */
package info.androidx.petlogf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面。値はデフォルトのプリファレンスに保存され、
 * 呼び出し元(MainActivity requestCode 2)が FuncApp.getSharedPreferences で読み直す。
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
