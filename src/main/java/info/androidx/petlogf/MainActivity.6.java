package info.androidx.petlogf;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.petlogf.db.DayMemo;
import info.androidx.petlogf.db.DayMemoDao;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {

	/****************************************
	 * type 
	 ****************************************/
	private List<Holiday> mHolidayList;
	private List<Todo> mTodoList;
	private List<Osirase> mOsiraseList;
	private List<DayMemo> mDayMemolist;

	/**
	 * DAO
	 */
	private DayMemoDao mDayMemoDao;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;

	/**
	 * メイン
	 */
	private FuncApp mFuncApp = new FuncApp();

	/**
	 * 検索文字列
	 */
	private String mSeekString = "";

	/**
	 * カレンダー
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * 表示中のカレンダービュー
	 */
	private View mViewNow; 
	private View mViewcal1;
	private View mViewcal2;

	/**
	 * 週表示・一覧表示ボタン
	 */
	private ImageView btnWeek1;
	private ImageView btnWeek2;
	private ImageView btnMList1;
	private ImageView btnMList2;

	/********************************************
	 * グローバル
	 ********************************************/

	private boolean mMode;
	private boolean mModeTmp;

	private boolean mBolOneDayDone;

	private Todo mTodo;
	
	private TextView[][][] cells;
	
	private View.OnClickListener weekClickListener;

	private int year;
	private int month;
	private int day;

	private int startDay;
	private int lastDate;

	/**
	 * syubetu selects the step: 0 and 1 move a year forward and back, 2 and 4 move a month with
	 * wrap-around, and 9 redraws without swapping views. mMode is cleared for the redraw and
	 * restored at the end.
	 */
	public void setData(int syubetu) {

		mModeTmp = mMode;
		mMode = false;

		// 1-日付設定
		if (syubetu != 9) {

			// 表示ビューの切替
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}

		if (syubetu == 0)
			year++;
		if (syubetu == 1)
			year--;

		if (syubetu == 2) {
			month++;
			// Month stays within 1..12, e.g. month 12 plus one becomes month 1 of the next year.
			if (month >= 13) {
				year++;
				month = 1;
			}
		}
		if (syubetu == 4) {
			month--;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}

		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		// 2-日付表示
		TextView txtyear;
		TextView txtmonth;

		String locale = getResources().getConfiguration().locale.getCountry();

		txtyear = (TextView) findViewById(R.id.txtyear);
		txtmonth = (TextView) findViewById(R.id.txtmonth);

		if (locale.equals("JP")) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			txtyear.setText(sdf1.format(mTmpcal.getTime()) + "年");
			SimpleDateFormat sdf11 = new SimpleDateFormat("M");
			txtmonth.setText(sdf11.format(mTmpcal.getTime()) + "月");
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			txtyear.setText(sdf1.format(mTmpcal.getTime()));
			SimpleDateFormat sdf11 = new SimpleDateFormat("MMMM");
			txtmonth.setText(sdf11.format(mTmpcal.getTime()));
		}

		setTextSize(txtmonth);
		setTextSize(txtyear);

		// 3-背景設定

		LinearLayout linearLayoutRootview = (LinearLayout) findViewById(R.id.rootview);
		// mBackId is indexed by month - 1, so month must already be within 1..12 here.
		linearLayoutRootview.setBackgroundResource(mBackId[month - 1]);

		// 4-描画
		calcFields();

		selectedTask();

		mMode = mModeTmp;

	}
	
	/**
	 * 年月から開始曜日と最終日付を算出し、カレンダーを描画する
	 */
	private void calcFields() {
		
	    // Clearing the calendar drops the time fields, so only year, month and day 1 take part in
	    // the arithmetic below.
	    final Calendar calendar = Calendar.getInstance();
	    calendar.clear();
	    calendar.set(year, month-1, 1);
		// 開始曜日
	    startDay = calendar.get(Calendar.DAY_OF_WEEK);
	    // Day 1 plus one month, minus one day, gives the month's last date, e.g. Feb 2024: Mar 1,
	    // then Feb 29, so lastDate is 29.
	    calendar.add(Calendar.MONTH, 1);
	    calendar.add(Calendar.DATE, -1);
		lastDate = calendar.get(Calendar.DATE);

		// DAY_OF_WEEK runs 1..7 from Sunday. Shifting by the week start gives the blank cells
		// before day 1. Example: the 1st is a Wednesday (4, so 3) and mStartweek_key is 1, so 3 +
		// 6 = 9, and 9 % 7 = 2 cells.
		startDay--;

		// 週の開始曜日で補正
		startDay = startDay + (7 - FuncApp.mStartweek_key);

		startDay %= 7;

	    mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

	    // If reading the date throws, the kept day is pulled back to the month's last date.
	    try {
	    	mTmpcal.get(Calendar.DATE);

	    } catch (Exception e) {
	    	// 範囲外の日付を選択していたら、ひきもどす
			day = lastDate;
	    }

		/********************************
		 * リスト作成
		 ********************************/
	    String startdate = UtilString.dateformat(year, month, 1);

	    calendar.set(year, month-1, 1);
	    int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	    String lastdate = UtilString.dateformat(year, month, lastday);

		// 休日 get
		mHolidayList = mFuncApp.getHoliday(this,
				 startdate, lastdate);

		// メモ
	    String where = "(hiduke >= ?";
        where = where + " and hiduke <= ?)";
	    where = where + " and idpet = " + FuncApp.mPet;

        mDayMemolist = mDayMemoDao.list(where, new String[]{startdate, lastdate}, "idpet,hiduke");

	    // todo
	    where = "(hiduke >= ?";
        where = where + " and hiduke <= ?)";
	    where = where + " and idpet = " + FuncApp.mPet;
	    mTodoList = mTodoDao.list(where, new String[]{startdate, lastdate}, "idpet,hiduke,jikanfrom,_id");

		// osirase
		where = "";
		// With no search text, the notices are queried with an empty condition and null arguments,
		// so every row is loaded.
		String[] osiraseParam = null;
		if (!mSeekString.equals("")) {
			where = where + "(title like ?";
			where = where + " OR content like ?)";
			osiraseParam = new String[]{"%" + mSeekString + "%", "%" + mSeekString + "%"};
		}
	    mOsiraseList = mOsiraseDao.list(where, osiraseParam, "idpet,priority,jikanfrom,title,_id");

	    // 列幅
	    int mainframewidth = mviewWidth;

		int[] aryAmari = new int[7];

		int onewidth;
		int amari;

		// カレンダーの高さ
		int oneheight;
		
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//　カレンダーの横幅
			onewidth = mainframewidth *1/2 / 7;
			// 端端をあまり
			amari = mainframewidth *1/2 - (onewidth * 7);

		} else {
			//　カレンダーの横幅
			onewidth = mainframewidth / 7;
			// 端端をあまり
			amari = mainframewidth - (onewidth * 7);
		}

		// amari is a remainder of division by 7, so it is 0..6 and stays inside aryAmari. Example:
		// width 1080 gives 154 per column and amari 2.
		for (int i = amari; i >= 0; i--) {
			aryAmari[i] = 1;

		}

		// カレンダーの縦補正
		LinearLayout adsarea = findViewById(R.id.ads);
		
		// Row height is 30% (FREE build) or 35% of the height left after the ad area, split over 6
		// rows.
		if (getText(R.string.FREE).equals("Y")) {
			oneheight = (int) ((mviewHeight - adsarea.getLayoutParams().height) * 0.3 / 6);
		} else {
			oneheight = (int) ((mviewHeight - adsarea.getLayoutParams().height) * 0.35 / 6);
		}

		// 週表示ボタン
		LinearLayout rweekbtn = mViewNow.findViewById(R.id.linearlayoutweekbutton);
		rweekbtn.setOnClickListener(weekClickListener);
		// 週表示　サイズ変更
		rweekbtn.getLayoutParams().width = (onewidth * 2);
		rweekbtn.getLayoutParams().height = oneheight;

		// 前週
		btnWeek1.getLayoutParams().width = (onewidth);
		btnWeek2.getLayoutParams().width = (onewidth);
		btnWeek1.getLayoutParams().height = oneheight;
		btnWeek2.getLayoutParams().height = oneheight;
		// 一覧表示
		btnMList1.getLayoutParams().width = (onewidth);
		btnMList2.getLayoutParams().width = (onewidth);
		btnMList1.getLayoutParams().height = oneheight;
		btnMList2.getLayoutParams().height = oneheight;

		
		View calday;
		View calcellimgrt;
		View calcellimgrt2;
		View calcellimgrt3;
		View calcellimg;
		View calcerlltittle;
		View calcellimgt;
		View calcellimg3;

		int intweek = 0;
		int intwhichweek = 0;
		int intmax = lastday;

		// 選択中の日付をカレンダーに設定
		UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);

		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				mBolOneDayDone = false;
				// 曜日
				int weekpos = (FuncApp.mStartweek_key + j) % 7;

				TextView cell;
				// cells[0] belongs to mViewcal1 and cells[1] to mViewcal2. The cells must match
				// the view being drawn.
				if (mViewNow == mViewcal1) {
					cell = cells[0][i][j];
				} else {
					cell = cells[1][i][j];
				}

				// 横(タイトル作成)
				if (i == 0) {
					TextView caltitle = new TextView(this);
					switch (j) {
						case 0 : caltitle = mViewNow.findViewById(R.id.caltitle01); break;
						case 1 : caltitle = mViewNow.findViewById(R.id.caltitle02); break;
						case 2 : caltitle = mViewNow.findViewById(R.id.caltitle03); break;
						case 3 : caltitle = mViewNow.findViewById(R.id.caltitle04); break;
						case 4 : caltitle = mViewNow.findViewById(R.id.caltitle05); break;
						case 5 : caltitle = mViewNow.findViewById(R.id.caltitle06); break;
						case 6 : caltitle = mViewNow.findViewById(R.id.caltitle07); break;
						default: break;
					}
					caltitle.setText(getText(ConstApp.WEEKNANME[weekpos]));

					switch (weekpos) {
					case 0:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
						break;
					case 6:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						break;
					default:
						caltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
						break;
					}

					caltitle.setWidth(aryAmari[j] + onewidth);
					setTextSize(caltitle);

	
				} //if(i==0) 

				RelativeLayout relativeLayout = (RelativeLayout) cell.getParent();
				// セルの幅と高さ
				relativeLayout.getLayoutParams().width = (aryAmari[j] + onewidth);
				relativeLayout.getLayoutParams().height = (oneheight);
				
				relativeLayout.setBackgroundResource(R.drawable.oneback);

				// セルの内容枠
				calday = ((View) cell.getParent()).findViewById(R.id.calday);
				calcerlltittle = ((View) cell.getParent()).findViewById(R.id.calcell);

				setTextSize((TextView) calday);
				
				((TextView) calcerlltittle).setTextColor(Color.parseColor("#00000000"));
				// セルの高さ
				calcerlltittle.getLayoutParams().height = (oneheight);
				// 日付
				calday.getLayoutParams().height = (oneheight);
				calday.getLayoutParams().width = (aryAmari[j] + onewidth);
				calday.setBackgroundResource(0);

				calcellimgrt = ((View) cell.getParent()).findViewById(R.id.calcellimgrt);
				calcellimgrt2 = ((View) cell.getParent()).findViewById(R.id.calcellimgrt2);
				calcellimgrt3 = ((View) cell.getParent()).findViewById(R.id.calcellimgrt3);
				calcellimg = ((View) cell.getParent()).findViewById(R.id.calcellimg);
				calcellimgt = ((View) cell.getParent()).findViewById(R.id.calcellimgt);
				calcellimg3 = ((View) cell.getParent()).findViewById(R.id.calcellimg3);

				calcellimgt.setBackgroundResource(0);
				calcellimg.setBackgroundResource(0);
				calcellimgrt2.setBackgroundResource(0);
				calcellimgrt3.setBackgroundResource(0);


				// 行サイズ
				calcellimgrt.getLayoutParams().height = (0);
				calcellimgrt2.getLayoutParams().height = (oneheight / 2);
				calcellimgrt3.getLayoutParams().height = (oneheight / 2);

				calcellimgrt.getLayoutParams().width = (0);

				calcellimgrt2.getLayoutParams().width = (oneheight / 2);
				calcellimgrt3.getLayoutParams().width = (oneheight / 2);

				calcellimg.getLayoutParams().height = (oneheight / 2);
				calcellimgt.getLayoutParams().height = (oneheight / 2);
				calcellimg3.getLayoutParams().height = (0);

				calcellimg.getLayoutParams().width = (oneheight / 2);
				calcellimgt.getLayoutParams().width = (oneheight / 2);
				calcellimg3.getLayoutParams().width = (0);

				// セル位置から日付を算出
				int seq = (mCellsId[i].length * i + j);
				int seleday = seq - startDay + 1;

				if (((seq - startDay) >= 0)
						&& ((lastDate + startDay - seq) > 0)) {

					String nowdate = UtilString.dateformat(year, month, seleday);

					// calendar still holds day 1 from the list query. The first day cell takes its
					// weekday, and later cells count on from there, wrapping 7 to 1 and advancing
					// the week number.
					if (intweek == 0) {
						intweek = calendar.get(Calendar.DAY_OF_WEEK);

					} else {
						intweek++;
						if (intweek > 7) {
							intweek = 1;
							intwhichweek++;
						}
					}

					if (intwhichweek == 0) {
						intwhichweek = calendar.get(Calendar.WEEK_OF_MONTH);
					}

					// 日付を表示
					cell.setText(String.valueOf(seleday));
					((TextView) calday).setText(String.valueOf(seleday));

					calday.setTag(R.string.keyday, String.valueOf(seleday));

					// The first call sets the plain look of the day. The second repaints it only
					// when the day has tasks.
					setCalenColor(cell, nowdate, null, year, month, seleday,
							0, 0, 0, weekpos, null);
					// データが存在有無チェク
					List<Todo> chkcals = getListSelecedAllTask(seleday, false, mTodoList);

					if (chkcals.size() > 0) {
						// カレンダーの色変更と、メモデータ表示
						setCalenColor(cell, nowdate, new Todo(), year,
								month, seleday, intweek, intwhichweek, intmax, weekpos, chkcals);
					}

				} else {
					// Cells outside the month are reset and cleared, so nothing from the previous
					// month stays.
					setCalenColor(cell, null, null, 0, 0, 0, 0, 0, 0, 0, null);

					cell.setText("");
					((TextView) calday).setText("");
					calday.setTag(R.string.keyday, "");
				}
			}
		}
	}

	/********************************************
	 * 選択日付のTodo作成
	 *******************************************/
    private List<Todo> getListSelecedAllTask(int chkday, boolean bolall, List<Todo> todolist) {
		// ソートした後の、選択日付の集計のリスト
		List<Todo> nowcalenderList = new ArrayList<>();

		// 選択日付取得
		// DAYオーバーしたら、月末に戻す
		String nowdate = UtilString.dateformat(year, month, chkday);
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		int intweek;
		int intwhichweek;
		int intwhichweek2;
		
		int intyear;
		int intmonth;
		int intdate;
		int intmax;

		// If reading the fields throws, the calendar is rebuilt on the month's last day, and
		// chkday and the selected day follow it.
		try {
			// 日付が範囲外の場合は月末で作り直す
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

		} catch (Exception e) {
			// カレンダ再作成
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month-1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DATE);
			// 再作成日付

			chkday = day;

			nowdate = UtilString.dateformat(year, month, chkday);

			mTmpcal.set(year, month-1, day);

	        intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

	    }
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		intyear = year;
		intmonth = month;
		intdate = chkday;
		intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// A null list means the day is queried directly. Pets are filtered unless mIsAllorOne is
		// set, and the search text applies only on this path.
		if (todolist == null) {
			String  where = "hiduke = ?";
			String[] param = new String[]{nowdate};
			if (!FuncApp.mIsAllorOne) {
				where += " AND idpet = " + FuncApp.mPet;
			}
			// 検索文字列
			if (!mSeekString.equals("")) {
				where = where + " AND (title like ?";
				where = where + " OR content like ?)";
				param = new String[]{nowdate, "%" + mSeekString + "%", "%" + mSeekString + "%"};
			}

			todolist = mTodoDao.list(where, param, "idpet,hiduke,priority,jikanfrom,_id");
		}

		if (mOsiraseList != null) {
			for (Osirase osirase : mOsiraseList) {
				boolean bolOk = false;

				// Without bolall, only the current pet's notices count. With bolall, all pets
				// count only when mIsAllorOne is set.
				if (!bolall) {
					if (osirase.getIdpet() == FuncApp.mPet) {
						bolOk = true;
					}
				} else if (!FuncApp.mIsAllorOne) {
					if (osirase.getIdpet() == FuncApp.mPet) {
						bolOk = true;
					}
				} else {
					bolOk = true;
				}

				if (bolOk && CalenUtil.chkCalen(osirase, intyear, intmonth, intdate,
						intweek, intwhichweek, intwhichweek2, intmax)) {

					Todo addtodo = new Todo();

					// おしらせ由来は負のIDにする
					addtodo.setRowid(osirase.getRowid() * -1L);
					addtodo.setTitle(osirase.getTitle());
					addtodo.setIdpet(osirase.getIdpet());
					addtodo.setIdosirase(osirase.getRowid());
					addtodo.setHiduke(nowdate);
					addtodo.setJikanFrom(osirase.getJikanFrom());
					addtodo.setJikanTo(osirase.getJikanTo());
					addtodo.setIcon(osirase.getIcon());

					// 細目チェック
					Todo achecktodo = null;

					for (Todo chktodo : todolist) {

						if (chktodo.getHiduke().equals(nowdate)
								&& chktodo.getIdosirase().equals(osirase.getRowid())) {
							achecktodo = chktodo;
							addtodo = achecktodo;
							break;
						}

					}
					nowcalenderList.add(addtodo);
				}
			}
		}

		if (todolist != null) {
			// DBのタスクをチェック
			for (Todo todo : todolist) {
				// 選択日付以外は対象外
				if (todo.getHiduke().equals(nowdate) ) {

					boolean isOk = false;

					if (mOsiraseList != null) {
						// おしらせに紐づくものは追加済み
						for (Osirase osirase : mOsiraseList) {
							// 発見したら、
							if ( todo.getIdosirase().equals(osirase.getRowid()) ) {
								isOk = true;
								break;
							}
						}
					}

					if (!isOk) {
						nowcalenderList.add(todo);
					}
				}

			}
		}

		// 表示順に対応　ソートする
		nowcalenderList = sortTodo(nowcalenderList);

		return nowcalenderList;
	}

	/** 
	 * ソート
	 ****************/
    public static List<Todo> sortTodo(List<Todo> todolist) {

    	// Groups by priority "1", "2", then "3", keeping input order within each group. Entries
    	// with any other priority are dropped, and a null list returns null.
    	List<Todo> sortList = new ArrayList<>();

    	if (todolist != null) {
            for (int i = 1; i <= 3; i++) {
                for (Todo todo : todolist) {
                    if (String.valueOf(i).equals(todo.getPriority())){
                        sortList.add(todo);
                    }
                }
            }

        } else {
    		return null;
    	}

		return sortList;
	}

}
