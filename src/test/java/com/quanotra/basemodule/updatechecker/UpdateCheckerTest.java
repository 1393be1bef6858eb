/*
 * Exercises the update check that TradeCalcActivity starts when it is created, against a local
 * HttpServer whose address is written to the UPDATE_SERVER preference. Each test seeds the
 * AppDataBase table the checker uses, or leaves it empty, then starts the activity. Because the
 * check runs in the background and posts its results to the main looper, the test then polls with
 * await and lets later writes finish with settle. Outcomes are read from the stored UpdateInfo
 * row, Logcat tags through ShadowLog, LogStore entries, the paths the server saw and any dialog
 * shown.
 */
package com.quanotra.basemodule.updatechecker;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.log.LogStore;
import com.quanotra.basemodule.log.db.LogEntry;
import com.quanotra.tradecalc.TradeCalcActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The update check TradeCalcActivity starts in onCreate, against a stand-in update server on
 * 127.0.0.1 (the "UPDATE_SERVER" setting).
 */
public class UpdateCheckerTest extends HostTestBase {

    /**
     * One day in milliseconds. seed subtracts multiples of it, and the tests compare checkedAt
     * against seeded + 29 * DAY.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private Context context;
    private AppDataBase db;
    private HttpServer server;
    /**
     * Copy-on-write, because the server's handler thread adds paths while the test thread reads
     * them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void online() {
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        db = Room.databaseBuilder(context, AppDataBase.class, "app-info").allowMainThreadQueries().build();
    }

    @After
    public void stop() {
        // server is set only by serve(), so the unreachable-server test leaves it null. db is
        // always opened in online() and closed here.
        if (server != null) server.stop(0);
        db.close();
    }

    @Test
    public void firstRunStoresInstalledVersionAndAsksNothing() throws Exception {
        // No row is seeded. The test expects the check to store the installed version rather than
        // the served 2.0, and to make no request.
        serve("{\"status\":\"ok\",\"appStore\":\"S\",\"version\":\"2.0\",\"versionCode\":\"2\",\"url\":\"https://x.example/u\"}");
        long before = System.currentTimeMillis();
        start();
        // The check ends by logging (to Logcat only) how long ago the last check was.
        await(() -> !ShadowLog.getLogsForTag("Bulls-CheckUpdateLast").isEmpty());
        settle();

        UpdateInfo info = record();
        // The installed 1.0 and 1 are stored, not the served values.
        assertEquals("1.0", info.version);
        assertEquals("1", info.versionCode);
        assertTrue(info.checkedAt >= before && info.checkedAt <= System.currentTimeMillis());
        assertFalse(info.notified || info.failed || info.compareNeeded);
        // 0 days, because checkedAt was set moments before.
        assertEquals("Last update days before: 0",
                ShadowLog.getLogsForTag("Bulls-CheckUpdateLast").get(0).msg);
        // No URL log and no request: the first run never contacts the server.
        assertTrue(ShadowLog.getLogsForTag("Bulls-jsonUrl: ").isEmpty());
        assertTrue(requests.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionAfter30DaysShowsDialogThatOpensUrl() throws Exception {
        serve("{\"status\":\"ok\",\"appStore\":\"Google Play Store\",\"version\":\"1.1\","
                + "\"versionCode\":\"2\",\"url\":\"https://store.example/tradecalc\"}");
        // A row 30 days old is old enough for the check to contact the server.
        seed(30);
        TradeCalcActivity activity = start();
        await(() -> ShadowDialog.getLatestDialog() != null);

        // Exactly one request, to this path; the handler answers 404 for any other.
        assertEquals(List.of("/files/appinfo/tradecalc.json"), requests);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // Served 1.1 with code 2 is newer than the seeded 1.0 with code 1, so the dialog names the
        // new version.
        assertEquals("A new version '1.1' is available.", message.getText().toString());

        // The positive button opens the served url and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://store.example/tradecalc", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    // The other answers after 30 days, one branch each: same version, an error status, no server.

    @Test
    public void sameVersionSavesServerDataAndShowsNothing() throws Exception {
        // Same version and code as the seeded row, but a different store and url, so a save is
        // visible in the row.
        serve("{\"status\":\"ok\",\"appStore\":\"Other Store\",\"version\":\"1.0\","
                + "\"versionCode\":\"1\",\"url\":\"https://store.example/same\"}");
        long seeded = seed(30);
        start();
        // The served store name appearing in the row shows the response was saved.
        await(() -> "Other Store".equals(record().store));
        settle();

        UpdateInfo info = record();
        assertEquals("https://store.example/same", info.url);
        // seeded is 30 days back, so a value above seeded + 29 days means checkedAt was refreshed
        // to about now.
        assertTrue(info.checkedAt > seeded + 29 * DAY);
        assertFalse(info.failed);
        assertEquals(1, requests.size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorStatusLogsErrorMessageAndShowsNothing() throws Exception {
        // Error responses carry only a status and error_msg.
        serve("{\"status\":\"error\",\"error_msg\":\"no such app\"}");
        long seeded = seed(30);
        start();
        await(() -> errorEntry() != null);
        settle();

        // error_msg becomes the description of a flagged "CheckUpdateE" log entry.
        assertEquals("no such app", errorEntry().getDescription());
        assertTrue(errorEntry().isFlagged());
        assertNull(ShadowDialog.getLatestDialog());
        // Only the "notified" mark and the time of the request are stored.
        UpdateInfo info = record();
        assertTrue(info.checkedAt > seeded + 29 * DAY);
        // The store keeps its seeded value, so the rest of the row is untouched and only notified
        // and checkedAt change.
        assertEquals("Google Play Store", info.store);
        assertTrue(info.notified);
    }

    @Test
    public void unreachableServerSavesFailed() throws Exception {
        int port;
        // Binds a free port on the loopback interface, then closes the socket, leaving a port with
        // nothing listening so the connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        // Only the address is written; no server is started.
        setServer("http://127.0.0.1:" + port);
        long seeded = seed(30);
        start();
        // A failed connection sets failed and still refreshes checkedAt.
        await(() -> record().failed);
        settle();

        assertTrue(record().checkedAt > seeded + 29 * DAY);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private TradeCalcActivity start() {
        // Each call builds a new activity, which starts a new update check.
        return Robolectric.buildActivity(TradeCalcActivity.class).setup().get();
    }

    private void serve(String json) throws Exception {
        // Port 0 lets the system pick a free port, read back after start() for the UPDATE_SERVER
        // setting. Backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            boolean found = "/files/appinfo/tradecalc.json".equals(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Length -1 sends no body, used for 404; a 200 declares the JSON's exact UTF-8 byte
            // length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            // Closing ends the exchange, so the client sees the response complete.
            exchange.close();
        });
        server.start();
        setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * commit is synchronous, so the address is stored before start() creates the activity that
     * reads it.
     */
    private void setServer(String url) {
        // SharedPrefs has no putString; it reads the file named after the package.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString("UPDATE_SERVER", url).commit();
    }

    /** Stores the installed version as checked daysAgo days ago; returns checkedAt. */
    private long seed(int daysAgo) {
        // Version 1.0 and code 1 match the installed app, so the served response alone decides
        // between newer and same.
        UpdateInfo info = new UpdateInfo();
        info.source = "TradeCalc";
        info.store = "Google Play Store";
        info.version = "1.0";
        info.versionCode = "1";
        info.url = "https://play.google.com/store/apps/details?id=com.quanotra.tradecalc";
        // int times long is computed in long: 30 * DAY is 2,592,000,000 ms, which fits, whereas an
        // int product would exceed the int range.
        info.checkedAt = System.currentTimeMillis() - daysAgo * DAY;
        db.updateInfoDao().insert(info);
        return info.checkedAt;
    }

    private UpdateInfo record() {
        // Reads the single stored row and fails the test if there is none.
        UpdateInfo info = db.updateInfoDao().getUpdateInfo();
        assertNotNull(info);
        return info;
    }

    /**
     * Returns the first LogStore entry titled "CheckUpdateE", or null while none exists, so await
     * can poll for it.
     */
    private static LogEntry errorEntry() {
        for (LogEntry entry : LogStore.getEntries()) {
            if ("CheckUpdateE".equals(entry.getTitle())) return entry;
        }
        return null;
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles, tests the condition, and fails only once past the deadline, so the
        // condition gets one last check after 10 s. The 20 ms sleep gives background threads time
        // to run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            Thread.sleep(20);
        }
    }

    /** Lets pending background work and its main-looper results finish (300 ms). */
    private static void settle() throws InterruptedException {
        // Idles every 20 ms for 300 ms and once more at the end, so results posted late in the
        // window still run.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
