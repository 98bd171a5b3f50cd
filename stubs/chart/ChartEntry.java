// Stand-in for the bar-chart library's entry (MPAndroidChart BarEntry), under the package the app
// imports: one value at one x index.
package chart;

/**
 * One bar: its value and the index of its x label.
 */
public class ChartEntry {
    private final float value;
    private final int xIndex;

    public ChartEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
