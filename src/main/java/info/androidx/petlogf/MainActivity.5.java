package info.androidx.petlogf;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.petlogf.db.DayMemo;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.util.UtilString;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {

    private TextView mSeleCalone; // 選択された日付テキストビュー
    private boolean mBolcalenLong; // カレンダーを長押しした場合の判定
    private int year; // フォアグランドの年
    private int month; // フォアグランドの月
    private int day; // フォアグランド(選択されている日付)の日
    private int mTodaYear, mTodaMonth, mTodaDay; // 今日の日数（画面に表示されている月と同じ月であること）

    // データベースから拾った今月のDayMemoが目集。
    private List<DayMemo> mDayMemolist;

    // 一時的に使用する、年月日結果のカレンダーインスタンスです。
    private Calendar mTmpcal=Calendar.getInstance();

    /**
     * Draws up to four icons into the cell's slots in the fixed order calcellimgt, calcellimg,
     * calcellimgrt2, calcellimgrt3. This pet's notices (idosirase > 0) go first, then its other
     * tasks (idosirase < 0). Items with idosirase 0 are never drawn.
     */
    private void setMark(TextView textview, DayMemo onecalen, List<Todo> todo, int onecyear, int onecmonth, int onecday) {
        // セル内のアイコン表示を初期化
        ImageView calcellimgt = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgt));
        ImageView calcellimg = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimg));
        ImageView calcellimgrt3 = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgrt3));
        ImageView calcellimgrt2 = ((ImageView) ((View) textview.getParent()).findViewById(R.id.calcellimgrt2));

        // Backgrounds are reset first because every icon here is drawn as a background and the
        // cell views are reused for other dates.
        calcellimgt.setBackgroundResource(0);
        calcellimg.setBackgroundResource(0);
        calcellimgrt3.setBackgroundResource(0);
        calcellimgrt2.setBackgroundResource(0);

        if (todo != null) {
            boolean bolNoicon = false;
            int osicon = 0;
            // あらかじめ大おしらせを表示
            for (Todo calcal : todo) {
                // Only tasks of the pet in FuncApp.mPet count here, whereas setCalenColor draws
                // every task in the list it is given.
                if (calcal.getIdpet() == FuncApp.mPet) {
                    if (calcal.getIdosirase() > 0) {
                        // getIcon() must not be null. An empty string means the item has no icon
                        // of its own and is shown as the generic mark instead.
                        if (calcal.getIcon().equals("")) {
                            bolNoicon = true;
                        } else {
                            if (osicon == 0)
                                calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 1)
                                calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 2)
                                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                // The break skips the increment, so osicon never exceeds 3. Four
                                // icons leave it at 3, not 4.
                                break;
                            }
                            osicon++;

                        }
                    }
                }
            }

            // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
            if (bolNoicon && osicon == 0) {
                if (mTodaYear == onecyear && mTodaMonth == onecmonth && mTodaDay == onecday) {
                    calcellimgt.setBackgroundResource(R.drawable.mark2);
                } else {
                    calcellimgt.setBackgroundResource(R.drawable.mark);
                }
                osicon = 1;
            }

            bolNoicon = false;
            int noprenum = 0;
            for (Todo calcal : todo) {
                if (calcal.getIdpet() == FuncApp.mPet) {
                    if (calcal.getIdosirase() < 0) {
                        if (!calcal.getIcon().equals("")) {
                            noprenum = noprenum + 1;
                        }
                    }
                }
            }
            // 出力上限を越える場合補正
            if ((osicon + noprenum) > 4) {
                if ((osicon - noprenum) <= 0) {
                    osicon = 1;
                } else {
                    osicon = osicon - noprenum;
                }
            }

            for (Todo calcal : todo) {
                if (calcal.getIdpet() == FuncApp.mPet) {
                    // おしらせ以外を表示
                    if (calcal.getIdosirase() < 0) {
                        if (calcal.getIcon().equals("")) {
                            bolNoicon = true;
                        } else {
                            if (osicon == 0)
                                calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 1)
                                calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 2)
                                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                            else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                break;
                            }
                            osicon++;
                        }
                    }
                }
            }
            // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
            if (bolNoicon) {
                int mark = R.drawable.mark;
                // 本日は別の画像を出すように分ける。
                if (mTodaYear == onecyear && mTodaMonth == onecmonth && mTodaDay == onecday) {
                    mark = R.drawable.mark2;
                }

                if (osicon == 0) {
                    calcellimgt.setBackgroundResource(mark);
                } else if (osicon == 1) {
                    calcellimg.setBackgroundResource(mark);
                } else if (osicon == 2) {
                    calcellimgrt2.setBackgroundResource(mark);
                } else if (osicon == 3) {
                    calcellimgrt3.setBackgroundResource(mark);
                }
            }
        }

        if (onecalen != null) {
            if (!onecalen.getContent().equals("")) {
            }

            // Memo marks are applied after the task icons, so they replace whatever a task placed
            // in calcellimgrt3 and calcellimgrt2.
            if (!onecalen.getMark().equals("")) {
                calcellimgrt3.setBackgroundResource(getResources().getIdentifier(onecalen.getMark(), "drawable", getPackageName()));
            }
            if (!onecalen.getMark2().equals("")) {
                calcellimgrt2.setBackgroundResource(getResources().getIdentifier(onecalen.getMark2(), "drawable", getPackageName()));
            }

        }
    }

    public void setCalenColor(TextView calctext, String tempdate, Todo tempcal, int tempY, int tempM, int tempD, int tempW, int tempcW, int max, int daysize, List<Todo> todo) {
        RelativeLayout cwcol0 = ((RelativeLayout) ((View) calctext.getParent()));
        cwcol0.setBackgroundResource(R.drawable.oneback);

        TagBean tagBean = new TagBean();
        ImageView calcellimg = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimg));
        ImageView calcellimgt = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgt));
        ImageView calcellimgrt = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt));
        ImageView calcellimgrt2 = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt2));
        ImageView calcellimgrt3 = ((ImageView) ((View) calctext.getParent()).findViewById(R.id.calcellimgrt3));

        // Foreground images are cleared only when the layout has calcellimgrt. The task icons
        // themselves are backgrounds and are reset in setMark.
        if (calcellimgrt != null) {
            calcellimg.setImageResource(0);
            calcellimgt.setImageResource(0);
            calcellimgrt.setImageResource(0);
            calcellimgrt2.setImageResource(0);
            calcellimgrt3.setImageResource(0);
        }

        if (calctext != null) {
            calctext.setBackgroundResource(0);
            calctext.setTag(tagBean);
        }
        if (tempdate == null) {
            calctext.setBackgroundColor(FuncApp.mNoColor);
        } else {
            calctext.setBackgroundColor(FuncApp.mNoTodoColor);

            boolean bolNoicon = false;
            if (tempcal != null) {
                if (tempcal.getRowid() == null) {
                    // あらかじめ大おしらせを表示
                    int osicon = 0;
                    for (Todo calcal : todo) {
                        if (calcal.getIdosirase() > 0) {
                            if (calcal.getIcon().equals("")) {
                                bolNoicon = true;
                            } else {
                                if (osicon == 0)
                                    calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 1)
                                    calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 2)
                                    calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                else if (osicon == 3) {
                                    calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    break;
                                }
                                osicon++;
                            }
                        }
                    }

                    // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
                    if (bolNoicon && osicon == 0) {
                        if (mTodaYear == tempY && mTodaMonth == tempM && mTodaDay == tempD) {
                            calcellimgt.setBackgroundResource(R.drawable.mark2);
                        } else {
                            calcellimgt.setBackgroundResource(R.drawable.mark);
                        }
                        osicon = 1;
                    }

                    bolNoicon = false;
                    int noprenum = 0;
                    for (Todo calcal : todo) {

                        if (calcal.getIdosirase() < 0) {
                            if (!calcal.getIcon().equals("")) {
                                noprenum = noprenum + 1;
                            }
                        }
                    }

                    // 出力上限を越える場合補正
                    if ((osicon + noprenum) > 4) {
                        if ((osicon - noprenum) <= 0) {
                            osicon = 1;
                        } else {
                            osicon = osicon - noprenum;
                        }
                    }



                        for (Todo calcal : todo) {
                            if (calcal.getIdosirase() < 0) {
                                if (calcal.getIcon().equals("")) {
                                    bolNoicon = true;
                                } else {
                                    if (osicon == 0)
                                        calcellimgt.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 1)
                                        calcellimg.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 2)
                                        calcellimgrt2.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                    else if (osicon == 3) {
                                        calcellimgrt3.setBackgroundResource(getResources().getIdentifier(calcal.getIcon(), "drawable", getPackageName()));
                                        break;
                                    }
                                    osicon++;
                                }
                            }
                        }
                        // おしらせがなければ食事か健康または予定のタスクがある場合、何か出す
                        if (bolNoicon) {
                            int mark = R.drawable.mark;
                            // 本日は別の画像を出すように分ける。
                            if (mTodaYear == tempY && mTodaMonth == tempM && mTodaDay == tempD) {
                                mark = R.drawable.mark2;
                            }
                            if (osicon == 0) {
                                calcellimgt.setBackgroundResource(mark);
                            } else if (osicon == 1) {
                                calcellimg.setBackgroundResource(mark);
                            } else if (osicon == 2) {
                                calcellimgrt2.setBackgroundResource(mark);
                            } else if (osicon == 3) {
                                calcellimgrt3.setBackgroundResource(mark);
                            }
                        }
                }
            }

            // Only the first memo whose hiduke matches tempdate is used. setMark clears the
            // backgrounds and redraws the icons with the pet filter, so on a day with a memo its
            // result replaces the icons drawn above.
            if (mDayMemolist != null) {
                for (DayMemo onecalen : mDayMemolist) {
                    if (onecalen.getHiduke().equals(tempdate)) {
                        setMark(calctext, onecalen, todo, tempY, tempM, tempD);
                        break;
                    }
                }
            }

            tagBean.setCalen(false);
            calctext.setTag(tagBean);

            setToday(calctext, tempdate, tempY,tempM,tempD, daysize, true, todo);
        }
    }

    /**
     * Moves the selection to the tapped cell. The previous cell is redrawn with false and no task
     * list, then the tapped cell with true and the tasks from selectedTask(). Filler cells have
     * empty text and are ignored.
     */
    public void onClickText(View choiceView, boolean bolMessage) {

        // 背景の色を変える
        TextView newtextview = (TextView) choiceView;
        if (newtextview.getText().toString().equals(""))
            return;

        // 前回の背景を抜く
        if (mSeleCalone != null) {
            try {
                // The day field briefly holds the previous cell's day and is overwritten with the
                // tapped day below.
                day = Integer.parseInt(mSeleCalone.getText().toString());
                String strdate = UtilString.dateformat(year,month,day);
                mTmpcal =UtilString.toCalendar(year,month,day,mTmpcal);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 to 6. A Sunday
                // yields 0.
                int daysize = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                List<Todo> todo = null;
                setToday(mSeleCalone, strdate,year,month,day, daysize, false, todo);

            } catch (Exception e) {
                Log.v("aaa", e.toString());
            }
        }
        mSeleCalone = ((TextView) choiceView);

        int daysize = 0;
        // The cell text must be the bare day number. Anything else throws NumberFormatException
        // out of this method, since this parse sits outside the try.
        day = Integer.parseInt(mSeleCalone.getText().toString());

        String strdate = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

        try {
            daysize = mTmpcal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            Log.v("aaa", e.toString());
        }

        // 選択された日付のタスク一覧を取得
        List<Todo> todo = selectedTask();

        // 選択した日付として表示
        setToday(mSeleCalone,strdate,year,month,day, daysize, true, todo);
        // Every click clears the long-press flag.
        mBolcalenLong = false;
    }
}
