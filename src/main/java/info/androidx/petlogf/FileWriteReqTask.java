/*
 * Exports data in two stages. doInBackground runs UtilCipher.backupFile on a background thread
 * behind a horizontal progress dialog. When it returns, onPostExecute dismisses the dialog and
 * starts a FileSdToOutTask with the name petlog, so the second task starts only after the backup
 * has finished.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.library.util.FileSdToOutTask;
import info.androidx.petlogf.util.UtilCipher;

import java.io.BufferedWriter;
import java.io.FileOutputStream;

/**
 * 非同期によるデータのエクスポート
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
	/** ロガー用 */
	public static final String TAG = "FileWriteReqTask";
    private Activity mActivity=null;
    private ProgressDialog mProgressDialog=null;
    private BufferedWriter  mBw;
    private FileOutputStream mFileOutputStream;
    private int mFileRecs;
    /**
     * コンストラクター
     * @param activity Activity
     */
    public FileWriteReqTask (Activity activity) {
        mActivity=activity;
    }
    @Override
    protected void onCancelled () {
    	// Each close has its own try block, so a failure on the writer still lets the stream
    	// close; errors are logged, not thrown.
    	try {
    		if (mBw != null) {
    			mBw.close();
    		}
    	} catch (Exception e) {
    		Log.e("DEBUGTAG", "Exception", e);
    	}
    	try {
    		if (mFileOutputStream != null) {
    			mFileOutputStream.close();
    		}
    	} catch (Exception e) {
    		Log.e("DEBUGTAG", "Exception", e);
    	}
    	super.onCancelled();
    }
    @Override
    protected void onPreExecute () {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
        mProgressDialog.show();   
    }
    @Override
 	protected Boolean doInBackground(String... params) {
        UtilCipher.backupFile(mActivity);
        return true;
 	}
    @Override
    protected void onProgressUpdate(Integer... progress)  {
      // Forwards the first published value to the bar.
      mProgressDialog.setProgress (progress[0]);
    }
    @Override
    protected void onPostExecute (Boolean result) {
      mProgressDialog.dismiss();
      /**ファイルをコピーします*/
      FileSdToOutTask tFileSdToOutTask = new FileSdToOutTask(mActivity,"petlog");
      tFileSdToOutTask.execute();
    }
}
