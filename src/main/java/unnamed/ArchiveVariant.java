/*
 * Four archive variants: plain ZIP, ZIP_AES, and two SAZ2 forms.
 */
package unnamed;

public enum ArchiveVariant {
    ZIP,
    ZIP_AES,
    SAZ2_PORTABLE,
    SAZ2_DEVICE_LOCKED;

}
