package androidx.work.impl.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao_Impl;

/**
 * Loads a work spec and, if it has constraints, starts tracking it in the dispatcher.
 */
public final class LorsaLiaNotifier implements Runnable {
    public final WorkDatabase database;
    public final SystemForegroundDispatcher processor;
    public final String workSpecId;

    public LorsaLiaNotifier(SystemForegroundDispatcher processor, WorkDatabase database, String str) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = str;
    }

    @Override
    public final void run() {
        // The database read happens before the lock is taken, so the lock covers only in-memory
        // updates.
        WorkSpec workSpec = ((WorkSpecDao_Impl) this.database.workSpecDao()).getWorkSpec(this.workSpecId);
        // Only work that has constraints gets tracked
        if (workSpec != null && workSpec.hasConstraints()) {
            SystemForegroundDispatcher foregroundDispatcher = this.processor;
            // The map, the tracked set and the tracker change together under one lock. The tracker
            // is handed the whole tracked set, not just the new spec.
            synchronized (foregroundDispatcher.mLock) {
                foregroundDispatcher.mWorkSpecById.put(this.workSpecId, workSpec);
                foregroundDispatcher.mTrackedWorkSpecs.add(workSpec);
                SystemForegroundDispatcher foregroundDispatcher2 = this.processor;
                foregroundDispatcher2.mConstraintsTracker.replace(foregroundDispatcher2.mTrackedWorkSpecs);
            }
        }
    }
}
