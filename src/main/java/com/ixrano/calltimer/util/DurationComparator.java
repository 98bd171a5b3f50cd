package com.ixrano.calltimer.util;

import app.model.ThreadRecord;

import java.util.Comparator;

/**
 * Orders the merged SMS rows of CallRecordUtil.mergeSmsByAddress by their message count, most
 * messages first, as the SMS summary list shows them top-down.
 */
final class DurationComparator implements Comparator<ThreadRecord> {

    /**
     * Equal counts compare as 0, so a stable sort keeps their merged order.
     */
    @Override
    public int compare(ThreadRecord sms1, ThreadRecord sms2) {
        // Reversing the operands gives a descending order.
        return Integer.valueOf(sms2.getMessageCount()).compareTo(sms1.getMessageCount());
    }

}
