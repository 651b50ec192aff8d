/*
 * Builds int tables in a static initializer that map enum ordinals to switch case numbers, one
 * table per enum. Every store is wrapped in a NoSuchFieldError catch, so a constant that no longer
 * exists leaves its slot 0 and does not stop class initialization. Each table is sized by
 * values().length, so any ordinal without a case reads 0.
 */
package unnamed;

public abstract class EnumOrdinalMapping {
    /**
     * Holds the ArchiveKind table: ordinal 5 maps to case 1 and every other ordinal to 0.
     */
    public static final int[] $SwitchMap$unnamed$BrowseSection;

    // Ordinal-to-case tables for enum switches; only the ArchiveKind table is published
    static {
        int[] browseSectionMap = new int[BrowseSection.values().length];
        try {
            browseSectionMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            browseSectionMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            browseSectionMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            browseSectionMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        // SearchStatus cases do not follow ordinal order. For example, LIMIT_REACHED (ordinal 7)
        // is case 4 and IDLE (ordinal 0) is case 8.
        int[] searchStatusMap = new int[SearchStatus.values().length];
        try {
            searchStatusMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[7] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[4] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            searchStatusMap[0] = 8;
        } catch (NoSuchFieldError e) {}
        int[] uiModeMap = new int[UiMode.values().length];
        try {
            uiModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            uiModeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            uiModeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] fileKindMap = new int[FileKind.values().length];
        try {
            fileKindMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fileKindMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Requires FileKind to have at least 35 constants; a shorter enum makes this store
            // throw ArrayIndexOutOfBoundsException, which the NoSuchFieldError catch does not
            // handle.
            fileKindMap[34] = 3;
        } catch (NoSuchFieldError e) {}
        int[] archiveKindMap = new int[ArchiveKind.values().length];
        try {
            archiveKindMap[5] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$BrowseSection = archiveKindMap;
        int[] panelStateMap = new int[PanelState.values().length];
        try {
            panelStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            panelStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
