package unnamed;

/**
 * Receiver of a suspendable producer. emit hands over one value and keeps continuation as the
 * step that produces the next one.
 */
public interface YieldScope {
    Object emit(Object value, ResultHolder continuation);
}
