/*
 * Runnable whose kind picks the action: kinds 0 and 1 refresh a ZoomImageView, and any other kind
 * starts a storage search on a MainScreen.
 */
package unnamed;

public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ZoomImageView) target).refresh();
                return;
            case 1:
                ((ZoomImageView) target).refresh();
                return;
            default:
                MainScreen mainScreen = (MainScreen) target;
                // The query and filter are read when the task runs, not when it is created.
                mainScreen.appModel.startStorageSearch.find(mainScreen.searchQuery, mainScreen.fileFilter);
                return;
        }
    }
}
