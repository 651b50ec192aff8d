/*
 * Builds lookup tables in a static initializer that turn enum ordinals into small case numbers for
 * switches over ArchivePasswordPlan, TaskState, SlotType and SortMode. Each table is sized to its
 * enum's values() length, and any slot that is not assigned stays 0.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    /**
     * Indexed by ArchivePasswordPlan ordinal: ordinal 0 gives 1, and any other ordinal gives the
     * default 0.
     */
    public static final int[] $SwitchMap$unnamed$ArchivePasswordPlan;

    static {
        int[] planMap = new int[ArchivePasswordPlan.values().length];
        try {
            planMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ArchivePasswordPlan = planMap;
        // The TaskState ordinals are mapped out of order: 3→1, 4→2, 2→3, 0→4, 1→5, 5→6.
        int[] statusMap = new int[TaskState.values().length];
        try {
            statusMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        // The SlotType and SortMode ordinals map in order: ordinal n gives case n+1.
        int[] slotMap = new int[SlotType.values().length];
        try {
            slotMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            slotMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            slotMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            slotMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            slotMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            slotMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        int[] sortMap = new int[SortMode.values().length];
        try {
            sortMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[4] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
