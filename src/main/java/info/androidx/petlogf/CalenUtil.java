/*
 * Decides whether one stored schedule entry falls on a given day. It takes the schedule and the
 * day's parts, plus values the caller works out beforehand: the weekday (1 = Sunday to 7 =
 * Saturday), two week-of-month counts and the last day of the month. The schedule must pass a
 * series of filters in turn: the date range, the weekday, the week of the month, a week interval,
 * a list of fixed dates, a list of days of the month with an optional month, and a month-end flag.
 * Each filter only runs while the previous ones have passed.
 */
package info.androidx.petlogf;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.util.UtilString;

import java.util.Calendar;

public class CalenUtil {

	private static Calendar mCalen = Calendar.getInstance();
	private static Calendar mTmpcal = Calendar.getInstance();
	private static Calendar mTmpcal2 = Calendar.getInstance();

	//Calendarチェック
	public static boolean chkCalen(Osirase seleCal, int nowy, int nowm, int nowd, int intweek, int intwhichweek,int intwhichweek2,int intmax) {
		
		// Stays false for a null schedule and for any filter that fails. A thrown exception also
		// leaves it false, for example from a non-numeric interval or an interval of "0", since
		// the modulo by zero throws ArithmeticException.
		boolean bolOk = false;
		if (seleCal != null) {

			// Packs year, month and day into one comparable integer, so plain integer comparison
			// orders dates; year 1, month 2, day 3 gives 10203.
			int nowday = nowy * 10000 + nowm * 100 + nowd;
			
			try {
				//期日からのチェック
				int intdate = nowd;
				// These 9999/99/99 values apply when the start date text is empty. They pack to
				// 99999999, which is above any real packed day.
				int fromy = 9999; 
				int fromm = 99;
				int fromd = 99;
				if (!seleCal.getHidukeFrom().equals("")) {
					fromy = seleCal.getFromy();
					fromm = seleCal.getFromm(); 
					fromd = seleCal.getFromd();
				}
				
				int fromday = fromy * 10000 + fromm * 100 + fromd;

				//期日までのチェック
				int toy = 9999; 
				int tom = 99;
				int tod = 99;
				if (!seleCal.getHidukeTo().equals("")) {
					toy = seleCal.getToy();
					tom = seleCal.getTom(); 
					tod = seleCal.getTod();
				}
				
				int today = toy * 10000 + tom * 100 + tod;

				// The day must not be before the start day and must not be after the end day. With
				// no end date, the end packs to 99999999, so the end has no effect.
				if(!(fromday > nowday)){
					
					if(nowday >= fromday){
						if (nowday <= today) {
							bolOk = true;
						}
					}else{
						bolOk = true;
					}					
					
					//曜日判定
					if(bolOk){
						bolOk = false;
						switch (intweek) {
						case 1://日
							if(seleCal.getSun().equals("Y")){
								bolOk = true;
							}
							break;
						case 2://月
							if(seleCal.getMon().equals("Y")){
								bolOk = true;
							}
							break;
						case 3://火
							if(seleCal.getTue().equals("Y")){
								bolOk = true;
							}
							break;
						case 4://水
							if(seleCal.getWed().equals("Y")){
								bolOk = true;
							}
							break;
						case 5://木
							if(seleCal.getThu().equals("Y")){
								bolOk = true;
							}
							break;
						case 6://金
							if(seleCal.getFri().equals("Y")){
								bolOk = true;
							}
							break;
						case 7://土
							if(seleCal.getSat().equals("Y")){
								bolOk = true;
							}
							break;
						}
					}
					
					//第何週判定
					if(bolOk){						
						//週の数え方
						int intchkwhichweek = 0;
						// A week-counting flag of "Y" or empty selects the second week count
						// passed in. Any other value selects the first. The chosen week number (1
						// to 6) must be switched on; any other number fails.
						if(seleCal.getWeekkbn().equals("Y")||seleCal.getWeekkbn().equals("")){
							intchkwhichweek = intwhichweek2;
						}else{
							intchkwhichweek = intwhichweek;
						}
						
						bolOk = false;
						switch (intchkwhichweek) {
						case 1://第1週
							if (seleCal.getWeek1().equals("Y")) {
								bolOk = true;
							}
							break;
						case 2://第2週
							if (seleCal.getWeek2().equals("Y")) {
								bolOk = true;
							}
							break;
						case 3://第3週
							if (seleCal.getWeek3().equals("Y")) {
								bolOk = true;
							}
							break;
						case 4://第4週
							if(seleCal.getWeek4().equals("Y")){
								bolOk = true;
							}
							break;
						case 5://第5週
							if(seleCal.getWeek5().equals("Y")){
								bolOk = true;
							}
							break;
						case 6://第6週
							if(seleCal.getWeek6().equals("Y")){
								bolOk = true;
							}
							break;
						}
					}

					//隔週判定
					if(bolOk) {
						//一回目を見つける
						if(!seleCal.getKakusyu().equals("1")){
							// Runs when the interval is not "1", so an interval of 1 skips this
							// check. Both dates become day numbers, and the start is moved back by
							// nitisa - 1 days, using the weekday and the remainder mod 7 of the
							// day gap.
							long fromhidukeu = UtilString.getJuliusGetL(fromy, fromm, fromd);
							long nowhidukeu = UtilString.getJuliusGetL(nowy, nowm, nowd);
							
							int sa = (int)UtilString.differenceDays(nowhidukeu, fromhidukeu);
							
							int amari = sa % 7;
							
							// For example, weekday 3 with a remainder of 3 gives 0, which the next
							// step lifts to 7, so the start moves back 6 days.
							int nitisa = intweek - amari;
							if(nitisa<=0){
								nitisa = nitisa + 7;
							}
							
							fromhidukeu = fromhidukeu - nitisa + 1;
							sa = (int)UtilString.differenceDays(nowhidukeu, fromhidukeu);
							
							//一回目からの週数が隔週数の倍数であればＯＫ
							int kakusyu = Integer.valueOf(seleCal.getKakusyu());
							// Counts whole weeks from the moved start. With an interval of 2, week
							// 4 passes and week 3 fails, because 3 % 2 = 1.
							int syo = sa / 7;
							if(syo % kakusyu !=0){
								bolOk = false;
							}
						}
					}
					
					//指定日判定
					if (bolOk) {
						// Fixed dates are '@'-separated numbers compared with the day of the
						// month. Blank or non-numeric items are ignored, and one match is enough.
						if(!seleCal.getShiteibi().equals("")){
							bolOk = false;
			        		String[] aryShiteibi = seleCal.getShiteibi().split("@");
			        		for (int intfor =0; intfor < aryShiteibi.length;intfor++	){
			        			aryShiteibi[intfor] = aryShiteibi[intfor].trim();
			        			if (UtilString.checkNum(aryShiteibi[intfor])) {
			        				if(Integer.valueOf(aryShiteibi[intfor]).intValue() == intdate){
			        					bolOk = true;
			        					break;
			        				}
			        			}
			        		}
						}	
						
						//月末判定
						String days = seleCal.getDays();
						// The month-end flag adds 31 to the day list. Months shorter than 31 days
						// are handled by the last-day check further down.
						if(seleCal.getGetumatu().equals("Y")){
							days = days + "@" + "31";
						}
						
						//各日判定
						if (!days.equals("")) {
							// A non-empty day list replaces the fixed-date result, so when both
							// lists are set only the day list decides.
							bolOk = false;
			        		String[] aryDays = days.split("@");
			        		for (int intfor =0; intfor < aryDays.length;intfor++	){
			        			aryDays[intfor] = aryDays[intfor].trim();
			        			if (UtilString.checkNum(aryDays[intfor])) {
			        				if(Integer.valueOf(aryDays[intfor]).intValue() == nowd){
			        					bolOk = true;
			        					
			        					//月決め
			        					if (!seleCal.getTuki().equals("")) {
	        								// When a month is set, a matching day passes only in
	        								// that month. A non-numeric month always fails.
	        								bolOk = false;
		        							if (UtilString.checkNum(seleCal.getTuki())) {
				        						if(Integer.valueOf(seleCal.getTuki()).intValue() == nowm){
				        							bolOk = true;
				        						}
		        							}
					        			}
			        					
				        				break;
			        				}
			        			}
			        		}
						}						
						//月末判定
						if(seleCal.getGetumatu().equals("Y") && intmax == intdate){
							// With the month-end flag on, the month's last day passes even if it
							// failed the day-list or month checks. This is how a 30-day month
							// matches "31".
							bolOk = true;
						}
					}
				}
			} catch (Exception e) {
				bolOk = false;
			}
		}
		return bolOk;
	}
}
