/*
 * Looks up one work spec by id and, when it exists and has constraints, registers it with the
 * foreground dispatcher. The spec is stored by id, added to the tracked set, and the constraint
 * tracker is given the updated set. All three writes happen under the dispatcher's lock, so code
 * holding that lock sees them together.
 */
package androidx.work.impl.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

public final class LorsaLiaNotifier implements Runnable {
    public final WorkDatabase database;
    public final SystemForegroundDispatcher dispatcher;
    public final String workSpecId;

    public LorsaLiaNotifier(SystemForegroundDispatcher dispatcher, WorkDatabase database, String workSpecId) {
        this.dispatcher = dispatcher;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpec workSpec = this.database.workSpecDao().getWorkSpec(this.workSpecId);
        // Only work that has constraints gets tracked
        if (workSpec != null && workSpec.hasConstraints()) {
            synchronized (this.dispatcher.mLock) {
                this.dispatcher.mWorkSpecById.put(this.workSpecId, workSpec);
                this.dispatcher.mTrackedWorkSpecs.add(workSpec);
                // replace gets the whole tracked set each time, not only the spec just added.
                this.dispatcher.mConstraintsTracker.replace(this.dispatcher.mTrackedWorkSpecs);
            }
        }
    }
}
