/*
 * Four status levels whose ordinals run GOOD 0 to INFO 3.
 */
package unnamed;

public enum StatusLevel {
    GOOD,
    WARN,
    BAD,
    INFO
}
