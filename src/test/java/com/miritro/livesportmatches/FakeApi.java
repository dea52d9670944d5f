/*
 * MockWebServer dispatcher that plays the app's HTTP API in tests. start() boots one shared server
 * on its first call, points api.url at it and resets every answer field, so each test sets its
 * answers before building the activity. dispatch records each request on the server's thread and
 * applies gate, down and status before routing by path. match and rows build Details fixtures,
 * detailsQueries reads back the recorded details calls, and settle pumps the main looper until the
 * app's OkHttp calls have drained.
 */
package com.miritro.livesportmatches;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.miritro.livesportmatches.model.Details;
import com.miritro.livesportmatches.network.RetrofitClientInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The API server for the tests, at the api.url setting: pages of details, the tabs and the
 * messages. The one Retrofit instance keeps the first base URL, so one server serves every test.
 */
public class FakeApi extends Dispatcher {

    /**
     * The single instance: null until the first start() and never replaced afterwards.
     */
    private static FakeApi api;

    /**
     * These fields are volatile because tests write them on the test thread while dispatch reads
     * them on MockWebServer's threads.
     */
    public volatile List<Details> details = new ArrayList<>();
    public volatile String tabs = "[]";
    public volatile String messages = "[]";
    /**
     * When true, the connection drops at once, so the app sees an I/O failure instead of an HTTP
     * error status.
     */
    public volatile boolean down;
    /** When not 0, every request is answered with this status and no body. */
    public volatile int status;
    /** When set, every request waits until it opens. */
    public volatile CountDownLatch gate;
    /**
     * The list is synchronized per call, but iterating it still needs its lock, as detailsQueries
     * takes.
     */
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Must run before the app first builds its Retrofit client, which keeps whatever api.url held
     * at that moment.
     */
    public static synchronized FakeApi start() throws IOException {
        if (api == null) {
            api = new FakeApi();
            MockWebServer server = new MockWebServer();
            server.setDispatcher(api);
            server.start();
            // server.url("/") ends in a slash, which Retrofit requires of a base URL.
            System.setProperty("api.url", server.url("/").toString());
        }
        // Every field is reset on each call, so answers set by the previous test never leak even
        // though the server is reused.
        api.details = new ArrayList<>();
        api.tabs = "[]";
        api.messages = "[]";
        api.down = false;
        api.status = 0;
        api.gate = null;
        api.requests.clear();
        return api;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // The request is recorded before the gate, so a test sees it even while it is being held.
        requests.add(request);
        if (gate != null) {
            // This blocks the server thread, so a test that sets gate must count it down or the
            // request never returns.
            gate.await();
        }
        if (down) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        if (status != 0) {
            return new MockResponse().setResponseCode(status);
        }
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/apps/v2/details")) {
            // The reference is read once, so a test replacing details mid-request cannot mix two
            // lists.
            List<Details> all = details;
            // Both ends are clamped to the list size. With 40 rows, offset=35&itemCount=10 gives
            // rows 35 to 39, and offset=50 gives "[]". A missing offset or itemCount makes
            // parseInt throw NumberFormatException.
            int from = Math.min(all.size(), Integer.parseInt(request.getRequestUrl().queryParameter("offset")));
            int to = Math.min(all.size(), from + Integer.parseInt(request.getRequestUrl().queryParameter("itemCount")));
            return new MockResponse().setBody(new Gson().toJson(all.subList(from, to)));
        } else if (path.equals("/apps/v2/tabs")) {
            return new MockResponse().setBody(tabs);
        } else if (path.equals("/apps/v2/messages")) {
            return new MockResponse().setBody(messages);
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The paths and queries asked for details, in order. */
    public List<String> detailsQueries() {
        List<String> queries = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                if (request.getPath().startsWith("/apps/v2/details")) {
                    queries.add(request.getPath());
                }
            }
        }
        return queries;
    }

    /** A match row with every key set. */
    public static Details match(String id, String teamOne, String teamTwo, String league, String leftTopInfo, String type) {
        // Image and stream URLs are built on the fake server's base, so the app fetches them from
        // it; id 7 streams from that base plus "live/7.m3u8".
        String url = System.getProperty("api.url");
        return new Details(id, teamOne, url + "one.png", teamTwo, url + "two.png", league, "0 - 0", 0, leftTopInfo, "HD",
                "Full time", url + "live/" + id + ".m3u8", "", "", "", false, type);
    }

    /** Rows numbered from to to - 1. */
    public static List<Details> rows(int from, int to) {
        List<Details> rows = new ArrayList<>();
        // from is inclusive and to is exclusive: rows(0, 3) gives ids 0, 1 and 2 with the teams
        // "Home 0" to "Home 2", and from >= to gives an empty list.
        for (int i = from; i < to; i++) {
            rows.add(match("" + i, "Home " + i, "Away " + i, "League " + i, "Live", "football"));
        }
        return rows;
    }

    /**
     * Lets the main looper run until every request the app made has been answered and its
     * callback has run.
     */
    public static void settle() throws InterruptedException {
        // The cast holds because the Retrofit client was built without its own call factory, so
        // Retrofit made an OkHttpClient whose dispatcher tracks the app's calls.
        okhttp3.Dispatcher calls = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        // Gives up after 5 seconds of wall time and fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                // The callbacks of the last answers are posted by now.
                shadowOf(Looper.getMainLooper()).idle();
                // A callback run by that second idle may have started another request, such as the
                // next page, so the count is checked again before returning.
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                    return;
                }
            }
            // The short real sleep lets OkHttp's threads progress between looper passes.
            Thread.sleep(5);
        }
        fail("requests still open");
    }
}
