/*
 * States: disabled, recorded locally, recorded and anchored, or recorded with anchoring pending.
 */
package unnamed;

public enum LocalAnchorState {
    DISABLED,
    RECORDED_LOCAL,
    RECORDED_LOCAL_AND_ANCHORED,
    RECORDED_LOCAL_PENDING_ANCHOR
}
