/*
 * Turns a list of Osirase records into list rows, each with an icon, a title, optional content and
 * a one-line schedule summary. The constructor reads the 24-hour preference and the user's date
 * format once. getView then builds the summary text on every call, reusing the mTmpcal calendar as
 * scratch space. getPosition and remove match records by row id rather than by object identity,
 * and getCount and getItem read the same list the adapter was built with.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmViewAdapter extends ArrayAdapter<Osirase> {

	private List<Osirase> items;
	private LayoutInflater inflater;  
	private Osirase item;
	private Context mcontext;
	private boolean mIs24Hours;
	public final static int ACTIVITY_EDIT = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	private OsiraseDao osiraseDao;
	private String mNowdate;
	private String mMode;
	private ImageView imageviewEdit;
	/**
	 * Scratch calendar reused for every row. It is passed into UtilString.toCalendar, and that
	 * call's return value replaces it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	private DateFormat mDateFormat;
	private SharedPreferences sharedPreferences;

	/**
	 * The context is cast to Activity, so passing any other Context type throws
	 * ClassCastException.
	 */
	public AlarmViewAdapter(Context context, int textViewResourceId, List<Osirase> items) {
		super(context, textViewResourceId, items);
		this.mcontext = context;

		WindowManager mWM = ((Activity) mcontext).getWindowManager();
		mWM.getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 24-hour display when the preference has never been saved.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);


		osiraseDao = new OsiraseDao(context);
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//日付フォーマットの取得
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		mNowdate = sdf.format(new Date());
		// Short date format taken from the device's locale and user settings, used for the
		// bracketed date range.
		mDateFormat = android.text.format.DateFormat.getDateFormat(mcontext);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View viewrow = convertView;
		if (viewrow == null) {
			// A new row is inflated only when the list has no recycled view to reuse.
			viewrow = inflater.inflate(R.layout.calen_row, null);
		}

		item = items.get(position);
		if (item != null) {

			ImageView imgLbl1 = (ImageView) viewrow.findViewById(R.id.imgLbl1);
			// A null or empty icon name falls back to the alarm drawable. Otherwise the name is
			// looked up as a drawable resource in this package.
			if(item.getIcon() == null || item.getIcon().equals("") ){
				imgLbl1.setBackgroundResource(R.drawable.alarm);
			}else{
				imgLbl1.setBackgroundResource(
						mcontext.getResources().getIdentifier(
								item.getIcon(), "drawable", mcontext.getPackageName()));
			}

			final TextView titleTextView = (TextView) viewrow.findViewById(R.id.TextviewCalen);
			final TextView titleTextContent = (TextView) viewrow.findViewById(R.id.TextviewContent);
			final TextView titleTextContent2 = (TextView) viewrow.findViewById(R.id.TextviewContent2);
			//タイトル描画
			titleTextView.setText(item.getTitle());

			//内容を描画
			if(item.getContent().equals(""))titleTextContent.setVisibility(View.GONE);
			else titleTextContent.setVisibility(View.VISIBLE);
			titleTextContent.setText(item.getContent());

			String content = "";
			String hiduke = "[";
			// Builds the bracketed range. Equal from and to dates give "[d] ", differing ones give
			// "[d1 - d2] ", and an empty from date gives "[] ".
			if(!item.getHidukeFrom().equals("")){
				mTmpcal = UtilString.toCalendar(item.getHidukeFrom(), mTmpcal);
				if(mTmpcal != null) hiduke += mDateFormat.format(mTmpcal.getTime());
				if(!item.getHidukeFrom().equals(item.getHidukeTo())){
					hiduke += " - ";
					if(!item.getHidukeTo().equals("")){
						mTmpcal = UtilString.toCalendar(item.getHidukeTo(), mTmpcal);
						if(mTmpcal != null) hiduke += mDateFormat.format(mTmpcal.getTime());
					}
				}
			}
			hiduke += "] ";
			content += hiduke;

			String contenta = "";
			// Weekday labels are added only when at least one of the seven flags is not "Y". All
			// seven set adds nothing, and none set adds an empty string.
			boolean bolAll=true;
			if(item.getSun().equals("Y"))contenta += mcontext.getText(R.string.sun);else bolAll=false;
			if(item.getMon().equals("Y"))contenta += mcontext.getText(R.string.mon);else bolAll=false;
			if(item.getTue().equals("Y"))contenta += mcontext.getText(R.string.tue);else bolAll=false;
			if(item.getWed().equals("Y"))contenta += mcontext.getText(R.string.wed);else bolAll=false;
			if(item.getThu().equals("Y"))contenta += mcontext.getText(R.string.thu);else bolAll=false;
			if(item.getFri().equals("Y"))contenta += mcontext.getText(R.string.fri);else bolAll=false;
			if(item.getSat().equals("Y"))contenta += mcontext.getText(R.string.sat);else bolAll=false;
			if(!bolAll) content += contenta ;

			// Week flags 1 to 6 are joined with commas. For example, week1 and week3 set gives "
			// 1,3" followed by the week label. Nothing is added when all six are set or none are.
			bolAll=true;
			String weekkbn = "";
			if(item.getWeek1().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "1";
			}else bolAll=false;
			if(item.getWeek2().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "2";
			}else bolAll=false;
			if(item.getWeek3().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "3";
			}else bolAll=false;
			if(item.getWeek4().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "4";
			}else bolAll=false;
			if(item.getWeek5().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "5";
			}else bolAll=false;
			if(item.getWeek6().equals("Y")){
				if(!weekkbn.equals(""))weekkbn += ",";
				weekkbn += "6";
			}else bolAll=false;
			if(!bolAll) if(!weekkbn.equals("")){
				content += " " + weekkbn + mcontext.getText(R.string.week);
			}
			if(item.getGetumatu().equals("Y"))content +=  " " + mcontext.getText(R.string.getumatus);
			if(!item.getTuki().equals(""))content += " " + item.getTuki() + mcontext.getText(R.string.siteimonth);

			// A value of "1" adds no interval text, "2" adds the repeatinterval2 label, and any
			// other value is shown after the repeatinterval label, as in ":3".
			if(!item.getKakusyu().equals("1")){
				if(item.getKakusyu().equals("2")){
					content += " " + mcontext.getText(R.string.repeatinterval2);
				}else{
					content += " " + mcontext.getText(R.string.repeatinterval) + ":" + item.getKakusyu();
				}
			}

			String strDays = "";
			// Days are stored joined by "@". Only numeric parts are kept, so "5@x@20" becomes "
			// 5,20".
			String aryDays[] = item.getDays().split("@");
			for(int i=0;i<aryDays.length ; i++){
				if(UtilString.checkNum(aryDays[i])){
					if(!strDays.equals(""))strDays += ",";
					strDays += aryDays[i];
				}
			}
			if(!strDays.equals("")) content += " " + strDays;
			content += " ";



			// Each enabled alarm adds its time, formatted by getHour12 using the 24-hour setting.
			if(item.getAlarma().equals("Y")){
				content += " " +  UtilString.getHour12 (item.getJikana(),mIs24Hours);
			}
			if(item.getAlarmb().equals("Y")){
				content += " " +  UtilString.getHour12 (item.getJikanb(),mIs24Hours);
			}
			if(item.getAlarmc().equals("Y")){
				content += " " +  UtilString.getHour12 (item.getJikanc(),mIs24Hours) + " ";
			}

			titleTextContent2.setText(content);

		}
		return viewrow;
	}
	
	private String getDateFormat(Osirase calen){
		java.util.Calendar.getInstance();
		return "";
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Osirase osirase) {
		// Returns the index of the first record whose row id equals the given one, or -1 when none
		// matches.
		int ret = -1;
		for(int i=0;i<items.size();i++){
			if(items.get(i).getRowid().equals(osirase.getRowid())){
				ret=i;	
				break;
			}
		}
		return ret;
	}

	@Override
	public void remove(Osirase osirase) {
		// Removes only the first record with a matching row id, and does nothing if none matches.
		for(int i=0;i<items.size();i++){
			if(items.get(i).getRowid().equals(osirase.getRowid())){
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Osirase getItem(int position) {
		return items.get(position);
	}
}
