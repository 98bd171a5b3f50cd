// Stand-in for the bar-chart library's x-axis position (MPAndroidChart XAxis.XAxisPosition), under
// the shrunk name fragments.BaseChartFragment.setupChart calls it by.
package u;

/**
 * Where the x labels go; BOTTOM is the only position the stand-in chart draws.
 */
public enum k_2 {
    BOTTOM
}
