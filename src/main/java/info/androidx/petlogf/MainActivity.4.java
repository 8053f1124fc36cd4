package info.androidx.petlogf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.library.date.Syukujitu;
import info.androidx.petlogf.db.DayMemo;
import info.androidx.petlogf.db.DayMemoDao;
import info.androidx.petlogf.db.Holiday;
import info.androidx.petlogf.db.Iconhistory;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.util.Kubun;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilImage;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar screen with a per-day picture viewer and day marks for the selected pet.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple {

    //画像の保存先
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + "petlog" + "/";

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;

    //CALENDAR -----------------------------------------------------------
    private TextView[][][] cells; //カレンダーの日付セル
    //今選択している日にち
    private TextView mSeleCalone;
    private Todo mTodo;

    //表示中の年月日
    private int year;
    private int month;
    private int day;

    private View mViewNow;
    private View mViewcal1;
    private View mViewDNow;

    //イメージ
    private ImageView imagecolor_blue;
    private ImageView imagecolor_pink;
    private ImageView imagecolor_red;
    private ImageView imagecolor_green;

    private TextView mTextviewMsg;
    private ImageView mImageviewPictured;

    private String mSeleColor = "0";

    private boolean mIsHomeBtn = false;

    // Viewer周り----------------------------------------
    private List<Photo> mGalleryRows;

    protected ImageAdapter mAdapter;

    // Flipperすること
    private ViewFlipperExt mFlipper;

    private int mSelePicnum;

    private boolean mMode;

    private String mMarkId = "";
    //１：mark ２：mark2
    private int mMarkMode = 1;

    //HOLIDAY ----------------------------------
    private List<Holiday> mHolidayList;

    private TextView mTxttodotitle;

    //今日の日付----------------
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;

    private List<DayMemo> mDayMemolist;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    //DB
    private DayMemoDao mDayMemoDao;
    private IconhistoryDao mIconhistoryDao;

    //Galleryで選択されたPATH
    private String mPhotoPath = "";

    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * All four dots are first reset to their plain image, then the one matching mSeleColor ("0" to
     * "3") gets its "b" variant. Any other value leaves all four plain.
     */
    private void setColorImageSize() {
        imagecolor_blue.setImageResource(R.drawable.titledot_blue);
        imagecolor_pink.setImageResource(R.drawable.titledot_pink);
        imagecolor_red.setImageResource(R.drawable.titledot_red);
        imagecolor_green.setImageResource(R.drawable.titledot_green);
        if (mSeleColor.equals("0"))
            imagecolor_blue.setImageResource(R.drawable.titledot_blueb);
        else if (mSeleColor.equals("1"))
            imagecolor_pink.setImageResource(R.drawable.titledot_pinkb);
        else if (mSeleColor.equals("2"))
            imagecolor_red.setImageResource(R.drawable.titledot_redb);
        else if (mSeleColor.equals("3"))
            imagecolor_green.setImageResource(R.drawable.titledot_greenb);
    }

    //alarm設定
    public void setAlarm() {
        Intent intent = new Intent(this, TodoReceiver.class);
        // The type is part of intent matching, so every call builds the same PendingIntent and
        // cancel can find the earlier alarm.
        intent.setType("1");
        PendingIntent ppintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long trigger_time = SystemClock.elapsedRealtime() + 60 * 1000;

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Any alarm already set for an equal intent is removed first, so repeated calls never
        // stack alarms.
        am.cancel(ppintent);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 55);

        // The first alarm fires about 55 seconds from now and then repeats every 3,600,000 ms (one
        // hour). RTC_WAKEUP wakes the device for it.
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 60 * 60 * 1000 , ppintent);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Both file tasks are cancelled before pausing, and each only if not already cancelled.
        if ((mTask != null) && (!mTask.isCancelled()))
            mTask.cancel(true);
        if ((mTaskw != null) && (!mTaskw.isCancelled()))
            mTaskw.cancel(true);
        super.onPause();
        //設定保存
        editPreference();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // This is set when the user leaves the screen, for example with the Home key. onResume
        // then shows the password screen.
        mIsHomeBtn = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        //起動
        init();

        //HOMEKEYが押された場合ロック画面を表示する
        if (mIsHomeBtn)
            passwordInputClick();
        // The flag is cleared so that an ordinary resume does not lock the screen again.
        mIsHomeBtn = false;

        //Galleryから取得した画像を表示する
        if (!mPhotoPath.equals("")) {
            //表示
            setGalleryPos(mPhotoPath);
            // The path is cleared so the same picture is not positioned again on every later
            // resume.
            mPhotoPath = "";
        }
    }

    /**
     * 画面の初期表示
     */
    public void init() {

        setTextSize(mTxttodotitle);

        if (mTodo == null)
            mTodo = new Todo();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            // A missing key yields 0 for the notification id and false for the alarm flag.
            int alarmId = extras.getInt("2");

            //画面が表示されたらNOTIFY消しておく
            nm.cancel(alarmId);

            Boolean isAarm_key = extras.getBoolean("0");
            if (isAarm_key) {
                // The music volume is restored only when an alarm launched the screen and a sound
                // was selected.
                if (FuncApp.mSelectSound > 0) {
                    //音量を元に戻す
                    AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
                }
            }
        }

        setData(9);

        mAdapter.notifyDataSetChanged();
    }

    public void editPreference() {

    }

    //アイコン履歴の保存
    private void saveHistory(String markpos) {
        // Each markid keeps one history record; an existing one is reused and only its timestamp
        // is moved to now.
        Iconhistory iconhistory = new Iconhistory();
        String where = "markid = ?";
        String[] param = null;
        param = new String[1];
        param[0] = markpos;
        List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param, "hidukei");
        if (iconhistoryList.size() > 0) {
            iconhistory = iconhistoryList.get(0);
        } else {
            iconhistory.setMarkid(markpos);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        iconhistory.setHidukei(calendar.getTimeInMillis());
        mIconhistoryDao.save(iconhistory);
    }

    private void execMail(String string) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        // The attachment is referenced as a file URI of the given path.
        Uri attachments = Uri.parse("file://" + string);
        intent.putExtra(Intent.EXTRA_STREAM, attachments);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //Flipperで画像表示数選択
    public void setDatad(int syubetu) {
        // 2 moves to the next picture and 4 to the previous one, both wrapping at the ends; any
        // other value keeps the current index.
        if (syubetu == 2) {
            //次へ
            if (mSelePicnum >= mGalleryRows.size() - 1)
                mSelePicnum = 0;
            else
                mSelePicnum++;
        }
        if (syubetu == 4) {
            //前へ
            if (mSelePicnum <= 0)
                mSelePicnum = mGalleryRows.size() - 1;
            else
                mSelePicnum--;
        }

        //画像
        mViewDNow.getLayoutParams().width = (int)(mviewWidth * 0.9);
        mViewDNow.getLayoutParams().height = (int)(mviewHeight * 0.9);

        LinearLayout layout = (LinearLayout)mViewDNow.findViewById(R.id.linearImageview);

        // Line breaks are replaced with spaces to keep the caption on one line.
        mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));

        String picfile = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";

        File file = new File(picfile);
        // If the file is absent, the image view keeps whatever it showed before.
        if (file.exists()) {
            try {
                setImageViewFromFile(mImageviewPictured, UtilImage.sampleSizeOpenBitmap(picfile,1,mOpts));
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }

    }

    /**
     * The bitmap is scaled down to at most 3/4 of mviewWidth, keeping its aspect ratio, and
     * smaller bitmaps keep their size. With mviewWidth 800 and a 1200x900 bitmap, the result is
     * 600x450.
     */
    public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm) {
        int sizeW = (int)(mviewWidth * 3.0/4);
        int resizeScaleHeight;
        int resizeScaleWidth;
        if ((sizeW) < bm.getWidth()) {
            resizeScaleHeight = (int)(mviewWidth * 3.0/4 / bm.getWidth() * bm.getHeight());
            resizeScaleWidth = sizeW;
        } else {
            resizeScaleHeight = bm.getHeight();
            resizeScaleWidth = bm.getWidth(); 
        }

        BitmapResizable bitmapresize = new BitmapResizable(bm);
        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);
        imageview.setImageBitmap(bitmapresize.getBitmapResize());
        return bitmapresize.getBitmapResize();
    }

    /**
     * The limit here is 19/20 of mviewWidth; with 800 the width is at most 760. Portrait results
     * are fitted whole, while others are cropped to fill the view.
     */
    private Bitmap setImageViewFromFile1(ImageView imageview, Bitmap bm) {
        int sizeW = (int)(mviewWidth * 19.0/20);
        int resizeScaleHeight;
        int resizeScaleWidth;
        if ((sizeW) < bm.getWidth()) {
            resizeScaleHeight = (int)(mviewWidth * 19.0/20 / bm.getWidth() * bm.getHeight());
            resizeScaleWidth = sizeW;
        } else {
            resizeScaleHeight = bm.getHeight();
            resizeScaleWidth = bm.getWidth(); 
        }

        BitmapResizable bitmapresize = new BitmapResizable(bm);
        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);

        //縦長の画像の場合は全体を表示する
        if (resizeScaleHeight > resizeScaleWidth)
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageview.setImageBitmap(bitmapresize.getBitmapResize());
        return bitmapresize.getBitmapResize();
    }

    private void prevdayClick(View v) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean boolOk = false;
        TextView newcell = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView cell;
                if (mViewNow == mViewcal1)
                    cell = cells[0][i][j];
                else
                    cell = cells[1][i][j];
                // The selected cell is found by its day text on the visible page only. Cells
                // outside the month hold "", so a match is a real day of the month.
                if (!mSeleCalone.getText().toString().equals(cell.getText().toString()))
                    continue;
                int newi = i;
                int newj = j - 1;
                // Stepping left from column 0 moves to the last column of the row above, and row 0
                // wraps to the last row.
                if (j - 1 < 0) {
                    newi--;
                    if (newi < 0)
                        newi = mCellsId.length - 1;
                    newj = mCellsId[i].length - 1;
                }
                if (mViewNow == mViewcal1)
                    newcell = cells[0][newi][newj];
                else
                    newcell = cells[1][newi][newj];

                //空セルなら前月の最終日へ
                if (newcell.getText().equals("")) {
                    day = 1;

                    mFlipper.setInAnimation(Kubun.inFromLeft);
                    mFlipper.setOutAnimation(Kubun.outToRight);
                    setData(4);

                    mFlipper.showPrevious();
                    // The backward scan stops at the last non-empty cell, which is the last day of
                    // the new month.
                    for (int i1 = mCellsId.length - 1; i1 >= 0; i1--) {
                        for (int j1 = mCellsId[i1].length - 1; j1 >= 0; j1--) {
                            TextView cell1;
                            if (mViewNow == mViewcal1)
                                cell1 = cells[0][i1][j1];
                            else
                                cell1 = cells[1][i1][j1];
                            if (!cell1.getText().toString().equals("")) {
                                day = Integer.valueOf(cell1.getText().toString());
                                newcell = cell1;
                                boolOk = true;
                                break;
                            }
                        }
                        if (boolOk)
                            break;
                    }
                    break;
                }
                boolOk = true;
                break;
            }
            if (boolOk)
                break;
        }
        // Selecting the new cell restyles it; the false argument is passed as given.
        if (newcell != null) {
            onClickText(newcell,false);
        }
    }

    private void nextdayClick(View v) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean boolOk = false;
        TextView newcell = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView cell;
                if (mViewNow == mViewcal1)
                    cell = cells[0][i][j];
                else
                    cell = cells[1][i][j];
                if (!mSeleCalone.getText().toString().equals(cell.getText().toString()))
                    continue;
                int newi = i;
                int newj = j + 1;
                // Stepping right past the last column moves to column 0 of the next row, and the
                // last row wraps to row 0.
                if (newj >= mCellsId[i].length) {
                    newi++;
                    if (newi >= mCellsId.length)
                        newi = 0;
                    newj = 0;
                }

                if (mViewNow == mViewcal1)
                    newcell = cells[0][newi][newj];
                else
                    newcell = cells[1][newi][newj];

                //空セルなら翌月の1日へ
                if (newcell.getText().equals("")) {
                    day = 1;

                    mFlipper.setInAnimation(Kubun.inFromRight);
                    mFlipper.setOutAnimation(Kubun.outToLeft);
                    setData(2);

                    mFlipper.showNext();
                    // The forward scan stops at the first non-empty cell, which is day 1 of the
                    // new month.
                    for (int i1 = 0; i1 < mCellsId.length; i1++) {
                        for (int j1 = 0; j1 < mCellsId[i1].length; j1++) {
                            TextView cell1;
                            if (mViewNow == mViewcal1)
                                cell1 = cells[0][i1][j1];
                            else
                                cell1 = cells[1][i1][j1];
                            if (!cell1.getText().toString().equals("")) {
                                newcell = cell1;
                                boolOk = true;
                                break;
                            }
                        }
                        if (boolOk)
                            break;
                    }
                    break;
                }
                boolOk = true;
                break;
            }
            if (boolOk)
                break;
        }
        if (newcell != null) {
            onClickText(newcell,false);
        }
    }

    /**
     * Styles one day cell. It returns true only when the cell is the selected day, and then also
     * updates the title and, in mark mode, the day's marks.
     */
    public boolean setToday(TextView v,String nowdate,final int nowy,final int nowm,
            final int nowd,int weekpos,boolean bolToday,List<Todo> memos) {
        boolean bolResult = false;

        TextView textDay = (TextView)((View)v.getParent()).findViewById(R.id.calday);

        // Cells are reused across months, so background and typeface are reset before styling.
        textDay.setBackgroundResource(0);
        textDay.setTypeface(Typeface.DEFAULT); //文字スタイル

        // A blank cell gets the no-date colour and is never selected.
        if (nowdate == null || nowdate.equals("")) {
            textDay.setTextColor(FuncApp.mFontNoColor);
            return bolResult;
        }

        try {
            int mFontSunColor = FuncApp.mFontSunColor; // 日曜日の色
            int mFontSatColor = FuncApp.mFontSatColor; // 土曜日の色
            int mFontNoColor = FuncApp.mFontNoColor;

            //8.10.11.12月は別の色
            if (nowm == 8 || nowm == 10
                    || nowm == 11 || nowm == 12) {
                mFontSunColor = FuncApp.mFontSunColor2; // 日曜日の色
                mFontSatColor = FuncApp.mFontSatColor2; // 土曜日の色
                mFontNoColor = FuncApp.mFontNoColor2;
            }

            // 文字色 ポイント
            switch (weekpos) {
            case 0://Calendar.SUNDAY: // 日曜日
                textDay.setTextColor(mFontSunColor);
                break;
            case 6://Calendar.SATURDAY: // 土曜日
                textDay.setTextColor(mFontSatColor);
                break;
            default:
                textDay.setTextColor(mFontNoColor);
                break;
            }

            if (mHolidayList != null)
                for (Holiday holiday :mHolidayList) {

                    // Holidays take the Sunday colour, overriding the weekday colour.
                    if (holiday.getHiduke().equals(nowdate)) {
                        textDay.setTextColor(mFontSunColor);
                    }
                }

            boolean bolNow = false;
            //LABELの色
            RelativeLayout parent = (RelativeLayout)v.getParent();

            if (mTodaYear == nowy && mTodaMonth == nowm &&
                    mTodaDay == nowd) {
                textDay.setBackgroundColor(FuncApp.mFont_WeekTitleSunColor);

                textDay.setTextColor(FuncApp.mFontTodayNowSeleColor);

                bolNow = true;
            }

            if (bolToday) {
                //選択日ならタイトルに日付を表示
                if (nowd == day) {
                    RecodeDateTime.setFormat(this);
                    Calendar calendar = UtilString.toCalendar(nowy, nowm, nowd, mTmpcal);
                    mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));

                    //祝日取得
                    String syuku = Syukujitu.getSyukuName(this, nowdate);
                    if (!syuku.equals("")) {
                        mTxttodotitle.setText(
                                mTxttodotitle.getText().toString() + " " + syuku);
                    }

                    textDay.setTypeface(Typeface.DEFAULT_BOLD); //文字スタイル

                    // A selected day that is also today keeps the today colour.
                    if (bolNow) {
                        textDay.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    } else {
                        textDay.setTextColor(FuncApp.mFontTodayNowColor);
                    }

                    // This cell becomes the selection that prevdayClick and nextdayClick search
                    // for.
                    mSeleCalone = v;

                    bolResult = true;

                    //MARK付
                    if (mMode) {
                        DayMemo dayMemo = new DayMemo();
                        dayMemo.setIdpet(FuncApp.mPet);
                        String where = "hiduke = ?";                
                        where = where + " and idpet = " + FuncApp.mPet;
                        String[] param = null;
                        param = new String[1];
                        param[0] = nowdate;
                        List<DayMemo> dayMemolist = mDayMemoDao.list(where, param, "hiduke");
                        if (dayMemolist.size() > 0) {
                            dayMemo = dayMemolist.get(0);
                            //既に同じマークがあれば外す
                            if (mMarkMode == 1) {
                                if (dayMemo.getMark().equals(""))
                                    dayMemo.setMark(mMarkId);
                                else if (dayMemo.getMark().equals(mMarkId))
                                    dayMemo.setMark("");
                                else
                                    dayMemo.setMark(mMarkId);
                            } else {
                                if (dayMemo.getMark2().equals(""))
                                    dayMemo.setMark2(mMarkId);
                                else if (dayMemo.getMark2().equals(mMarkId))
                                    dayMemo.setMark2("");
                                else
                                    dayMemo.setMark2(mMarkId);
                            }
                            // A record whose mark and mark2 are both empty is deleted rather than
                            // saved, so no empty rows remain; dayMemo is then null when passed to
                            // setMark.
                            if (dayMemo.getMark().equals("") && dayMemo.getMark2().equals("")) {
                                mDayMemoDao.delete(dayMemo);
                                dayMemo = null;
                            } else {
                                dayMemo = mDayMemoDao.save(dayMemo);
                                // Icon history is updated only when a mark is still present after
                                // the toggle.
                                saveHistory(mMarkId);
                            }
                        } else {
                            dayMemo.setHiduke(nowdate);
                            if (mMarkMode == 1)
                                dayMemo.setMark(mMarkId);
                            else
                                dayMemo.setMark2(mMarkId);
                            dayMemo = mDayMemoDao.save(dayMemo);
                            saveHistory(mMarkId);
                        }
                        String startdate =  UtilString.dateformat(year, month, 1);

                        // Calendar months are zero-based, hence month - 1. The day is set to 1 so
                        // getActualMaximum sees the right month; month 2 of a leap year gives
                        // lastday 29.
                        mTmpcal.set(year, month - 1, 1);
                        int lastday = mTmpcal.getActualMaximum(Calendar.DATE);
                        String lastdate =  UtilString.dateformat(year, month, lastday);
                        where = "(hiduke >= ?";
                        where = where + " and hiduke <= ?)";
                        where = where + " and idpet = " + FuncApp.mPet;
                        param = new String[2];
                        param[0] = startdate;
                        param[1] = lastdate;
                        // The month's memo list is reloaded from day 1 to the last day for the
                        // current pet, so the marks shown include the change just made.
                        mDayMemolist = mDayMemoDao.list(where, param, "hiduke");

                        setMark(v,dayMemo,memos,nowy,nowm,nowd);
                    }
                }
            }
        } catch(Exception e){
            Log.v("aaa", e.toString());
        }
        return bolResult;
    }

}
