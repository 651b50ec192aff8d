package unnamed;

/**
 * One row of a detail view (Badge, RowGroup, Bullets or Note).
 */
public interface ListItem {
}
