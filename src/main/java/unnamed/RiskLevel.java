/*
 * Risk grades declared from SAFE up to CRITICAL; ordinals follow this order.
 */
package unnamed;

public enum RiskLevel {
    SAFE,
    LOW,
    MEDIUM,
    HIGH,
    CRITICAL
}
