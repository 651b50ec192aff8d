/*
 * Four entry kinds in declaration order; the constants hold no state.
 */
package unnamed;

public enum EntryKind {
   BACK,
   CURRENT_FOLDER,
   ITEM,
   EMPTY;
}
