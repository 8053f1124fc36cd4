/*
 * An Android screen that charts a pet's recorded weight in a WebView over a week, one month, three
 * months, six months or a year. setData moves the anchor date and sizes the view, then getItemData
 * queries DaypetDao for the selected pet and builds JavaScript array text for points and axis
 * labels. That text goes into a GraphObj, which is exposed to the asset page graph.html under the
 * name "graph" before the page loads. Buttons and swipes on the ViewFlipperExt or WebView call
 * setData again, so each move rebuilds the data and reloads the page. year, month, day,
 * mNowGraphMonth and the static scratch calendar mTmpcal are shared by all of these paths.
 */
package info.androidx.petlogf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.util.Kubun;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * グラフ画面
 * WebViewのjavascriptからグラフデータを取得して描画する
**/

public class GraphActivity extends AbstractPetSelectivity {
	
    /**
     * Graph kinds kept in mNowGraph. The data-building switches act only on GRAPH_WEIGHT; any
     * other kind leaves every series empty, and the page then gets the NO DATA point.
     */
    public static final int GRAPH_WEIGHT			= 2;
    public static final int GRAPH_BODYFATPER		= 3;
    public static final int GRAPH_KETUATU			= 4;

	public static final int GRAPH_TEMP				= 1;

	/**
	 * The two values that changeClickListener toggles in mSELE_GRAPH.
	 */
	public static final int SELE_GRAPH_WEIGHT		= 1;
	public static final int SELE_GRAPH_BODYFATPER	= 2;
	
	/**
	 * Intent extra keys read in onCreate: a date string, the status-bar height, the bottom-button
	 * height and the graph kind.
	 */
	public static final String KEY_HIDUKE			= "KEY_HIDUKE";

	public static final String KEY_STATUS			= "KEY_STATUS";
	public static final String KEY_SYUBETU			= "KEY_SYUBETU";
	public static final String KEY_BTMBTN			= "KEY_BTMBTN";
	
	/**
	 * Passed to setData, this matches none of the navigation codes, so year, month and day are
	 * kept and the graph is only rebuilt.
	 */
	public static final int INICAL					= 9;				// 初期化用
	
    /**
     * Navigation codes for setData. The NUM pair moves one year. NEXTCAL and PREVCAL move seven
     * days in week mode and one month otherwise.
     */
    private static final int NEXTCALNUM	= 0;
    private static final int PREVCALNUM	= 1;
    private static final int NEXTCAL	= 2;
    private static final int NOWCAL		= 3;
    private static final int PREVCAL	= 4;

	// グラフの表示月、一週間刻み
    private static final int GRAPH_MONTH0	= 0;    
	// グラフの表示月、一ヶ月刻み
    private static final int GRAPH_MONTH1	= 1;
	// グラフの表示月、三ヶ月刻み
    private static final int GRAPH_MONTH2	= 2;
    // グラフの表示月、半年刻み
    private static final int GRAPH_MONTH3	= 3;
    // グラフの表示月、一年刻み
    private static final int GRAPH_MONTH4	= 4;
	
	private SharedPreferences sharedPreferences;		// 環境設定

	private Handler mHandler;

	private Button			mBtnPrevDay;
	private Button			mBtnNextDay;
	private Button 			mBtnZoomin;
	private Button 			mBtnZoomout;
	private Button			mBtnChange;
	private Button 			mBtnChangeMonth;

	private DaypetDao		mDaypetDao;
	
	private String			mHiduke;
	/**
	 * Anchor of the graph. month is 1-based, unlike Calendar.MONTH. day is read only by the
	 * week-mode branches.
	 */
	private int				year,month,day;

	/**
	 * Heights handed in by the caller. mStatusBarHeight is subtracted in setData when the WebView
	 * height is worked out.
	 */
	private int 			mStatusBarHeight;
	private int				mBtmbtnHeight;

	private LinearLayout 	mViewGraph1;
	private LinearLayout 	mViewGraph2;
	private LinearLayout 	mViewNow;
	private WebView 		webview;

	public int mSELE_GRAPH			= 1;
	
	/**
	 * Net count of zoom-in steps since the last rebuild. zoomClickListener uses it to know when
	 * zooming out has reached the starting scale.
	 */
	private int webviewzoom			= 0;
	
	private ViewFlipperExt 	mFlipper;
	private float lastTouchX;
	private float lastTouchY;
	
	private TextView		mTxtmonth;

	/**
	 * Set once in the static block. It is true when the Android release parses to 3.0 or more, and
	 * it picks how the page is reloaded and how zoom-out returns to the start.
	 */
	public static boolean bolNewV = false;
	
	private int  			mNowGraph = GRAPH_WEIGHT;
	/**
	 * Current graph kind and period. changeMonthClickListener cycles mNowGraphMonth, and every
	 * setData call reads both values.
	 */
	private int				mNowGraphMonth = GRAPH_MONTH1;
	
	/**
	 * Static scratch calendar shared by every date calculation here. UtilString.toCalendar is
	 * handed it and its return value is stored back, so each calculation overwrites the last one.
	 */
	private static Calendar mTmpcal;

	static {
		// The version comes from the first three characters of the release string. For example,
		// "2.3.6" gives "2.3"; if checkNum accepts it, verno is 2.3 and bolNewV stays false.
		int sdk_version = Build.VERSION.SDK_INT; 
		String ver = Build.VERSION.RELEASE;
		float verno = 0;
		if (ver.length() >= 3) {
			String buff = ver.substring(0, 3);
			if (UtilString.checkNum(buff)) {
				verno = Float.valueOf(buff);
			}else{
				// When the prefix is not numeric, API level 9 or higher counts as 2.3 and anything
				// lower as 0. Both stay below 3.0.
				if (sdk_version >= 9) {
					verno = 2.3f;
				}else{
					verno = 0;
				}
			}
		}else{
			if (UtilString.checkNum(ver)) {
				verno = Float.valueOf(ver);
			}
		}
		
		// Only this comparison is kept from the parsed number; verno itself is discarded after
		// class initialisation.
		if (verno >= 3.0) {
			bolNewV = true;
		}else{
			bolNewV = false;
		}
		// 日付用作業エリア
		mTmpcal = Calendar.getInstance();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The framework only accepts window features before the content view is set, so this must
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.graph);
		
		// 環境設定
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
		FuncApp.getSharedPreferences( sharedPreferences, this );
		
		mDaypetDao = new DaypetDao(this);

		mHiduke = "";

		// The default anchor is today. A date in the intent extras overrides it below.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);

		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;
		
		Bundle extras = getIntent().getExtras();
		if(extras!= null) {
			// Each extra is applied only when its key is present, so missing keys keep the
			// defaults set above.
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// 計算用カレンダーに設定する
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				// A passed date sets year, month and the day that week mode ends on.
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}
			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}		
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}		
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}		
		}
		
		// Graph content lives inside mViewNow. setData looks up its buttons through mViewNow, so
		// the inflated graphone layout has to contain them.
		mViewGraph1 = (LinearLayout)findViewById(R.id.LinearLayoutWeek1);
	    mViewNow = mViewGraph1;
	    mViewNow.removeAllViews();	// 一旦消す

	    // レイアウト定義
	    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// レイアウトｘｍｌからViewを取得
		View layoutGraph = layoutInflater.inflate(R.layout.graphone, null);
  	    // 画面に追加
	    mViewNow.addView(layoutGraph);
	    
	    //webviewを取得
		webview = (WebView)layoutGraph.findViewById(R.id.web_view);
	    // Javascriptを使用可能にする
		webview.getSettings().setJavaScriptEnabled(true);

		// The same touch listener serves the WebView and the flipper. It tells them apart with
		// instanceof and asks for longer swipes on the WebView.
		webview.setOnTouchListener(flipperTouchListener);
		webview.setOnClickListener(webViewClickListener);

		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		
		mTxtmonth = (TextView)findViewById(R.id.txtmonth);

		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
		
	} 

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Rebuilds the graph whenever the screen comes to the front, so records changed on other
		// screens appear.
		super.onResume();
		
		// データセット
		setData(INICAL);
	}

    /*
	 * グラフデータ取得
     */
    private void getItemData(GraphObj graph) {
    	// Fills graph with the period title, the point array, the label array and the empty flag.
    	// setData calls it before graph.html loads, because the page reads these values through
    	// GraphObj getters. datakbn stays empty and is only appended to titles.
    	String datakbn = "";
		String title = "";
		
		int graphkbn = mNowGraph;

		// Display the current month that the user is viewing, using a
		// MONTH-YEAR format
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		
		// The month title uses Japanese year-month order only when the device country is JP; every
		// other country gets month name then year.
		String country = getResources().getConfiguration().locale.getCountry();
		SimpleDateFormat sdf1 = null;
		if (country.equals("JP")) {
			sdf1 = new SimpleDateFormat("yyyy年MMMMM");
		}else{
			sdf1 = new SimpleDateFormat("MMMMM yyyy");
		}
		title = sdf1.format(mTmpcal.getTime());
		graph.setTitle(title + datakbn);

    	// The default range is the whole anchor month, from day 1 to that month's actual last day.
    	// The switch below may move the start earlier.
    	String frompt = UtilString.dateformat(year, month, 1);
		int lastday = mTmpcal.getActualMaximum(Calendar.DATE);
		String topt= UtilString.dateformat(year, month, lastday);
		
		int tmpday, tmpmonth, tmpyear;
		
		switch (mNowGraphMonth) {
		case GRAPH_MONTH0:	// 一週間刻み
			// 選択日から６日前を表示開始日とする
			topt = UtilString.dateformat(year, month, day);
			// Calendar months are 0-based, hence month-1. Adding -6 lets Calendar roll back across
			// month and year ends, so the range is seven days ending on day.
			mTmpcal.set(year, (month-1), day);
			mTmpcal.add(Calendar.DATE, -6);
			tmpyear = mTmpcal.get(Calendar.YEAR);
			tmpmonth = mTmpcal.get(Calendar.MONTH) + 1;
			tmpday = mTmpcal.get(Calendar.DATE);
			frompt = UtilString.dateformat(tmpyear, tmpmonth, tmpday);
			
			graph.setTitle(frompt.substring(5) + " - " + topt.substring(5) + datakbn);
			break;
		case GRAPH_MONTH1:	// 一ヶ月刻み
			frompt = UtilString.dateformat(year, month, 1);
			break;
		case GRAPH_MONTH2:	// 三ヶ月刻み
			// Three months ending with the anchor month. For month 2, (2+12)-2 gives month 12 of
			// the previous year, so the range runs from that month's day 1 to the end of month 2
			// and the title reads "12 - 2".
			if ((month - 2) < 1) {
				tmpmonth = (month + 12) - 2;
				tmpyear = year - 1;
			}else{
				tmpmonth = month - 2;
				tmpyear = year;
			}
			frompt = UtilString.dateformat(tmpyear, tmpmonth, 1);
			graph.setTitle(tmpmonth + " - " + month + datakbn);
			break;

		case GRAPH_MONTH3:	// 半年
			// The same roll-back with five and eleven months gives six- and twelve-month windows.
			// For month 3, the year window starts at month 4 of the previous year.
			if ((month - 5) < 1) {
				tmpmonth = (month + 12) - 5;
				tmpyear = year - 1;
			}else{
				tmpmonth = month - 5;
				tmpyear = year;
			}
			frompt = UtilString.dateformat(tmpyear, tmpmonth, 1);
			graph.setTitle(tmpmonth + " - " + month + datakbn);
			break;

		case GRAPH_MONTH4:	// １年
			if ((month - 11) < 1) {
				tmpmonth = (month + 12) - 11;
				tmpyear = year - 1;
			}else{
				tmpmonth = month - 11;
				tmpyear = year;
			}
			frompt = UtilString.dateformat(tmpyear, tmpmonth, 1);
			graph.setTitle(tmpmonth + " - " + month + datakbn);
			break;
		}

		
		// The title is shown in the native TextView and then cleared in graph, so the page does
		// not draw it a second time.
		mTxtmonth.setText(graph.getTitle());
		graph.setTitle("");
		
		// The two dates are bound through the ? arguments. The pet id is appended as text from
		// FuncApp.mPet.
		String where = "(hiduke >= ?";
		where = where + " and hiduke <= ?)";
		where = where + " and idpet = " + FuncApp.mPet;

		switch (mNowGraph) {
		case GRAPH_WEIGHT:	// 体重のグラフ
			where = where + " and weight > 0";
			break;
		}
		// Rows come back in date order, then _id order, so points run left to right by date.
		List<Daypet> lists = mDaypetDao.list(where ,  new String[] {frompt,topt}, 
										"hiduke,_id" );
		// intcnt is the 1-based x position of the next point. The intdatacnt counters hold how
		// many points each of the four series received.
		int intcnt = 1;
		int intdatacnt = 0;
		int intdatacnt2 = 0;
		int intdatacnt3 = 0;
		int intdatacnt4 = 0;
		
		String strTitle = "";
		String strTitle2 = "";
		String strTitle3 = "";
		String strTitle4 = "";

		graph.setLabelKbn1("");
		graph.setLabelKbn2("");
		graph.setLabelKbn3("");
		graph.setLabelKbn4("");

		switch (mNowGraph) {
		case GRAPH_WEIGHT:	// 体重のグラフ
			strTitle = getText(R.string.weight).toString();
			break;
		}

		// Max starts at 0 and min at 99999, so the first numeric value replaces both sentinels.
		// The String pairs keep the point text to find and the annotated text to put in its place.
		double maxdata = 0;
		double mindata = 99999;
		String maxdataStringfrom = "";
		String mindataStringfrom = "";
		String maxdataStringto = "";
		String mindataStringto = "";
		double maxdata2 = 0;
		double mindata2 = 99999;
		String maxdataStringfrom2 = "";
		String mindataStringfrom2 = "";
		String maxdataStringto2 = "";
		String mindataStringto2 = "";
		double maxdata3 = 0;
		double mindata3 = 99999;
		String maxdataStringfrom3 = "";
		String mindataStringfrom3 = "";
		String maxdataStringto3 = "";
		String mindataStringto3 = "";
		double maxdata4 = 0;
		double mindata4 = 99999;
		String maxdataStringfrom4 = "";
		String mindataStringfrom4 = "";
		String maxdataStringto4 = "";
		String mindataStringto4 = "";
		
		String data = "";
		String data2 = "";
		String data3 = "";
		String data4 = "";
		String setdata = "";
		String label = "[";
		
		// With no rows, one placeholder record dated at the range start keeps the loop and the
		// label array from being empty. intdatacnt is preset to 1 for this case.
		if (lists.size() == 0) {
			// データがない場合は、ＤＢレコードがない場合は、dataのみを作成する
			// データがないグラフとして、ダミーデータをセット（開始日でダミー１件）
			Daypet diet = new Daypet();
			diet.setHiduke(frompt);
			lists.add(diet);
			intdatacnt = 1;
		}
		
		// 前のデータ
		String oldData = "";
		int oldDay = 0;
		// Each record adds at most one point per series and, because bolOk is never cleared,
		// exactly one label entry.
		for (Daypet diet : lists) {
			String nowdata = "";
			String nowdata2 = "";
			String nowdata3 = "";
			String nowdata4 = "";
			String outdata = "";
			String outdata2 = "";
			String outdata3 = "";
			String outdata4 = "";
			
			boolean bolOk = true;
			if (intcnt > 1) {
				label = label + ",";
			}
			// nowdata keeps the value as read. A zero or non-numeric weight is replaced by the
			// previous value only on the Daypet object.
			switch (graphkbn) {
			case GRAPH_WEIGHT:	// 体重のグラフ
				nowdata = diet.getWeight();
				if (UtilString.checkNum(nowdata)) {
					if ( Double.valueOf(nowdata) == 0) {
						diet.setWeight(oldData);
					}
				}else{
					diet.setWeight(oldData);
				}
				break;
			}
			
			// 設定データに変換する
			if (!nowdata.equals("")) {
				intdatacnt++;
				if (intdatacnt > 1) {
					data = data + ",";
				}
				
				// Each point is written as [x,value,'text']. With intcnt 3 and weight 5.2 this
				// gives [3,5.2,''].
				setdata = "[" + String.valueOf(intcnt) + "," + nowdata + ",'" + outdata + "']";
				data = data + setdata;

				// 設定データ 最大値、最小値を保持
				if (UtilString.checkNum(nowdata)) {
					// Only a strictly larger or smaller value replaces the current extreme, so
					// with ties the earliest point is the one annotated. The "to" text copies the
					// value into the text slot, for example [3,5.2,'5.2'].
					if (maxdata < Double.valueOf(nowdata)) {
						maxdata = Double.valueOf(nowdata);
						maxdataStringfrom = setdata;
						maxdataStringto = "[" + String.valueOf(intcnt) + "," + nowdata + ",'" + outdata + nowdata + "']";
					}
					if (mindata > Double.valueOf(nowdata)) {
						mindata = Double.valueOf(nowdata);
						mindataStringfrom = setdata;
						mindataStringto = "[" + String.valueOf(intcnt) + "," + nowdata + ",'" + outdata + nowdata + "']";
					}
				}
			}
			
			// 設定データに変換する
			if (!nowdata2.equals("")) {
				intdatacnt2++;
				if (intdatacnt2 > 1) {
					data2 = data2 + ",";
				}
				setdata = "[" + String.valueOf(intcnt) + "," + nowdata2 + ",'" + outdata2 + "']";
				data2 = data2 + setdata;
				
				// 設定データ 最大値、最小値を保持
				if (UtilString.checkNum(nowdata2)) {
					if (maxdata2 < Double.valueOf(nowdata2)) {
						maxdata2 = Double.valueOf(nowdata2);
						maxdataStringfrom2 = setdata;
						maxdataStringto2 = "[" + String.valueOf(intcnt) + "," + nowdata2 + ",'" + outdata2 + nowdata2 + "']";
					}
					if (mindata2 > Double.valueOf(nowdata2)) {
						mindata2 = Double.valueOf(nowdata2);
						mindataStringfrom2 = setdata;
						mindataStringto2 = "[" + String.valueOf(intcnt) + "," + nowdata2 + ",'" + outdata2 + nowdata2 + "']";
					}
				}
			}

			// 設定データに変換する
			if (!nowdata3.equals("")) {
				intdatacnt3++;
				if (intdatacnt3 > 1) {
					data3 = data3 + ",";
				}
				setdata = "[" + String.valueOf(intcnt) + "," + nowdata3 + ",'" + outdata3 + "']";
				data3 = data3 + setdata;
				
				// 設定データ 最大値、最小値を保持
				if (UtilString.checkNum(nowdata3)) {
					if (maxdata3 < Double.valueOf(nowdata3)) {
						maxdata3 = Double.valueOf(nowdata3);
						maxdataStringfrom3 = setdata;
						maxdataStringto3 = "[" + String.valueOf(intcnt) + "," + nowdata3 + ",'" + outdata3 + nowdata3 + "']";
					}
					if (mindata3 > Double.valueOf(nowdata3)) {
						mindata3 = Double.valueOf(nowdata3);
						mindataStringfrom3 = setdata;
						mindataStringto3 = "[" + String.valueOf(intcnt) + "," + nowdata3 + ",'" + outdata3 + nowdata3 + "']";
					}
				}
			}

			// 設定データに変換する
			if (!nowdata4.equals("")) {
				intdatacnt4++;
				if (intdatacnt4 > 1) {
					data4 = data4 + ",";
				}
				setdata = "[" + String.valueOf(intcnt) + "," + nowdata4 + ",'" + outdata4 + "']";
				data4 = data4 + setdata;
				
				// 設定データ 最大値、最小値を保持
				if (UtilString.checkNum(nowdata4)) {
					if (maxdata4 < Double.valueOf(nowdata4)) {
						maxdata4 = Double.valueOf(nowdata4);
						maxdataStringfrom4 = setdata;
						maxdataStringto4 = "[" + String.valueOf(intcnt) + "," + nowdata4 + ",'" + outdata4 + nowdata4 + "']";
					}
					if (mindata4 > Double.valueOf(nowdata4)) {
						mindata4 = Double.valueOf(nowdata4);
						mindataStringfrom4 = setdata;
						mindataStringto4 = "[" + String.valueOf(intcnt) + "," + nowdata4 + ",'" + outdata4 + nowdata4 + "']";
					}
				}
			}
			
			// oldData is the fallback value for the next record whose weight is zero or not
			// numeric.
			oldData = nowdata;
			
			if (bolOk) {
				// labelデータの処理

				boolean bollabel = false;
				// データ件数で、ラベルをどれだけおきにするか決める
				if (lists.size() >= 40) {
					if ((intcnt%8) == 0) {
						bollabel = true;
					}
				}else if (lists.size() >= 28) {
					if ((intcnt%5) == 0) {
						bollabel = true;
					}
				}else if (lists.size() >= 14) {
					if ((intcnt%3) == 0) {
						bollabel = true;
					}
				}else{
					bollabel = true;
				}
				String addmonth = "";
				// getHidukey()*10000 + getHidukem() gives one int per year-month pair. A label
				// carries the month prefix when this key differs from the key of the last printed
				// label.
				if (oldDay != (diet.getHidukey() * 10000) + diet.getHidukem()) {
					// 一番最初と、月が変わった場合は月を付ける ( 日付目盛りに 2/17 と表示)
					addmonth = diet.getHiduke().substring(5,7) + "/";
					if (addmonth.substring(0,1).equals("0")) {
						addmonth = addmonth.substring(1);
					}
				}
				if (bollabel) {
					label = label + "'" + addmonth +
								diet.getHiduke().substring(diet.getHiduke().length() - 2)
								+ "'";
				}else{
					label = label + "' '";
				}
				// The key moves forward only when a label was actually printed. The first visible
				// label after a month change therefore still shows the month, even if thinning
				// skipped the first day of that month.
				if (bollabel == true) {
					oldDay = (diet.getHidukey() * 10000) + diet.getHidukem();
				}
				intcnt++;
			}
		}
		// Each series is wrapped in brackets, so a series with no points becomes "[]".
		data = "[" + data + "]";
		data2 = "[" + data2 + "]";
		data3 = "[" + data3 + "]";
		data4 = "[" + data4 + "]";
		
		// データがエンプティの場合は、ＮＯＤＡＴＡを表示
		if (((data.equals("[]")) || (data.equals(""))) 
			&& ((data2.equals("[]")) || (data2.equals("")))
			&& ((data3.equals("[]")) || (data3.equals("")))
			&& ((data4.equals("[]")) || (data4.equals("")))
			) {
			data = "[[1,0,'NO DATA']]";
			graph.setDataEmpty("Y");
		}else{
			graph.setDataEmpty("");
		}
		
		if (graph.getDataEmpty().equals("")) {
			
			// Compacts the series so that filled ones come first. Every step that finds a zero
			// count shifts the later series and their titles, extremes and LabelKbn values up one
			// slot. Four passes are run so that gaps left by an earlier shift are closed too.
			int intfor = 0;
			for(intfor = 0;intfor < 4; intfor++) {
			
				// 一個もデータがない項目は、nextにする
				if (intdatacnt == 0) {
					intdatacnt = intdatacnt2;
					intdatacnt2 = intdatacnt3;
					intdatacnt3 = intdatacnt4;
					intdatacnt4 = 0;

					data = data2;
					data2 = data3;
					data3 = data4;
					data4 = "";

					strTitle = strTitle2;
					strTitle2 = strTitle3;
					strTitle3 = strTitle4;
					strTitle4 = "";

					maxdataStringfrom = maxdataStringfrom2;
					maxdataStringfrom2 = maxdataStringfrom3;
					maxdataStringfrom3 = maxdataStringfrom4;
					maxdataStringfrom4 = "";

					maxdataStringto = maxdataStringto2;
					maxdataStringto2 = maxdataStringto3;
					maxdataStringto3 = maxdataStringto4;
					maxdataStringto4 = "";

					mindataStringfrom = mindataStringfrom2;
					mindataStringfrom2 = mindataStringfrom3;
					mindataStringfrom3 = mindataStringfrom4;
					mindataStringfrom4 = "";

					mindataStringto = mindataStringto2;
					mindataStringto2 = mindataStringto3;
					mindataStringto3 = mindataStringto4;
					mindataStringto4 = "";					

					graph.setLabelKbn1(graph.getLabelKbn2());
					graph.setLabelKbn2(graph.getLabelKbn3());
					graph.setLabelKbn3(graph.getLabelKbn4());
					graph.setLabelKbn4("");
					
				}
				if (intdatacnt2 == 0) {
					intdatacnt2 = intdatacnt3;
					intdatacnt3 = intdatacnt4;
					intdatacnt4 = 0;

					data2 = data3;
					data3 = data4;
					data4 = "";
					
					strTitle2 = strTitle3;
					strTitle3 = strTitle4;
					strTitle4 = "";
					
					maxdataStringfrom2 = maxdataStringfrom3;
					maxdataStringfrom3 = maxdataStringfrom4;
					maxdataStringfrom4 = "";

					maxdataStringto2 = maxdataStringto3;
					maxdataStringto3 = maxdataStringto4;
					maxdataStringto4 = "";
					
					mindataStringfrom2 = mindataStringfrom3;
					mindataStringfrom3 = mindataStringfrom4;
					mindataStringfrom4 = "";

					mindataStringto2 = mindataStringto3;
					mindataStringto3 = mindataStringto4;
					mindataStringto4 = "";

					graph.setLabelKbn2(graph.getLabelKbn3());
					graph.setLabelKbn3(graph.getLabelKbn4());
					graph.setLabelKbn4("");
					
				}
				if (intdatacnt3 == 0) {
					intdatacnt3 = intdatacnt4;
					intdatacnt4 = 0;

					data3 = data4;
					data4 = "";

					strTitle3 = strTitle4;
					strTitle4 = "";

					maxdataStringfrom3 = maxdataStringfrom4;
					maxdataStringfrom4 = "";

					maxdataStringto3 = maxdataStringto4;
					maxdataStringto4 = "";

					mindataStringfrom3 = mindataStringfrom4;
					mindataStringfrom4 = "";

					mindataStringto3 = mindataStringto4;
					mindataStringto4 = ""; 
					graph.setLabelKbn3(graph.getLabelKbn4());
					graph.setLabelKbn4("");
				}
				if (intdatacnt4 == 0) {
					intdatacnt4 = 0;

					data4 = "";

					strTitle4 = "";

					maxdataStringfrom4 = "";

					maxdataStringto4 = "";

					mindataStringfrom4 = "";

					mindataStringto4 = ""; 

					graph.setLabelKbn4("");
				}
			}
			
			// データ、タイトルの編集
			if (!strTitle2.equals("")) {
				data = data + "," + data2;
			}
			if (!strTitle3.equals("")) {
				data = data + "," + data3;
			}
			if (!strTitle4.equals("")) {
				data = data + "," + data4;
			}
		}
		
		// Closes the label array. It has one entry per record, placeholder included, matching the
		// x positions of the points.
		label = label + "]";

		// 改行を消す
		strTitle = strTitle.replaceAll("\n","");
		strTitle2 = strTitle2.replaceAll("\n","");
		strTitle3 = strTitle3.replaceAll("\n","");
		strTitle4 = strTitle4.replaceAll("\n","");
		
		graph.setLabel1(strTitle);
		graph.setLabel2(strTitle2);
		graph.setLabel3(strTitle3);
		graph.setLabel4(strTitle4);

		// 最大値、最小値の設定
		if ((intdatacnt + intdatacnt2 + intdatacnt3 + intdatacnt4) > 0) {
			if (!maxdataStringfrom.equals("")) {
				data = data.replace(maxdataStringfrom, maxdataStringto);
				data = data.replace(mindataStringfrom, mindataStringto);
			}
			if (!maxdataStringfrom2.equals("")) {
				data = data.replace(maxdataStringfrom2, maxdataStringto2);
				data = data.replace(mindataStringfrom2, mindataStringto2);
			}
			if (!maxdataStringfrom3.equals("")) {
				data = data.replace(maxdataStringfrom3, maxdataStringto3);
				data = data.replace(mindataStringfrom3, mindataStringto3);
			}
			if (!maxdataStringfrom4.equals("")) {
				data = data.replace(maxdataStringfrom4, maxdataStringto4);
				data = data.replace(mindataStringfrom4, mindataStringto4);
			}
		}
		
		// These two setters receive the final point and label text the page reads through getData
		// and getLabel.
		graph.setData(data);
		graph.setLabel(label);
	}


    /*
	 * グラフデータ取得
     */
    private void getItemDataOld(GraphObj graph) {
    	// Builds the older object-literal form, {items: [{label, data}]} with a label map keyed by
    	// a 0-based index. Its period switch has no cases for week or year, so those modes keep
    	// the single-month start.
    	String datakbn = "";
		String title = "";
		
		int graphkbn = mNowGraph;

		// Display the current month that the user is viewing, using a
		// MONTH-YEAR format
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMMMM yyyy", Locale.US);
		title = sdf1.format(mTmpcal.getTime());
		graph.setTitle(title + datakbn);

		String frompt = UtilString.dateformat(year, month, 1);

		int tmpmonth, tmpyear;
		
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:	// 一ヶ月刻み
			frompt = UtilString.dateformat(year, month, 1);
			break;
		case GRAPH_MONTH2:	// 三ヶ月刻み
			if ((month - 2) < 1) {
				tmpmonth = (month + 12) - 2;
				tmpyear = year - 1;
			}else{
				tmpmonth = month - 2;
				tmpyear = year;
			}
			frompt = UtilString.dateformat(tmpyear, tmpmonth, 1);
			graph.setTitle(tmpmonth + " - " + month + datakbn);
			break;

		case GRAPH_MONTH3:	// 半年
			if ((month - 5) < 1) {
				tmpmonth = (month + 12) - 5;
				tmpyear = year - 1;
			}else{
				tmpmonth = month - 5;
				tmpyear = year;
			}
			frompt = UtilString.dateformat(tmpyear, tmpmonth, 1);
			graph.setTitle(tmpmonth + " - " + month + datakbn);
			break;
		}

    	// The end is always the last day of the anchor month. The second computation gives the
    	// same value as the first.
    	String topt = UtilString.dateformat(year, month, mTmpcal.getActualMaximum(Calendar.DATE));
		int lastday = mTmpcal.getActualMaximum(Calendar.DATE);
		topt = UtilString.dateformat(year, month, lastday);

		String where = "(hiduke >= ?";
		where = where + " and hiduke <= ?)";
		where = where + " and idpet = " + FuncApp.mPet;

		List<Daypet> lists = mDaypetDao.list(where ,  new String[] {frompt,topt}, 
										"hiduke,_id" );
		int intcnt = 0;
		
		String strTitle = "";
		String strTitle2 = "";

		switch (mNowGraph) {
		case GRAPH_WEIGHT:	// 体重のグラフ
			strTitle = getText(R.string.weight).toString();
			break;
		}
		
		String data = "";
		String data2 = "";
		String label = "{";
		
		// The data array is opened here and closed after the loop. The label text starts with a
		// full-width space.
		data = "{items: [{label: '" + strTitle + "　', data:[";
		data2 = "{label: '" + strTitle2 + " ', data: [";
		
		// With no rows, two placeholders are added, one at the range start and one at the range
		// end.
		if (lists.size() == 0) {
			// データがない場合は、開始日と最終日のダミーデータをセット
			Daypet diet = new Daypet();
			diet.setHiduke(frompt);
			lists.add(diet);
			Daypet dietlast = new Daypet();
			dietlast.setHiduke(topt);
			lists.add(dietlast);
		}
		
		// 前のデータ
		String oldData = "";
		int oldDay = 0;
		for (Daypet diet : lists) {
			boolean bolOk = true;
			// Commas are added to both data and data2 for every record after the first, but data2
			// receives no values in this method.
			if (intcnt > 0) {
				data = data + ",";
				data2 = data2 + ",";
				label = label + ",";
			}
			switch (graphkbn) {
			case GRAPH_WEIGHT:	// 体重のグラフ
				if (UtilString.checkNum(diet.getWeight())) {
					if ( Double.valueOf(diet.getWeight()) == 0) {
						diet.setWeight(oldData);
					}
				}else{
					diet.setWeight(oldData);
				}
				data = data + diet.getWeight();
				oldData = diet.getWeight();
				break;
			}
			if (bolOk) {
				// labelデータの処理

				boolean bollabel = false;
				// データ件数で、ラベルをどれだけおきにするか決める
				if (lists.size() >= 40) {
					if ((intcnt%8) == 0) {
						bollabel = true;
					}
				}else if (lists.size() >= 28) {
					if ((intcnt%5) == 0) {
						bollabel = true;
					}
				}else if (lists.size() >= 14) {
					if ((intcnt%3) == 0) {
						bollabel = true;
					}
				}else{
					bollabel = true;
				}
				String addmonth = "";
				if (oldDay != (diet.getHidukey() * 10000) + diet.getHidukem()) {
					// 一番最初と、月が変わった場合は月を付ける ( 日付目盛りに 2/17 と表示)
					addmonth = diet.getHiduke().substring(5,7) + "/";
					if (addmonth.substring(0,1).equals("0")) {
						addmonth = addmonth.substring(1);
					}
				}
				// Every record adds an index:'text' entry to the label map. Entries not chosen by
				// the thinning rule get an empty string.
				if (bollabel) {
					label = label + String.valueOf(intcnt) + ":'" + addmonth +
								diet.getHiduke().substring(diet.getHiduke().length() - 2)
								+ "'";
				}else{
					label = label + String.valueOf(intcnt) + ":'" + "'";
				}
				oldDay = (diet.getHidukey() * 10000) + diet.getHidukem();
				intcnt++;
			}
		}
		// The first "]}" closes the data array and its object. The second closes the items array
		// and the outer object when there is no second series.
		data = data + "]}";
		data2 = data2 + "]}";
		if (strTitle2.equals("")) {
			data = data + "]}";
		}else{
			data = data + "," + data2 + "]}";
		}
		
		label = label + "}";
		
		graph.setLabel1(strTitle);
		graph.setLabel2(strTitle2);
		graph.setData(data);
		graph.setLabel(label);
    }
    
    /**
     * グラフデータセット
     * @param syubetu 0=翌年  1=前年  2=次  4=前  9=初期化
     */
	public void setData( int syubetu) {
		
		// Moves the anchor according to syubetu, wires the buttons, sizes the WebView, fills a
		// fresh GraphObj and reloads graph.html. Every navigation path ends here.
		webviewzoom = 0;
		// 表示日付が選択された場合は、指定日からとする
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		// The year-step codes move only year, so month and day stay on the same calendar position
		// one year away.
		if (syubetu == NEXTCALNUM) {
			year++;
		}
		if (syubetu == PREVCALNUM) {
			year--;
		}
		// In week mode, Calendar adds seven days, so the anchor can cross into another month or
		// year. In the other modes, month wraps from 12 to 1 and from 1 to 12 while year is
		// adjusted.
		if (syubetu == NEXTCAL) {
			if (mNowGraphMonth == GRAPH_MONTH0) {
				mTmpcal.set(year, (month-1), day);
				mTmpcal.add(Calendar.DATE, 7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}else{
				month++;
				if (month >= 13) {
					year++;
					month = 1;
				}
			}
		}
		if (syubetu == PREVCAL) {
			if (mNowGraphMonth == GRAPH_MONTH0) {
				mTmpcal.set(year, (month-1), day);
				mTmpcal.add(Calendar.DATE, -7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}else{
				month--;
				if (month <= 0) {
					year--;
					month = 12;
				}
			}
		}

	    // The buttons are looked up and their listeners attached on every call, so they always
	    // match the views currently inside mViewNow.
	    mBtnPrevDay = (Button)mViewNow.findViewById(R.id.BtnPrevDay);
	    mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (Button)mViewNow.findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

	    mBtnZoomout = (Button)mViewNow.findViewById(R.id.BtnZoomout);
	    mBtnZoomout.setOnClickListener(zoomClickListener);
		mBtnZoomin = (Button)mViewNow.findViewById(R.id.BtnZoomin);
		mBtnZoomin.setOnClickListener(zoomClickListener);

		mBtnChange = (Button)mViewNow.findViewById(R.id.BtnChange);
		mBtnChange.setOnClickListener(changeClickListener);
		// The graph-kind switch button is hidden on every rebuild.
		mBtnChange.setVisibility(View.GONE);
		
		mBtnChangeMonth = (Button)mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		// The month button's image shows the current period, and changeMonthClickListener advances
		// that period.
		switch (mNowGraphMonth) {
		case GRAPH_MONTH0:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth0);
			break;
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
			break;
		}
		
		// Seconds followed by milliseconds make a query value that changes between loads. On older
		// releases it keeps graph.html from being served from cache.
		String strSSS = String.valueOf(Calendar.getInstance().get(Calendar.SECOND)) + 
						String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND));
			
		// A new Handler and GraphObj are made on each rebuild. setResult posts to whichever
		// Handler was created last.
		mHandler = new Handler();
		GraphObj graph = new GraphObj();
		
		int yobun = 0;

		// All three orientations subtract the prev button's layout height. Any other orientation
		// value leaves yobun at 0.
		Configuration config = getResources().getConfiguration();
        int iOrientation = config.orientation;
        mBtnPrevDay.setVisibility(View.VISIBLE);
		mBtnNextDay.setVisibility(View.VISIBLE);
        switch (iOrientation) {
          // 縦の場合
          case Configuration.ORIENTATION_PORTRAIT:
        	  yobun = mBtnPrevDay.getLayoutParams().height;
        	  break;
          // 横の場合
          case Configuration.ORIENTATION_LANDSCAPE:
        	  yobun = mBtnPrevDay.getLayoutParams().height;
        	  break;
          case Configuration.ORIENTATION_SQUARE:
        	  yobun = mBtnPrevDay.getLayoutParams().height;
        	  break;
        }
		// mviewWidth and mviewHeight come from the superclass. For example, a height of 800, a
		// status bar of 50 and a button of 60 give a WebView height of 688 and a graph height of
		// 632 (688 × 0.92 truncated). A width of 480 gives 470 and then 432.
		int width = mviewWidth - 10;
		int height = mviewHeight - mStatusBarHeight - yobun - 2;
		webview.getLayoutParams().height = height;
		graph.setWidth(String.valueOf((int)(width * 0.92)));
		graph.setHeight(String.valueOf((int)(height * 0.92)));
    
		// グラフデータとラベルを取得する
		getItemData(graph);
		// graph has already been filled by getItemData, so the page finds complete values when its
		// script calls the bridge.
		webview.setPadding(0,0,0,0);
		webview.setInitialScale(100);
		// スクロールバーを外側に重ねて表示
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Registers graph under the JavaScript name "graph". Only its @JavascriptInterface methods
		// can be called from the page.
		webview.addJavascriptInterface(graph, "graph");
		if (bolNewV) {
			webview.loadUrl("file:///android_asset/graph.html");
		}else{
			// キャッシュを避けるためパラメータを付ける
			webview.loadUrl("file:///android_asset/graph.html?sss=" + strSSS);
		}
		// The zoom counter is reset because the reload starts again at scale 100.
		webviewzoom = 0;
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 * グラフ画面用
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 1 is the only menu entry; onMenuItemSelected turns it into a screenshot that is
		// sent by mail.
		menu.add(0,1,0,R.string.mail).setIcon(android.R.drawable.ic_menu_send);

		return true;
	}
	/* (非 Javadoc)
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {
			case 1:
							
				// The whole window is captured from the root view's drawing cache. The bitmap is
				// copied before caching is switched off, because switching it off discards the
				// cached bitmap.
				View view = mViewNow.getRootView();
				//viewのキャッシュを取得
				view.setDrawingCacheEnabled(true);
	
				//キャッシュデータをビットマップに変換
				Bitmap screensize = view.getDrawingCache();
				if (screensize != null) screensize = Bitmap.createBitmap(screensize);
	
				//キャッシュデータをクリア
				view.setDrawingCacheEnabled(false);
				if (screensize != null){
					outputPicture(screensize);
				}
				break;
		}
		return true;
	}

	/**
	 * 写真を保存
	 * @param screensizeBmp
	 */
	private void outputPicture(Bitmap screensizeBmp) {
		// Writes the bitmap as a JPEG at quality 50 to MainActivity.SCREENFILE, creating APPDIR
		// first and deleting any earlier file. The mail step runs only if no IOException occurred.
		try{
			// 保存先ディレクトリの指定
			File dstFile = new File(MainActivity.APPDIR);
			// ディレクトリの作成
			dstFile.mkdirs();
			// 保存先ファイルの指定
			File dstFile2 = new File(MainActivity.SCREENFILE);
			// 既にファイルが存在したら削除
			if( dstFile2.exists() ){
				dstFile2.delete();
			}
			// ファイル保存ストリームの作成、ファイル作成とストリームの準備
			FileOutputStream out = new FileOutputStream(MainActivity.SCREENFILE, true);
			// スクリーンショットを保存
			screensizeBmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// メール送信
		execMail();
	}

	/**
	 * メール送信
	 */
	private void execMail() {
		// 送信用アプリを起動する
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpg");
		// 保存先ファイルの指定
		Uri uri = Uri.parse("file://" + MainActivity.SCREENFILE);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	    
	class GraphObj {
	    @JavascriptInterface
	    public String getData() {
			return mGraphdata;
		}
		public void setData(String value) {
			mGraphdata = value;
		}
		
		private String mGraphdata = "";	// グラフデータ
		private String mGraphlabel = "";	// ラベル
		private String mGraphlabel1 = "";	// ラベル
		private String mGraphlabel2 = "";
		private String mGraphlabel3 = "";
		private String mGraphlabel4 = "";
		/**
		 * Slots that getItemData shifts together with the series during compaction. They are
		 * cleared at the start of each build.
		 */
		private String mGraphlabelKbn1 = "";
		private String mGraphlabelKbn2 = "";
		private String mGraphlabelKbn3 = "";
		private String mGraphlabelKbn4 = "";

		private String mGraphWidth = "";
		private String mGraphHeight = "";
		private String mGraphTitle = "";
		private String mDataEmpty = "";

		GraphObj() {
		}
		
		/**
		 * Builds a holder with only the point text set; every other field stays empty.
		 */
		GraphObj(String value) {
			setData(value);
		}
		
		@JavascriptInterface
		public String getDataEmpty() {
			return mDataEmpty;
		}
		public void setDataEmpty(String value) {
			mDataEmpty = value;
		}
		
		@JavascriptInterface
		public String getLabel() {
			return mGraphlabel;
		}
		public void setLabel(String value) {
			mGraphlabel = value;
		}

		@JavascriptInterface
		public String getLabel1() {
			return mGraphlabel1;
		}
		public void setLabel1(String value) {
			mGraphlabel1 = value;
		}
		@JavascriptInterface
		public String getLabel2() {
			return mGraphlabel2;
		}
		public void setLabel2(String value) {
			mGraphlabel2 = value;
		}
		@JavascriptInterface
		public String getLabel3() {
			return mGraphlabel3;
		}
		public void setLabel3(String value) {
			mGraphlabel3 = value;
		}
		@JavascriptInterface
		public String getLabel4() {
			return mGraphlabel4;
		}
		public void setLabel4(String value) {
			mGraphlabel4 = value;
		}
		
		public String getLabelKbn1() {
			return mGraphlabelKbn1;
		}
		public void setLabelKbn1(String value) {
			mGraphlabelKbn1 = value;
		}
		public String getLabelKbn2() {
			return mGraphlabelKbn2;
		}
		public void setLabelKbn2(String value) {
			mGraphlabelKbn2 = value;
		}
		public String getLabelKbn3() {
			return mGraphlabelKbn3;
		}
		public void setLabelKbn3(String value) {
			mGraphlabelKbn3 = value;
		}
		public String getLabelKbn4() {
			return mGraphlabelKbn4;
		}
		public void setLabelKbn4(String value) {
			mGraphlabelKbn4 = value;
		}

		@JavascriptInterface
		public String getWidth() {
			return mGraphWidth;
		}
		public void setWidth(String value) {
			mGraphWidth = value;
		}

		@JavascriptInterface
		public String getHeight() {
			return mGraphHeight;
		}
		public void setHeight(String value) {
			mGraphHeight = value;
		}

		@JavascriptInterface
		public String getTitle() {
			return mGraphTitle;
		}
		public void setTitle(String value) {
			mGraphTitle = value;
		}

		/**
		 * Called from the page on the WebView's bridge thread. It posts a Runnable to mHandler, so
		 * work in run() would run on the thread that created that Handler. strResult is not read.
		 */
		@JavascriptInterface
		public void setResult(String strResult) {
			 mHandler.post(new Runnable() {
				        public void run() {
				        }
					});
	    }
	}
   	
	/**
	 * Zoom in calls the WebView directly and counts a step. On releases from 3.0, zooming out at a
	 * count of zero or below reloads the page at scale 100 instead of zooming. For example, two
	 * zoom-ins followed by two zoom-outs give one zoomOut and then one reload.
	 */
	private View.OnClickListener zoomClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			if (mBtnZoomin == v) {
				webview.zoomIn();
				webviewzoom = webviewzoom + 1;
			}
			if (mBtnZoomout == v) {
				webviewzoom = webviewzoom - 1;
				if (bolNewV == true) {
					if (webviewzoom <= 0) {
						// 初期表示に戻す
						webview.setInitialScale(100);
						webview.loadUrl("file:///android_asset/graph.html");
						webviewzoom = 0;
					}else{
						webview.zoomOut();
					}
				}else{
					webview.zoomOut();
				}
			}
		}
	};

	/**
	 * Steps forward one period, which is seven days in week mode and one month otherwise.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// データセット
			setData(NEXTCAL);		
		}
	};
	
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// データセット
			setData(PREVCAL);		
		}
	};
	
	/**
	 * Flips mSELE_GRAPH between its two values and rebuilds the graph. setData hides this button
	 * each time.
	 */
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			switch (mSELE_GRAPH) {
			case SELE_GRAPH_WEIGHT:
				mSELE_GRAPH = SELE_GRAPH_BODYFATPER;
				break;
			case SELE_GRAPH_BODYFATPER:
				mSELE_GRAPH = SELE_GRAPH_WEIGHT;
				break;
			}
			// データセット
			setData(INICAL);		
		}
	};
	
	/**
	 * Cycles the period week → month → three months → half year → year → week, then rebuilds with
	 * the anchor unchanged.
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// バイブレータ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			switch (mNowGraphMonth) {
			case GRAPH_MONTH0:	// 1Week
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			case GRAPH_MONTH1:	// 1ヶ月刻み
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:	// 三ヶ月刻み
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:	// 半年
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:	// １年
				mNowGraphMonth = GRAPH_MONTH0;
				break;
			}
			// データセット
			setData(INICAL);		
		}
	};
	
	/**
	 * webViewをクリックした場合
	 */
	private View.OnClickListener webViewClickListener  = new View.OnClickListener() {
		// Reached from flipperTouchListener when a touch on the WebView moves no further than the
		// threshold.
		public void onClick(View v) {
		}
	};
	
	/**
	 * Turns a down/up pair into a swipe. 1 means up, 2 down, 3 right and 4 left, and a horizontal
	 * move wins only when its distance is larger than the vertical one. Up and down move one year;
	 * right moves one period back and left one period forward.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean bolRet = false; 
			// The swipe threshold in pixels comes from FuncApp.mTouchsensitivity: levels 1 to 5
			// give 10, 15, 25, 30 and 40. Any other value keeps 25.
			int inttouch = 25;
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				inttouch = 10;
				break;
			case 2:
				inttouch = 15;
				break;
			case 3:
				inttouch = 25;
				break;
			case 4:
				inttouch = 30;
				break;
			case 5:
				inttouch = 40;
				break;
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();
				
				// Directions are checked in order: vertical first, then horizontal, which may
				// override the vertical result.
				int intAction = 0;
				if (lastTouchY > currentY) {
					// 上方向に
					if ((lastTouchY - currentY) > inttouch) {
						intAction = 1;
					}
				}
				if (lastTouchY < currentY) {
					// 下方向に
					if ((currentY - lastTouchY) > inttouch) {
						intAction = 2;
					}
				}
				if (lastTouchX < currentX) {
					// 右方向に
					if ((currentX - lastTouchX) > inttouch) {
						if (intAction == 0) {
							intAction = 3;
						}else{
							if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY))
							{
								intAction = 3;
							}
						}
					}
				}
				if (lastTouchX > currentX) {
					// 左方向に
					if ((lastTouchX - currentX) > inttouch) {
						if (intAction == 0) {
							intAction = 4;
						}else{
							if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY))
							{
								intAction = 4;
							}
							
						}
					}
				}
				// WebView上では大きく動かした場合のみ切り替える
				if (v instanceof WebView) {
					// A swipe on the WebView must be longer than five thresholds, and it then gets
					// 10 added. At sensitivity 3, a 130-pixel left swipe with 20 pixels of
					// vertical movement becomes 14. A 100-pixel swipe stays 4, which does nothing
					// on the WebView, so shorter drags are left to the page.
					if ((intAction == 1) || (intAction == 2)) {
						if (Math.abs(lastTouchY - currentY) > (inttouch * 5)) {
							intAction = intAction + 10;
						}
					}
					if ((intAction == 3) || (intAction == 4)) {
						if (Math.abs(lastTouchX - currentX) > (inttouch * 5)) {
							intAction =intAction + 10;
						}
					}
				}
				// Codes 1 to 4 act only for the flipper and codes 11 to 14 only for the WebView.
				// Each code sets the flipper animations, rebuilds the data and then flips.
				switch (intAction) {
				case 0:
					Log.v("aaa","click");
					if (v instanceof WebView) {
						webViewClickListener.onClick(v);
					}
					break;
				case 1:
					bolRet = false;
					if (!(v instanceof WebView)) {
						Log.v("aaa","up");
						mFlipper.setInAnimation(Kubun.inFromButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);

						// データセット
						setData(NEXTCALNUM);		
						mFlipper.showNext();
					}
					
					break;
				case 2:
					bolRet = false;
					if (!(v instanceof WebView)) {
						Log.v("aaa","down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.outToButtom);
	
						// データセット
						setData(PREVCALNUM);		
		
						mFlipper.showNext();
					}
					break;
				case 3:
					if (!(v instanceof WebView)) {
						// Only horizontal swipes on the flipper return true to consume the event.
						// Every WebView case returns false, so the WebView still gets the touch
						// for its own scrolling and zooming.
						bolRet = true;
						Log.v("aaa","right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
	
						// データセット
						setData(PREVCAL);		
						mFlipper.showPrevious();
					}
					break;
				case 4:
					if (!(v instanceof WebView)) {
						bolRet = true;
						Log.v("aaa","left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						
						// データセット
						setData(NEXTCAL);		
						mFlipper.showNext();
					}
					break;
				case 11:
					bolRet = false;
					if (v instanceof WebView) {
						Log.v("aaa","up");
						mFlipper.setInAnimation(Kubun.inFromButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						
						// データセット
						setData(NEXTCALNUM);		
						mFlipper.showNext();
					}
					
					break;
				case 12:
					bolRet = false;
					if (v instanceof WebView) {
						Log.v("aaa","down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.outToButtom);
	
						// データセット
						setData(PREVCALNUM);		
		
						mFlipper.showNext();
					}
					break;
				case 13:
					bolRet = false;
					if (v instanceof WebView) {
						Log.v("aaa","right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
	
						// データセット
						setData(PREVCAL);		
						mFlipper.showPrevious();
					}
					break;
				case 14:
					bolRet = false;
					if (v instanceof WebView) {
						Log.v("aaa","left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						
						// データセット
						setData(NEXTCAL);		
						mFlipper.showNext();
					}
					break;
				default:
					break;
				}
				break;
			}
			// ACTION_DOWN and every other action return false.
			return bolRet;				
		}
	};
	
	/**
	 * Rebuilds the graph without moving the anchor. The query in getItemData reads FuncApp.mPet,
	 * so the chart shows the pet currently selected there.
	 */
	@Override
	public void selectPet() {
		setData(INICAL);		
	
	}
}
