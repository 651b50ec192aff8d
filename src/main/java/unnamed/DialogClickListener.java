/*
 * Routes dialog button clicks by kind. Kind 0 is a menu and kind 1 clears finished jobs. Any other
 * kind wipes a char array when the dialog is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Arrays;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainScreen mainScreen = (MainScreen) target;
                PremiumUiCallbacks ui = mainScreen.appModel;
                // Item 0 picks a storage root, item 1 opens the archives tab and item 2 shows
                // about. Other indices do nothing.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            ui.about.invoke();
                            return;
                        }
                        return;
                    }
                    mainScreen.showTab(BrowseSection.ARCHIVES, true);
                    return;
                }
                ui.pickStorageRoot.invoke();
                return;
            case 1:
                MainScreen tasksScreen = (MainScreen) target;
                tasksScreen.appModel.clearFinishedJobs.invoke();
                // The tasks tab is redrawn only when the layout exists and it is the tab on
                // screen, so clearing from another tab does not switch to tasks.
                if (tasksScreen.contentLayout != null && tasksScreen.currentTab == BrowseSection.TASKS) {
                    tasksScreen.showTab(BrowseSection.TASKS, false);
                    return;
                }
                return;
            default:
                // Wipe the password characters.
                char[] chars = (char[]) target;
                Arrays.fill(chars, 0, chars.length, '\0');
                return;
        }
    }
}
