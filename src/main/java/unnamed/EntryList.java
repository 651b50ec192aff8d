/*
 * Marker list type that adds no members to List.
 */
package unnamed;

import java.util.List;

public interface EntryList<E> extends List<E> {
}
