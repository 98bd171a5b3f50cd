/*
 * Base for fragments that show a bar chart above a list, with a summary text, an empty-state text
 * and a progress bar. Subclasses implement startLoad and load and assign the view fields.
 * setupChart builds the chart at full width and 150 dp high so it can sit as a row of a ListView.
 * showLoading hides summary, list and empty view behind the progress bar. showContent then hides
 * the progress bar and shows either list and summary or the empty view.
 */
package fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.summary.BaseLoadTask;

import com.github.mikephil.charting.charts.BarChart;

public abstract class BaseChartFragment extends Fragment {

    /**
     * The UI component of the chart
     */
    public BarChart barChart;
    public ListView listView;
    public TextView summaryView;
    public TextView emptyView;
    protected ProgressBar progressBar;

    public BaseLoadTask loadTask;

    /**
     * Starts loading; showProgress tells whether the loading view is shown first.
     */
    public abstract void startLoad(boolean showProgress);

    public abstract void load();

    /**
     * Init chart
     *
     * @param context context
     */
    public final void setupChart(Context context) {
        // create a new chart object
        barChart = new BarChart(context);

        barChart.a("");

        barChart.B().r();
        barChart.A().r();

        barChart.C().a(u.k_2.BOTTOM);
        barChart.C().a();
        barChart.C().o();

        barChart.ac().r();

        barChart.ae();

        barChart.w();

        barChart.S();

        barChart.y();

        barChart.f();

        barChart.D();

        barChart.t();

        barChart.s();

        barChart.d();

        // full width, 150dp high
        int chartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        // applyDimension converts 150 dp to pixels for the screen density, e.g. 300 px at density
        // 2.0. getResources() needs the fragment to be attached. AbsListView.LayoutParams let the
        // chart be added as a ListView row or header.
        barChart.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, chartHeight));
    }

    /**
     * Show loading UI
     */
    public final void showLoading() {
        // Each view is null-checked, so this may run before a subclass has assigned all of them.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (summaryView != null) {
            summaryView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Show data content
     */
    public final void showContent(boolean hasData) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Only progressBar is null-checked here, so emptyView, listView and summaryView must be
        // assigned before this is called.
        if (hasData) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);
        }
    }

}
