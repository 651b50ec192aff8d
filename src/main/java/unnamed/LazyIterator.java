package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Unit;

/**
 * Iterates the values a suspendable producer emits. hasNext resumes source until it emits a value
 * or completes. state: 0 no value yet, 1 a value is ready, 2 done, 3 a step is running or failed.
 */
public final class LazyIterator implements Iterator, ResultHolder, YieldScope {
    public int state;
    public Object nextValue;
    /**
     * The step that produces the next value; null while a step runs and after completion.
     */
    public ResultHolder source;

    @Override
    public final boolean hasNext() {
        while (true) {
            switch (this.state) {
                case 0:
                    break;
                case 1:
                    return true;
                case 2:
                    return false;
                default:
                    throw new IllegalStateException("Iterator has failed.");
            }
            // Stays 3 if the step throws, so a failed producer is not resumed again.
            this.state = 3;
            ResultHolder step = this.source;
            this.source = null;
            step.accept(Unit.INSTANCE);
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        Object value = this.nextValue;
        this.nextValue = null;
        return value;
    }

    @Override
    public final Object emit(Object value, ResultHolder continuation) {
        this.nextValue = value;
        this.state = 1;
        this.source = continuation;
        return SuspensionMarker.COROUTINE_SUSPENDED;
    }

    @Override
    public final MarkerContext context() {
        return MarkerContext.EMPTY;
    }

    /**
     * Called once the producer completes; a FailureResult rethrows its error.
     */
    @Override
    public final void accept(Object outcome) {
        RuntimeChecks.throwOnFailure(outcome);
        this.state = 2;
    }
}
