/*
 * Click handler for one search-scope filter button: it makes its filter the screen's searchScope
 * and then refreshes. Choosing "all" schedules a search with no delay. Any other filter drops the
 * pending refresh task and cancels the storage search.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

public final class FilterClickListener implements View.OnClickListener {
    public final MainScreen screen;
    public final String filter;
    public final LinearLayout container;

    public FilterClickListener(MainScreen screen, String filter, LinearLayout filterBar) {
        this.screen = screen;
        this.filter = filter;
        this.container = filterBar;
    }

    @Override
    public final void onClick(View v) {
        // Clicking the filter that is already selected does nothing, so no search restarts.
        if (Utils.equalsNullSafe(this.screen.searchScope, this.filter)) {
            return;
        }
        this.screen.searchScope = this.filter;
        if (this.filter.equals("all")) {
            this.screen.scheduleSearch(0L);
        } else {
            RefreshTask pendingRun = this.screen.refreshTask;
            if (pendingRun != null) {
                // Removes a queued refresh from the bar's handler before the reference is cleared.
                this.container.getHandler().removeCallbacks(pendingRun);
            }
            this.screen.refreshTask = null;
            MainActivityTask cancelStorageSearch = this.screen.appModel.cancelStorageSearch;
            cancelStorageSearch.get();
        }
        this.screen.refreshIfFiles();
    }
}
