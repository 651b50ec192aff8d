/*
 * Collects written bytes in a growing list of arrays instead of one contiguous buffer, so growing
 * never copies earlier data. count is the total number of bytes written and blockOffset is the
 * stream position where currentBlock begins, so count - blockOffset is the write position inside
 * that block. allocateBlock moves to a later block, reusing one already in the list before
 * creating a larger one. toByteArray joins the blocks, and subclasses supply takeBytes, which
 * toString decodes.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public abstract class ChunkedByteBuffer extends OutputStream {
    public final ArrayList blocks = new ArrayList();
    public int blockIndex;
    public byte[] currentBlock;
    public int blockOffset;
    public int count;

    @Override
    public final void close() {
    }

    @Override
    public void write(int b) {
        writeByte(b);
    }

    /**
     * currentBlock must already be allocated; a full block triggers allocateBlock before the byte
     * is stored.
     */
    public final void writeByte(int b) {
        int offset = count - blockOffset;
        if (offset == currentBlock.length) {
            allocateBlock(count + 1);
            offset = 0;
        }
        currentBlock[offset] = (byte) b;
        count++;
    }

    public final void writeBytes(byte[] b, int offset, int length) {
        // Example: with a 16-byte block and count 10, writing 20 bytes copies 6, then allocates a
        // new 32-byte block (32 beats the 30 requested), copies the remaining 14 and leaves count
        // at 30.
        int targetOffset = count + length;
        int d = length;
        int offsetInBlock = count - blockOffset;
        while (d > 0) {
            int currentBlockRemaining = currentBlock.length - offsetInBlock;
            int copied = Math.min(d, currentBlockRemaining);
            int sourceOffset = offset + (length - d);
            System.arraycopy(b, sourceOffset, currentBlock, offsetInBlock, copied);
            d -= copied;
            if (d > 0) {
                allocateBlock(targetOffset);
                offsetInBlock = 0;
            }
        }
        count = targetOffset;
    }

    public abstract byte[] takeBytes();

    public final byte[] toByteArray() {
        int size = count;
        // An empty buffer returns the shared IoUtils.EMPTY_BYTES instead of a new array.
        if (size == 0) {
            return IoUtils.EMPTY_BYTES;
        }
        byte[] result = new byte[size];
        int offset = 0;
        int remaining = count;
        Object[] objArr = blocks.toArray();
        for (Object block2 : objArr) {
            int copyLength = Math.min(((byte[]) block2).length, remaining);
            System.arraycopy(((byte[]) block2), 0, result, offset, copyLength);
            offset += copyLength;
            remaining -= copyLength;
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        Charset charset = Charset.defaultCharset();
        charset.getClass();
        return new String(takeBytes(), charset);
    }

    public final void allocateBlock(int length) {
        if (blockIndex < blocks.size() - 1) {
            blockOffset += currentBlock.length;
            ArrayList arrayList = blocks;
            int i = blockIndex + 1;
            blockIndex = i;
            currentBlock = (byte[]) arrayList.get(i);
            return;
        }
        if (currentBlock == null) {
            blockOffset = 0;
        } else {
            // A new block is at least double the current one; length - blockOffset uses the offset
            // from before it advances.
            length = Math.max(currentBlock.length << 1, length - blockOffset);
            blockOffset += currentBlock.length;
        }
        blockIndex++;
        byte[] bArr = IoUtils.EMPTY_BYTES;
        currentBlock = new byte[length];
        blocks.add(currentBlock);
    }
}
