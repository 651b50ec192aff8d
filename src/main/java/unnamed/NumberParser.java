/*
 * Parses a signed integer string and returns a boxed Integer in a given radix, or a Long in base
 * 10. It returns null rather than throwing for an empty string, a lone sign, any other non-digit
 * or a value out of range. Both methods follow one scheme: an optional sign, digits folded into a
 * negative total with two overflow checks each, and a negation at the end for positive input.
 */
package unnamed;

public abstract class NumberParser extends ParserBase {

    public static Integer parseIntRadix(int radix, String str) {
        int index;

        ArchiveUtils.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        boolean negative = false;
        char charAt = str.charAt(0);
        // limit is the lowest total allowed. It is Integer.MIN_VALUE + 1 for unsigned or plus
        // input, so the final negation fits, and MIN_VALUE itself after a minus.
        int limit = -2147483647;
        if (charAt < '0') {
            if (length == 1) {
                return null;
            }
            if (charAt == '+') {
                index = 1;
            } else if (charAt == '-') {
                index = 1;
                limit = Integer.MIN_VALUE;
                negative = true;
            } else {
                return null;
            }
        } else {
            index = 0;
        }
        // The value is accumulated as a negative number so that the minimum value fits.
        int multiplyMin = -59652323;
        int result = 0;
        while (index < length) {
            int digit = Character.digit((int) str.charAt(index), radix);
            if (digit < 0) {
                return null;
            }
            // The preset threshold is a first cut. The first time the total drops below it, the
            // exact bound limit / radix is computed; being below that bound, then or on a later
            // digit, means the next multiply would pass limit.
            if (result < multiplyMin) {
                if (multiplyMin == -59652323) {
                    multiplyMin = limit / radix;
                    if (result < multiplyMin) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            int product = result * radix;
            // Comparing against limit + digit avoids overflow. For "2147483648" the last step has
            // product -2147483640, which is below -2147483647 + 8, so the result is null; with a
            // minus sign limit + 8 is -2147483640, so MIN_VALUE is returned.
            if (product < limit + digit) {
                return null;
            }
            result = product - digit;
            index++;
        }
        return negative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static Long parseLong(String str) {
        int index;

        ArchiveUtils.checkRadix(10);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        boolean negative = false;
        char charAt = str.charAt(0);
        if (charAt >= '0') {
            index = 0;
        } else if (length == 1) {
            return null;
        } else {
            if (charAt == '+') {
                index = 1;
            } else if (charAt == '-') {
                index = 1;
                negative = true;
            } else {
                return null;
            }
        }
        long limit = -9223372036854775807L;
        if (negative) {
            limit = Long.MIN_VALUE;
        }

        // The value is accumulated as a negative number so that the minimum value fits.
        long multiplyMin = -256204778801521550L;
        long result = 0;
        while (index < length) {
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < multiplyMin) {
                if (multiplyMin == -256204778801521550L) {
                    multiplyMin = limit / 10;
                    if (result < multiplyMin) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            long product = result * 10;
            long digitValue = digit;
            if (product < limit + digitValue) {
                return null;
            }
            result = product - digitValue;
            index++;
        }
        return negative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
