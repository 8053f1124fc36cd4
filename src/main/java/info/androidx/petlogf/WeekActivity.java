package info.androidx.petlogf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.Kubun;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends Activity{

	private SharedPreferences sharedPreferences;
	
	/**
	 * Passed to setData for a reload that neither moves the date nor switches pages.
	 */
	public static final int INICAL = 9;
	
	/**
	 * setData moves the date by one month for these two values and by seven days for NEXTCAL and
	 * PREVCAL.
	 */
	private static final int PREVCALNUM = 1;
	private static final int NEXTCALNUM = 0;
	private static final int NOWCAL = 3;
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;
	
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private int mStatusBarHeight;
	
	private View mViewWeek1;
	private View mViewWeek2;

	// flipper
	private ViewFlipperExt mFlipper;

	/**
	 * View ids of the seven day cells, in display order starting from the first day of the week.
	 */
	public static final Integer[] mWeekView = {
		R.id.weekviewcell1,
		R.id.weekviewcell2,
		R.id.weekviewcell3,
		R.id.weekviewcell4,
		R.id.weekviewcell5,
		R.id.weekviewcell6,
		R.id.weekviewcell7 
	};
	
	private int year;
	private int month;
	private int day;

	private float lastTouchX;
	private float lastTouchY;

	private int mViewHeight;
	private int mViewWidth;
	
	private String mStartHiduke;
	private String mEndHiduke;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	
	private String mNengetu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekview);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mHiduke = "";

		Bundle extras = getIntent().getExtras();
		if (extras != null){
			if (extras.get(KEY_HIDUKE) != null){
				// The date extra is read as "yyyy-MM-dd": the first seven characters give the
				// year-month text, and fixed offsets give year, month and day.
				mHiduke = extras.getString(WeekActivity.KEY_HIDUKE);
				mNengetu = mHiduke.substring(0,7);
				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
			}
			if (extras.get(KEY_STATUS) != null){
				mStatusBarHeight =  extras.getInt(KEY_STATUS);
			}
		}

		WindowManager windowManager = getWindowManager();
    	Display display = windowManager.getDefaultDisplay();
    	int intstatusbar;
    	int intTotal = (display.getHeight() +  display.getWidth());
		// Status bar height guessed from the screen size, otherwise from a system icon
		if (intTotal == 800){
			intstatusbar = 25; 
		}
		else if(intTotal== 1280){
			intstatusbar = 38; 
		}
		else if(intTotal== 1334){
			intstatusbar = 29; 
		}
		else if(intTotal== 560){
			intstatusbar = 19; 
		}
		else {
			// Any other size uses the height of a system drawable found by name in the "android"
			// package.
			int imgId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), imgId);
			intstatusbar = bmp.getHeight();
		}
		if (mStatusBarHeight > 0) {
			intstatusbar = mStatusBarHeight;
		}
		
    	Configuration config = getResources().getConfiguration();  
    	
	    if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	// Landscape uses half the usable height and a third of the width; the bar height is
	    	// subtracted twice in both orientations.
	    	mViewHeight = ((display.getHeight() - (intstatusbar*2))*1/2);
	    	mViewWidth = (display.getWidth()*1/3);
	    }
	    else{
	    	// Portrait example: a 480 by 800 screen with a 38 pixel bar gives cells (800 - 76) / 3
	    	// = 241 high and 480 / 2 = 240 wide.
	    	mViewHeight = ((display.getHeight() - (intstatusbar*2))*1/3);
	    	mViewWidth = (display.getWidth()*1/2);
	    }

		mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
		mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);

		// The first page is filled first; setData toggles between the two pages on every later
		// non-initial call.
		mViewNow = mViewWeek1;

		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
		Calendar.getInstance();

		String where = "";
		// When a single pet is selected, the title shows its name and notices are limited to that
		// pet; otherwise notices for all pets are loaded.
		if (FuncApp.mIsAllorOne == false){
			setTitle(getString(R.string.app_name)+" "+FuncApp.getNowCode(this).getName());
			where += "idpet = " + FuncApp.mPet;
		}
		// Notices are loaded only here; every later setData call, including the reload after
		// editing, reuses this list.
		mOsiraseList = mOsiraseDao.list(where,null,"priority,jikanfrom,title,_id");

		setData(WeekActivity.INICAL);

	}

	/** The currently shown one of the two week pages **/
	private View mViewNow;
	/**
	 * syubetu selects the move. INICAL keeps both the date and the page. The other constants
	 * switch to the other page and shift mHiduke by a month or a week before the week is rebuilt.
	 */
	public void setData(int syubetu){
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		// Switch to the other page unless this is the initial display
		if (syubetu != WeekActivity.INICAL){
			if (mViewNow == mViewWeek1){
				mViewNow = mViewWeek2;
			}
			else{
				mViewNow = mViewWeek1;
			}
		}
		
		if (syubetu == NEXTCALNUM){
			mTmpcal.add(Calendar.MONTH, 1);
		}
		if (syubetu == PREVCALNUM){
			mTmpcal.add(Calendar.MONTH, -1);
		}
		if (syubetu == NEXTCAL){
			mTmpcal.add(Calendar.DAY_OF_MONTH , 7);
		}
		if (syubetu == PREVCAL){
			mTmpcal.add(Calendar.DAY_OF_MONTH , -7);
		}
		
		// Formatting and parsing back stores the shifted date in mHiduke as "yyyy-MM-dd", so
		// initView and the queries start from the new date.
		mHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		initView();
		int intHidukeW =  UtilString.toCalendar(mHiduke,mTmpcal).get(Calendar.DAY_OF_WEEK);

		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		// Move back to the configured first day of the week
			int changevalue = -((intHidukeW-1) - FuncApp.mStartweek_key);
			// Steps back to the week start, treating Sunday as day 1. Example with mStartweek_key
			// = 1 and a Wednesday (DAY_OF_WEEK 4): -(3 - 1) = -2, back to Monday. For a Sunday:
			// -(0 - 1) = 1, which is positive and becomes -6, the Monday before.
			if (changevalue > 0){
				changevalue = changevalue - 7;
			}
			mTmpcal.add(Calendar.DAY_OF_MONTH,changevalue);
			mStartHiduke = dfyyyymmdd.format(mTmpcal.getTime());
			mTmpcal.add(Calendar.DAY_OF_MONTH,6);	
			mEndHiduke = dfyyyymmdd.format(mTmpcal.getTime());

		Calendar startdaycal = UtilString.toCalendar(mStartHiduke, mTmpcal); 
		
			for (int intfor = 0 ; intfor < 7 ; intfor++){

				List<Todo> rows = new ArrayList<Todo>();

				int weekpos = intfor;
				
				// year, month and day are overwritten with each day of the week in turn; month is
				// converted from Calendar's zero-based value to 1 to 12.
				year = startdaycal.get(Calendar.YEAR);
				month = startdaycal.get(Calendar.MONTH) + 1;
				day = startdaycal.get(Calendar.DAY_OF_MONTH);
				
				mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal); 
				
				int intweek = 0;
				int intwhichweek = 0;
				int intwhichweek2 = 0;
				int lastday = 0;
				try{
					// These values go to CalenUtil.chkCalen, together with the date, to test each
					// notice against this day.
					intweek =  mTmpcal.get(Calendar.DAY_OF_WEEK);
					intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
					intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
				} catch (Exception e){
					intweek =  mTmpcal.get(Calendar.DAY_OF_WEEK);
					intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
					intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					lastday =  mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
				}
				
				String nowdate =  UtilString.dateformat(year,month,day);

				// The date is bound as a query argument; the pet id is appended to the text only
				// when one pet is selected.
				String where = "hiduke = ?";
				if (FuncApp.mIsAllorOne == false){
					where += " and idpet = " + FuncApp.mPet;
				}
				
				List<Todo> itemsublist = mTodoDao.list(where, new String[] { nowdate},"hiduke,priority,jikanfrom,_id");

				// Scheduled notices for this day, replaced by the stored todo if there is one
				if (mOsiraseList != null){
					for (Osirase osirase : mOsiraseList){
						if (CalenUtil.chkCalen(osirase, year, month, day, intweek ,intwhichweek , intwhichweek2, lastday) == true){
						
							Todo addtodo = new Todo();
							addtodo.setRowid(osirase.getRowid() * -1);
							addtodo.setTitle(osirase.getTitle());
							addtodo.setIdpet(osirase.getIdpet());
							addtodo.setIdosirase(osirase.getRowid());
							addtodo.setHiduke(nowdate);
							addtodo.setJikanFrom(osirase.getJikanFrom());
							addtodo.setJikanTo(osirase.getJikanTo());
							addtodo.setIcon(osirase.getIcon());

							for(Todo todo : itemsublist){
								if ((todo.getIdosirase()).equals(osirase.getRowid())!= false){

									addtodo = todo;
									break;
								
								}
							}
							rows.add(addtodo);
						}
					}
				}
				
				// Add the stored todos that belong to no notice
				if (itemsublist != null){
					for(int j=0;j<itemsublist.size();j++){
						boolean isOk = false;
						if (mOsiraseList != null){
							for (Osirase osirase : mOsiraseList){
								if ((itemsublist.get(j).getIdosirase()).equals(osirase.getRowid())!= false){
									 isOk = true;
									 break;
								}
							}
						}
						if (isOk == false){
							rows.add(itemsublist.get(j));
						}
					}
				}

				View view = mViewNow.findViewById(mWeekView[weekpos]);
				ListView listView = (ListView) view.findViewById(R.id.ListView01);
				listView.setOnItemClickListener(listOnItemClickListener);
				ArrayAdapter<Todo> adapter = new TodoListAdapter(this,R.layout.mainlist_row, rows,FuncApp.mIsAllorOne);
				listView.setAdapter(adapter);
				
				startdaycal.add(Calendar.DAY_OF_MONTH, 1);
			}
	}
	
	private  String mHiduke;

	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean bolRet = false;

			// The swipe threshold in pixels comes from sensitivity setting 1 to 5 (10, 15, 25, 30,
			// 40); any other value keeps 25.
			int inttouch = 25;
			switch (FuncApp.mTouchsensitivity){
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
			default:
				break;
			}

			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is kept in fields so the matching up event can measure the
				// move.
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();

				// 1: up, 2: down, 3: right, 4: left
				int intAction = 0;

				// A vertical move beyond the threshold is recorded first. A horizontal move beyond
				// it wins when nothing vertical was recorded or when it is the larger one. Example
				// with threshold 25, down at (100, 100) and up at (160, 130): dy 30 gives 2, then
				// dx 60 exceeds 30, so the result is 3, a right swipe.
				if (lastTouchY > currentY){
					if (lastTouchY - currentY > inttouch){
						intAction = 1;
					}
				}
				if (lastTouchY < currentY){
					if (currentY - lastTouchY > inttouch){
						intAction = 2;
					}
				}
				if (lastTouchX < currentX){
					if (currentX - lastTouchX > inttouch){
						if (intAction == 0){
							intAction = 3;
						}
						else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
							intAction = 3;
						}
					}
				}
				if (lastTouchX > currentX){
					if (lastTouchX - currentX > inttouch){
						if (intAction == 0){
							intAction = 4;
						}
						else if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
							intAction = 4;
						}
					}
				}
				// Long vertical moves on a list are treated as scrolling
				if (v instanceof android.widget.ListView){
					if (intAction == 1 || intAction == 2){
						if (Math.abs(lastTouchY - currentY) > inttouch*5){
							intAction = intAction + 10;
						}
					}
				}
				switch (intAction){
					case 0:
						Log.v("aaa","click");
						break;
					// A right swipe goes back a week and a left swipe goes forward. setData fills
					// the hidden page before the flipper shows it, and only these two cases return
					// true and consume the gesture.
					case 3:
						bolRet = true;
						Log.v("aaa","right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
						break;
					case 4:
						bolRet = true;
						Log.v("aaa","left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
						break;
				}
				break;
			}
			return bolRet;
		}
	};
	
	// Opens the tapped todo for editing
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent , View view , int position, long id){

			Todo mSeleTodo = (Todo) parent.getAdapter().getItem(position);

			UtilEtc.exeVibrator(WeekActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(WeekActivity.this,info.androidx.petlogf.TodoEditActivity.class);
			intent.putExtra("KEY_TODO", mSeleTodo);
			startActivityForResult(intent,0);

		}
	};
	
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View arg0) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 0 comes from the editor; the week is reloaded whatever the result code,
		// without moving the date or the page.
		if(requestCode == 0) {
			setData(INICAL);
		}
	}
	
	
	/** Sets up the seven day cells of the current page **/
	private void initView() {;
		// Repeats setData's week-start calculation on the separate mTmpcal2, so the cell titles
		// run from the first day of the week.
		Calendar startcal = UtilString.toCalendar(mHiduke, mTmpcal2); 

		int intHidukeW =  startcal.get(Calendar.DAY_OF_WEEK);

		int changevalue = -((intHidukeW -1) - FuncApp.mStartweek_key);
		if (changevalue > 0){
			changevalue = changevalue - 7;
		}
		startcal.add(Calendar.DAY_OF_MONTH,changevalue);

		for (int intfor = 0 ; intfor < mWeekView.length ; intfor++){
			View view = mViewNow.findViewById(mWeekView[intfor]);
			
			LinearLayout weekviewcell =(LinearLayout)view.findViewById(R.id.weekviewcell);
			weekviewcell.getLayoutParams().width = mViewWidth;// px
			
			// The last two cells get half the height of the others.
			if (intfor >= 5){
				weekviewcell.getLayoutParams().height = (mViewHeight/2);// px
			}
			else{
				weekviewcell.getLayoutParams().height = mViewHeight;// px
			}
			weekviewcell.setOnTouchListener(flipperTouchListener);
			weekviewcell.setOnLongClickListener(weekLongClickListener);

			TextView textViewTitle = (TextView) view.findViewById(R.id.TextviewTitle);
			// week runs from 0 for Sunday to 6 for Saturday and indexes ConstApp.WEEKNANME. Sunday
			// uses the configured Sunday colour, Saturday white, and other days the normal title
			// colour.
			int week = startcal.get(Calendar.DAY_OF_WEEK)-1;
			switch(week){
			case 0:
				textViewTitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
				break;
			case 6:
				textViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			default:
				textViewTitle.setTextColor(FuncApp.mFont_WeekTitleColor);
				break;
			}

			textViewTitle.setText( RecodeDateTime.toStaticStringNotime(startcal.getTimeInMillis())+" "+ getText(ConstApp.WEEKNANME[week]));
			// The swipe listener is set on the cell, the title, the empty text and the list, so a
			// swipe is caught wherever it starts.
			textViewTitle.setOnTouchListener(flipperTouchListener);
			textViewTitle.setOnLongClickListener(weekLongClickListener);

			ListView listView = (ListView) view.findViewById(R.id.ListView01);
			TextView textEmpty = (TextView) view.findViewById(R.id.TextviewEmpty);
			textEmpty.setOnTouchListener(flipperTouchListener);
			textEmpty.setOnLongClickListener(weekLongClickListener);
			listView.setEmptyView(textEmpty);
			listView.setOnTouchListener(flipperTouchListener);
			// Clearing the adapter leaves the empty text showing until setData sets this day's
			// rows.
			listView.setAdapter(null);

			startcal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	
}
