package com.ixrano.calltimer.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Splits a date range into days and weeks for the charts. Every Calendar returned is at 00:00 of
 * its day; the end of a range is its last day, included.
 */
public final class CalendarUtils {

    /**
     * The first day of the calendar's week (by its locale's first weekday) at 00:00, as a copy.
     */
    public static Calendar startOfWeek(Calendar calendar) {
        Calendar day = CallTimerUtils.truncateToDay(calendar);
        // Days back to the week's first day, kept in 0..6: with Monday first, a Sunday gives (1 -
        // 2 + 7) % 7 = 6.
        int back = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DATE, -back);
        return day;
    }

    /**
     * One Calendar a day from the day of from to the day of to, both included.
     */
    public static List<Calendar> getDaysBetween(long from, long to) {
        List<Calendar> days = new ArrayList<Calendar>();
        Calendar day = dayOf(from);
        Calendar last = dayOf(to);
        // When from falls on a later day than to, the list is empty.
        while (!day.after(last)) {
            days.add((Calendar) day.clone());
            // Stepping by date, not by 24 h, keeps each day at 00:00 across clock changes.
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * One span a day, starting and ending on that day, labelled day/month (5 March gives "5/3").
     */
    public static List<WeekSpan> getDaySpans(long from, long to) {
        List<WeekSpan> spans = new ArrayList<WeekSpan>();
        for (Calendar day : getDaysBetween(from, to)) {
            spans.add(new WeekSpan(day, (Calendar) day.clone(), label(day)));
        }
        return spans;
    }

    /**
     * One span a calendar week; the first span starts on the day of from and the last ends on the
     * day of to. Labelled by the span's first and last day, e.g. "1/3-6/3".
     */
    public static List<WeekSpan> getWeeksBetween(long from, long to) {
        List<WeekSpan> spans = new ArrayList<WeekSpan>();
        Calendar start = dayOf(from);
        Calendar last = dayOf(to);
        while (!start.after(last)) {
            // Only the first span can start mid-week; a span ends at its week's last day or at the
            // range's last day, whichever comes first.
            Calendar end = startOfWeek(start);
            end.add(Calendar.DATE, 6);
            if (end.after(last)) {
                end = (Calendar) last.clone();
            }
            spans.add(new WeekSpan(start, end, label(start) + "-" + label(end)));
            // The next span starts the day after, so spans never overlap and no day is left out.
            start = (Calendar) end.clone();
            start.add(Calendar.DATE, 1);
        }
        return spans;
    }

    private static Calendar dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return CallTimerUtils.truncateToDay(calendar);
    }

    private static String label(Calendar day) {
        // MONTH counts from 0, hence the + 1.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1);
    }
}
