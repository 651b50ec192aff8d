/*
 * Bundles fifty callback references into one value. Each is set once through the constructor and
 * never reassigned. The fields use seven callback types, and a field's type decides how equals
 * compares it, while hashCode folds every field and toString prints every field in declaration
 * order. Two bundles are equal only when every field passes its check, so a bundle rebuilt with
 * fresh instances of the reference-compared types never equals the earlier one. A null field makes
 * hashCode throw NullPointerException, and equals throws too when the null sits in an
 * equals-compared field of the receiver.
 */
package unnamed;

public final class PremiumUiCallbacks {
    /**
     * Eighteen fields share the type MainActivityTask: this one, cancelStorageSearch through goUp,
     * extractSelected through renameSelected, shareSelected, clearFinishedJobs,
     * chooseDefaultExtractFolder, and changeLanguage through phxEngineInfo.
     */
    public final MainActivityTask files;
    /**
     * storageSearch, phxVerifyArchive and phxAnalyzeArchive are the only ActivitySupplier fields.
     * Replacing any of them with a distinct but equivalent instance makes the new bundle unequal
     * to the old one.
     */
    public final ActivitySupplier storageSearch;
    /**
     * startStorageSearch and createArchive are the two MainActivityBiInvoker fields. Their
     * equality is left to the held objects' own equals.
     */
    public final MainActivityBiInvoker startStorageSearch;
    public final MainActivityTask cancelStorageSearch;
    public final MainActivityTask operationHistory;
    public final MainActivityTask pickStorageRoot;
    public final MainActivityTask goBack;
    public final MainActivityTask goForward;
    public final MainActivityTask goUp;
    /**
     * openDirectory, previewFile and showMessage are the three MainActivityInvoker fields, all
     * compared with equals.
     */
    public final MainActivityInvoker openDirectory;
    public final MainActivityInvoker previewFile;
    /**
     * Eight fields have type ActionDispatcher: toggleSelection, selectVisible, showFileMenu,
     * pauseJob, resumeJob, cancelJob, setTheme and setAccent. Each is matched by identity.
     */
    public final ActionDispatcher toggleSelection;
    public final ActionDispatcher selectVisible;
    /**
     * Fourteen fields have type MainActionProvider, the largest reference-compared group.
     * languageLabel, the last field, is one of them, which is why equals ends with == rather than
     * a call to equals.
     */
    public final MainActionProvider clearSelection;
    public final ActionDispatcher showFileMenu;
    public final MainActionProvider compressSelected;
    public final MainActivityTask extractSelected;
    public final MainActivityTask previewSelectedArchive;
    public final MainActivityTask createFolder;
    public final MainActivityTask renameSelected;
    public final MainActionProvider copySelected;
    public final MainActionProvider moveSelected;
    public final MainActivityTask shareSelected;
    public final MainActionProvider deleteSelected;
    public final MainActivityBiInvoker createArchive;
    public final MainActionProvider unpackArchive;
    /**
     * The six phx-prefixed fields span three types: ActivitySupplier here and on the next field,
     * MainActionProvider for the list, report and guard fields, and MainActivityTask for
     * phxEngineInfo.
     */
    public final ActivitySupplier phxVerifyArchive;
    public final ActivitySupplier phxAnalyzeArchive;
    public final MainActionProvider phxListArchive;
    public final MainActionProvider phxReportArchive;
    public final MainActionProvider phxGuardArchive;
    public final MainActionProvider jobs;
    public final ActionDispatcher pauseJob;
    public final ActionDispatcher resumeJob;
    public final ActionDispatcher cancelJob;
    public final MainActivityTask clearFinishedJobs;
    /**
     * theme/setTheme and accent/setAccent alternate MainActionProvider and ActionDispatcher. All
     * four are compared by reference.
     */
    public final MainActionProvider theme;
    public final ActionDispatcher setTheme;
    public final MainActionProvider accent;
    public final ActionDispatcher setAccent;
    /**
     * togglePreference and preference are the only MainActivityCallback fields, and they sit next
     * to each other in every member's field order.
     */
    public final MainActivityCallback togglePreference;
    public final MainActivityCallback preference;
    public final MainActivityTask chooseDefaultExtractFolder;
    public final MainActionProvider defaultExtractFolder;
    public final MainActivityTask changeLanguage;
    public final MainActivityTask manageStorage;
    public final MainActivityTask about;
    public final MainActivityTask phxEngineInfo;
    public final MainActivityInvoker showMessage;
    public final MainActionProvider languageLabel;

    /**
     * Stores each argument in the field of the same name, with no null checks and no copying.
     * Callers must pass all fifty arguments in declaration order. Many neighbours share a type,
     * for example goBack, goForward and goUp, so a swapped pair still compiles and is only caught
     * by behaviour.
     */
    public PremiumUiCallbacks(final MainActivityTask files, final ActivitySupplier storageSearch, final MainActivityBiInvoker startStorageSearch, final MainActivityTask cancelStorageSearch, final MainActivityTask operationHistory, final MainActivityTask pickStorageRoot, final MainActivityTask goBack, final MainActivityTask goForward, final MainActivityTask goUp, final MainActivityInvoker openDirectory, final MainActivityInvoker previewFile, final ActionDispatcher toggleSelection, final ActionDispatcher selectVisible, final MainActionProvider clearSelection, final ActionDispatcher showFileMenu, final MainActionProvider compressSelected, final MainActivityTask extractSelected, final MainActivityTask previewSelectedArchive, final MainActivityTask createFolder, final MainActivityTask renameSelected, final MainActionProvider copySelected, final MainActionProvider moveSelected, final MainActivityTask shareSelected, final MainActionProvider deleteSelected, final MainActivityBiInvoker createArchive, final MainActionProvider unpackArchive, final ActivitySupplier phxVerifyArchive, final ActivitySupplier phxAnalyzeArchive, final MainActionProvider phxListArchive, final MainActionProvider phxReportArchive, final MainActionProvider phxGuardArchive, final MainActionProvider jobs, final ActionDispatcher pauseJob, final ActionDispatcher resumeJob, final ActionDispatcher cancelJob, final MainActivityTask clearFinishedJobs, final MainActionProvider theme, final ActionDispatcher setTheme, final MainActionProvider accent, final ActionDispatcher setAccent, final MainActivityCallback togglePreference, final MainActivityCallback preference, final MainActivityTask chooseDefaultExtractFolder, final MainActionProvider defaultExtractFolder, final MainActivityTask changeLanguage, final MainActivityTask manageStorage, final MainActivityTask about, final MainActivityTask phxEngineInfo, final MainActivityInvoker showMessage, final MainActionProvider languageLabel) {
        this.files = files;
        this.storageSearch = storageSearch;
        this.startStorageSearch = startStorageSearch;
        this.cancelStorageSearch = cancelStorageSearch;
        this.operationHistory = operationHistory;
        this.pickStorageRoot = pickStorageRoot;
        this.goBack = goBack;
        this.goForward = goForward;
        this.goUp = goUp;
        this.openDirectory = openDirectory;
        this.previewFile = previewFile;
        this.toggleSelection = toggleSelection;
        this.selectVisible = selectVisible;
        this.clearSelection = clearSelection;
        this.showFileMenu = showFileMenu;
        this.compressSelected = compressSelected;
        this.extractSelected = extractSelected;
        this.previewSelectedArchive = previewSelectedArchive;
        this.createFolder = createFolder;
        this.renameSelected = renameSelected;
        this.copySelected = copySelected;
        this.moveSelected = moveSelected;
        this.shareSelected = shareSelected;
        this.deleteSelected = deleteSelected;
        this.createArchive = createArchive;
        this.unpackArchive = unpackArchive;
        this.phxVerifyArchive = phxVerifyArchive;
        this.phxAnalyzeArchive = phxAnalyzeArchive;
        this.phxListArchive = phxListArchive;
        this.phxReportArchive = phxReportArchive;
        this.phxGuardArchive = phxGuardArchive;
        this.jobs = jobs;
        this.pauseJob = pauseJob;
        this.resumeJob = resumeJob;
        this.cancelJob = cancelJob;
        this.clearFinishedJobs = clearFinishedJobs;
        this.theme = theme;
        this.setTheme = setTheme;
        this.accent = accent;
        this.setAccent = setAccent;
        this.togglePreference = togglePreference;
        this.preference = preference;
        this.chooseDefaultExtractFolder = chooseDefaultExtractFolder;
        this.defaultExtractFolder = defaultExtractFolder;
        this.changeLanguage = changeLanguage;
        this.manageStorage = manageStorage;
        this.about = about;
        this.phxEngineInfo = phxEngineInfo;
        this.showMessage = showMessage;
        this.languageLabel = languageLabel;
    }

    /**
     * Fields of type MainActivityTask, MainActivityBiInvoker and MainActivityInvoker are compared
     * with equals. Fields of type ActivitySupplier, ActionDispatcher, MainActionProvider and
     * MainActivityCallback are compared by reference. Checks run in field order and stop at the first mismatch.
     */
    @Override
    public final boolean equals(final Object o) {
        // Identity short-circuits the fifty checks below, so a bundle equals itself even when some
        // of its fields are null.
        if (this == o) {
            return true;
        }
        // The class is final, so this test admits only exact PremiumUiCallbacks instances. A null
        // argument fails it and returns false.
        if (!(o instanceof PremiumUiCallbacks)) {
            return false;
        }
        final PremiumUiCallbacks premiumUiCallbacks = (PremiumUiCallbacks)o;
        // The receiver's field is the one dereferenced. A null here in this bundle throws
        // NullPointerException, while a null in the other bundle is passed to the field's equals.
        if (!this.files.equals(premiumUiCallbacks.files)) {
            return false;
        }
        // By reference: two bundles built with separately created suppliers differ here, even if
        // the suppliers behave the same.
        if (this.storageSearch != premiumUiCallbacks.storageSearch) {
            return false;
        }
        if (!this.startStorageSearch.equals(premiumUiCallbacks.startStorageSearch)) {
            return false;
        }
        if (!this.cancelStorageSearch.equals(premiumUiCallbacks.cancelStorageSearch)) {
            return false;
        }
        if (!this.operationHistory.equals(premiumUiCallbacks.operationHistory)) {
            return false;
        }
        if (!this.pickStorageRoot.equals(premiumUiCallbacks.pickStorageRoot)) {
            return false;
        }
        if (!this.goBack.equals(premiumUiCallbacks.goBack)) {
            return false;
        }
        if (!this.goForward.equals(premiumUiCallbacks.goForward)) {
            return false;
        }
        if (!this.goUp.equals(premiumUiCallbacks.goUp)) {
            return false;
        }
        if (!this.openDirectory.equals(premiumUiCallbacks.openDirectory)) {
            return false;
        }
        if (!this.previewFile.equals(premiumUiCallbacks.previewFile)) {
            return false;
        }
        if (this.toggleSelection != premiumUiCallbacks.toggleSelection) {
            return false;
        }
        if (this.selectVisible != premiumUiCallbacks.selectVisible) {
            return false;
        }
        if (this.clearSelection != premiumUiCallbacks.clearSelection) {
            return false;
        }
        if (this.showFileMenu != premiumUiCallbacks.showFileMenu) {
            return false;
        }
        if (this.compressSelected != premiumUiCallbacks.compressSelected) {
            return false;
        }
        if (!this.extractSelected.equals(premiumUiCallbacks.extractSelected)) {
            return false;
        }
        if (!this.previewSelectedArchive.equals(premiumUiCallbacks.previewSelectedArchive)) {
            return false;
        }
        if (!this.createFolder.equals(premiumUiCallbacks.createFolder)) {
            return false;
        }
        if (!this.renameSelected.equals(premiumUiCallbacks.renameSelected)) {
            return false;
        }
        if (this.copySelected != premiumUiCallbacks.copySelected) {
            return false;
        }
        if (this.moveSelected != premiumUiCallbacks.moveSelected) {
            return false;
        }
        // shareSelected is compared with equals, though copySelected, moveSelected and
        // deleteSelected around it are compared by reference. The checks follow field declaration
        // order, not type.
        if (!this.shareSelected.equals(premiumUiCallbacks.shareSelected)) {
            return false;
        }
        if (this.deleteSelected != premiumUiCallbacks.deleteSelected) {
            return false;
        }
        if (!this.createArchive.equals(premiumUiCallbacks.createArchive)) {
            return false;
        }
        // From unpackArchive through cancelJob, ten consecutive fields are compared by reference,
        // the longest such run in this method.
        if (this.unpackArchive != premiumUiCallbacks.unpackArchive) {
            return false;
        }
        if (this.phxVerifyArchive != premiumUiCallbacks.phxVerifyArchive) {
            return false;
        }
        if (this.phxAnalyzeArchive != premiumUiCallbacks.phxAnalyzeArchive) {
            return false;
        }
        if (this.phxListArchive != premiumUiCallbacks.phxListArchive) {
            return false;
        }
        if (this.phxReportArchive != premiumUiCallbacks.phxReportArchive) {
            return false;
        }
        if (this.phxGuardArchive != premiumUiCallbacks.phxGuardArchive) {
            return false;
        }
        if (this.jobs != premiumUiCallbacks.jobs) {
            return false;
        }
        if (this.pauseJob != premiumUiCallbacks.pauseJob) {
            return false;
        }
        if (this.resumeJob != premiumUiCallbacks.resumeJob) {
            return false;
        }
        if (this.cancelJob != premiumUiCallbacks.cancelJob) {
            return false;
        }
        if (!this.clearFinishedJobs.equals(premiumUiCallbacks.clearFinishedJobs)) {
            return false;
        }
        if (this.theme != premiumUiCallbacks.theme) {
            return false;
        }
        if (this.setTheme != premiumUiCallbacks.setTheme) {
            return false;
        }
        if (this.accent != premiumUiCallbacks.accent) {
            return false;
        }
        if (this.setAccent != premiumUiCallbacks.setAccent) {
            return false;
        }
        if (this.togglePreference != premiumUiCallbacks.togglePreference) {
            return false;
        }
        if (this.preference != premiumUiCallbacks.preference) {
            return false;
        }
        // chooseDefaultExtractFolder and defaultExtractFolder are adjacent but compared
        // differently: the first with equals, the second by reference.
        if (!this.chooseDefaultExtractFolder.equals(premiumUiCallbacks.chooseDefaultExtractFolder)) {
            return false;
        }
        if (this.defaultExtractFolder != premiumUiCallbacks.defaultExtractFolder) {
            return false;
        }
        if (!this.changeLanguage.equals(premiumUiCallbacks.changeLanguage)) {
            return false;
        }
        if (!this.manageStorage.equals(premiumUiCallbacks.manageStorage)) {
            return false;
        }
        if (!this.about.equals(premiumUiCallbacks.about)) {
            return false;
        }
        if (!this.phxEngineInfo.equals(premiumUiCallbacks.phxEngineInfo)) {
            return false;
        }
        if (!this.showMessage.equals(premiumUiCallbacks.showMessage)) {
            return false;
        }
        // The final check returns its comparison directly, which is why it is the only one without
        // a separate return false.
        return this.languageLabel == premiumUiCallbacks.languageLabel;
    }

    @Override
    public final int hashCode() {
        // Folds the fields left to right as h = h * 31 + field.hashCode(), starting from files.
        // With files hashing to 1 and storageSearch to 2, the first step gives 1 * 31 + 2 = 33.
        // The int arithmetic wraps silently on overflow. Reference-equal fields always hash alike,
        // so bundles that equals accepts hash alike as long as the equals-compared types keep
        // hashCode consistent with their equals. Any null field throws NullPointerException here.
        return ((((((((((((((((((((((((((((((((((((((((((((((((this.files.hashCode() * 31 + this.storageSearch.hashCode()) * 31 + this.startStorageSearch.hashCode()) * 31 + this.cancelStorageSearch.hashCode()) * 31 + this.operationHistory.hashCode()) * 31 + this.pickStorageRoot.hashCode()) * 31 + this.goBack.hashCode()) * 31 + this.goForward.hashCode()) * 31 + this.goUp.hashCode()) * 31 + this.openDirectory.hashCode()) * 31 + this.previewFile.hashCode()) * 31 + this.toggleSelection.hashCode()) * 31 + this.selectVisible.hashCode()) * 31 + this.clearSelection.hashCode()) * 31 + this.showFileMenu.hashCode()) * 31 + this.compressSelected.hashCode()) * 31 + this.extractSelected.hashCode()) * 31 + this.previewSelectedArchive.hashCode()) * 31 + this.createFolder.hashCode()) * 31 + this.renameSelected.hashCode()) * 31 + this.copySelected.hashCode()) * 31 + this.moveSelected.hashCode()) * 31 + this.shareSelected.hashCode()) * 31 + this.deleteSelected.hashCode()) * 31 + this.createArchive.hashCode()) * 31 + this.unpackArchive.hashCode()) * 31 + this.phxVerifyArchive.hashCode()) * 31 + this.phxAnalyzeArchive.hashCode()) * 31 + this.phxListArchive.hashCode()) * 31 + this.phxReportArchive.hashCode()) * 31 + this.phxGuardArchive.hashCode()) * 31 + this.jobs.hashCode()) * 31 + this.pauseJob.hashCode()) * 31 + this.resumeJob.hashCode()) * 31 + this.cancelJob.hashCode()) * 31 + this.clearFinishedJobs.hashCode()) * 31 + this.theme.hashCode()) * 31 + this.setTheme.hashCode()) * 31 + this.accent.hashCode()) * 31 + this.setAccent.hashCode()) * 31 + this.togglePreference.hashCode()) * 31 + this.preference.hashCode()) * 31 + this.chooseDefaultExtractFolder.hashCode()) * 31 + this.defaultExtractFolder.hashCode()) * 31 + this.changeLanguage.hashCode()) * 31 + this.manageStorage.hashCode()) * 31 + this.about.hashCode()) * 31 + this.phxEngineInfo.hashCode()) * 31 + this.showMessage.hashCode()) * 31 + this.languageLabel.hashCode();
    }

    @Override
    public final String toString() {
        // String concatenation renders a null field as "null" instead of throwing, so toString
        // works even on bundles that hashCode cannot handle.
        return "PremiumUiCallbacks(files=" + this.files + ", storageSearch=" + this.storageSearch + ", startStorageSearch=" + this.startStorageSearch + ", cancelStorageSearch=" + this.cancelStorageSearch + ", operationHistory=" + this.operationHistory + ", pickStorageRoot=" + this.pickStorageRoot + ", goBack=" + this.goBack + ", goForward=" + this.goForward + ", goUp=" + this.goUp + ", openDirectory=" + this.openDirectory + ", previewFile=" + this.previewFile + ", toggleSelection=" + this.toggleSelection + ", selectVisible=" + this.selectVisible + ", clearSelection=" + this.clearSelection + ", showFileMenu=" + this.showFileMenu + ", compressSelected=" + this.compressSelected + ", extractSelected=" + this.extractSelected + ", previewSelectedArchive=" + this.previewSelectedArchive + ", createFolder=" + this.createFolder + ", renameSelected=" + this.renameSelected + ", copySelected=" + this.copySelected + ", moveSelected=" + this.moveSelected + ", shareSelected=" + this.shareSelected + ", deleteSelected=" + this.deleteSelected + ", createArchive=" + this.createArchive + ", unpackArchive=" + this.unpackArchive + ", phxVerifyArchive=" + this.phxVerifyArchive + ", phxAnalyzeArchive=" + this.phxAnalyzeArchive + ", phxListArchive=" + this.phxListArchive + ", phxReportArchive=" + this.phxReportArchive + ", phxGuardArchive=" + this.phxGuardArchive + ", jobs=" + this.jobs + ", pauseJob=" + this.pauseJob + ", resumeJob=" + this.resumeJob + ", cancelJob=" + this.cancelJob + ", clearFinishedJobs=" + this.clearFinishedJobs + ", theme=" + this.theme + ", setTheme=" + this.setTheme + ", accent=" + this.accent + ", setAccent=" + this.setAccent + ", togglePreference=" + this.togglePreference + ", preference=" + this.preference + ", chooseDefaultExtractFolder=" + this.chooseDefaultExtractFolder + ", defaultExtractFolder=" + this.defaultExtractFolder + ", changeLanguage=" + this.changeLanguage + ", manageStorage=" + this.manageStorage + ", about=" + this.about + ", phxEngineInfo=" + this.phxEngineInfo + ", showMessage=" + this.showMessage + ", languageLabel=" + this.languageLabel + ")";
    }
}
