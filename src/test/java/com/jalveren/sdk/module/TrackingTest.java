/*
 * Checks the module class named by TRACKING. It must start only when given a gameId and must post
 * its queued tasks to the collector in order. A task must stay queued while its post fails. An
 * uncaught exception must be saved to a crash file, which is queued and posted on the next start.
 * Before each test a Collector is started on a free port and set as the HTTPS proxy through system
 * properties; after each test both are undone. Posts are checked by polling with waitFor rather
 * than right after doAction, and the queue is read through the Tracking instance held in
 * SDKConfig.
 */
package com.jalveren.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.ShadowMobclickAgent;
import com.jalveren.sdk.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import collector.Collector;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private static final String TRACKING = "com.jalveren.sdk.module.Tracking";

    /**
     * Replaced in one test so that the collector comes back on a new port.
     */
    private Collector collector;

    @Before
    public void pointTrackingAtTheCollector() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports for the proxy
        // setting.
        collector = new Collector(0);
        // These standard JVM properties send the module's HTTPS requests through the collector,
        // which tunnels each CONNECT to its own HTTPS server and records the posted form.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(collector.getPort()));
    }

    @After
    public void stopTheCollector() {
        collector.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Reads the Tracking instance that SDKConfig holds under the class name, so the tests can
     * inspect its trackingTasks queue.
     */
    private static Tracking tracking() {
        return (Tracking) SDKConfig.getInstance().get(TRACKING);
    }

    /**
     * Polls up to 100 times with 100 ms pauses, about ten seconds. It then asserts once more, so a
     * timeout fails with the state at that moment.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initThenDeviceAndCustomTasksArePostedInOrder() throws Exception {
        Activity activity = Answers.startApp();
        assertEquals("tracking init failed: gameid is null", Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"init\"}").last());
        assertEquals("tracking init succ", Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"init\",\"gameId\":\"g1\"}").last());
        // a task with no content has nothing to post and must not hold up the ones behind it
        Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"custom\"}");
        // This device task is expected to be posted first. Its content fields appear next to
        // gameId, service and category in the same form.
        Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"device\",\"content\":{\"level\":\"3\"}}");
        Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"custom\",\"content\":{\"event\":\"boss\"}}");

        // Two posts and an empty queue mean the content-less custom task was dropped and each
        // posted task was removed from trackingTasks.
        waitFor(() -> collector.posts.size() == 2 && tracking().trackingTasks.isEmpty());
        Map<String, String> device = collector.posts.get(0);
        assertEquals("g1", device.get("gameId"));
        assertEquals("tracking", device.get("service"));
        assertEquals("device", device.get("category"));
        assertEquals("3", device.get("level"));
        assertEquals("custom", collector.posts.get(1).get("category"));
        assertEquals("boss", collector.posts.get(1).get("event"));
    }

    @Test
    public void taskStaysQueuedUntilTheCollectorAnswers() throws Exception {
        // Stopping the collector closes the proxy port, so every post fails and the device task
        // has to stay queued.
        collector.stop();
        Activity activity = Answers.startApp();
        Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"init\",\"gameId\":\"g1\"}");
        Answers.invoke(activity, TRACKING, "doAction", "{\"type\":\"device\",\"content\":{\"level\":\"3\"}}");
        Thread.sleep(2500);
        // After waiting 2.5 seconds the task is expected to still be queued, not dropped because
        // its post failed.
        assertEquals(1, tracking().trackingTasks.size());

        collector = new Collector(0);
        // Only the port changes, because the host property still points to the same machine. The
        // queued task is then expected to go out through the new collector.
        System.setProperty("https.proxyPort", String.valueOf(collector.getPort()));
        waitFor(() -> collector.posts.size() == 1 && tracking().trackingTasks.isEmpty());
    }

    @Test
    public void crashIsSavedReportedAndPostedOnceOnTheNextStart() throws Exception {
        Activity activity = Answers.startApp();
        Tracking crashed = tracking();
        // startApp installs the Tracking instance as the default uncaught exception handler, so
        // calling uncaughtException directly acts as a crash on this thread.
        assertSame(crashed, Thread.getDefaultUncaughtExceptionHandler());
        ShadowMobclickAgent.CALLS.clear();
        crashed.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // The crash is saved as JSON under CRASH_FILE_NAME in the external cache dir. It holds
        // channelId and versionName as StartTest finds them (80103, 1.1.1), and the exception and
        // stack URL-encoded.
        File crashFile = new File(activity.getExternalCacheDir(), Tracking.CRASH_FILE_NAME);
        JSONObject crash = JSON.parseObject(new String(Files.readAllBytes(crashFile.toPath()), "UTF-8"));
        assertEquals(80103, crash.getIntValue("channelId"));
        assertEquals("1.1.1", crash.getString("versionName"));
        assertTrue(crash.getString("sdkTag").contains("\"Tracking\""));
        assertTrue(crash.containsKey("imei") && crash.containsKey("mobileBrand") && crash.containsKey("abis"));
        assertEquals("java.lang.IllegalStateException: boom", URLDecoder.decode(crash.getString("exception"), "UTF-8"));
        assertTrue(URLDecoder.decode(crash.getString("stack"), "UTF-8").contains("crashIsSavedReportedAndPostedOnceOnTheNextStart"));
        // The crash is also expected to be reported through ShadowMobclickAgent first, followed by
        // onKillProcess, and the process to be killed.
        assertTrue(((String) ShadowMobclickAgent.CALLS.get(0).get(2)).contains("IllegalStateException: boom"));
        assertEquals("onKillProcess", ShadowMobclickAgent.CALLS.get(1).get(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Activity restarted = Answers.startApp();
        // On the next start the saved crash is queued as a crash task before init. It is posted
        // once init gives a gameId. crashFile.length() is 0 once the file is emptied or removed.
        assertEquals("crash", tracking().trackingTasks.get(0).getCategory());
        Answers.invoke(restarted, TRACKING, "doAction", "{\"type\":\"init\",\"gameId\":\"g1\"}");
        waitFor(() -> collector.posts.size() == 1 && crashFile.length() == 0);
        assertEquals("crash", collector.posts.get(0).get("category"));
        // The collector decodes the form once, and the result equals the still-encoded stack from
        // the file. So the stored value was encoded once more for the post.
        assertEquals(crash.getString("stack"), collector.posts.get(0).get("stack"));

        // crash.log is empty now: the start after that queues nothing, and later tasks still go out
        Activity againRestarted = Answers.startApp();
        assertTrue(tracking().trackingTasks.isEmpty());
        Answers.invoke(againRestarted, TRACKING, "doAction", "{\"type\":\"init\",\"gameId\":\"g1\"}");
        Answers.invoke(againRestarted, TRACKING, "doAction", "{\"type\":\"custom\",\"content\":{\"event\":\"boss\"}}");
        waitFor(() -> collector.posts.size() == 2);
        assertEquals("custom", collector.posts.get(1).get("category"));
    }
}
