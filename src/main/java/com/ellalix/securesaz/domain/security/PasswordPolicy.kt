/*
 * Checks a password's length and estimated strength against configurable limits.
 */
package com.ellalix.securesaz.domain.security

data class PasswordPolicy(
  val minLength: Int = 12,
  val maxLength: Int = 256,
  val minStrength: PasswordStrength = PasswordStrength.STRONG,
) {
  /**
   * Compares enum ordinals, so later-declared PasswordStrength values count as stronger.
   */
  fun validate(password: CharArray): Boolean =
    password.size in minLength..maxLength &&
      PasswordStrengthEstimator.INSTANCE.estimate(password).ordinal >= minStrength.ordinal
}
