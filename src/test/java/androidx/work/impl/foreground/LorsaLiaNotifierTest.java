/*
 * Checks that running LorsaLiaNotifier for a work spec id leaves the SystemForegroundDispatcher
 * tracking only specs that carry constraints. Two specs go into WorkManager's Room database, one
 * needing a connected network and one with no constraints, and a notifier runs for each and for an
 * id with no row; afterwards the constrained spec must be the single entry in both the tracked set
 * and the by-id map.
 */
package androidx.work.impl.foreground;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.WorkManager;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorsaLiaNotifierTest {

    @Test
    public void onlyWorkWithConstraintsIsTracked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Initializing first gives getInstance an instance whose database the test can write to.
        WorkManager.initialize(context, new Configuration.Builder().build());
        WorkDatabase database = WorkManagerImpl.getInstance(context).getWorkDatabase();
        SystemForegroundDispatcher dispatcher = new SystemForegroundDispatcher(context);
        // Room refuses queries on the main thread
        Thread worker = new Thread(() -> {
            WorkSpec constrained = new WorkSpec("constrained", "app.Worker");
            constrained.constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            database.workSpecDao().insertWorkSpec(constrained);
            database.workSpecDao().insertWorkSpec(new WorkSpec("plain", "app.Worker"));
            // The plain spec and the unknown id are expected to add nothing, as the size
            // assertions below require.
            new LorsaLiaNotifier(dispatcher, database, "constrained").run();
            new LorsaLiaNotifier(dispatcher, database, "plain").run();
            new LorsaLiaNotifier(dispatcher, database, "unknown").run();
        });
        worker.start();
        // join makes all three runs finish before the dispatcher's collections are read on this
        // thread.
        worker.join();
        assertEquals(1, dispatcher.mTrackedWorkSpecs.size());
        assertEquals("constrained", dispatcher.mTrackedWorkSpecs.iterator().next().id);
        assertEquals(1, dispatcher.mWorkSpecById.size());
    }
}
