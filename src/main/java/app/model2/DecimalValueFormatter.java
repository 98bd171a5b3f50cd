/*
 * Formats chart values as plain numbers with one decimal through CallTimerUtils.formatFloat.
 */
package app.model2;

import com.ixrano.calltimer.util.CallTimerUtils;
import format.ValueLabelFormatter;

public final class DecimalValueFormatter implements ValueLabelFormatter {

    @Override
    public final String format(float value) {
        return CallTimerUtils.formatFloat(value, 1);
    }
}
