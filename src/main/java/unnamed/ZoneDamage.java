/*
 * Holds one damaged zone's start offset, length, damaged, total and parity shard counts, and
 * whether it can be repaired. The values are stored as given, with no check of how the counts
 * relate. equals and hashCode cover all six fields, and toString prints the length as "len".
 */
package unnamed;

public final class ZoneDamage {
    public final long start;
    public final long length;
    public final int damagedShards;
    public final int totalShards;
    public final int parityShards;
    public final boolean repairable;

    public ZoneDamage(long start, long length, int damagedShards, int totalShards, int parityShards, boolean repairable) {
        this.start = start; this.length = length; this.damagedShards = damagedShards; this.totalShards = totalShards; this.parityShards = parityShards; this.repairable = repairable;
    }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ZoneDamage)) return false; ZoneDamage that = (ZoneDamage) o; if (this.start != that.start) return false; if (this.length != that.length) return false; if (this.damagedShards != that.damagedShards) return false; if (this.totalShards != that.totalShards) return false; if (this.parityShards != that.parityShards) return false; if (this.repairable != that.repairable) return false; return true; }
    /**
     * Combines the same six fields that equals compares, so equal zones always produce the same
     * hash.
     */
    @Override public int hashCode() { int hash = Long.hashCode(start) * 31; hash = MiscUtils.hashCombineLong(length, hash, 31); hash = MiscUtils.hashCombineInt(damagedShards, hash, 31); hash = MiscUtils.hashCombineInt(totalShards, hash, 31); hash = MiscUtils.hashCombineInt(parityShards, hash, 31); return Boolean.hashCode(repairable) + hash; }
    @Override public String toString() { return "ZoneDamage(start=" + start + ", len=" + length + ", damagedShards=" + damagedShards + ", totalShards=" + totalShards + ", parityShards=" + parityShards + ", repairable=" + repairable + ")"; }
}
