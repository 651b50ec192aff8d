/*
 * Relays archive progress to a sink and tags each update with a stage fixed at construction: kind
 * 0 reports PRE_TEST, and any other kind reports STAGING.
 */
package unnamed;

import kotlin.Unit;

public final class StageEventSender implements Transformer2 {
    public final int kind;
    public final ConvertingConsumer sink;

    @Override
    public final Object transform(Object doStageEvent) {
        ArchiveProgress progress = (ArchiveProgress) doStageEvent;
        switch (this.kind) {
            case 0:
                Stage stage = Stage.PRE_TEST;
                // The file name and byte counts are copied unchanged; only the stage differs
                // between the two branches.
                this.sink.transform(new Progress2(stage, progress.currentFile, progress.doneBytes, progress.totalBytes));
                return Unit.INSTANCE;
            default:
                Stage stage2 = Stage.STAGING;
                this.sink.transform(new Progress2(stage2, progress.currentFile, progress.doneBytes, progress.totalBytes));
                return Unit.INSTANCE;
        }
    }

    public StageEventSender(ConvertingConsumer producerScope, int i) {
        this.kind = i;
        this.sink = producerScope;
    }
}
