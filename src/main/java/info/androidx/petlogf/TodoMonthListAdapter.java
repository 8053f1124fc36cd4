package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;

//タスク カレンダー（一覧表示）のアダプター
public class TodoMonthListAdapter extends BaseExpandableListAdapter {
  //画面サイズ
  private int mviewWidth      = 0;
  private int mviewHeight     = 0;

  /**
   * Reused for every group row: getGroupView passes it to UtilString.toCalendar and keeps the
   * returned Calendar, so no new Calendar is made per row.
   */
  private Calendar  mTmpcal        = Calendar.getInstance();
  // コードマスタ
  private CodeDao    mCodeDao      = null;
  // お知らせ
  private OsiraseDao mOsiraseDao   = null;

  private BitmapFactory.Options mOpts = new BitmapFactory.Options();

  private Context         context;
  private ArrayList<String> groups;
  /**
   * children.get(i) holds the items shown under groups.get(i), so both lists need the same number
   * of entries or getChildrenCount and getChild throw for the extra positions.
   */
  private ArrayList<ArrayList<Todo>> children;
  // 今月か全体か
  private boolean mBolAllorOne = false;
  /**
   * Constructor
   */
  public TodoMonthListAdapter(
    Context context,
    ArrayList<String> groups,
    ArrayList<ArrayList<Todo>> children,
    boolean bolAllorOne) {
    this.context  = context;
    this.groups   = groups;
    this.children = children;
    // 画面サイズ
    WindowManager windowService = ((Activity) context)
      .getWindowManager();
    Display display = windowService.getDefaultDisplay();
    mviewWidth      = display.getWidth();
    mviewHeight     = display.getHeight();
    // コードマスタ
    mCodeDao      = new CodeDao(context);
    // お知らせ
    mOsiraseDao   = new OsiraseDao(context);
    // 今月か全体か
    this.mBolAllorOne = bolAllorOne;
    // 縮小率
    mOpts.inSampleSize        = 2;
    mOpts.inPreferredConfig   = Bitmap.Config.RGB_565;
  }
  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }
  // 子供のオブジェクト
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Positions come from the list view. An index outside either list throws
    // IndexOutOfBoundsException.
    return children.get(groupPosition).get(childPosition);
  }
  // 子供のオブジェクトのID
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }
  // 子供の表示
  @Override
  public View getChildView(
    int groupPosition,
    int childPosition,
    boolean isLastChild,
    View convertView,
    ViewGroup parent) {
    Todo item = (Todo) getChild(groupPosition, childPosition);
    // A recycled row keeps the previous item's views, which is why each branch below sets
    // visibility, text and background again instead of only when a value is present.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.expandrow2, null);
    }
    // タイトル
    TextView titleTextView = (TextView) convertView
      .findViewById(R.id.TextviewTitle);
    // 内容
    TextView txtContents  = (TextView) convertView
      .findViewById(R.id.TextviewContents);
    titleTextView.setText(item.getTitle());
    // The second line is hidden only when start time, end time and content are all empty.
    // Otherwise it is shown and rebuilt.
    if (item.getJikanFrom().equals("") &&
        item.getJikanTo().equals("")   &&
        item.getContent().equals("")) {
      txtContents.setVisibility(View.GONE);
    } else {
      txtContents.setVisibility(View.VISIBLE);
      // FROM
      String content  = "";
      if (!item.getJikanFrom().equals("")) {
        content = content + item.getJikanFrom();
      }
      // TO
      if (!item.getJikanTo().equals("")) {
        content = content + " - " + item.getJikanTo();
      }
      // 内容
      String[] arrayItem = item.getContent().split("\n");
      // A content made only of line breaks splits to an empty array, and the else branch then
      // appends the content as it is.
      if (arrayItem.length > 0) {
        content = content + " " + arrayItem[0];
      } else {
        content = content + " " + item.getContent();
      }
      txtContents.setText(content);
    }
    // チェックマーク
    ImageView imgCheck = (ImageView) convertView.findViewById(
      R.id.imgCheck);
    // Only the value "Y" shows the check. setBackgroundResource(0) removes any check left on a
    // recycled row.
    if (item.getCheckm().equals("Y")) {
      imgCheck.setBackgroundResource(
        R.drawable.check_on);
    } else {
      imgCheck.setBackgroundResource(0);
    }
    // ドット
    ImageView imgDot      = (ImageView) convertView.findViewById(R.id.imgDot);
    // An item with no icon name that is linked to a notice (getIdosirase() > 0) shows the alarm
    // drawable. Otherwise the drawable whose resource name equals the icon string is looked up in
    // this package.
    if (item.getIcon().equals("")) {
      if (item.getIdosirase() > 0) {
        imgDot.setBackgroundResource(R.drawable.alarm);
      } else {
        int resid = context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName());
        imgDot.setBackgroundResource(resid);
      } 
    } else {
      int resid = context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName());
      imgDot.setBackgroundResource(resid);
    }
    return convertView;
  }
  // 子供の個数
  @Override
  public int getChildrenCount(int groupPosition) {
    return children.get(groupPosition).size();
  }
  // グループのオブジェクト
  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }
  // グループの個数
  @Override
  public int getGroupCount() {
    return groups.size();
  }
  // グループのオブジェクトのID
  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }
  // グループの表示
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
    View convertView, ViewGroup parent) {
    String group = (String) getGroup(groupPosition);
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.expandrow1, null);
    }
    // テキスト
    TextView tv = (TextView) convertView.findViewById(R.id.textgroup);
    // The group string is read by fixed positions: year from characters 0–3, month from 5–6 and
    // day from 8–9, so it needs that layout with one separator between parts. Otherwise substring
    // or parseInt throws.
    int intyear   = Integer.parseInt(group.substring(0,4));
    int intmonth  = Integer.parseInt(group.substring(5,7));
    int intday    = Integer.parseInt(group.substring(8,10));
    mTmpcal = UtilString.toCalendar(intyear, intmonth, intday, mTmpcal);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so intweek-1 indexes WEEKNANME from 0. For
    // example, Saturday gives 7 and reads entry 6.
    int intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
    tv.setText(group + "(" + context.getText(ConstApp.WEEKNANME[intweek-1]) + ")" );
    return convertView;
  }
  @Override
  public boolean hasStableIds() {
    // The ids given by getGroupId and getChildId are the positions themselves.
    return true;
  }
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
  // HTML保存の画像表示
  private CharSequence changeHtml(final String html) {
      CharSequence text = Html.fromHtml(html, new Html.ImageGetter() {

          public Drawable getDrawable(String source) {
            int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(id);
            int w = d.getIntrinsicWidth();
              int h = d.getIntrinsicHeight();
              d.setBounds(0, 0, w, h);
              return d;
          }
      }, null);
      return text;
  }
}
