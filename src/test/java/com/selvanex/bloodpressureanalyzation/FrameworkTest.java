/*
 * Drives the launcher Framework under Robolectric against a ParamsServer on the local port named
 * by the params.port property, and checks what Container.ex and the launch screen do with the
 * served JSON: the start bar, the icon rows and their image size, click reports, the warning
 * dialog, the screen counter and the share intent. serve writes the params file and starts the
 * server, launch builds the screen, and waitFor lets background threads and the main looper run
 * before each test asserts. Container and Framework keep this state in static fields, so setUp
 * resets them before every test.
 */
package com.selvanex.bloodpressureanalyzation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import paramsserver.ParamsServer;

/** The launcher against the params server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Integer.getInteger returns null when the property is unset, and unboxing that into an int
     * throws, so the class can't load without params.port.
     */
    private static final int PORT = Integer.getInteger("params.port");
    private Path params;
    private ParamsServer server;

    @Before
    public void setUp() throws Exception {
        params = Files.createTempFile("params", ".json");
        // The served params never give -1, so a test can tell whether Container.ex stored an icon
        // count; startBarShowsWithoutServer expects it to stay -1.
        Framework.iconsAmount = -1;
        Container.hc = "";
        Container.lastActivity = "";
        Container.warning = "";
        Container.my_sound_on = false;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        Files.delete(params);
    }

    /** Serves params with the given icons, of apps named app1 to app3 (app2 empty), and starts the server. */
    private void serve(int icons, String app, String warning, String hc) throws Exception {
        // The ip field points back at this same server, so the icon images the launcher fetches
        // also land in server.requests.
        Files.writeString(params, "{\"ip\": \"127.0.0.1:" + PORT + "\", \"icons\": " + icons
                + ", \"app1\": \"com.example." + app + "1\", \"app2\": \"\", \"app3\": \"com.example." + app
                + "3\", \"warning\": \"" + warning + "\", \"hc\": \"" + hc + "\", \"my_sound_on\": true}");
        // A later call only rewrites the file under the running server; the icon test expects the
        // launcher to see the new c apps without a restart.
        if (server == null) {
            server = new ParamsServer(PORT, params);
        }
    }

    private static Framework launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Framework.class, intent).setup().get();
    }

    /** Runs the main looper while real time passes, until done or 10 s are over. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; the sleep lets Container's fetch and report threads
        // run in real time, and idleFor moves the looper clock so that what they post with
        // runOnUiThread, such as Framework.loadFramework, gets run. It returns quietly on timeout,
        // so callers assert again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void waitForRequest(String request) throws InterruptedException {
        waitFor(() -> server.requests.contains(request));
        // The request doubles as the failure message, so a timeout names the path that never
        // arrived.
        assertTrue(request, server.requests.contains(request));
    }

    @Test
    public void paramsArriveAndStartBarShows() throws Exception {
        serve(2, "a", "", "counter");
        Framework framework = launch();
        View bar = framework.findViewById(R.id.buttonbar);
        // Container.ex writes every field it reads before it posts Framework.loadFramework, so the
        // values asserted below are already set once that call has run.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, framework.findViewById(R.id.progressBar).getVisibility());
        assertEquals(2, Framework.iconsAmount);
        assertEquals("counter", Container.hc);
        assertTrue(Container.my_sound_on);
    }

    @Test
    public void startBarShowsWithoutServer() throws Exception {
        // With no serve call the fetch in Container.ex fails, its catch leaves the fields as setUp
        // set them, and loadFramework still runs, so the bar shows with iconsAmount still -1.
        Framework framework = launch();
        View bar = framework.findViewById(R.id.buttonbar);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(-1, Framework.iconsAmount);
    }

    @Test
    public void iconsShowAndLoadAtPickedResolution() throws Exception {
        serve(3, "b", "", "");
        Framework framework = launch();
        // Icon paths are /ic/, the size, then the package with dots turned into underscores, so
        // com.example.b3 becomes com_example_b3.png; 128 is the size picked off Wi-Fi.
        waitForRequest("/ic/128/com_example_b3.png");
        waitForRequest("/ic/128/com_example_b1.png");
        // Three icons need the second row, with the third slot shown and the fourth hidden.
        assertEquals(View.VISIBLE, framework.findViewById(R.id.row2).getVisibility());
        assertEquals(View.VISIBLE, framework.findViewById(R.id.ib_app3).getVisibility());
        assertEquals(View.GONE, framework.findViewById(R.id.ib_app4).getVisibility());
        ImageButton icon = framework.findViewById(R.id.ib_app1);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(128, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // On Wi-Fi 512 is picked, and kept for later runs off Wi-Fi.
        ConnectivityManager connectivity = framework.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        launch();
        waitForRequest("/ic/512/com_example_b1.png");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        // Apps named c make the next icon request differ from those already recorded, so the 512
        // check can't pass on an earlier request.
        serve(1, "c", "", "");
        Framework.iconsAmount = -1; // as in a new run
        launch();
        waitForRequest("/ic/512/com_example_c1.png");
    }

    @Test
    public void iconClickReportsAndOpensStorePage() throws Exception {
        serve(3, "d", "", "");
        Framework framework = launch();
        waitForRequest("/ic/128/com_example_d1.png");
        framework.findViewById(R.id.ib_app1).performClick();
        // The format Container.doL builds: the app value Framework passed to Container.ex, slot 1,
        // the package, and this app's own package as from.
        waitForRequest("/l?app=1unnr&slot=1&pkg=com.example.d1&from=com.selvanex.bloodpressureanalyzation");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.d1",
                shadowOf(framework).getNextStartedActivity().getDataString());

        // An empty package opens a store page but is not reported.
        framework.findViewById(R.id.ib_app2).performClick();
        // The half second gives a report thread, had one been started, time to reach the server
        // before the count.
        Thread.sleep(500);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/l?")).count());
        assertEquals(Intent.ACTION_VIEW, shadowOf(framework).getNextStartedActivity().getAction());
    }

    @Test
    public void warningShowsDialogThatCantBeCancelled() throws Exception {
        serve(2, "e", "Please update the app", "");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Both the dialog and the absence of any /ic/ request are checked, so with a warning no
        // icon is fetched.
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/ic/")));
    }

    @Test
    public void changeOfScreenIsReportedOnce() throws Exception {
        serve(0, "f", "", "counter");
        Framework framework = launch();
        // Waiting for hc makes sure the click below happens after the counter name has arrived;
        // with zero icons the only later requests are hc reports.
        waitFor(() -> Container.hc.equals("counter"));
        framework.findViewById(R.id.btn_start).performClick();
        Intent start = shadowOf(framework).getNextStartedActivity();
        // pause then resume gives StartActivity a second resume, which must not send a second
        // report.
        Robolectric.buildActivity(StartActivity.class, start).setup().pause().resume();
        waitForRequest("/hc?c=counter&s=StartActivity");
        Thread.sleep(500);
        assertEquals(1, server.requests.stream().filter(r -> r.endsWith("s=StartActivity")).count());
    }

    @Test
    public void startResetsCountersAndShareSendsStoreLink() {
        // No serve call: nothing here needs the params, so no waiting is done.
        Framework framework = launch();
        Container.bfwfhuwa = 1;
        Container.huifwhufa = 2;
        Container.bjfwfa = 3;
        framework.findViewById(R.id.btn_start).performClick();
        // The counters were 1, 2 and 3, and the start button is expected to reset them so they sum
        // to 0.
        assertEquals(0, Container.bfwfhuwa + Container.huifwhufa + Container.bjfwfa);
        assertEquals(StartActivity.class.getName(), shadowOf(framework).getNextStartedActivity().getComponent().getClassName());

        framework.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(framework).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is share_text, a space, then the Play Store link for this app's own
        // package.
        assertEquals(framework.getString(R.string.share_text)
                        + " https://play.google.com/store/apps/details?id=com.selvanex.bloodpressureanalyzation",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
