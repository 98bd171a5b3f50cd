/*
 * Common base for the load tasks, so a caller can switch the shown list through showTab.
 */
package app.summary;

import android.os.AsyncTask;

public abstract class BaseLoadTask extends AsyncTask {
    public abstract void showTab(int tab);
}
