/*
 * Six risk levels ordered from SAFE to CRITICAL, with UNKNOWN last.
 */
package unnamed;

public enum RiskLevel2 {
    SAFE,
    LOW,
    MEDIUM,
    HIGH,
    CRITICAL,
    UNKNOWN;
}
