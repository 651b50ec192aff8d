package unnamed;

public enum FileCategory2 {
    ALL,
    DOCUMENTS,
    IMAGES,
    ARCHIVES,
    FOLDERS;

    /**
     * A single instance is created with the enum and shared by all its constants.
     */
    public static final ItemRowFactory cache = new ItemRowFactory();

    FileCategory2() {
    }
}
