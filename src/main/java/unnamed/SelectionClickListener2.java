/*
 * Handles a pick in a choice dialog by storing options[which] in one MainScreen setting chosen by
 * variant. Variant 0 sets fileFilter, 1 sets sortKey, and any other value sets compressionLevel.
 * The dialog is then dismissed and the screen updated. A compression level other than "normal"
 * also shows the premium note.
 */
package unnamed;

import android.content.DialogInterface;

public final class SelectionClickListener2 implements DialogInterface.OnClickListener {
    public final int variant;
    public final MainScreen presenter;
    /**
     * Must list the same entries, in the same order, as the dialog, because the click index looks
     * them up directly.
     */
    public final String[] options;

    public SelectionClickListener2(MainScreen mainPresenter, String[] strArr, int i) {
        this.variant = i;
        this.presenter = mainPresenter;
        this.options = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainScreen presenter = this.presenter;
        String[] options = this.options;
        switch (this.variant) {
            case 0:
                // An index outside options throws ArrayIndexOutOfBoundsException before the dialog
                // is dismissed.
                presenter.fileFilter = options[which];
                dialog.dismiss();
                presenter.refreshIfFiles();
                return;
            case 1:
                presenter.sortKey = options[which];
                dialog.dismiss();
                presenter.refreshIfFiles();
                return;
            default:
                presenter.compressionLevel = options[which];
                dialog.dismiss();
                // A compression choice shows the archives tab again instead of calling
                // refreshIfFiles.
                presenter.showTab(BrowseSection.ARCHIVES, false);
                if (!Utils.equalsNullSafe(presenter.compressionLevel, "normal")) {
                    presenter.appModel.showMessage.transform(presenter.strings.transform("premium.archive.level.note"));
                }
                return;
        }
    }
}
