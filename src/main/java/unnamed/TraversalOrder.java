/*
 * Two traversal directions, top-down and bottom-up, chosen by constant.
 */
package unnamed;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP
}
