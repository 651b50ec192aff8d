/*
 * Rates a password by estimated brute-force entropy, computed as its length times log2 of the pool
 * size implied by the character classes it contains.
 */
package com.ellalix.securesaz.domain.security;

public final class PasswordStrengthEstimator {
    public static final PasswordStrengthEstimator INSTANCE = new PasswordStrengthEstimator();

    private PasswordStrengthEstimator() {
    }

    public final PasswordStrength estimate(char[] password) {
        if (password.length == 0) {
            return PasswordStrength.WEAK;
        }
        boolean hasLower = false;
        boolean hasUpper = false;
        boolean hasDigit = false;
        boolean hasSymbol = false;
        for (char c : password) {
            // Classes are ASCII ranges ('{' follows 'z', '[' follows 'Z', ':' follows '9'); every
            // other character, including non-ASCII letters, counts as a symbol and adds a pool of
            // 32.
            if ('a' <= c && c < '{') {
                hasLower = true;
            } else if ('A' <= c && c < '[') {
                hasUpper = true;
            } else if ('0' <= c && c < ':') {
                hasDigit = true;
            } else {
                hasSymbol = true;
            }
        }
        int N = 0;
        if (hasLower) N += 26;
        if (hasUpper) N += 26;
        if (hasDigit) N += 10;
        if (hasSymbol) N += 32;
        if (N == 0) {
            return PasswordStrength.WEAK;
        }
        // Example: "abc123" has a pool of 36, log2 36 is about 5.17, and times 6 gives about 31
        // bits, so it rates FAIR; the cut-offs are 28, 60 and 120 bits.
        double entropyBits = password.length * (Math.log(N) / Math.log(2.0));
        if (entropyBits < 28.0) {
            return PasswordStrength.WEAK;
        }
        if (entropyBits < 60.0) {
            return PasswordStrength.FAIR;
        }
        if (entropyBits < 120.0) {
            return PasswordStrength.STRONG;
        }
        return PasswordStrength.VERY_STRONG;
    }
}
