package unnamed;

import java.util.List;

/**
 * Result of the test run before an archive is opened or extracted: its listing, risk report,
 * issues and identity (size and digests). riskReport is null when the entries could not be read, and
 * identity is null only when hashing failed before parsing.
 */
public final class ArchiveResult {
    public final String name;
    public final ArchiveFormat2 format;
    public final List entries;
    public final ArchiveRiskReport riskReport;
    public final List issues;
    public final boolean safe;
    public final boolean passwordRequired;
    public final ArchiveHashResult identity;

    /**
     * Bit 0x40 leaves passwordRequired false. The identity is always kept as given, because an
     * extraction checks its copy against it; bit 0x80 only marks it as optional.
     */
    public ArchiveResult(String name, ArchiveFormat2 format, List entries, ArchiveRiskReport riskReport, List issues, boolean safe, boolean passwordRequired, ArchiveHashResult identity, int defaultsMask) {
        name.getClass();
        format.getClass();
        entries.getClass();
        issues.getClass();
        this.name = name;
        this.format = format;
        this.entries = entries;
        this.riskReport = riskReport;
        this.issues = issues;
        this.safe = safe;
        this.passwordRequired = (defaultsMask & 0x40) == 0 && passwordRequired;
        this.identity = identity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ArchiveResult other && this.name.equals(other.name) && this.format == other.format && this.entries.equals(other.entries) && Utils.equalsNullSafe(this.riskReport, other.riskReport) && this.issues.equals(other.issues) && this.safe == other.safe && this.passwordRequired == other.passwordRequired && Utils.equalsNullSafe(this.identity, other.identity);
    }

    @Override
    public final int hashCode() {
        int hash = ((this.name.hashCode() * 31 + this.format.hashCode()) * 31 + this.entries.hashCode()) * 31;
        hash = ((hash + (this.riskReport == null ? 0 : this.riskReport.hashCode())) * 31 + this.issues.hashCode()) * 31;
        hash = ((hash + Boolean.hashCode(this.safe)) * 31 + Boolean.hashCode(this.passwordRequired)) * 31;
        return hash + (this.identity == null ? 0 : this.identity.hashCode());
    }

    @Override
    public final String toString() {
        return "ArchiveResult(name=" + this.name + ", format=" + this.format + ", entries=" + this.entries + ", riskReport=" + this.riskReport + ", issues=" + this.issues + ", safe=" + this.safe + ", passwordRequired=" + this.passwordRequired + ", identity=" + this.identity + ")";
    }
}
