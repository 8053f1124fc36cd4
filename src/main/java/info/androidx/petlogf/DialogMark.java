/*
 * Shows a grid of marks for the user to choose from, with category image views that refilter the
 * grid. onCreate sizes the grid to four fifths of the screen height, fills it with a
 * SelectMarkAdapter, scrolls to a given index, and wires all 26 category views to one listener
 * that swaps in an adapter built for the tapped category code. Tapping a grid item sends that
 * item's string and the stored mIntRet through DialogMarkImple.execMark, to the parent dialog when
 * one was passed and to the context otherwise, then closes. The four constructors differ only in
 * whether they take a parent dialog and a starting index.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.util.UtilEtc;

public class DialogMark extends Dialog{

	private SharedPreferences sharedPreferences;	
	private Context			mContext;
	/**
	 * Index to scroll to when the grid opens; -1, set by the constructors without an index, means
	 * none.
	 */
	private int				mItemid;
	/**
	 * Passed back unchanged with every selection.
	 */
	private int				mIntRet;
	private GridView mGridview;
	/**
	 * When set, this dialog receives the selection in place of the context and must implement
	 * DialogMarkImple.
	 */
	private Dialog mDialog;
	private ImageView mImgCate000,mImgCate099,
	mImgCatea01,mImgCateb01,mImgCatec01,mImgCated01,
	mImgCatee01,mImgCatef01,mImgCateg01,mImgCateh01,
	mImgCatei01,mImgCatej01,mImgCatek01,mImgCatel01,
	mImgCatem01,mImgCaten01,mImgCateo01,mImgCatep01,
	mImgCateq01,mImgCater01,mImgCates01,mImgCatet01,
	mImgCateu01,mImgCatev01,mImgCatew01,mImgCatex01;
	public DialogMark(Context context,int intRet) {
		super(context);
		mContext = context;
		mItemid = -1;
		mIntRet = intRet;
	}
	public DialogMark(Context context,Dialog dialog,int intRet) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = -1;
		mIntRet = intRet;
	}
	public DialogMark(Context context,int itemid,int intRet) {
		super(context);
		mContext = context;
		mItemid = itemid;
		mIntRet = intRet;
	}
	public DialogMark(Context context,Dialog dialog,int itemid,int intRet) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = itemid;
		mIntRet = intRet;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this call comes before the
		// first setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.selectgallary);
		
        // The context must be an Activity, because the cast is the way this code reaches the
        // window manager and the screen height.
        WindowManager windowManager = ((Activity)mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay(); 

        //ここで取得したheight の数値がデバイスの画面サイズと一致します
        int h = display.getHeight();
        
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		FuncApp.getSharedPreferences(sharedPreferences,mContext);
		setContentView(R.layout.selectgallary);
		setTitle(mContext.getText(R.string.mark));
        mGridview = (GridView) findViewById(R.id.gridview);
        
        ((TextView)findViewById(R.id.msggallary)).setVisibility(View.GONE);
        mGridview.setOnItemClickListener(markSelectDialogClickListener);
        // The grid takes four fifths of the screen height, so a height of 1920 gives 1536.
        mGridview.getLayoutParams().height = h*4/5;
        mGridview.setAdapter(new SelectMarkAdapter(mContext));
        // Only a non-negative index is passed to setSelection; the -1 default leaves the grid at
        // its start.
        if (mItemid >= 0){
        	// 該当行をセット
        	mGridview.setSelection(mItemid);
        }
	    mImgCate000 = (ImageView) findViewById(R.id.imgCate000);
        mImgCate099 = (ImageView) findViewById(R.id.imgCate099);
		mImgCatea01 = (ImageView) findViewById(R.id.imgCatea01);
		mImgCateb01 = (ImageView) findViewById(R.id.imgCateb01);
		mImgCatec01 = (ImageView) findViewById(R.id.imgCatec01);
		mImgCated01 = (ImageView) findViewById(R.id.imgCated01);
		mImgCatee01 = (ImageView) findViewById(R.id.imgCatee01);
		mImgCatef01 = (ImageView) findViewById(R.id.imgCatef01);
		mImgCateg01 = (ImageView) findViewById(R.id.imgCateg01);
		mImgCateh01 = (ImageView) findViewById(R.id.imgCateh01);
		mImgCatei01 = (ImageView) findViewById(R.id.imgCatei01);
		mImgCatej01 = (ImageView) findViewById(R.id.imgCatej01);
		mImgCatek01 = (ImageView) findViewById(R.id.imgCatek01);
		mImgCatel01 = (ImageView) findViewById(R.id.imgCatel01);
		mImgCatem01 = (ImageView) findViewById(R.id.imgCatem01);
		mImgCaten01 = (ImageView) findViewById(R.id.imgCaten01);
		mImgCateo01 = (ImageView) findViewById(R.id.imgCateo01);
		mImgCatep01 = (ImageView) findViewById(R.id.imgCatep01);
		mImgCateq01 = (ImageView) findViewById(R.id.imgCateq01);
		mImgCater01 = (ImageView) findViewById(R.id.imgCater01);
		mImgCates01 = (ImageView) findViewById(R.id.imgCates01);
		mImgCatet01 = (ImageView) findViewById(R.id.imgCatet01);
		mImgCateu01 = (ImageView) findViewById(R.id.imgCateu01);
		mImgCatev01 = (ImageView) findViewById(R.id.imgCatev01);
		mImgCatew01 = (ImageView) findViewById(R.id.imgCatew01);
		mImgCatex01 = (ImageView) findViewById(R.id.imgCatex01);
		
		mImgCate000.setOnClickListener(cateClickListener);
		mImgCate099.setOnClickListener(cateClickListener);
		mImgCatea01.setOnClickListener(cateClickListener);
		mImgCateb01.setOnClickListener(cateClickListener);
		mImgCatec01.setOnClickListener(cateClickListener);
		mImgCated01.setOnClickListener(cateClickListener);
		mImgCatee01.setOnClickListener(cateClickListener);
		mImgCatef01.setOnClickListener(cateClickListener);
		mImgCateg01.setOnClickListener(cateClickListener);
		mImgCateh01.setOnClickListener(cateClickListener);
		mImgCatei01.setOnClickListener(cateClickListener);
		mImgCatej01.setOnClickListener(cateClickListener);
		mImgCatek01.setOnClickListener(cateClickListener);
		mImgCatel01.setOnClickListener(cateClickListener);
		mImgCatem01.setOnClickListener(cateClickListener);
		mImgCaten01.setOnClickListener(cateClickListener);
		mImgCateo01.setOnClickListener(cateClickListener);
		mImgCatep01.setOnClickListener(cateClickListener);
		mImgCateq01.setOnClickListener(cateClickListener);
		mImgCater01.setOnClickListener(cateClickListener);
		mImgCates01.setOnClickListener(cateClickListener);
		mImgCatet01.setOnClickListener(cateClickListener);
		mImgCateu01.setOnClickListener(cateClickListener);
		mImgCatev01.setOnClickListener(cateClickListener);
		mImgCatew01.setOnClickListener(cateClickListener);
		mImgCatex01.setOnClickListener(cateClickListener);
        
	}

	// カテゴリ選択で一覧を絞り込む
	private View.OnClickListener cateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// "0" is the default, so the all-category view and any view not matched below both
			// give "0".
			String cate = "0";
			if(v == mImgCate000){
				cate = "0";
			}else if(v == mImgCate099){
				cate = "099";
			}else if(v == mImgCatea01){
				cate = "a01";
			}else if(v == mImgCateb01){
				cate = "b01";
			}else if(v == mImgCatec01){
				cate = "c01";
			}else if(v == mImgCated01){
				cate = "d01";
			}else if(v == mImgCatee01){
				cate = "e01";
			}else if(v == mImgCatef01){
				cate = "f01";
			}else if(v == mImgCateg01){
				cate = "g01";
			}else if(v == mImgCateh01){
				cate = "h01";
			}else if(v == mImgCatei01){
				cate = "i01";
			}else if(v == mImgCatej01){
				cate = "j01";
			}else if(v == mImgCatek01){
				cate = "k01";
			}else if(v == mImgCatel01){
				cate = "l01";
			}else if(v == mImgCatem01){
				cate = "m01";
			}else if(v == mImgCaten01){
				cate = "n01";
			}else if(v == mImgCateo01){
				cate = "o01";
			}else if(v == mImgCatep01){
				cate = "p01";
			}else if(v == mImgCateq01){
				cate = "q01";
			}else if(v == mImgCater01){
				cate = "r01";
			}else if(v == mImgCates01){
				cate = "s01";
			}else if(v == mImgCatet01){
				cate = "t01";
			}else if(v == mImgCateu01){
				cate = "u01";
			}else if(v == mImgCatev01){
				cate = "v01";
			}else if(v == mImgCatew01){
				cate = "w01";
			}else if(v == mImgCatex01){
				cate = "x01";
			}
			// Each tap replaces the adapter with a new one built for that code, rather than
			// filtering the current one.
			mGridview.setAdapter(new SelectMarkAdapter(mContext,cate));
		}
	};
	// マーク選択時のリスナー
	private AdapterView.OnItemClickListener  markSelectDialogClickListener =new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// A parent dialog takes precedence over the context. Whichever receives the call must
			// implement DialogMarkImple or the cast fails, and the adapter's items must be
			// Strings.
			if(mDialog == null){
				// リスナーを呼び出し元Activityにて実装の必要あり.
				((DialogMarkImple)mContext).execMark((String)mGridview.getAdapter().getItem(position),mIntRet);
			}else{
				// リスナーを呼び出し元Dialogにて実装の必要あり.
				((DialogMarkImple)mDialog).execMark((String)mGridview.getAdapter().getItem(position),mIntRet);
			}
			// The dialog closes only after the receiver has been given the selection.
			dismiss();
		}
	};
}
