/*
 * Uploads a photo path and text through UtilTwitpic on a background thread while a cancellable
 * spinner dialog is shown. onPreExecute creates the dialog and the Twitter instance before
 * doInBackground runs. onPostExecute dismisses the dialog and then, if requested, opens a URL
 * found in the response or shows the response as a toast.
 */
package info.androidx.petlogf.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

//ProgressDialogを表示しながらTwitpicへアップロードするタスク
public class TwitpicTask extends AsyncTask<String,Integer,String> {
	public static final String TAG = "TwitpicTask";

	//ダイアログ
	private ProgressDialog mProgressDialog = null;
	
	//コンテキスト
	private Context mContext = null;
	//写真パス
	private String mPath;
	//コンテンツ
	private String mContent;
	/**
	 * When false, the response is dropped once the dialog closes.
	 */
	private boolean mIsKekka = false;
	  
	public TwitpicTask(Context ctx, String path, String content , boolean isKekka){
		//コンテキスト
		mContext = ctx;
		//写真パス
		mPath = path;
		mContent = content;
		mIsKekka = isKekka;
	}
	      
	       @Override
	       protected void onPreExecute() {
	           //ProgressDialogを表示
	           mProgressDialog = new ProgressDialog(mContext);
	           //プログレスバーの形
	           mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	           //プログレスバーにメッセージ設定
	           mProgressDialog.setMessage("Upload.....");
	           //キャンセル可能にする
	           mProgressDialog.setCancelable(true);
	           //ダイアログ表示
	           mProgressDialog.show();
	           
	           //TWITPICを使用するためにインスタンスを作成する
		       UtilTwitpic.createTwitterInstance();

	       }
	  
	 
	       @Override
	       //非同期で処理を行う
	       protected String doInBackground(String... param) {
	    	   // The varargs param is ignored; the upload uses the values given to the
	    	   // constructor.
	    	   String respons = UtilTwitpic.doUploadToTwitpic(mContext,mPath,mContent);
	    	   return respons;
	       }
	  
	       @Override
	       protected void onProgressUpdate(Integer... progress) {
	       }
	  
	       @Override
	       protected void onPostExecute(String kekka) {
	        //ダイアログを非表示にする
	           mProgressDialog.dismiss();
	           
	           //結果を採用する場合
	           if (mIsKekka == true && !kekka.equals("")){
	        	   //URLがある場合、ブラウザーを立ち上げる　なければ　toast
	        	   int find = kekka.indexOf("http"); 
	        	   // If "http" starts at index 9, everything from index 9 to the end of the
	        	   // response becomes the Uri, so any text after the URL stays in it.
	        	   if (find >=0){
	        		   Uri uri = Uri.parse(kekka.substring(find));
	        		   Intent i = new Intent(Intent.ACTION_VIEW, uri);
	        		   mContext.startActivity(i);
	        	   }else{
	        		   Toast.makeText(mContext, kekka, Toast.LENGTH_SHORT).show();	        		   
	        	   }
	           }
	       }
	   }
