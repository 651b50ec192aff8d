/*
 * On a long press of a task's view, shows a styled confirmation dialog with the given title and
 * translated message and buttons; confirming runs a ClickHandler of kind 2 for the screen and
 * task.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class TaskCancelListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        AlertDialog.Builder styled = new AlertDialog.Builder(screen.activity)
                .setTitle(title);
        MainActivityInvoker strings = screen.strings;
        Utils.showStyledDialog(
                styled.setMessage((CharSequence) strings.transform("premium.task.cancel.msg"))
                        .setPositiveButton((CharSequence) strings.transform("premium.task.cancel.confirm"),
                                new ClickHandler(screen, task, 2))
                        .setNegativeButton((CharSequence) strings.transform("button.back"), null));
        // Returning true marks the long press as consumed, so the view does not also treat it as a
        // click.
        return true;
    }

    public TaskCancelListener(MainScreen screen, String title, ArchiveJob task) {
        this.screen = screen;
        this.title = title;
        this.task = task;
    }

    public final MainScreen screen;
    public final String title;
    public final ArchiveJob task;
}
