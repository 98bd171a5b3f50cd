/*
 * A TimerTask that starts its stored service intent when it fires. Before Android 4.4,
 * CallTimerAlarms schedules it next to a wake-up alarm to run the delayed auto-answer.
 */
package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * AnswerServiceTask timer task used for older devices
 */
final class AnswerServiceTask extends TimerTask {
    private final Context context;
    private final Intent intent;

    AnswerServiceTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startService(intent);
    }
}
