/*
 * Captures a flag, the main screen and a payload so that a later get call performs one of two
 * screen actions; mode picks the branch and decides how the payload is cast.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;

/**
 * mode 0 pauses or resumes a job; any other mode applies selectVisible to a list. Both branches
 * return Unit.INSTANCE.
 */
public final class DeferredAction implements ResultSupplier {
    public final int mode;
    public final boolean enabled;
    public final MainScreen owner;

    public final Object payload;

    public DeferredAction(boolean z, MainScreen mainScreen, Object obj, int i) {
        this.mode = i;
        this.enabled = z;
        this.owner = mainScreen;
        this.payload = obj;
    }

    @Override
    public Object get() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        MainScreen mainScreen = this.owner;
        boolean z = this.enabled;
        return switch (i) {
            case 0 -> {
                // Mode 0 needs an ArchiveJob payload; enabled true resumes the job by its id, and
                // false pauses it.
                String jobId = ((ArchiveJob) obj).jobId;
                PremiumUiCallbacks appModel = mainScreen.appModel;
                (z ? appModel.resumeJob : appModel.pauseJob).transform(jobId);
                // The tasks tab is redrawn only when the layout exists and that tab is the one
                // showing.
                if (mainScreen.contentLayout != null && mainScreen.currentTab == BrowseSection.TASKS) {
                    mainScreen.showTab(BrowseSection.TASKS, false);
                }
                yield unit;
            }
            default -> {
                List list = (List) obj;
                // In the list branch nothing happens when enabled is true.
                if (!z) {
                    mainScreen.appModel.selectVisible.transform(list);
                    mainScreen.refreshIfFiles();
                }
                yield unit;
            }
        };
    }
}
