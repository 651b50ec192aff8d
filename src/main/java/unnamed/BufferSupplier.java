package unnamed;

/**
 * ZipExtraFieldFactory under the name IoUtils uses for its buffer kinds: 14 the shared copy
 * buffer, 15 a new byte[8192], 16 a new char[8192].
 */
public final class BufferSupplier extends ZipExtraFieldFactory {
    public BufferSupplier(int index) {
        super(index);
    }
}
