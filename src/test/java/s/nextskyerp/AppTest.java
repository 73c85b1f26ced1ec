package s.nextskyerp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ErpStub;

// Runs the app in Robolectric against the stand-in server of stubs/ (app.example resolves here through src/test/resources/hosts).
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ErpStub stub;
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        stub = ErpStub.start(8080, "stubs/erp-data.txt");
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        stub.stop();
    }

    // Runs the queued AsyncTasks and what they post back to the main thread, until none is left.
    void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    // A stored profile of a user of the stand-in's data.
    void storeUser(String userid, String username, String language, String empid) {
        new Database_handler(RuntimeEnvironment.getApplication()).insert_Userdata(userid, username, "localhost:8080", "secret",
                language, empid, "", "2", "11", "Pune Plant", "2026-12-18", 3);
    }

    // A stored user, then the start through Splashscreen to the main screen.
    Main_ModuleMenu mainScreenOf(String userid, String username, String language, String empid) {
        storeUser(userid, username, language, empid);
        Intent next = shadowOf(Robolectric.buildActivity(Splashscreen.class).setup().get()).getNextStartedActivity();
        Main_ModuleMenu main = Robolectric.buildActivity(Main_ModuleMenu.class, next).setup().get();
        settle();
        return main;
    }
}
