// Stand-in for the bar-chart library's data set (MPAndroidChart BarDataSet), under the package the
// app imports: the entries of one series with their color and value formatter.
package chart;

import java.util.List;

import format.ValueLabelFormatter;

/**
 * One series of bars. prepare() works out the largest value, to which the chart scales the bars.
 */
public class ChartDataSet {
    private final List<ChartEntry> entries;
    private int color = 0xFF000000;
    private ValueLabelFormatter valueFormatter;
    private float maxValue;

    /**
     * The label names the series in a legend, which the fixed style does not draw.
     */
    public ChartDataSet(List<ChartEntry> entries, String label) {
        // The label is dropped here; MPAndroidChart's BarDataSet keeps it for getLabel().
        this.entries = entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueFormatter(ValueLabelFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Finds the largest value of the entries (0 when there are none or all are negative).
     */
    public void prepare() {
        maxValue = 0;
        for (ChartEntry entry : entries) {
            maxValue = Math.max(maxValue, entry.getValue());
        }
    }

    public List<ChartEntry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * The value's label text: through the formatter when one is set, else the plain number.
     */
    public String formatValue(float value) {
        return valueFormatter != null ? valueFormatter.format(value) : String.valueOf(value);
    }
}
