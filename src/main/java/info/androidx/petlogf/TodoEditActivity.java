package info.androidx.petlogf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.petlogf.db.Iconhistory;
import info.androidx.petlogf.db.IconhistoryDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.LinedEditText;
import info.androidx.petlogf.util.RecodeDateTime;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilFile;
import info.androidx.petlogf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * やることメモ編集
 *
 */
public class TodoEditActivity extends AbstractPetSelectivity implements DialogMarkImple {
    // メニュー用定数
	private static final int TODO_ID = Menu.FIRST;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";
	public static final String KEY_TODO = "KEY_TODO";
    public static final int REQUEST_EDIT=0;
    /**
     * Request code handed to DialogMark by the icon listener; execMark acts only on results that
     * carry this value.
     */
    public static final int NUM_MARK = 0;
    public static final int NUM_SUMPRICE = 0;

    /**
     * Static, so every instance of this activity shares it; onCreate reassigns it each time and
     * reads the display width and height from it.
     */
    private static Display mDisplay;

    // 画面表示系------------------------
    private EditText mEditTextTitle;
    private TextView mTxtMedicinecontents;
    private TableRow mTableLayoutTitle;
    private ImageView mImageCheck;
    private Button mBtnJikanfrom;
    private Button mBtnJikanfromClear;
    private Button mBtnJikanto;
    private Button mBtnJikantoClear;
    private LinedEditText mEditTextMemo;
    private Dialog mDialog;
    private EditText mEditTextTag;
    private Button mBtnDelete;
    private Button mBtnPrevMove;
    private Button mBtnNextMove;
    private ImageView mImgIcon;
    private Button mBtnIconClear;
    private Button mBtnRhiduke;  // リマインダー日付
    private Button mBtnRjikan;   // リマインダー時間
    private Button mBtnRhidukeClear;  // リマインダー日付クリアボタン

    private Button mBtnPhoto;
    private Button mBtnPicture;
    private Button mBtnImgClear;
    private ImageView mImageImage;

    // 画面データ系------------------------
    private Osirase mOsirase;
    private Long mrowid;
    private Todo mTodo;


    // 共通------------------------
    private SharedPreferences sharedPreferences;
    private String mImageType;
    private Uri mImageUri;
    public static final int mCompresssize = 80;
    private int mPosition = -1;
    private int mviewWidth = 0;
    private int mviewHeight = 0;

    // DB関連------------------------
    private OsiraseDao mOsiraseDao;
    private TodoDao mTodoDao;
	private IconhistoryDao mIconhistoryDao;


    /**
     * Scratch base calendar that setTitleEx passes to UtilString.toCalendar when it parses hiduke.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Always true in this class, so the time pickers open in 24-hour mode and getHour12 gets the
     * same flag when it labels the buttons.
     */
    private boolean mIs24Hours=true;
    private boolean mIsRadioUpdate=false;
    private String mDetailfile="";
    private String mDetailfiles="";
    private boolean mBolPhoto=false;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private Bitmap mBitmap;
    private ArrayAdapter<String> mDayAdapter;


    /**
     * Asks for confirmation first. On OK the image files are removed while mTodo still holds the
     * backid that names them, then the row is deleted and the screen closes.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
            AlertDialog.Builder ad = new AlertDialog.Builder(TodoEditActivity.this);
            ad.setTitle(mTodo.getTitle());
            ad.setMessage(R.string.deleteMsg);
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                    // 画像ファイル削除
                    deleteImageFile();
                    // データ削除
                    mTodoDao.delete(mTodo);
                    // No todo is left, so saveTodo in onDestroy does not write it again.
                    mTodo = null;
                    finish();
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                }
            });
            ad.create().show();
        }
    };

    /**
     * Toggles checkm between "Y" and "N"; any value other than "Y" becomes "Y". The change stays
     * only in mTodo until the next save.
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
            if(mTodo.getCheckm().equals("Y")) {
                mTodo.setCheckm("N");
            } else {
                mTodo.setCheckm("Y");
            }
            outCheck();
        } };

    /**
     * Opens the mark picker; the chosen drawable name comes back through execMark together with
     * NUM_MARK.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
                 DialogMark dialogMark = new DialogMark(TodoEditActivity.this, -1, NUM_MARK);
                 dialogMark.show();
            }
        };


    /**
     * Clears the icon. An empty icon string also keeps saveTodo from recording icon history.
     */
    private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
                mImgIcon.setImageResource(0);
                mTodo.setIcon("");
            }
        };

    private View.OnClickListener prevMoveClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
                    exeMovdHand(-1);
                }
            };

    private View.OnClickListener nextMoveClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
                    exeMovdHand(1);
                }
        };


    /**
     * Shared by the start, end and reminder time buttons, which it tells apart by view identity.
     * The picker opens at the stored "HH:mm" value, otherwise at the current time. The end button
     * falls back to the start time when it has none, so an empty end with start "09:30" opens the
     * picker at 9:30.
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
            final View seleView=view;
            Calendar cal = Calendar.getInstance();
            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal.get(Calendar.MINUTE);
            String jikan="";
            if(seleView==mBtnJikanfrom) {
                jikan=mTodo.getJikanFrom();
            }
            if(seleView==mBtnJikanto) {
                jikan=mTodo.getJikanTo();
                if(jikan.equals("")&&!mTodo.getJikanFrom().equals("")) {
                    jikan=mTodo.getJikanFrom();
                }
            }
            if(seleView==mBtnRjikan) {
                jikan=mTodo.getRjikan();
            }
            // A stored value that does not split into exactly two parts leaves the current hour
            // and minute in place.
            if(!jikan.equals("")) {
                String[] aryJikan=jikan.split(":");
                if(aryJikan.length==2) {
                    mHour = Integer.valueOf(aryJikan[0]);
                    mMinute = Integer.valueOf(aryJikan[1]);
                }
            }
            // Writes the picked time back as zero-padded hour and minute joined by a colon, then
            // relabels the matching button in 12- or 24-hour form.
            TimePickerDialog.OnTimeSetListener mTimeSetListener =
                    new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    if(seleView==mBtnJikanfrom) {
                        mTodo.setJikanFrom(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
                    }
                    if(seleView==mBtnJikanto) {
                        mTodo.setJikanTo(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
                    }
                    if(seleView==mBtnRjikan) {
                        mTodo.setRjikan(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                        mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
                        // A reminder time set without a reminder date gets today's date, so the
                        // alarm has a full date and time to build from.
                        if(mTodo.getRhiduke().equals("")) {
                            Calendar calendar = Calendar.getInstance();
                            String seledate=UtilString.dateformat(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH)+1,  //月、日、時、分が0スタートでCalendar型クラスとしては
                                    calendar.get(Calendar.DAY_OF_MONTH));  // 1を加算する必要がある
                            mTodo.setRhiduke(seledate);
                            mBtnRhiduke.setText(mTodo.getRhiduke());
                        }
                    }
                }
            };

            TimePickerDialog dialog = new TimePickerDialog(
                    TodoEditActivity.this, mTimeSetListener, mHour, mMinute, mIs24Hours);
            dialog.show();
        }
    };

    /**
     * Clearing the reminder date also clears the reminder time, so the next date pick refills the
     * time through setHideuke.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
            Button button=(Button)view;
            if(view==mBtnJikanfromClear) {
                mBtnJikanfrom.setText("");
                mTodo.setJikanFrom("");
            }
            if(view==mBtnJikantoClear) {
                mBtnJikanto.setText("");
                mTodo.setJikanTo("");
            }
            if(view==mBtnRhidukeClear) {
                mBtnRhiduke.setText("");
                mTodo.setRhiduke("");
                mTodo.setRjikan("");
                mBtnRjikan.setText("");
            }
        }
    };

    /**
     * Writes through saveTodo, then closes the dialog.
     */
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            saveTodo();
            mDialog.dismiss();
        } };

    private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            mTodo = mTodoDao.save(mTodo);
            Calendar newdate = Calendar.getInstance();
            int year=newdate.get(Calendar.YEAR);
            int month=newdate.get(Calendar.MONTH)+1;  //月、日、時、分が0スタートでCalendar型クラスとしては1を加算する必要がある
            int day=newdate.get(Calendar.DAY_OF_MONTH);
            int hour=newdate.get(Calendar.HOUR_OF_DAY);
            int minute=newdate.get(Calendar.MINUTE);
            String nowdate=UtilString.dateformat(year, month, day);
            String nowtime=UtilString.timeFormat(hour, minute);

            AlarmManager alarm =(AlarmManager)getSystemService(ALARM_SERVICE);
            Intent intent01 = new Intent(getApplicationContext(), TodoReceiver.class );
            intent01.setType(mTodo.getRowid()+"@");
            intent01.putExtra("KEY", mTodo.getRowid());
            intent01.putExtra("TODO", "Y");
            PendingIntent contentIntent01 = PendingIntent.getBroadcast( getApplicationContext(),0,intent01,PendingIntent.FLAG_UPDATE_CURRENT );
            // The alarm instant is built from the reminder date and time with seconds set to zero;
            // newdate serves as the base calendar.
            newdate=UtilString.toCalendar(mTodo.getRhiduke()+" "+mTodo.getRjikan()+":00", newdate);
            boolean bolOk=true;
            // Dates and times are compared as strings, which follows calendar order only while
            // both sides use the same fixed-width, zero-padded format. An empty reminder date
            // sorts before any date and so cancels the alarm. A reminder for a later day is always
            // set, whatever its time.
            if (mTodo.getRhiduke().compareTo(nowdate) >= 0) {
                // A reminder dated today fires only if its time is now or later. A reminder
                // earlier today cancels the alarm.
                if(mTodo.getRhiduke().equals(nowdate)) {
                    bolOk=false;
                    if(mTodo.getRjikan().compareTo(nowtime) >= 0) {
                        bolOk=true;
                    }
                }
                if(bolOk) {
                    alarm.set(AlarmManager.RTC_WAKEUP, newdate.getTimeInMillis(), contentIntent01);
                } else {
                    alarm.cancel(contentIntent01);
                }
            } else {
                alarm.cancel(contentIntent01);
            }

            mDialog.dismiss();
        }
    };

    /**
     * Opens a date picker at the current reminder date. If parsing throws, the error is logged and
     * the picker starts from the current date; a null result also falls back to the current date.
     */
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Calendar cal = Calendar.getInstance();
            try {
                cal = UtilString.toCalendar(mTodo.getRhiduke(), cal);
            } catch(Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            if(cal==null) cal=Calendar.getInstance();

            int mYear = cal.get(Calendar.YEAR);
            int mMonth = cal.get(Calendar.MONTH);
            int mDay = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener mDateSetListener =
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Left-pads the year to four digits and the month and day to two by
                            // prefixing zeros and keeping the tail. Example: year 987, month index
                            // 0, day 5 gives "0987-01-05".
                            String str = "0000"+String.valueOf(year);
                            String selectDate=str.substring(str.length()-4);
                            str = "00"+String.valueOf(monthOfYear + 1);  //月が0スタートでCalendar型クラスとしては1を加算する必要がある
                            selectDate=selectDate + "-" + str.substring(str.length()-2);
                            str = "00" + String.valueOf(dayOfMonth);
                            selectDate=selectDate + "-" + str.substring(str.length()-2);

                            mTodo.setRhiduke(selectDate);
                            // setHideuke relabels the date button and fills in the current time
                            // when no reminder time exists yet.
                            setHideuke();
                        }
                    };
            DatePickerDialog dialog = new DatePickerDialog(TodoEditActivity.this, mDateSetListener, mYear, mMonth, mDay);

            dialog.onCreatePanelView(mYear);
            dialog.onCreatePanelView(mMonth);
            dialog.onCreatePanelView(mDay);

            dialog.show();
        } };


    /**
     * Closes without saving or scheduling. Reminder fields edited in the dialog stay changed in
     * mTodo and are written at the next save.
     */
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            mDialog.dismiss();
        } };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.todoedit);
        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini" + ".jpg"));
        mrowid = null;

        mTodoDao = new TodoDao(this);
        mOsiraseDao = new OsiraseDao(this);
        mIconhistoryDao = new IconhistoryDao(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);

        mEditTextMemo = (LinedEditText) findViewById(R.id.EditContent);

        mIsRadioUpdate=false;
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);

        mBtnDelete = (Button)findViewById(R.id.BtnDelete);
        mBtnDelete.setOnClickListener(deleteClickListener);

        mBtnPrevMove = (Button)findViewById(R.id.BtnPrevMove);
        mBtnPrevMove.setOnClickListener(prevMoveClickListener);

        mBtnNextMove = (Button)findViewById(R.id.BtnNextMove);
        mBtnNextMove.setOnClickListener(nextMoveClickListener);

        mImageCheck = (ImageView) findViewById(R.id.imageCheck);
        mImageCheck.setOnClickListener(checkClickListener);

        mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
        mTxtMedicinecontents = (TextView) findViewById(R.id.osirasecontents);

        mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
        mBtnJikanfrom.setOnClickListener(jikanClickListener);
        mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
        mBtnJikanfromClear.setOnClickListener(clearClickListener);

        mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
        mBtnJikanto.setOnClickListener(jikanClickListener);
        mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
        mBtnJikantoClear.setOnClickListener(clearClickListener);

        mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
        mImgIcon.setOnClickListener(iconClickListener);
        mBtnIconClear = (Button)findViewById(R.id.BtnIconClear);
        mBtnIconClear.setOnClickListener(iconClearClickListener);

        mTodo = new Todo();
        mTodo.setIdpet(FuncApp.mPet);

        mOsirase = new Osirase();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.get(KEY_TODO) != null) {
                mTodo = (Todo)extras.get(KEY_TODO);

                if(mTodo.getRowid()<0) {
                    mOsirase = mOsiraseDao.load(mTodo.getRowid()*-1);
                    mTodo.setRowid(null);
                }
                outInfo();
            }
            if(extras.get(KEY_HIDUKE) != null) {
                String hiduke = extras.getString(KEY_HIDUKE);
                mTodo.setHiduke(hiduke);
            }
        }

        if(mTodo.getBackid()==null) {
            mTodo.setBackid(mTodoDao.getMaxId()+1L);
        }

        mIsRadioUpdate=true;
        setTitleEx();
    }

     /**
      * Copies mTodo onto the widgets. When an Osirase was loaded, its content is shown (or hidden
      * when empty) and the delete button is made invisible.
      */
     private void outInfo() {
         if(mOsirase.getRowid()!=null) {
             mEditTextTitle.setText(mTodo.getTitle());
             mTxtMedicinecontents.setText(mOsirase.getContent());
             if(mOsirase.getContent().equals("")) {
                 mTxtMedicinecontents.setVisibility(android.view.View.GONE);
             } else {
                 mTxtMedicinecontents.setVisibility(android.view.View.VISIBLE);
             }

             if(mTodo.getJikanFrom().equals("")) {
             }
             mBtnDelete.setVisibility(android.view.View.INVISIBLE);
         } else {
             mEditTextTitle.setText(mTodo.getTitle());
         }
         mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
         mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
         mEditTextMemo.setText(mTodo.getContent());

         if(mTodo.getIcon().equals("")) {
             mImgIcon.setImageResource(0);
         } else {
             // The icon string is a drawable resource name. A name with no matching resource
             // yields id 0, which shows no image.
             mImgIcon.setImageResource(getResources().getIdentifier(mTodo.getIcon(), "drawable", getPackageName()));
         }

         outCheck();
    }

    private void setTitleEx() {
        if (!mTodo.getHiduke().equals("")) {
            TextView txtyear = (TextView) findViewById(R.id.txtyear);
            txtyear.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),mTmpcal).getTimeInMillis()));
        }
    }

    @Override
    public void selectPet() {
        Todo todoold=mTodo;
        mTodo = new Todo();
        mTodo.setIdpet(FuncApp.mPet);
        mTodo.setHiduke(todoold.getHiduke());
        mTodo.setBackid(todoold.getBackid());
        outInfo();
    }

    /**
     * Only "Y" shows a ticked box.
     */
    private void outCheck() {
        if (mTodo.getCheckm().equals("Y")) {
            mImageCheck.setImageResource(R.drawable.checkbox_on);
        } else {
            mImageCheck.setImageResource(R.drawable.checkbox_off);
        }
    }


    /**
     * Removes both image slots, 1 and 2, along with their variants that carry an "s" suffix, all
     * named from backid.
     */
    private void deleteImageFile() {
        String detailfile = MainActivity.APPDIR + mTodo.getBackid() + "a" + 1 + ".jpg";
        UtilFile.deleteFile(detailfile);
        UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a" + 1 + "s" + ".jpg");
        UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a" + 2 + ".jpg");
        UtilFile.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a" + 2 + "s" + ".jpg");
    }

    // アイコンクリック終了処理-------------------------------------------
    public void execMark(String result, int intRet) {
        // Results with any other code are ignored. A matching result sets both the displayed image
        // and the stored drawable name.
        if (intRet == NUM_MARK) {
            mImgIcon.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));

            mTodo.setIcon(result);
        }
    }


    // 翌日、前日移動処理------------------------------------
    private void exeMovdHand(final int intmove) {
        if(mTodo.getIdosirase()>0) {
            Toast.makeText(getApplicationContext(), R.string.notmove, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(mTodo.getTitle());
            if(intmove<0) {
                ad.setMessage(R.string.moveprev);
            } else {
                ad.setMessage(R.string.movenext);
            }
            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                    moveHand(intmove);
                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                }
            });
            ad.create().show();
        }
    }

    private void moveHand(int intmove) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mTodo.getHidukey(),
                mTodo.getHidukem()-1,  //月、日、時、分が0スタートでCalendar型クラスとしては
                mTodo.getHiduked());
        calendar.add(Calendar.DAY_OF_MONTH, intmove);
        String seledate=UtilString.dateformat(calendar.get(Calendar.YEAR),
                                                  calendar.get(Calendar.MONTH)+1,  //月、日、時、分が0スタートでCalendar型クラスとしては
                                                  calendar.get(Calendar.DAY_OF_MONTH));  // 1を加算する必要がある
        mTodo.setHiduke(seledate);
        mTodo= mTodoDao.save(mTodo);
        setTitleEx();
    }

    /**
     * mTodo is null after deletion, and then nothing is written.
     */
    private void saveTodo() {
        if(mTodo == null) {
            return;
        }
        mTodo.setTitle(mEditTextTitle.getText().toString());

        mTodo.setContent(mEditTextMemo.getText().toString());
        // Only the full a1 and a2 images count as content; the "s" variants are not checked.
        String detailfile = MainActivity.APPDIR + mTodo.getBackid() + "a1" + ".jpg";
        boolean bolFile=false;
        bolFile |= UtilFile.existsFile(detailfile);
        bolFile |= UtilFile.existsFile(MainActivity.APPDIR + mTodo.getBackid() + "a2" + ".jpg");

        if (!mTodo.getTitle().equals("") ||
                !mTodo.getContent().equals("") ||
                !mTodo.getJikanFrom().equals("") ||
                !mTodo.getJikanTo().equals("") ||
                bolFile) {
		    mTodo= mTodoDao.save(mTodo);
            if(mTodo != null) {
                if(!mTodo.getIcon().equals("")) {
                    saveHistory(mTodo.getIcon());
                }
            }
        }
    }

    /**
     * Looks up history rows for markid ordered by hidukei and refreshes the first one, or creates
     * a new row for markid when none exists. In both cases hidukei becomes the current time in
     * milliseconds.
     */
    private void saveHistory(String markid) {
        Iconhistory iconhistory = new Iconhistory();
        String where = "markid = ?";
        String[] param = new String[]{markid};

        List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param,"hidukei");
        if (iconhistoryList.size() > 0) {
            iconhistory = iconhistoryList.get(0);
        } else {
            iconhistory.setMarkid(markid);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        iconhistory.setHidukei(calendar.getTimeInMillis());
        mIconhistoryDao.save(iconhistory);
    }


    /**
     * Saves on back-key down, before the base class handles the key and the activity finishes.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK
                && e.getAction() == KeyEvent.ACTION_DOWN) {
            saveTodo();
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Saves when the user leaves the screen through the home key or a similar action, because the
     * process may be stopped after that.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        saveTodo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveTodo();
    }


    //***************************************************************************
    // メニュー
    //***************************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);

        menu.add(0, TODO_ID, 0, R.string.reminder).setIcon(android.R.drawable.ic_menu_my_calendar);
        menu.add(0, 2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);

        return true;
    }

    /**
     * The reminder dialog is rebuilt on each selection, and the reminder buttons are rebound to
     * it. mBtnRjikan must be bound before setHideuke runs, because setHideuke writes to it.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {
            case TODO_ID:
                mDialog = new Dialog(this);
                mDialog.setContentView(R.layout.dialogreminder);
                mDialog.setTitle(R.string.reminder);
                mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

                Button btnRegistr = (Button) mDialog.findViewById(R.id.BtnRegist);
                Button btnCancelr = (Button) mDialog.findViewById(R.id.BtnCancel);
                btnRegistr.setOnClickListener(registRemainderDialogClickListener);
                btnCancelr.setOnClickListener(cancelDialogClickListener);

                mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
                mBtnRhiduke.setOnClickListener(hidukeClickListener);
                mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
                mBtnRhidukeClear.setOnClickListener(clearClickListener);

                mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
                mBtnRjikan.setOnClickListener(jikanClickListener);
                mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));

                setHideuke();
                mDialog.show();
                break;
            case 2:
                execMail();
                break;
        }
        return true;
    }

    /**
     * Shows the reminder date in the device's date format. If parsing or formatting throws, the
     * label is blanked and the error logged. When no reminder time exists yet, the current time is
     * filled in, so a date alone yields a reminder at the time it was picked.
     */
    private void setHideuke() {
        String calenhiduke=mTodo.getRhiduke();
        Button btnHiduke = mBtnRhiduke;

        try {
            Calendar cal = Calendar.getInstance();
            cal = UtilString.toCalendar(calenhiduke, cal);
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            btnHiduke.setText(dateFormat.format(cal.getTime()));
            if(mTodo.getRjikan().equals("")) {
                Calendar calnow = Calendar.getInstance();
                int hour = calnow.get(Calendar.HOUR_OF_DAY);
                int minute = calnow.get(Calendar.MINUTE);
                mTodo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
                mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
            }
        } catch(Exception e) {
            btnHiduke.setText("");
            Log.e("error -- ", e.toString(), e);
        }
    }

    //メール送信
    private void execMail() {
        // The time line appears only when a start time exists. An empty end time leaves nothing
        // after the dash. The memo text follows, and the title becomes the subject.
        String content="";
        if(!mTodo.getJikanFrom().equals("")) {
            content=getText(R.string.jikan)+":"+mTodo.getJikanFrom()+" - "+mTodo.getJikanTo()+"\n";
        }
        content=content+mEditTextMemo.getText().toString();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mEditTextTitle.getText().toString());
        intent.putExtra(android.content.Intent.EXTRA_TEXT,content);
        // Starts the receiving app in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // A todo worth keeping gets its row now, so the recreated screen loads it by id and
        // saveTodo in onDestroy updates that row instead of inserting another.
        saveTodo();
        if(mTodo != null && mTodo.getRowid()!=null) {
            savedInstanceState.putLong("rowid", mTodo.getRowid());
        } else {
            savedInstanceState.putLong("rowid", -1);
        }
        savedInstanceState.putSerializable("todo", mTodo);
        savedInstanceState.putString("mImageType",mImageType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageType=savedInstanceState.getString("mImageType");
        long rowid = savedInstanceState.getLong("rowid");
        // Without a row, the unsaved todo comes back as it was, with its date, pet and backid.
        if(rowid >= 0) {
            mTodo = mTodoDao.load(rowid);
        } else {
            mTodo = (Todo) savedInstanceState.getSerializable("todo");
        }
    }

    /**
     * Only passes results on to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
