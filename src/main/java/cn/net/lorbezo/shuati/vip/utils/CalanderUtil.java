/*
 * Writes reminder events into the system calendar through the CalendarContract provider and
 * removes them again by title. addCalendarEvent first finds or creates a local calendar under the
 * fixed account name and type, then inserts the event into it, then inserts a reminder tied to the
 * new event's id. Each step needs the id the previous one returned, so a -1 or null result at any
 * step ends the chain with false. deleteCalendarEvent scans event rows and deletes those whose
 * title matches. Both public methods catch the SecurityException thrown when calendar permission
 * is missing.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * 系统日历日程提醒：添加带提醒的日程、按标题删除日程
 * （调用前需已获得 READ_CALENDAR / WRITE_CALENDAR 权限）
 */
public class CalanderUtil {

    /**
     * The account name and type together identify the app's calendar: checkCalendarAccount looks
     * rows up by this pair and addCalendarAccount writes the same pair, so changing either makes
     * the lookup miss the existing calendar and create a second one.
     */
    private static final String CALENDARS_NAME = "shuati";
    private static final String CALENDARS_ACCOUNT_NAME = "shuati@lorbezo.net.cn";
    private static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDARS_DISPLAY_NAME = "刷题日程";

    // 开始前多少分钟提醒
    private static final int REMIND_MINUTES = 30;

    /**
     * 检查是否已有日历账户，没有则新建，返回账户 id（失败返回 -1）
     */
    private static long checkAndAddCalendarAccount(Context context) {
        // Any non-negative id counts as found; only the -1 returned by checkCalendarAccount leads
        // to creating a new calendar.
        long id = checkCalendarAccount(context);
        if (id >= 0) {
            return id;
        }
        return addCalendarAccount(context);
    }

    /**
     * 已有的日历账户 id，没有返回 -1
     */
    @SuppressLint("MissingPermission")
    private static long checkCalendarAccount(Context context) {
        // Reads only the _ID column of calendars matching the account name and type; a null cursor
        // is treated as no calendar.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // If several calendars match, the first row's id is used; the finally block closes the
            // cursor on every path, including the early returns.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 新建本地日历账户，返回 id（失败返回 -1）
     */
    private static long addCalendarAccount(Context context) {
        // Describes a visible local calendar owned by the account, using the device's current
        // default time zone.
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF2196F3);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // 本地账户需以同步适配器身份写入
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        // insert returns the new row's URI, whose last segment is the id; a null result maps to -1
        // so callers can test with < 0.
        Uri result = context.getContentResolver().insert(uri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日程，并在开始前提醒
     *
     * @param title       日程标题（删除时按标题查找）
     * @param description 日程说明
     * @param startTime   开始时间（毫秒）
     * @param endTime     结束时间（毫秒），不大于开始时间时按开始时间计
     * @return 是否添加成功
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startTime, long endTime) {
        if (context == null) {
            return false;
        }
        try {
            // A negative id means no calendar could be found or created, so no event is written.
            long calId = checkAndAddCalendarAccount(context);
            if (calId < 0) {
                return false;
            }

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.DTSTART, startTime);
            // DTEND is never before DTSTART: with startTime 1000 and endTime 500, DTEND becomes
            // 1000, giving a zero-length event.
            event.put(CalendarContract.Events.DTEND, Math.max(endTime, startTime));
            // Marks the event as having reminders; the reminder row itself is inserted below,
            // after the event id is known.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return false;
            }

            ContentValues reminder = new ContentValues();
            // The reminder is linked through the id parsed from the new event's URI and alerts
            // REMIND_MINUTES (30) minutes before DTSTART.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            reminder.put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Success needs the reminder insert too; if it returns null the event stays in the
            // calendar but the method reports false.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (SecurityException e) {
            // 没有日历权限
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除标题为 title 的日程
     */
    @SuppressLint("MissingPermission")
    public static void deleteCalendarEvent(Context context, String title) {
        // A null or empty title returns at once without querying.
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        try {
            // No selection is passed, so every event row the provider returns is read and titles
            // are compared here rather than in the query.
            Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE}, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                while (cursor.moveToNext()) {
                    // TextUtils.equals compares exactly, so every event with this title is
                    // deleted, including duplicates left by repeated adds of the same title.
                    if (TextUtils.equals(title, cursor.getString(1))) {
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursor.getLong(0));
                        context.getContentResolver().delete(deleteUri, null, null);
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (SecurityException e) {
            // 没有日历权限
            e.printStackTrace();
        }
    }
}
