package unnamed;

/**
 * One line of the engine self-test as the dialog shows it: the check's name, whether it passed and
 * an optional detail (null when there is none).
 */
public final class SelfTestCheck2 {
    public final String name;
    public final boolean passed;
    public final String detail;

    public SelfTestCheck2(String name, boolean passed, String detail) {
        this.name = name;
        this.passed = passed;
        this.detail = detail;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelfTestCheck2)) {
            return false;
        }
        SelfTestCheck2 other = (SelfTestCheck2) obj;
        return this.passed == other.passed && this.name.equals(other.name) && Utils.equalsNullSafe(this.detail, other.detail);
    }

    public final int hashCode() {
        return (this.name.hashCode() * 31 + Boolean.hashCode(this.passed)) * 31 + (this.detail == null ? 0 : this.detail.hashCode());
    }

    public final String toString() {
        return "PhxEngineSelfTestCheck(name=" + this.name + ", passed=" + this.passed + ", detail=" + this.detail + ")";
    }
}
