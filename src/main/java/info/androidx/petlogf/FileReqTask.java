/*
 * Runs a data import on a background thread behind a horizontal progress dialog. doInBackground
 * constructs and closes a DatabaseOpenHelper and then calls UtilCipher.recoverFile. onPostExecute
 * dismisses the dialog and calls back into the Activity, which must be a MainActivity for the
 * casts to succeed.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.petlogf.db.DatabaseOpenHelper;
import info.androidx.petlogf.util.UtilCipher;

import java.io.BufferedReader;

/**
 * 非同期によるデータのインポート
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
	/** ロガー用 */
	public static final String TAG = "FileReqTask";
    private Activity mActivity=null;
    private ProgressDialog mProgressDialog=null;
    private int mFileRecs;
    private BufferedReader  mBr;
    /**
     * コンストラクター
     * @param activity Activity
     */
    public FileReqTask (Activity activity) {
        mActivity=activity;
    }
    @Override
    protected void onCancelled () {
        try {
        	if (mBr != null) {
        		// Failures while closing the reader on cancel are ignored.
        		mBr.close();
        	}
        } catch (Exception e) {
        }
        super.onCancelled();
    }
    @Override
    protected void onPreExecute () {
      mProgressDialog = new ProgressDialog(mActivity);
      mProgressDialog.setIndeterminate(true);
      mProgressDialog.setMessage(mActivity.getText(R.string.importing));
	  mProgressDialog.setIndeterminate(false);
	  mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
	  mProgressDialog.show();   
      // mFileRecs still holds its default 0 when this runs, so the bar's maximum is 0.
      mProgressDialog.setMax(mFileRecs);
    }
    @Override
    protected Boolean doInBackground(String... params) {
        mFileRecs = 0;
        readDb();
        return true;
    }
    private void readDb() {
    	DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(mActivity);
        try {
        	// Close errors are ignored so that the recovery below still runs.
        	databaseOpenHelper.close();
        } catch (Exception e) {
        }        
        UtilCipher.recoverFile(mActivity);
    }
    @Override
    protected void onProgressUpdate (Integer... progress) {
      // Forwards the first published value to the bar.
      mProgressDialog.setProgress (progress[0]);
    }
    @Override
    protected void onPostExecute (Boolean result) {
    	// Runs on the UI thread after the import, so the dialog is gone before MainActivity is
    	// updated.
    	mProgressDialog.dismiss();
    	((MainActivity) mActivity).selectedTask();
  	  	((MainActivity) mActivity).setData(9);
    }
}
