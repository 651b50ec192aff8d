/*
 * Three constants, WEAK through STRONG; their ordinals follow declaration order.
 */
package unnamed;

public enum StrengthLevel {
    WEAK,
    MEDIUM,
    STRONG;

    StrengthLevel() {
    }
}
