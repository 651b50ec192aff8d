/*
 * Gives a password a coarse score of 0, 1, 3 or 5 and maps that score to a label key. Up to five
 * points come from reaching 8 and 12 characters, mixed case, a digit and a non-alphanumeric
 * character, and one point is taken off for a run of three identical characters. The points
 * together with the length then pick a level.
 */
package com.ellalix.securesaz.domain.security;

import java.util.regex.Pattern;

import unnamed.ArchiveErrors;
import unnamed.StrengthLevel;

public final class PasswordStrengthScoring {
    public static final PasswordStrengthScoring INSTANCE = new PasswordStrengthScoring();

    private PasswordStrengthScoring() {
    }

    public final int score(String password) {
        if (password.length() == 0) {
            return 0;
        }
        char[] chars = password.toCharArray();
        String value = new String(chars);
        int points = 0;

        if (chars.length >= 8) {
            points++;
        }
        if (chars.length >= 12) {
            points++;
        }

        boolean hasLower = false;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isLowerCase(value.charAt(i))) {
                hasLower = true;
                break;
            }
        }
        // The mixed-case point needs both a lowercase and an uppercase letter; either one alone
        // earns nothing.
        if (hasLower) {
            boolean hasUpper = false;
            for (int i = 0; i < value.length(); i++) {
                if (Character.isUpperCase(value.charAt(i))) {
                    hasUpper = true;
                    break;
                }
            }
            if (hasUpper) {
                points++;
            }
        }

        boolean hasDigit = false;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) {
                hasDigit = true;
                break;
            }
        }
        if (hasDigit) {
            points++;
        }

        // Uses Unicode classification, so spaces and punctuation count as symbols but accented
        // letters do not.
        boolean hasSymbol = false;
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isLetterOrDigit(value.charAt(i))) {
                hasSymbol = true;
                break;
            }
        }
        if (hasSymbol) {
            points++;
        }

        // Penalise runs of three or more identical characters
        Pattern repeated = Pattern.compile("(.)\\1{2,}");
        if (repeated.matcher(value).find()) {
            points--;
        }

        // STRONG needs at least 4 points and at least 14 characters; otherwise 3 or more points
        // give MEDIUM. Example: "Abcdefgh1!" has 10 characters and 4 points, so it is MEDIUM and
        // scores 3.
        StrengthLevel adjusted = (points < 4 || chars.length < 14) ? (points >= 3 ? StrengthLevel.MEDIUM : StrengthLevel.WEAK) : StrengthLevel.STRONG;

        switch (adjusted) {
            case WEAK:
                return 1;
            case MEDIUM:
                return 3;
            case STRONG:
                return 5;
            default:
                ArchiveErrors.throwArchiveRuntime();
                return 0;
        }
    }

    /**
     * Maps 0 to empty, 1 to weak, 3 to medium and 5 to excellent; score produces only these four
     * values.
     */
    public final String labelKey(String password) {
        switch (score(password)) {
            case 0:
                return "password.strength.empty";
            case 1:
                return "password.strength.weak";
            case 2:
            case 3:
                return "password.strength.medium";
            case 4:
                return "password.strength.strong";
            case 5:
                return "password.strength.excellent";
            default:
                return "password.strength.excellent";
        }
    }
}
