/*
 * Result of a self-test: a pass flag, an optional failure reason and the list of individual
 * checks. equals and hashCode use all three, treating a null reason safely, and toString labels
 * the record PhxEngineSelfTest.
 */
package unnamed;

import java.util.List;

public final class SelfTestResult2 {
    public final boolean passed;
    public final String failureReason;
    public final List checks;

    public SelfTestResult2(boolean passed, String failureReason, List checks) {
        this.passed = passed;
        this.failureReason = failureReason;
        this.checks = checks;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelfTestResult2)) {
            return false;
        }
        SelfTestResult2 selfTestResult2 = (SelfTestResult2) obj;
        return this.passed == selfTestResult2.passed && Utils.equalsNullSafe(this.failureReason, selfTestResult2.failureReason) && this.checks.equals(selfTestResult2.checks);
    }

    public final int hashCode() {
        int passedHash = Boolean.hashCode(this.passed) * 31;
        String reason = this.failureReason;
        // Works out to (passed*31 + reasonHash)*31 + checksHash, with a null reason counting 0;
        // checks must be non-null because both this method and equals dereference it.
        return this.checks.hashCode() + ((passedHash + (reason == null ? 0 : reason.hashCode())) * 31);
    }

    public final String toString() {
        return "PhxEngineSelfTest(passed=" + this.passed + ", failureReason=" + this.failureReason + ", checks=" + this.checks + ")";
    }
}
