package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.petlogf.db.BunruiDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoMonthListActivity extends Activity{
    private static Display mDisplay;
	private TodoDao mTodoDao;
	private BunruiDao mBunruiDao;
	private Todo mTodo;

	private ExpandableListView mExapandlistView;
	private ExpandableListAdapter mExpAdapter;
	private TextView mTextEmpty;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
	/**
	 * Year-month prefix of mHiduke, the first seven characters, shown in the empty-list text.
	 */
	private String mNengetu;

	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	private List<Osirase> mOsiraseList;

	/**
	 * Reference date string; year, month and day are parsed from fixed positions in it, and
	 * setList needs it non-empty.
	 */
	private String mHiduke;
	
	//リストの種類
	private int mListNum=0;
	
	public static final String KEY_HIDUKE="KEY_HIDUKE";
	
	@SuppressWarnings("unused")
	private static final int BOOK_ID = Menu.FIRST;

	private SharedPreferences sharedPreferences;
	
	@SuppressWarnings("unused")
	private int mSeleHusen=0;
	
	private int year;
	private int month;
	private int day;
	/**
	 * Reused by the prev/next listeners to step mHiduke by one month.
	 */
	private Calendar mTmpcal=Calendar.getInstance();
	
    private Dialog mDialog;
    private EditText mEditTextTag;
	private String mSeekWord;
	private String mSeekIcon;
	private Button mBtnSeek;
	
    private static final String KEY1 = "GROUP";
    private static final String KEY2 = "CHILD";
    private ArrayList<String> groupData;
    private ArrayList<ArrayList<Todo>> childData;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.todomonthlist);
		 
		WindowManager wm = getWindowManager();
		mDisplay = wm.getDefaultDisplay();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mListNum=0;
		mTodoDao=new TodoDao(this);
		mOsiraseDao=new OsiraseDao(this);
		mBunruiDao=new BunruiDao(this);
		
		mSeekWord="";
		mSeekIcon="";
		
		LinearLayout layout=(LinearLayout)findViewById(R.id.main);
		
		mExapandlistView=(ExpandableListView)findViewById(R.id.ExpandableListView);
		mTextEmpty=(TextView)findViewById(R.id.TextviewEmpty);
		mExapandlistView.setEmptyView(mTextEmpty);
		
        mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);
        mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);
        
        mHiduke="";
		// The caller must pass KEY_HIDUKE, because setList, run from onResume, takes substring(0,
		// 7) of mHiduke. Characters 0–3 are read as the year, 5–6 as the month and 8–9 as the day.
		Bundle extras=getIntent().getExtras();
		if(extras!=null && extras.get(KEY_HIDUKE)!=null){
			mHiduke=extras.getString(KEY_HIDUKE);
			mNengetu=mHiduke.substring(0, 7);
			year=Integer.parseInt(mHiduke.substring(0, 4));
			month=Integer.parseInt(mHiduke.substring(5, 7));
			day=Integer.parseInt(mHiduke.substring(8, 10));
		}
		
		// In single-pet mode the title gets the current pet's name appended.
		if(!FuncApp.mIsAllorOne){
			this.setTitle(getString(R.string.app_name)+" " + FuncApp.getNowCode(this).getName() );
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	outList();
    }

    @SuppressWarnings("unchecked")
    public  void outList(){
    	switch(mListNum){
    	case 0:
    		//全メモリスト
    		setList();
    		break;
    	}
    }
    
    public void setList(){
		//その月の日ごとに主軸を出す
    	//子軸には内容を書く
    	
    	//第1階層に日付を入れる
    	
		mNengetu=mHiduke.substring(0, 7);
		
		mTextEmpty.setText(mNengetu + " " + getText(R.string.emptymemo).toString());
		
    	Calendar cal = Calendar.getInstance(); 
    	String whereo = "";
    	if(!mSeekWord.equals("")){
    		// Single quotes in the search word are doubled so the word stays inside the quoted SQL
    		// literal.
    		whereo = "content like '%" + mSeekWord.replace("'", "''") + "%'";
    	}
    	if(!mSeekIcon.equals("")){
    		if(!whereo.equals("")){
    			whereo += " and ";
        	}
    		whereo = "icon = '" + mSeekIcon + "'";
    	}

    	if(!FuncApp.mIsAllorOne ){
    		if(!whereo.equals("")){
    			whereo += " and ";
        	}
    		// In single-pet mode only the current pet's notices are loaded.
    		whereo += "idpet = "+ FuncApp.mPet;
    	}
		// Notices are loaded once per month and then tested against each day in the loop below.
		mOsiraseList = mOsiraseDao.list(whereo, null, "idpet,jikanfrom,title,_id");

    	//子供のリスト
		String where;
		String nowdate;
		String[] param;
    	groupData = new ArrayList<String>();
    	childData = new ArrayList<ArrayList<Todo>>();
    	
    	Calendar calendar=Calendar.getInstance();

    	// clear() drops the current time fields so getActualMaximum depends only on the year and
    	// month set here. month is 1-based, hence month-1; for example, February of a leap year
    	// gives lastday 29.
    	calendar.clear(); //現在設定されている時間をクリア
    	calendar.set(year,month-1,1); //日付を設定する。
    	int lastday=calendar.getActualMaximum(Calendar.DAY_OF_MONTH );

    	int intfor;
    	for (intfor=1;intfor <= lastday ;intfor++ ){
			boolean isAdd=false;
    		cal= UtilString.toCalendar(year, month, intfor, cal);
    		
			int intweek;
	        int intwhichweek;
	        int intwhichweek2;
			try {
				intweek= cal.get(Calendar.DAY_OF_WEEK);
				intwhichweek = cal.get(Calendar.WEEK_OF_MONTH);
				intwhichweek2 = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			} catch (Exception e) {
				intweek= cal.get(Calendar.DAY_OF_WEEK);
				intwhichweek = cal.get(Calendar.WEEK_OF_MONTH);
				intwhichweek2 = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}
		
    		// The day's date string is used both as the query parameter and as the group label.
    		nowdate=UtilString.dateformat(year, month, intfor);
    		where = "hiduke = ?";
    		
	    	if(!FuncApp.mIsAllorOne ){
	        	where += " AND idpet = "+ FuncApp.mPet;
	    	}

	    	if(!mSeekWord.equals("")){
	    		where += " AND content like '%"+ mSeekWord.replace("'", "''") +"%'" ;
	    	}
	
	    	if(!mSeekIcon.equals("")){
	    		where += " AND icon = '" + mSeekIcon + "'";
	    	}

	    	param = new String[]{nowdate};
	    	
	    	List<Todo> itemSub = mTodoDao.list(where, param, "idpet,hiduke,jikanfrom,_id");

	    	//リストに追加する部分
	    	ArrayList<Todo> listChildNow;
	    	
	    	listChildNow = new ArrayList<Todo>();

	    	//子供用のメモリスト
	        if (mOsiraseList != null){
	        	for(Osirase memooshirase: mOsiraseList){
					// CalenUtil decides from the weekday, week-of-month, weekday-in-month and
					// month length whether the notice falls on this day.
					if(CalenUtil.chkCalen(memooshirase, year, month, intfor, intweek, intwhichweek, intwhichweek2, lastday)){ 
                        //お知らせの日付が一致したとき、既存todoデータがあるかチェック
                        Todo todo = null;
                        //リストにTODOを作成してセット
                        todo = new Todo();
                        // The negated notice id marks a row that is not stored yet; for example,
                        // notice 12 gives row id -12, while idosirase keeps the link to 12.
                        todo.setRowid(memooshirase.getRowid() * -1);
                        todo.setIdpet(memooshirase.getIdpet());
                        todo.setTitle(memooshirase.getTitle());
                        todo.setIdosirase(memooshirase.getRowid());
                        todo.setHiduke(nowdate);
                        todo.setJikanFrom(memooshirase.getJikanFrom());
                        todo.setJikanTo(memooshirase.getJikanTo());
                        todo.setIcon(memooshirase.getIcon());

                        //配列をまわして既存のtodoがあればそれで上書き
                        for(Todo itemsubsub:itemSub){
                            if(itemsubsub.getIdosirase().equals(memooshirase.getRowid())){
                                todo=itemsubsub;
                                break;
                            }
                        }
						isAdd=true;
                        listChildNow.add(todo);
					}
	        	}
	        }

	        if (itemSub != null){
				boolean isOk;
				for (int j = 0; j < itemSub.size(); j++) {
					isOk=false;
					if (mOsiraseList != null) {
						for (Osirase memooshirase : mOsiraseList) {
							// お知らせにないデータだけ追加（お知らせにデータがあれば上のローカルで処理されるのでここでは処理しない）
							if (itemSub.get(j).getIdosirase().equals(memooshirase.getRowid())) {
								isOk = true;
								break;
							}
						}
					}
					if(!isOk){
						isAdd=true;
						listChildNow.add(itemSub.get(j));
					}
				}
	        }

			// Days with no entries get no group, so a group index is not the day number minus one.
			if(isAdd){
				groupData.add(nowdate);
				childData.add(listChildNow);
			}
    	}
		
    	// A new adapter is built on each rebuild, so expansion state starts fresh and every group
    	// is expanded below.
    	mExpAdapter = new TodoMonthListAdapter(this,
    			groupData, 
    			childData, FuncApp.mIsAllorOne);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);
			    		
        //リストの初期表示時には展開しておく
        for(int i=0; i < mExpAdapter.getGroupCount(); i++) {
        	if(!mExapandlistView.isGroupExpanded(i)) {
	        	mExapandlistView.expandGroup(i);
        	}
        }
    }

    //日誌画面へ
    private OnClickListener bookClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);

        	// Opens the diary screen for the current year, month and day.
        	Intent intent=new Intent(TodoMonthListActivity.this,BookViewActivity.class);
        	intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year, month, day));
        	startActivityForResult(intent, BOOK_ID);
        }
    };
    
    //メモ編集へ
    public OnChildClickListener childClickListener = new OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);

			//メモ内容用
        	Todo data = (Todo)mExpAdapter.getChild(groupPosition, childPosition);
 			
        	Intent intent=new Intent(TodoMonthListActivity.this,TodoEditActivity.class);
        	intent.putExtra("KEY_TODO",data);
        	startActivityForResult(intent, 0);
        	
			return false;
		}
	};

	//次の月
    private OnClickListener nextClickListener = new OnClickListener() {
        @SuppressWarnings("static-access")
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
			
			// Calendar.add clamps the day to the target month's length. For example, day 31 moving
			// into a 30-day month becomes 30, and that clamped day is kept in mHiduke for later
			// moves.
			mTmpcal= UtilString.toCalendar(mHiduke, mTmpcal);
        	mTmpcal.add(Calendar.MONTH, 1);
        	year = mTmpcal.get(mTmpcal.YEAR);
        	month = mTmpcal.get(mTmpcal.MONTH) + 1;
        	day = mTmpcal.get(mTmpcal.DATE);
        	
        	mHiduke=UtilString.dateformat(year, month, day);

    		setList();
        }
    };

    //前の月
    private OnClickListener prevClickListener = new OnClickListener() {
        @SuppressWarnings("static-access")
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoMonthListActivity.this, FuncApp.mIsVibrate);
			
			mTmpcal= UtilString.toCalendar(mHiduke, mTmpcal);
        	// Same as the next-month step, one month back; moving back from January gives December
        	// of the previous year.
        	mTmpcal.add(Calendar.MONTH, -1);
        	year = mTmpcal.get(mTmpcal.YEAR);
        	month = mTmpcal.get(mTmpcal.MONTH) + 1;
        	day = mTmpcal.get(mTmpcal.DATE);
        	
        	mHiduke=UtilString.dateformat(year, month, day);
        	
    		setList();
        }
    };
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Item id 0 is the search entry, matched by case 0 in onMenuItemSelected.
        menu.add(0, 0, 0, R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);

        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {           
            case 0:
            	// The search dialog reuses the dialogtag layout, relabelling its register button
            	// as search.
            	mDialog = new Dialog(this);
            	mDialog.setContentView(R.layout.dialogtag);
            	mDialog.setTitle(R.string.tagtitle);

            	TableRow trow=(TableRow)mDialog.findViewById(R.id.TableRowTitle);

            	mEditTextTag=(EditText)mDialog.findViewById(R.id.EditTextTag);
            	
            	Button btnSeek=(Button)mDialog.findViewById(R.id.BtnRegist);
            	btnSeek.setText(R.string.todosearch);
                
            	Button btnCancel=(Button)mDialog.findViewById(R.id.BtnCancel);
                
                btnSeek.setOnClickListener(seekDialogClickListener);
                btnCancel.setOnClickListener(cancelDialogClickListener);
                
                mDialog.show();
    	        
    	        break;
        }

        return true;
    }

    private OnClickListener seekDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
    		// An empty entry clears the word filter, since setList skips the content condition
    		// when mSeekWord is empty.
    		mSeekWord=mEditTextTag.getText().toString();
        	setList();

            mDialog.dismiss();
        }
    };
    
    private OnClickListener cancelDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };
    
}
