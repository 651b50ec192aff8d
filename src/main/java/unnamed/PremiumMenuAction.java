/*
 * Runs one action from the main screen's menus, chosen by kind. Back, forward, up, clear selection
 * and cancel storage search go through appModel and then call refreshIfFiles. Other kinds open the
 * main menu or a chooser for compression level or file filter, reset search and filter, start
 * archive creation, or switch to the archives tab. Choices made in the dialogs go to
 * DialogClickListener or SelectionClickListener2, which receive the screen and, for the choosers,
 * the matching id array. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import android.app.AlertDialog;

import java.util.ArrayList;
import kotlin.Unit;

public final class PremiumMenuAction implements ResultSupplier {
    public final int kind;
    public final MainScreen screen;

    public PremiumMenuAction(MainScreen screen, int i) {
        this.kind = i;
        this.screen = screen;
    }

    @Override
    public final Object get() {
        Unit unit;
        // Kinds 0 to 9 have their own branches, and any other value, negative ones included, opens
        // the file-filter chooser.
        switch (this.kind) {
            case 0:
                // The model acts first and the refresh comes after, so the list redraws from the
                // new location.
                this.screen.appModel.goBack.get();
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 1:
                this.screen.appModel.goForward.get();
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 2:
                this.screen.appModel.goUp.get();
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 3:
                // The click listener receives the clicked position, so reordering these three
                // labels changes which action each position triggers.
                AlertDialog.Builder items = new AlertDialog.Builder(this.screen.activity).setItems(new String[]{(String) this.screen.strings.transform("premium.menu.pick_storage"), (String) this.screen.strings.transform("premium.menu.create_archive"), (String) this.screen.strings.transform("premium.menu.about")}, new DialogClickListener(0, this.screen));
                Utils.showStyledDialog(items);
                unit = Unit.INSTANCE;
                break;
            case 4:
                // These ids are stored in compressionLevel, and each label is built from the id at
                // the same index, so label i always matches id i.
                String[] strArr = {"fast", "normal", "max"};
                ArrayList labels = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    labels.add(this.screen.compressionLabel(strArr[i]));
                }
                String[] stringArray = (String[]) labels.toArray(new String[0]);
                // indexOf marks the current level as checked, and SelectionClickListener2 kind 2
                // gets the same ids array to turn the picked position back into an id.
                AlertDialog.Builder singleChoiceItems = new AlertDialog.Builder(this.screen.activity).setTitle((String) this.screen.strings.transform("premium.archive.level")).setSingleChoiceItems((CharSequence[]) stringArray, ByteArrays.indexOf(strArr, this.screen.compressionLevel), new SelectionClickListener2(this.screen, strArr, 2));
                Utils.showStyledDialog(singleChoiceItems);
                unit = Unit.INSTANCE;
                break;
            case 5:
                // Clears both criteria and then refreshes, so the list shows every entry again.
                this.screen.searchQuery = "";
                this.screen.fileFilter = "all";
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 6:
                // Passes the screen's current format and password flag, with the flag boxed as a
                // Boolean for find.
                this.screen.appModel.createArchive.find(this.screen.archiveFormat, Boolean.valueOf(this.screen.archivePasswordEnabled));
                unit = Unit.INSTANCE;
                break;
            case 7:
                this.screen.appModel.clearSelection.get();
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 8:
                this.screen.appModel.cancelStorageSearch.get();
                this.screen.refreshIfFiles();
                unit = Unit.INSTANCE;
                break;
            case 9:
                this.screen.showTab(BrowseSection.ARCHIVES, true);
                unit = Unit.INSTANCE;
                break;
            default:
                // The labels and the ids below must stay in the same order, because the listener
                // (kind 0) maps the picked position through filters.
                String[] filterLabels = new String[]{(String) this.screen.strings.transform("premium.filter.all"), (String) this.screen.strings.transform("premium.filter.documents"), (String) this.screen.strings.transform("premium.filter.images"), (String) this.screen.strings.transform("premium.filter.archives"), (String) this.screen.strings.transform("premium.filter.folders")};
                String[] filters = {"all", "documents", "images", "archives", "folders"};
                AlertDialog.Builder filterChoice = new AlertDialog.Builder(this.screen.activity).setTitle((String) this.screen.strings.transform("premium.filter.title")).setSingleChoiceItems((CharSequence[]) filterLabels, ByteArrays.indexOf(filters, this.screen.fileFilter), new SelectionClickListener2(this.screen, filters, 0));
                Utils.showStyledDialog(filterChoice);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
