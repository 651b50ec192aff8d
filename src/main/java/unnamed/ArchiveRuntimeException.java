/*
 * Unchecked archive error; the int constructor discards its code and sets no message.
 */
package unnamed;

public final class ArchiveRuntimeException extends RuntimeException {
  public ArchiveRuntimeException() {
    super();
  }

  public ArchiveRuntimeException(int code) {
    super();
  }

  public ArchiveRuntimeException(String code) {
    super(code);
  }
}
