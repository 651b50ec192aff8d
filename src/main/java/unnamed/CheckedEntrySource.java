/*
 * Supplies a CrcCheckedInputStream wrapping getInputStream() with the CRC32, size and local header
 * offset held here.
 */
package unnamed;

import java.util.zip.CRC32;

public final class CheckedEntrySource extends BufferSource {
    public CRC32 cedSig;
    public long localHeaderOffset;
    public long size;

    @Override
    public final CrcCheckedInputStream get() {
        return new CrcCheckedInputStream(getInputStream(), this.cedSig, this.size, this.localHeaderOffset);
    }
}
