/*
 * Click handler whose action number, fixed at construction, picks one of three effects: 0 stores
 * value as the task filter and shows the tasks tab, 1 passes value to the app model's theme
 * setter, and any other number stores value as the archive format and shows the archives tab.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final MainScreen owner;
    public final String value;

    public ActionClickListener3(MainScreen owner, String value, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        String value = this.value;
        MainScreen owner = this.owner;

        switch (action) {
            case 0:
                owner.taskFilter = value;
                owner.showTab(BrowseSection.TASKS, false);
                return;
            case 1:
                final MainScreen mainscreen = owner;
                mainscreen.appModel.setTheme.transform(value);
                return;
            default:
                owner.archiveFormat = value;
                owner.showTab(BrowseSection.ARCHIVES, false);
                return;
        }
    }
}
