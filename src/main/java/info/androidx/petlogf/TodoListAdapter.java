package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;

import java.util.List;

public class TodoListAdapter extends ArrayAdapter<Todo> {

	private List<Todo> items;
	private LayoutInflater inflater;
	private Context mcontext;
	private TodoDao mTodoDao;
	private CheckBox mCheckBoxHandDetail;
	private CodeDao mCodeDao;
	
	public static final int ACTIVITY_EDIT=0;
	public static final String KEY_ROWID="KEY_ROWID";
	
	private int mviewWidth=0;
	private int mviewHeight=0;
	
	private SharedPreferences sharedPreferences;

	//選択の種類 trueならペット名を表示する
	private boolean mBolAllorOne;
	
	private String mCheck="N";

	
	/**
	 * Casts the context to Activity to read the display size, so it must be built with an Activity
	 * context; the same list reference is kept in items and handed to the superclass.
	 */
	public TodoListAdapter(Context context, int textViewResourceId, List<Todo> items, boolean bolAllorOne) {
		super(context, textViewResourceId, items);

		mcontext=context;
		WindowManager wm = ((Activity) mcontext).getWindowManager();
		Display disp = wm.getDefaultDisplay();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		mTodoDao=new TodoDao(context);
		mCodeDao=new CodeDao(context);
		mBolAllorOne=bolAllorOne;
		
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		 mCheck=sharedPreferences.getString("check_key", "N");
		 		
		View view = convertView;
		// A recycled row is reused when given; for a non-null item every view below gets its
		// visibility, image or text set, so values from the row's earlier use do not carry over.
		if (view == null) {
			view = inflater.inflate(R.layout.todolist_row, null);
		}
		
		TextView text_select=(TextView)view.findViewById(R.id.text_select);
		if(mBolAllorOne){
			text_select.setVisibility(View.VISIBLE);	
		}else{
			text_select.setVisibility(View.GONE);
		}
		
		Todo item = items.get(position);
		if (item != null ) {
			if(mBolAllorOne){
				String where="";
				where += "nocode = ?";
				String[] param = {String.valueOf(item.getIdpet())};
				
				Code code=mCodeDao.load(where, param);
				text_select.setText(code.getName());

				// The name shows only at the start of a run of equal idpet values. For example,
				// rows for pets 3, 3, 5 show the name on rows 0 and 2, so the list is expected to
				// be ordered by pet.
				if(position>0){
					Todo itempre = items.get(position-1);
					if(itempre.getIdpet()==item.getIdpet()){
						text_select.setVisibility(View.GONE);
					}
				}
				
			}
			
			//画像
			ImageView imgDot = (ImageView) view.findViewById(R.id.imgDot);

			//種類アイコン
			if(item.getIcon().equals("")){
				if(item.getIdosirase()>0){
					imgDot.setBackgroundResource(R.drawable.repeatcalendar);
				}else{
					imgDot.setBackgroundResource(R.drawable.alarm);
				}
			}else{
				// A non-empty icon string is resolved as a drawable resource name inside this
				// app's package.
				imgDot.setBackgroundResource(mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName()));
			}
			 
			//完了時のチェックマーク マーク対応
			ImageView imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
			if(item.getCheckm().equals("Y")){
				imgCheck.setImageResource(R.drawable.checkmark_on);
			}else{
				// Resource 0 clears the image, so a reused row loses an earlier check mark.
				imgCheck.setImageResource(0);
			}
			
			//件名
			TextView textView = (TextView) view.findViewById(R.id.TextviewTitle);
			textView.setText(item.getTitle());

			//内容
			textView = (TextView) view.findViewById(R.id.TextviewContents);
			// The line is hidden only when content, start time and end time are all empty.
			if(item.getContent().equals("") && item.getJikanFrom().equals("") && item.getJikanTo().equals("")){
				textView.setVisibility(View.GONE);
			}else{
				String content="";
				if(!item.getJikanFrom().equals("")){
					content+=item.getJikanFrom();
				}
				if(!item.getJikanTo().equals("")){
					content+=" - ";
					content+=item.getJikanTo();
				}

				textView.setVisibility(View.VISIBLE);
				// Only the first line of the content is shown. For example, from 09:00, to 10:00
				// and content "walk\nfood" give "09:00 - 10:00 walk"; with no times the text
				// starts with a space.
				String[] arrayItem = item.getContent().split("\n");
				if (arrayItem.length > 0) {
					content+=" ";
					content+=arrayItem[0];
				}
				else{
					content+=" ";
					content+=item.getContent();
				}
				textView.setText(content);
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Matches on row id, with two null ids counting as equal; returns -1 when no row matches.
	 */
	@Override
	public int getPosition(Todo todo) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? todo.getRowid() == null : rowid.equals(todo.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Todo todo) {
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? todo.getRowid() == null : rowid.equals(todo.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Todo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (null == items.get(position).getRowid()) ? -1 : items.get(position).getRowid();
	}
	
}
