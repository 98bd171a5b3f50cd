/*
 * Stores one sent SMS from SmsRadar as a ThreadRecord with its address, timestamp and type, and
 * broadcasts "UPDATE_UI_FOR_SMS" when the insert succeeds. It runs on its own thread started by
 * SmsListener.onSmsSent, and its body matches SmsReceivedTask.
 */
package com.ixrano.calltimer.service;

import android.util.Log;

import app.database.TableDao;
import app.model.SmsTableSchema;
import app.model.ThreadRecord;

import com.ixrano.calltimer.util.CallTimerUtils;
import com.elrefen.smsradar.Sms;
import com.elrefen.smsradar.SmsType;

final class SmsSentTask implements Runnable {
    final SmsListener listener;
    private final Sms sms;

    SmsSentTask(SmsListener listener, Sms sms) {
        this.listener = listener;
        this.sms = sms;
    }

	@Override
	public final void run() {
        ThreadRecord record = new ThreadRecord();
        record.setAddress(sms.getAddress());
        // The date string must hold a decimal long, and it is parsed before the try block below,
        // so a parse failure is not handled there.
        record.setTimestamp(Long.parseLong(sms.getDate()));
        // messages while roaming are stored with kinds 3 (received) and 4 (sent)
        if (CallTimerUtils.isRoaming(listener.service.getApplicationContext())) {
            if (sms.getType().getValue() == SmsType.RECEIVED.getValue())
                record.setType(3);
            else
                record.setType(4);
        } else {
            // Outside roaming, the SmsType value is stored as it stands.
            record.setType(sms.getType().getValue());
        }

        TableDao<ThreadRecord> dao = null;
        try {
            dao = new TableDao<ThreadRecord>(listener.service.getApplicationContext(),
                    new SmsTableSchema(), ThreadRecord.class);
            if (dao.insert(record))
                CallTimerUtils.broadcastProcessed(listener.service.getApplicationContext(),
                        "UPDATE_UI_FOR_SMS");
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            // dao is still null when the TableDao constructor throws, so close runs only for a DAO
            // that was actually built.
            if (dao != null) dao.close();
		}
    }
}
