/*
 * Formats chart values as byte sizes. The float is truncated to a long first, then passed to
 * formatBytes with 2.
 */
package app.model2;

import com.ixrano.calltimer.util.CallTimerUtils;
import format.ValueLabelFormatter;

public final class WholeValueFormatter implements ValueLabelFormatter {
    @Override
    public final String format(float value) {
        return CallTimerUtils.formatBytes((long) value, 2);
    }
}
