/*
 * Reads events from the device calendar's content provider for a time window and turns them into
 * Daypet records. A static initializer picks the provider authority once, when the class loads,
 * from the OS release string, and getCalendar builds its URIs from it. getCalendar first queries
 * the calendars table for rows with selected=1 and collects their ids. It then queries instances
 * in the window for each id and maps every row to a Daypet with an offset row id, the title, and
 * the description with the location appended.
 */
package info.androidx.petlogf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoogleCalendar {
	/**
	 * Set only by the static block: "calendar" when the parsed release is below 2.2, otherwise
	 * "com.android.calendar".
	 */
	public static String AUTHORITY;
	public static final Uri CONTENT_URI;
	static {
		// releaseno stays 0.0 when RELEASE is empty, and that selects the older authority.
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		String ReleaseVersion = Build.VERSION.RELEASE;
        float releaseno = (float) 0.0;
        if (ReleaseVersion.length() >= 1) {
            // Only the first three characters are parsed. For example, "2.3.6" becomes "2.3" and
            // then 2.3, and "10" stays 10.
            String release = ReleaseVersion.substring(0, Math.min(3, ReleaseVersion.length()));
            // When UtilString.checkNum rejects the prefix, the SDK level decides instead. FROYO or
            // later counts as 2.2, and anything older keeps 0.0.
            if (UtilString.checkNum(release) == true) {
                releaseno = Float.valueOf(release);
            } else {
                if (sdkVersion >= Build.VERSION_CODES.FROYO) {
                	releaseno = (float) 2.2;
                }
            }
        }
		// The float 2.2 widens to slightly more than the double 2.2 (2.2000000477 against 2.2). So
		// a parsed "2.2", or the FROYO fallback, is not below 2.2 and gets "com.android.calendar".
		if (releaseno < 2.2) {
			AUTHORITY = "calendar";
		} else {
			AUTHORITY = "com.android.calendar";
		}
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}
	/**
	 * Used for every content resolver query, so the constructor must receive a non-null context
	 * before getCalendar runs.
	 */
	Context mcontext = null;

    public GoogleCalendar(Context context) {
        this.mcontext = context;
    }

    /**
     * Returns an empty list when nowcal is null, when the calendars cursor is null, or when no
     * calendar is selected. nowpattern is the window length in milliseconds, counted from nowcal's
     * time.
     */
    public List<Daypet> getCalendar(Calendar nowcal,long nowpattern){
    	List<Daypet> cList = new ArrayList<Daypet>();
        if (nowcal != null) {
            // カレンダーのID、名前情報取得
            Cursor calenderCursor = this.mcontext.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/calendars"), new String[] { "_id", "displayName" }, "selected=1", null, null);
            // moveToFirst fails only when there are no rows; that case is closed in the else
            // branch below.
            if (calenderCursor != null && calenderCursor.moveToFirst()) {
                String CALENDER_NAME[] = new String[calenderCursor.getCount()];
                int CALENDER_ID_INT[] = new int[calenderCursor.getCount()];
                // The loop reads the current row and then advances, running getCount times, so
                // every row is read exactly once.
                for (int intIndex = 0; intIndex < CALENDER_NAME.length; intIndex++) {
                    CALENDER_ID_INT[intIndex] = calenderCursor.getInt(0);
                    CALENDER_NAME[intIndex] = calenderCursor.getString(1);
                    calenderCursor.moveToNext();
                }
                // Closed before any event query opens, so at most one cursor is held at a time.
                calenderCursor.close();

                if (CALENDER_ID_INT.length > 0) {
                    // 各カレンダーより情報を取得
                    for (int ikensu = 0; ikensu < CALENDER_ID_INT.length; ikensu++) {
                        // カレンダースケジュール取得
                        Uri.Builder THIS_EVENT_url_builder = Uri.parse("content://" + AUTHORITY + "/instances/when").buildUpon();
                        /**現在の日付からパターン分の日付の時間セット。 */
                        long currentTimeMillis = nowcal.getTimeInMillis();
                        // The instances/when path takes the window start and then the window end
                        // as two appended segments, in that order.
                        ContentUris.appendId(THIS_EVENT_url_builder, currentTimeMillis);
                        // The end is start + nowpattern - 1. For example, a window of 86,400,000
                        // ms from midnight ends at 23:59:59.999, so an event that begins exactly
                        // at the next midnight is outside the range.
                        ContentUris.appendId(THIS_EVENT_url_builder, currentTimeMillis + nowpattern - 1);
                        // Filtered to the current calendar id and sorted by start day and minute.
                        // The result list is therefore ordered within each calendar but grouped
                        // calendar by calendar, not sorted overall.
                        Cursor THIS_EVENT_cursor = this.mcontext.getContentResolver().query(THIS_EVENT_url_builder.build(), new String[] { "_id"   // イベントID
                                                                                                                                        , "title" // タイトル
                                                                                                                                        , "begin" // 開始日
                                                                                                                                        , "end" // 終了日
                                                                                                                                        , "allDay" // ALL_DAY
                                                                                                                                        , "color" // CALENDER色
                                                                                                                                        , "hasAlarm" // HAS_ALARM
                                                                                                                                        , "description" // 説明
                                                                                                                                        , "eventLocation" // EVENT_LOCATION
                                                                                                                                        , "htmlUri" // htmlUri
                                                                                                                                        }, "Calendars._id=" + CALENDER_ID_INT[ikensu], null, "startDay ASC, startMinute ASC");

                        // A null cursor skips only this calendar; the remaining calendars are
                        // still queried.
                        if (THIS_EVENT_cursor != null) {
                            while (THIS_EVENT_cursor.moveToNext()) {
                            	
                            	// イベントID
                                Long THIS_EVENT_id = THIS_EVENT_cursor.getLong(0);
                                // タイトル
                                String THIS_EVENT_title = THIS_EVENT_cursor.getString(1);
                                // 開始日
                                Date startDate = new Date(THIS_EVENT_cursor.getLong(2));
                                // 終了日
                                Date endDate = new Date(THIS_EVENT_cursor.getLong(3));
                                // ALL_DAY
                                Boolean ALL_DAY = !THIS_EVENT_cursor.getString(4).equals("0");
                                // CALENDER色
                                int CALENDAR_COLOR = THIS_EVENT_cursor.getInt(5);
                                // HAS_ALARM
                                Boolean HAS_ALARM = !THIS_EVENT_cursor.getString(6).equals("0");

                                // 説明
                                String desc = THIS_EVENT_cursor.getString(7);
                                // EVENT_LOCATION
                                String EVENT_LOCATION = THIS_EVENT_cursor.getString(8);
                                // EVENT_HTMLURL
                                String EVENT_HTMLURL = THIS_EVENT_cursor.getString(9);

                                // Null columns become "" so that the concatenation below never
                                // inserts the text "null".
                                if (desc == null) desc = "";
                                if (EVENT_LOCATION == null) EVENT_LOCATION = "";

                                // The location goes on a new line after the description. For
                                // example, "Vet" and "Clinic" give "Vet\nClinic", and an empty
                                // description gives a leading line break followed by the location.
                                if (!EVENT_LOCATION.equals("")){
                                	desc = desc + System.getProperty("line.separator") + EVENT_LOCATION;
                                }
                                Daypet calen = new Daypet();
                                // The event id is shifted by 100000, so event 42 becomes row id
                                // 100042. Only the row id, title and content are set here.
                                calen.setRowid(THIS_EVENT_id + 100000);
                                calen.setTitle(THIS_EVENT_title);
                                calen.setContent(desc);
                                cList.add(calen);
                            }

                            // Closed after each calendar's events are read, before the next
                            // calendar's query.
                            THIS_EVENT_cursor.close();
                        }
                    }
                }
            } else if (calenderCursor != null) {
                // Closes the calendars cursor in the case where it exists but has no rows.
                calenderCursor.close();
            }
        }
        return cList;
    }

}
