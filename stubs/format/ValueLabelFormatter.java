// Stand-in for the bar-chart library's value formatter (MPAndroidChart ValueFormatter), under the
// package the app imports: turns a bar's value into the text drawn over it.
package format;

/**
 * Formats a bar's value for its label.
 */
public interface ValueLabelFormatter {
    String format(float value);
}
