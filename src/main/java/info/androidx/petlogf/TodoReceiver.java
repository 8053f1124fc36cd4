/*
 * Handles alarm broadcasts in two modes, selected by whether the intent extras hold "KEY". Without
 * it, the receiver schedules work. Each notice that matches today and has an alarm slot whose time
 * falls in the next hour gets an exact alarm. Each repeating task reminder that is not yet past
 * also gets one. Both kinds of alarm come back here carrying "KEY". With "KEY", it loads that
 * notice or task, builds a one-line message, plays the configured vibration and sound through
 * exeEcho, and posts a notification that opens MainActivity. onReceive first sets the DAOs, the
 * current time, today's date and today's task list. getListSelecedAllTask and the notice branch
 * read these fields, so they must be set before those run.
 */
package info.androidx.petlogf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Todo;
import info.androidx.petlogf.db.TodoDao;
import info.androidx.petlogf.util.UtilEtc;
import info.androidx.petlogf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//アラーム受信
public class TodoReceiver extends BroadcastReceiver {
  // DAO
  private TodoDao   mTodoDao    = null;
  private CodeDao   mCodeDao    = null;
  private OsiraseDao mOsiraseDao = null;
  // 設定
  private SharedPreferences sharedPreferences = null;
  // 現在時刻
  private Calendar mNowcalen = null;
  // 本日日付
  private String mNowdate = "";
  // タスク
  private Todo mTodo = null;
  /**
   * Today's tasks. The notice branch checks them to skip a notice whose linked task is already
   * checked off.
   */
  private List<Todo> mTodoList = new ArrayList<Todo>();
  // お知らせ
  private Osirase mOsirase = null;
  /**
   * Set once when the receiver object is created. Only its month length is read, in
   * getListSelecedAllTask.
   */
  private Calendar mTmpcal = Calendar.getInstance();

  @Override
  public void onReceive(Context ctx, Intent intent) {
    // Preferences
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    FuncApp.getSharedPreferences(sharedPreferences,ctx);
    // ログ出力
    UtilEtc.logWrite("TodoReceiver.start");
    // メッセージ
    String strMessage = "";

    // タスク
    mTodoDao = new TodoDao(ctx);
    // お知らせ
    mOsiraseDao = new OsiraseDao(ctx);
    // コードマスタ
    mCodeDao = new CodeDao(ctx);

    // 現在時刻
    mNowcalen = Calendar.getInstance();
    // 本日日付
    mNowdate =
      UtilString.dateformat(
        String.valueOf(mNowcalen.get(Calendar.YEAR))  + "-" +
        String.valueOf(mNowcalen.get(Calendar.MONTH)+1)   + "-" +
        String.valueOf(mNowcalen.get(Calendar.DAY_OF_MONTH))
      );

    // タスク
    String where = "hiduke = ?";
    String[] param={mNowdate};
    // Sorted by date, then priority, then id.
    mTodoList = mTodoDao.list(where, param, "hiduke,priority,_id");
    // １時間後
    Calendar afterCalen = Calendar.getInstance();
    // Together with mNowcalen this gives a one-hour window starting now. Only notice times inside
    // it are scheduled in this pass.
    afterCalen.add(Calendar.HOUR_OF_DAY, 1);

    //現在時間
    long timefrom = mNowcalen.getTimeInMillis();
    // 1時間後
    long timeto = afterCalen.getTimeInMillis();
    // 渡された値
    Bundle bundele = intent.getExtras();
    // A broadcast with no extras does nothing at all.
    if (bundele != null) {
      // パラメータが無い場合
      if (bundele.get("KEY") == null) {

        // お知らせをすべて取り出す
        List<Osirase> rows = getListSelecedAllTask();
        UtilEtc.logWrite("row:" + rows.toString());

        int intfor        = 0;
        String daytype    = "";
        String alarm      = "";
        Osirase osirase   = null;
        for(int ii=0; ii<rows.size(); ii++) {
          osirase = rows.get(ii);
          // Each notice has three alarm slots, a, b and c, tagged with daytype "1", "2" and "3".
          // The tag travels with the alarm and keeps the three slots' intents apart.
          for(intfor=0; intfor<3; intfor++) {
            daytype = "";
            alarm = "";
            String jikan  = "";
            if (intfor==0) {
              daytype = "1";
              alarm = osirase.getAlarma();
              jikan = osirase.getJikana();
            } else if (intfor==1) {
              daytype = "2";
              alarm = osirase.getAlarmb();
              jikan = osirase.getJikanb();
            } else if (intfor==2) {
              daytype = "3";
              alarm = osirase.getAlarmc();
              jikan = osirase.getJikanc();
            }
            // An empty slot time is treated as midnight.
            if (jikan.equals("")) {
              jikan = "00:00";
            }
            boolean bolOk = false;
            try {
              Calendar tmpcal = Calendar.getInstance();;
              if (alarm.equals("Y")) {  
                long timecalen = UtilString.toCalendar(mNowdate + " " + jikan, tmpcal).getTimeInMillis();
                UtilEtc.logWrite(
                  daytype + 
                  " medicine:" + osirase.getTitle() + " " +
                  mNowdate + " " +
                  jikan
                );
                // Both ends are inclusive. Example: run at 08:30, window 08:30–09:30. A slot at
                // 09:00 is scheduled, and one at 08:00 is not.
                if (timefrom<=timecalen && timeto>=timecalen) {
                  UtilEtc.logWrite("ok " + daytype + 
                    " osirase:" + osirase.getTitle() );
                  bolOk = true;
                }
              }
              // アラーム
              if (bolOk) {
                UtilEtc.logWrite("ok osirase:" + osirase.getTitle() );
                //アラームをお知らせ時刻に設定
                Calendar newdate = Calendar.getInstance();
                AlarmManager alarmmanager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                Intent intent01           = new Intent(ctx.getApplicationContext(), TodoReceiver.class);
                // Intent matching for PendingIntent compares type and data but not extras. Without
                // a type and data unique to each notice slot, all of them would share the same
                // request code 0 intent, and FLAG_UPDATE_CURRENT would let each one overwrite the
                // previous slot's extras.
                intent01.setType(String.valueOf(osirase.getRowid()) + daytype);
                intent01.setData(Uri.parse("http://galleryapp/" + String.valueOf(osirase.getRowid()) + daytype));
                intent01.putExtra("KEY", osirase.getRowid());
                intent01.putExtra("DAY", daytype);
                PendingIntent  contentIntent01  = PendingIntent.getBroadcast(ctx.getApplicationContext(), 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT);
                newdate = UtilString.toCalendar(mNowdate + " " + jikan + ":00", newdate);
                // クリア
                alarmmanager.cancel(contentIntent01);
                // 設定
                alarmmanager.set(AlarmManager.RTC_WAKEUP, newdate.getTimeInMillis(), contentIntent01);
              }
            } catch(Exception e) {
              // A failure in one slot is logged and the loop continues with the next slot and
              // notice.
              Log.e("DEBUGTAG", "Exception", e);
            }
          }
        }
        
        // 繰り返し時間を設定
        Calendar newdate  = Calendar.getInstance();
        // 年
        int year    = newdate.get(Calendar.YEAR);
        // 月
        int month   = newdate.get(Calendar.MONTH) + 1;
        // 日
        int day     = newdate.get(Calendar.DATE);
        // 時
        int hour    = newdate.get(Calendar.HOUR_OF_DAY);
        // 分
        int minute  = newdate.get(Calendar.MINUTE);
        // フォーマット
        String nowdate  = UtilString.dateformat(year, month, day);
        // フォマーット時間
        String nowtime  = UtilString.timeFormat(hour, minute);
        // 繰り返し
        where     = "rhiduke >= ?";
        where     = where + " AND rjikan <> ''";
        String[] param1 = new String[1];
        param1[0]= nowdate;
        List<Todo> todoList = mTodoDao.list(where, param1, "hiduke,_id");
        Todo tododel = null;
        boolean bolOk = true;
        // 取得した分だけループ
        for(int i01=0; i01<todoList.size(); i01++) {
          tododel = todoList.get(i01);
          bolOk = true;
          // A reminder dated today is scheduled only if its time has not passed. compareTo is
          // lexicographic, so it orders times correctly when both use the same fixed-width form,
          // e.g. "14:30" >= "09:05". Reminders on later dates are always scheduled.
          if (tododel.getRhiduke().equals(nowdate)) {
            bolOk = false;
            if (tododel.getRjikan().compareTo(nowtime) >= 0) {
              bolOk = true;
            }
          }
          // 正しい時のみ、設定
          if (bolOk) {
            newdate = UtilString.toCalendar(tododel.getRhiduke() + " " + tododel.getRjikan() + ":00", newdate);
            //アラームをタスクの時刻に設定
            Intent intent01 = new Intent(ctx, TodoReceiver.class);
            intent01.setType(String.valueOf(tododel.getRowid()) + "@");
            intent01.putExtra("KEY", tododel.getRowid());
            intent01.putExtra("TODO", "Y");
            PendingIntent  contentIntent01 = PendingIntent.getBroadcast(
                ctx,
                0,
                intent01,
                PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmb=(AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
            // クリア
            alarmb.cancel(contentIntent01);
            // 設定
            alarmb.set(AlarmManager.RTC_WAKEUP, newdate.getTimeInMillis(), contentIntent01);
          }
        }
      } else {
        // ＩＤ
        Long mrowid = bundele.getLong("KEY");
        // タスクのインテント処理
        // お知らせとタスクの判断
        if (bundele.get("TODO") == null) {
          // お知らせ区分
          String daytype = "";
          // Notice alarms carry their slot tag, and it is reused below to keep this notification's
          // intent distinct per slot.
          if (bundele.get("DAY") != null) {
            daytype = bundele.getString("DAY");
          }
          UtilEtc.logWrite("daytype:" + daytype);
          // お知らせ
          mOsirase = mOsiraseDao.load(mrowid);
          // A notice deleted after its alarm was set has no row left, and nothing is shown.
          if (mOsirase == null) {
            return;
          }
          // ペット
          Code code = getCode(mOsirase.getIdpet());
          if (code != null) {
            strMessage = strMessage + code.getName() + " ";
          }
          strMessage = strMessage + mOsirase.getTitle();
          // Only the first line of the content goes into the message.
          String[] arrayItem = mOsirase.getContent().split("\n");
          if (arrayItem.length > 0) {
            strMessage = strMessage + " " + arrayItem[0];
          }
          boolean bolOk = true;
          // すでに完了ならば、スキップ
          if (mTodoList!=null) {
            for(int i=0; i<mTodoList.size(); i++) {
              Todo todochk = mTodoList.get(i);
              if (mOsirase.getRowid().longValue() == todochk.getIdosirase().longValue()) {
                if (todochk.getCheckm().equals("Y")) {
                  UtilEtc.logWrite("false a todo:" + todochk.getTitle());
                  bolOk = false;
                }
              }
            }
          }

          if (bolOk) {
            // 実行
            exeEcho(ctx);

            // メッセージ設定
            NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(
                R.drawable.icon,
                ctx.getText(R.string.app_name),
                System.currentTimeMillis());
            // スタートアクティビティ
            Intent newIntent = new Intent(ctx, MainActivity.class);
            newIntent.putExtra(MainActivity.ALARM_KEY, true);
            // The row id also serves as the notification id, so a later slot of the same notice
            // replaces its earlier notification. A row id outside int range makes Integer.valueOf
            // throw NumberFormatException.
            int nid     = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
            newIntent.putExtra(MainActivity.ALARM_ID, nid);    // idオシラセ
            // ＤＢ
            newIntent.setType(String.valueOf(mOsirase.getRowid())+daytype);
            // The same type and data scheme as the scheduled alarm keeps each notice slot's
            // activity PendingIntent separate, so FLAG_UPDATE_CURRENT does not overwrite another
            // notice's ALARM_ID.
            newIntent.setData(Uri.parse("http://galleryapp/" + String.valueOf(mOsirase.getRowid())+daytype));
            //PendingIntentの作成
            PendingIntent contentIntent = PendingIntent.getActivity(
                ctx,
                0,
                newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification.Builder(ctx.getApplicationContext()).setSmallIcon(R.drawable.icon)
                .setTicker(ctx.getText(R.string.app_name)).setContentTitle(ctx.getText(R.string.app_name))
                .setContentText(strMessage)
                .setContentIntent(contentIntent).build();
            //通知の実行
            notificationManager.notify(nid, notification);
          }
        } else {
          // プログラムを呼び出す
          mTodo = mTodoDao.load(mrowid);
          // A task deleted after its reminder was set has no row left, and nothing is shown.
          if (mTodo == null) {
            return;
          }
          // 日付
          strMessage = mTodo.getHiduke();
          Code code = getCode(mTodo.getIdpet());
          if (code != null) {
            strMessage = strMessage + code.getName() + " ";
          }
          strMessage = strMessage + mTodo.getTitle();
          String[] arrayItem = mTodo.getContent().split("\n");
          if (arrayItem.length > 0) {
            strMessage = strMessage + " " + arrayItem[0];
          }
          if (!strMessage.equals("")) {
            // 実行
            exeEcho(ctx);

            // メッセージ設定
            NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(
                R.drawable.icon,
                ctx.getText(R.string.app_name),
                System.currentTimeMillis());
            // スタートアクティビティ
            Intent newIntent = new Intent(ctx, MainActivity.class);
            newIntent.putExtra(MainActivity.ALARM_KEY, true);
            // MainActivity receives the task's date as well as its id.
            newIntent.putExtra(MainActivity.ALARM_DATE, mTodo.getHiduke());    // 日付
            int nid     = Integer.valueOf(String.valueOf(mTodo.getRowid()));
            newIntent.putExtra(MainActivity.ALARM_ID, nid);    // idタスク
            // ＤＢ
            newIntent.setType(String.valueOf(mTodo.getRowid()));
            //PendingIntentの作成
            PendingIntent contentIntent = PendingIntent.getActivity(
                ctx,
                0,
                newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification.Builder(ctx.getApplicationContext()).setSmallIcon(R.drawable.icon)
                .setTicker(ctx.getText(R.string.app_name)).setContentTitle(ctx.getText(R.string.app_name))
                .setContentText(strMessage)
                .setContentIntent(contentIntent).build();
            //通知の実行
            notificationManager.notify(nid, notification);
          }
        }
      }
    }
  }
  // 情報取得
  private Code getCode(int idpet) {
    String where = "";
    where = where + "nocode = ?";
    String[] param={String.valueOf(idpet)};
    Code code = mCodeDao.load(where,param);
    if (code.getRowid() == null) {
      code = null;
    }
    return code;
  }
  // メディアプレーヤー、バイブレーター
  private MediaPlayer mp;
  private AudioManager audio;
  private void exeEcho(Context ctx) {
    try {
      // 設定
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
      FuncApp.getSharedPreferences(sharedPreferences,ctx);

      // Wake Lock
      PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE); 
      // The wake lock turns the screen on and releases itself after 20000 ms. The 500 ms pause
      // comes before vibration and sound start.
      PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "medi");
      wl.acquire(20000);
      Thread.sleep(500);

        UtilEtc.logWrite("vibrator:" + String.valueOf(FuncApp.mAlermVibrator));
        // The setting is in seconds. For example, 3 vibrates for 3000 ms. 0 or less skips
        // vibration.
        if (FuncApp.mAlermVibrator > 0) {
          // バイブレータ
          Vibrator vibrator =  (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
          vibrator.vibrate(FuncApp.mAlermVibrator*1000);
        }
        UtilEtc.logWrite("selectsound:" + String.valueOf(FuncApp.mSelectSound));
        // A value of 0 or less means no sound. A positive value indexes
        // SelectSoundActivity.mSoundIds.
        if (FuncApp.mSelectSound > 0) {
          audio = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
          // 現在の音量
          int nowvokume   = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
          // 現在の状態
          int ringermode  = audio.getRingerMode();    

          // 表示
          UtilEtc.logWrite(
            "nowvokume:" + String.valueOf(nowvokume)
          );

          // 通常モード、アラーム音量
          audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

          // Forces normal ringer mode and sets the music stream to the configured alarm volume for
          // the length of the sound.
          audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);

          try {
            mp = MediaPlayer.create(ctx, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
            mp.setWakeMode(ctx, PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE);
            // onReceive does not wait for the sound. When it ends, the player is released and the
            // volume and ringer mode are restored.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              public void onCompletion(MediaPlayer player) {
                UtilEtc.logWrite("music:done playing music");
                player.release();
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, nowvokume, 0);
                audio.setRingerMode(ringermode);
              }
            });
            mp.start();
            // 数値を保持
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The prior music volume is stored while the sound plays.
            editor.putInt("mAlermOldVolume", nowvokume);
            editor.commit();
          } catch(Exception e) {

            UtilEtc.logWrite("mp Err");
            UtilEtc.logWrite("music:" + e.toString());
            // Volume and ringer mode are restored at once when playback throws.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, nowvokume, 0);
            audio.setRingerMode(ringermode);
          }
        }

    } catch(Exception e) {
      UtilEtc.logWrite("music a:" + e.toString());
    }
  }
  // 本日該当するお知らせをリスト
  private List<Osirase> getListSelecedAllTask() {
    // Today's notices that have at least one alarm slot set to "Y". The list is empty when none
    // match or the query returns null.
    List<Osirase> nowcalenderList  = new ArrayList<Osirase>();
    // 対象日
    int year = mNowcalen.get(Calendar.YEAR);
    int month = mNowcalen.get(Calendar.MONTH) + 1;
    // 日にち、曜日、第何週目か
    int day           = mNowcalen.get(Calendar.DATE);
    // DAY_OF_WEEK is 1 for Sunday. DAY_OF_WEEK_IN_MONTH counts occurrences of that weekday so far
    // in the month, so day 15 is the 3rd, since (15-1)/7+1 = 3. WEEK_OF_MONTH counts calendar
    // weeks and depends on the locale's first day of week.
    int intweek       = mNowcalen.get(Calendar.DAY_OF_WEEK);
    int intwhichweek  = mNowcalen.get(Calendar.WEEK_OF_MONTH);
    int intwhichweek2 = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    //　月末
    int intmax        = mTmpcal.getActualMaximum(Calendar.DATE);
    // アラーム設定のあるお知らせを取得
      String where = "(";
      where = where + "alarma = ?";
      where = where + " OR ";
      where = where + "alarmb = ?";
      where = where + " OR ";
      where = where + "alarmc = ?";
      where = where + ")";
      String[] param={"Y","Y","Y"};
      // Sorted by title, then id. Each candidate is kept only when CalenUtil.chkCalen returns true
      // for today's values and the month length.
      List<Osirase> mOsiraseList = mOsiraseDao.list(where, param, "title,_id");
      // 条件に該当する日付の情報を設定
      if (mOsiraseList != null) {
        boolean bolAddOk = false;
        for(int ii=0; ii<mOsiraseList.size(); ii++) {
          Osirase osirase = mOsiraseList.get(ii);
          bolAddOk =
            CalenUtil.chkCalen(osirase, year,
            month, day, intweek, intwhichweek, intwhichweek2,
            intmax);
          if (bolAddOk) {
            nowcalenderList.add(osirase);
          }
        }
      }
    return nowcalenderList;
  }
}
