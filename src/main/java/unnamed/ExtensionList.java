/*
 * Holds the three archive file extensions as a fixed list.
 */
package unnamed;

import java.util.List;

public abstract class ExtensionList {

  public static final List ARCHIVE_EXTENSIONS = CollectionUtils.listOf(new String[]{".saz3", ".saz", ".zip"});
}
