package info.androidx.petlogf.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import info.androidx.petlogf.MainActivity;

import java.io.IOException;

public class DataBackupAgent extends BackupAgentHelper{
	private static final String DEFAULT_SHARED_PREFRERNCES_KEY = "DEFAULT_SHARED_PREFRERNCES_KEY";
    static final String PREFS = "UserDB";
    static final String TAG = "FileBakupAgent";

    // バックアップとリストアの同期用ロック
    static final Object LOCK = new Object();

	@Override
	public void onCreate() {
 
		//*** ここでデータファイルを指定します ***
		// FileBackupHelper names files relative to getFilesDir(), while the backups are written to
		// MainActivity.APPDIR: each name climbs from the files folder to the root and into APPDIR.
		String appdir = getFilesDir().getPath().replaceAll("[^/]+", "..") + MainActivity.APPDIR;
		FileBackupHelper dbhelper = new FileBackupHelper(this, appdir + "PETLOG.db-BEF");
		Log.v("backup","dbs");
		// The keys "dbs" and "pref" label the data in the backup set; restore matches them, so
		// renaming one stops older backups from being restored to that file.
		addHelper("dbs", dbhelper);
		
		FileBackupHelper filebackhelper = new FileBackupHelper(this, appdir + "PETLOG.db-PREF");
		Log.v("backup","pref");
		addHelper("pref", filebackhelper);
	}
	
	 /**
     * Backs up the registered files through the helpers.
     */
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        Log.d("FileBakupAgent", "Backup files...");
        // Backup and restore hold the same lock, so the two never run at once. Code that writes
        // these files can hold LOCK too.
        synchronized (LOCK) {
            super.onBackup(oldState, data, newState);
        }
    }
    
    /**
     * Restores the registered files through the helpers.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        Log.d("FileBakupAgent", "Restore files...");
        synchronized (LOCK) {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
