/*
 * Fetches holiday data off the main thread and hands the result back on the UI thread.
 * doInBackground ignores its arguments and calls FuncApp.getHolidayGoogle with the context and
 * date range given to the constructor. onPostExecute passes that same range and the fetched text
 * to FuncApp.getHolidayGoogleSub. One FuncApp instance serves both steps.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 祝日データを取得するタスク
 *
 */
public class HolidayReqTask extends AsyncTask<String, Integer, String> {

    public  static final String TAG = "HttpReqTask";

    private Context mContext = null;
    private String  mStartDay = null;
    private String  mEndDay = null;
    private FuncApp mFuncApp;

    public HolidayReqTask(Context context, String startday, String endday) {
        mContext = context;
        mStartDay = startday;
        mEndDay = endday;
        mFuncApp = new FuncApp();
    }

    /* (非 Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    }

    /* (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String doInBackground(String... urls) {

        // The urls arguments are not read; every input comes from the fields set in the
        // constructor.
        return getHoliday();
    }

    /* (非 Javadoc)
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    /* (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread and receives "" when the fetch threw.
		mFuncApp.getHolidayGoogleSub(mContext, mStartDay, mEndDay, result);
	}

    /**
     * 祝日データ取得
     * @return 祝日データ、失敗時は空文字
     */
    private String getHoliday() {
    	String holidayGoogle = "";
        try {
        	holidayGoogle = mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);
        } catch (Exception e) {
            // The exception is printed and swallowed, so onPostExecute still runs, with an empty
            // string.
            e.printStackTrace();
        }
        return holidayGoogle;
    }
}
