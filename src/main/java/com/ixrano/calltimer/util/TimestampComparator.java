package com.ixrano.calltimer.util;

import app.model.ContactRecord;

import java.util.Comparator;

/**
 * Orders the merged call rows of CallRecordUtil.mergeCallsByNumber by their summed call time (the
 * duration value, in seconds), longest first, as the call summary list shows them top-down.
 */
final class TimestampComparator implements Comparator<ContactRecord> {

    /**
     * Ties keep their merged order only because callers sort stably, as Collections.sort does.
     */
    @Override
    public int compare(ContactRecord call1, ContactRecord call2) {
        // Reversing the operands gives a descending order; Long.compareTo avoids the overflow of
        // subtracting longs.
        return Long.valueOf(call2.getDuration()).compareTo(call1.getDuration());
    }

}
