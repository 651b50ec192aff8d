/*
 * Self-rescheduling task that, while the tasks tab is current, builds a fresh tasks page and swaps
 * it into the screen's content layout at full width and height. It then posts itself again on the
 * main handler after 900 ms. Once another tab is selected it stops posting, which ends the loop.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class ContentRefresher implements Runnable {

    public final MainScreen screen;

    public ContentRefresher(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        MainScreen screen = this.screen;
        if (screen.currentTab == BrowseSection.TASKS) {
            FrameLayout tasksPage = screen.createTasksPage();
            ViewGroup viewGroup = screen.contentLayout;
            // contentLayout is a lateinit field, so running this before it is set throws the
            // lateinit error.
            if (viewGroup == null) {
                Utils.throwLateinitError("content");
                throw null;
            }
            // Old views are removed first so that only one tasks page is shown after each refresh.
            viewGroup.removeAllViews();
            ViewGroup viewGroup2 = screen.contentLayout;
            if (viewGroup2 == null) {
                Utils.throwLateinitError("content");
                throw null;
            }
            viewGroup2.addView(tasksPage, new FrameLayout.LayoutParams(-1, -1));
            // Rebuild the tasks page periodically while that tab is shown
            screen.mainHandler.postDelayed(this, 900);
        }
    }
}
