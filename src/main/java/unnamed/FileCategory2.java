/*
 * Names five file categories and holds one shared ViewFactory, created when the enum class loads.
 */
package unnamed;

public enum FileCategory2 {
    ALL,
    DOCUMENTS,
    IMAGES,
    ARCHIVES,
    FOLDERS;

    public static final ViewFactory cache = new ViewFactory();

    FileCategory2() {
    }
}
