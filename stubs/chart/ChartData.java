// Stand-in for the bar-chart library's chart data (MPAndroidChart BarData), under the package the
// app imports: the x labels and the series drawn over them.
package chart;

import java.util.List;

/**
 * The x labels and the data sets of one chart.
 */
public class ChartData {
    private final List<String> xVals;
    private final List<ChartDataSet> dataSets;

    public ChartData(List<String> xVals, List<ChartDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ChartDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * The largest prepared value over all data sets.
     */
    public float getMaxValue() {
        // All-negative data gives 0 here, unlike MPAndroidChart's getYMax.
        float max = 0;
        for (ChartDataSet set : dataSets) {
            max = Math.max(max, set.getMaxValue());
        }
        return max;
    }
}
