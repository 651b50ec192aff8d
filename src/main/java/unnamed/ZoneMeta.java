/*
 * Describes one zone: its start and length, the shard size, the numbers of data and parity shards,
 * and one hash per data shard. equals compares the hash arrays by content, while the constructor
 * keeps the given array itself.
 */
package unnamed;

import java.util.Arrays;

public final class ZoneMeta {
    public final long start;
    public final int shardSize;
    public final long[] dataHashes;
    public final int dataShards;
    public final int parityShards;
    public final long len;

    public ZoneMeta(long start, long len, int shardSize, int dataShards, int parityShards, long[] dataHashes) {
        this.start = start;
        this.len = len;
        this.shardSize = shardSize;
        this.dataShards = dataShards;
        this.parityShards = parityShards;
        this.dataHashes = dataHashes;
    }

    public final boolean equals(Object other) {
        if (other instanceof ZoneMeta) {
            ZoneMeta zoneMeta = (ZoneMeta) other;
            if (this.start == zoneMeta.start && this.len == zoneMeta.len && this.shardSize == zoneMeta.shardSize && this.dataShards == zoneMeta.dataShards && this.parityShards == zoneMeta.parityShards && Arrays.equals(this.dataHashes, zoneMeta.dataHashes)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // parityShards is left out of the hash, so zones differing only in parity count share a
        // hash; equals still tells them apart.
        return Arrays.hashCode(this.dataHashes) + ((MiscUtils.hashCombineLong(this.len, Long.hashCode(this.start) * 31, 31) + this.shardSize) * 31 + this.dataShards) * 31;
    }

    public final String toString() {
        // Arrays.toString prints the hash values instead of the array's identity.
        return "ZoneMeta(start=" + this.start + ", len=" + this.len + ", shardSize=" + this.shardSize + ", dataShards=" + this.dataShards + ", parityShards=" + this.parityShards + ", dataHashes=" + Arrays.toString(this.dataHashes) + ")";
    }
}
