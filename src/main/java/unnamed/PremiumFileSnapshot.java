/*
 * Immutable view state of a file browser: a connection flag, root and current folder names, a
 * breadcrumb trail, back and forward availability, listed items, selected ids and an optional
 * error. It behaves as a value object, and equals, hashCode and toString cover all nine fields.
 * Two snapshots are therefore compared by content rather than by identity.
 */
package unnamed;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class PremiumFileSnapshot {

    public final boolean connected;
    public final String rootName;
    public final String currentFolderName;
    public final List breadcrumbs;
    public final boolean canGoBack;
    public final boolean canGoForward;
    public final List items;
    public final Set selectedIds;
    public final String errorMessage;

    public PremiumFileSnapshot(boolean connected, String rootName, String currentFolderName, List breadcrumbs, boolean canGoBack, boolean canGoForward, List items, Set selectedIds, String errorMessage) {
        // Only currentFolderName is checked, yet equals calls equals on rootName, breadcrumbs,
        // items and selectedIds, so those must also be non-null for comparison.
        Objects.requireNonNull(currentFolderName);
        this.connected = connected;
        this.rootName = rootName;
        this.currentFolderName = currentFolderName;
        this.breadcrumbs = breadcrumbs;
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        this.items = items;
        this.selectedIds = selectedIds;
        this.errorMessage = errorMessage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof PremiumFileSnapshot)) {
                return false;
            } else {
                PremiumFileSnapshot other = (PremiumFileSnapshot) o;
                // errorMessage goes through Utils.equalsNullSafe because it may be null.
                return this.connected == other.connected && this.rootName.equals(other.rootName) && Utils.equalsNullSafe(this.currentFolderName, other.currentFolderName) && this.breadcrumbs.equals(other.breadcrumbs) && this.canGoBack == other.canGoBack && this.canGoForward == other.canGoForward && this.items.equals(other.items) && this.selectedIds.equals(other.selectedIds) && Utils.equalsNullSafe(this.errorMessage, other.errorMessage);
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with connected and folds each field in equals order with multiplier 31
        // through the MiscUtils helpers, innermost first: rootName, currentFolderName,
        // breadcrumbs, canGoBack, canGoForward, items.
        int result = Boolean.hashCode(this.connected) * 31;
        int withRoot = MiscUtils.hashCombineString(this.rootName, result, 31);
        int withItems = MiscUtils.hashCombineList(
                MiscUtils.hashCombineBoolean(
                        MiscUtils.hashCombineBoolean(
                                MiscUtils.hashCombineList(
                                        MiscUtils.hashCombineString(this.currentFolderName, withRoot, 31),
                                        this.breadcrumbs, 31),
                                this.canGoBack, 31),
                        this.canGoForward, 31),
                this.items, 31);
        // selectedIds is added and then multiplied by 31; the error message adds its hash last, or
        // 0 when it is null.
        int withSelected = (this.selectedIds.hashCode() + withItems) * 31;
        String errorMessage = this.errorMessage;
        return withSelected + (errorMessage == null ? 0 : errorMessage.hashCode());
    }

    @Override
    public final String toString() {
        // The error message and the closing parenthesis go to MiscUtils.appendTwoStrings to finish
        // the text.
        return MiscUtils.appendTwoStrings(new StringBuilder("PremiumFileSnapshot(connected=").append(this.connected)
                .append(", rootName=").append(this.rootName)
                .append(", currentFolderName=").append(this.currentFolderName)
                .append(", breadcrumbs=").append(this.breadcrumbs)
                .append(", canGoBack=").append(this.canGoBack)
                .append(", canGoForward=").append(this.canGoForward)
                .append(", items=").append(this.items)
                .append(", selectedIds=").append(this.selectedIds)
                .append(", errorMessage="), this.errorMessage, ")");
    }
}
