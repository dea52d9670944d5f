/*
 * Robolectric tests for the home screen that run MainActivity against the shared FakeApi server.
 * Each test sets the fake's answers and builds the activity through start(), whose settle waits
 * until the first page and its callbacks have run. The tests then check the list adapter, dialogs,
 * toasts, started intents and the ad log lines. Timed behaviour such as the message delay and the
 * ad timer is driven by idleFor on the paused main looper, followed by settle so that any requests
 * those timers start can finish.
 */
package com.miritro.livesportmatches.ui.home;

import static com.miritro.livesportmatches.FakeApi.match;
import static com.miritro.livesportmatches.FakeApi.rows;
import static com.miritro.livesportmatches.FakeApi.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.miritro.livesportmatches.FakeApi;
import com.miritro.livesportmatches.MainActivity;
import com.miritro.livesportmatches.R;
import com.miritro.livesportmatches.VideoPlayer;
import com.miritro.livesportmatches.model.Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private FakeApi api;
    /**
     * Kept so that tests can later pause, resume and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Must come before any activity is built, so that the Retrofit client's first base URL is
        // this server.
        api = FakeApi.start();
    }

    /**
     * The rows are set before setup so the first details request finds them; settle then waits for
     * every call started during setup.
     */
    private void start(List<Details> rows) throws InterruptedException {
        api.details = rows;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listView);
        settle();
    }

    /**
     * Reads team one of every adapter item in adapter order, so filters show up as the adapter's
     * current content rather than as on-screen rows.
     */
    private List<String> shown() {
        List<String> teams = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            teams.add(((Details) list.getAdapter().getItem(i)).getTeamOne());
        }
        return teams;
    }

    private void scrollToEnd() throws InterruptedException {
        // Selecting the last item scrolls the list to its end, which makes the fragment ask for
        // the next page; settle then waits for that page.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fixed fields except id, first team, stream link and type, with referer, agent and origin
     * set, so the player intent carries all three.
     */
    private static Details item(String id, String teamOne, String streamLink, String type) {
        return new Details(id, teamOne, "a.png", "Away", "b.png", "League", "0 - 0", 0, "Live", "HD", "",
                streamLink, "http://localhost/ref", "Agent/1", "http://localhost", false, type);
    }

    @Test
    public void startShowsTheHomeScreenWhileTheFirstPageLoads() {
        // There is no settle here, so the four default tab titles are checked before any served
        // tabs could replace them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.searchInput) instanceof EditText);
        assertTrue(activity.findViewById(R.id.refreshBtn) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.listView) instanceof ListView);
        TabLayout tabs = activity.findViewById(R.id.tabItem);
        assertEquals(4, tabs.getTabCount());
        assertEquals("ALL", tabs.getTabAt(0).getText());
        assertEquals("LIVE", tabs.getTabAt(1).getText());
        assertEquals("UPCOMING", tabs.getTabAt(2).getText());
        assertEquals("Done", tabs.getTabAt(3).getText());
        // Shown while the first page loads; the answer may already have closed it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Matches....", shadowOf(progress).getMessage());
    }

    @Test
    public void listShowsTheServedPageInBothRowLayouts() throws Exception {
        String image = System.getProperty("api.url") + "one.png";
        // Three rows cover both layouts: a match whose size slot is 18, a channel row, and a
        // match() row whose slot is 0 and whose score therefore shows at 30sp.
        start(Arrays.asList(
                new Details("1", "Northbridge", image, "Eastport", image, "Premier League", "2 - 1", 18, "Live", "",
                        "67'", "", "", "", "", false, "football"),
                new Details("2", "Sports One", image, "All day football", image, "Sports Channel", "", 0, "Live", "",
                        "", "", "", "", "", true, "channel"),
                match("3", "Riverton", "Lakeside", "La Liga", "Upcoming", "football")));

        // The first page asks for offset 0 and 10 items, and the first details request carries the
        // App-Version and Data-Agent headers.
        assertEquals("/apps/v2/details?offset=0&itemCount=10", api.detailsQueries().get(0));
        RecordedRequest first = api.requests.stream()
                .filter(request -> request.getPath().startsWith("/apps/v2/details")).findFirst().get();
        assertEquals("1.13", first.getHeader("App-Version"));
        assertEquals("com.miritro.livesportmatches", first.getHeader("Data-Agent"));
        assertEquals(3, list.getAdapter().getCount());

        // getView with a null convertView inflates a fresh row, so its views are checked without
        // the list having drawn them.
        View match = list.getAdapter().getView(0, null, list);
        assertEquals("Northbridge", text(match, R.id.teamOneLabel));
        assertEquals("Eastport", text(match, R.id.teamTwoLabel));
        assertEquals("Premier League", text(match, R.id.leagueLabel));
        assertEquals("Live", text(match, R.id.matchStatus));
        assertEquals("2 - 1", text(match, R.id.matchInfo));
        assertEquals("67'", text(match, R.id.btmInfo));
        // The empty tenth argument of the first row shows as a star, while the "HD" that match()
        // puts there shows as is.
        assertEquals("\u2605", text(match, R.id.rightTopInfo));
        // Text sizes are compared in pixels, so sp() converts with the activity's display metrics,
        // and the 0.01 delta absorbs float rounding.
        assertEquals(sp(18), ((TextView) match.findViewById(R.id.matchInfo)).getTextSize(), 0.01);

        View channel = list.getAdapter().getView(1, null, list);
        assertEquals("Sports One", text(channel, R.id.channelName));
        assertEquals("All day football", text(channel, R.id.channelDesc));
        assertEquals("Sports Channel", text(channel, R.id.channelType));
        assertEquals("Live", text(channel, R.id.matchStatus));

        View plain = list.getAdapter().getView(2, null, list);
        assertEquals("HD", text(plain, R.id.rightTopInfo));
        assertEquals(sp(30), ((TextView) plain.findViewById(R.id.matchInfo)).getTextSize(), 0.01);
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageEachTime() throws Exception {
        // 40 rows are served 10 at a time: start shows 10, and two scrolls make 20 and 30; rows
        // keep server order, so index 29 is "Home 29".
        start(rows(0, 40));
        assertEquals(10, list.getAdapter().getCount());

        scrollToEnd();
        assertEquals(20, list.getAdapter().getCount());
        scrollToEnd();
        assertEquals(30, list.getAdapter().getCount());

        assertTrue(api.detailsQueries().contains("/apps/v2/details?offset=10&itemCount=10"));
        assertTrue(api.detailsQueries().contains("/apps/v2/details?offset=20&itemCount=10"));
        assertEquals("Home 29", shown().get(29));

        // A page answered with an error status adds no rows.
        api.status = 500;
        // The count staying at 30 shows that the rows already shown are kept as well.
        scrollToEnd();
        assertEquals(30, list.getAdapter().getCount());
    }

    @Test
    public void searchFiltersByLeagueAndTeamsFromThreeCharacters() throws Exception {
        // From three characters, league and both team names are matched ignoring case. "liVe" hits
        // Liverpool Lions and Oliver City, and "lIv" also hits LIVONIA CUP. Two characters, as in
        // "li", leave all four rows.
        start(Arrays.asList(
                match("1", "Liverpool Lions", "Eastport", "Premier League", "Live", "football"),
                match("2", "Riverton", "Oliver City", "La Liga", "Live", "football"),
                match("3", "Hillcrest", "Westfield", "LIVONIA CUP", "Live", "football"),
                match("4", "Northbridge", "Redhill", "Serie A", "Live", "football")));
        EditText search = activity.findViewById(R.id.searchInput);

        search.setText("liVe");
        assertEquals(Arrays.asList("Liverpool Lions", "Riverton"), shown());
        search.setText("lIv");
        assertEquals(Arrays.asList("Liverpool Lions", "Riverton", "Hillcrest"), shown());

        search.setText("li");
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void servedTabsReplaceTheDefaultsAndFilterTheList() throws Exception {
        // The served tabs replace the four defaults. Under "Live", each of the three rows shown
        // has "live" in one field (status, league or type), "Later" has it in none, and "ALL"
        // brings back all four.
        api.tabs = "[{\"text\":\"ALL\"},{\"text\":\"Live\"},{\"text\":\"Cricket\"}]";
        start(Arrays.asList(
                match("1", "On now", "B", "Premier League", "Live", "football"),
                match("2", "Cup", "B", "Live Cup", "Done", "football"),
                match("3", "Channel", "B", "Sports", "Upcoming", "live"),
                match("4", "Later", "B", "Serie A", "Upcoming", "cricket")));
        TabLayout tabs = activity.findViewById(R.id.tabItem);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Cricket", tabs.getTabAt(2).getText());

        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("On now", "Cup", "Channel"), shown());

        tabs.getTabAt(0).select();
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void refreshReloadsEveryLoadedPage() throws Exception {
        // start loads 10 rows and the scroll makes 20; refresh then asks once for offset 0 with
        // itemCount 20, the count already loaded.
        start(rows(0, 30));
        scrollToEnd();
        // New team names show that the list is replaced rather than appended to.
        api.details = rows(100, 130);

        activity.findViewById(R.id.refreshBtn).performClick();
        settle();

        List<String> queries = api.detailsQueries();
        assertEquals("/apps/v2/details?offset=0&itemCount=20", queries.get(queries.size() - 1));
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Home 100", shown().get(0));
    }

    @Test
    public void unreachableServerShowsTheErrorDialogWhoseRetryLoadsTheList() throws Exception {
        api.down = true;
        // With the connection dropped at once, the first page fails and the app shows both the
        // toast and the "Oops!" dialog.
        start(rows(0, 10));

        assertEquals("Unable to Connect to Server", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Oops!", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(activity.getString(R.string.msg_no_server), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // With no list loaded, a search and a tab show no rows.
        ((EditText) activity.findViewById(R.id.searchInput)).setText("Home");
        assertEquals(0, list.getAdapter().getCount());
        ((TabLayout) activity.findViewById(R.id.tabItem)).getTabAt(1).select();
        assertEquals(0, list.getAdapter().getCount());

        // Retry requests the first page again now that the server answers, and settle waits for
        // it.
        api.down = false;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void aFailureAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // The gate holds the failing answer until after destroy; the test passes only if settle
        // ends without an exception once that late failure arrives.
        api.down = true;
        api.gate = new CountDownLatch(1);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        api.gate.countDown();
        settle();
    }

    @Test
    public void theFirstMessageForThisAppShowsEightSecondsAfterTheTabs() throws Exception {
        String link = System.getProperty("api.url") + "about";
        // The first message names another appId and must be skipped; the second names this app and
        // version 1.13, the same value the App-Version header carries.
        api.messages = "[{\"id\":\"1\",\"title\":\"Other app\",\"message\":\"Not for us\",\"positiveBtn\":\"Get\","
                + "\"negativeBtn\":\"No\",\"positiveBtnLink\":\"\",\"appVersion\":\"\",\"appId\":\"com.example.other\","
                + "\"imgUrl\":\"\",\"bgColor\":\"#000000\",\"height\":0},"
                + "{\"id\":\"2\",\"title\":\"Welcome\",\"message\":\"Matches all day\",\"positiveBtn\":\"More\","
                + "\"negativeBtn\":\"Close\",\"positiveBtnLink\":\"" + link + "\",\"appVersion\":\"1.13\","
                + "\"appId\":\"com.miritro.livesportmatches\",\"imgUrl\":\"" + link + ".png\",\"bgColor\":\"#FF8800\",\"height\":90}]";
        start(rows(0, 3));
        // Captured before the delay, so the message dialog can be told apart from any earlier
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        // Advancing the clock 8 seconds runs the delayed message step, and settle lets any request
        // it started finish and its answer show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertEquals("Welcome", text(window, R.id.alertTitle));
        assertEquals("Matches all day", text(window, android.R.id.message));
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ImageView image = window.findViewById(R.id.dialog_imageview);
        // The bgColor "#FF8800" becomes the opaque color 0xFFFF8800 on the image view's
        // background.
        assertEquals(0xFFFF8800, ((ColorDrawable) image.getBackground()).getColor());

        // The positive button opens positiveBtnLink in a VIEW intent; idle runs the click's posted
        // work before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        // A message check still due when the screen closes is dropped.
        activity.findViewById(R.id.refreshBtn).performClick();
        settle();
        // The screen closes before the new check's 8 seconds run out; the idle and settle that
        // follow pass only if that late check leaves the closed screen alone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        settle();
    }

    @Test
    public void tappingARowOpensItsLink() throws Exception {
        // A football row with a link opens VideoPlayer with its url, agent, referer and origin
        // extras, a blog row opens its link in a VIEW intent, and an empty link starts nothing.
        start(Arrays.asList(
                item("1", "Stream", "http://localhost/live/1.m3u8", "football"),
                item("2", "Blog", "http://localhost/blog/2", "blog"),
                item("3", "No link", "", "football")));

        // performItemClick needs a view, a position and an id, and a freshly made row from the
        // adapter serves as the view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost/live/1.m3u8", video.getStringExtra("url"));
        assertEquals("Agent/1", video.getStringExtra("agent"));
        assertEquals("http://localhost/ref", video.getStringExtra("referer"));
        assertEquals("http://localhost", video.getStringExtra("origin"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent blog = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("http://localhost/blog/2", blog.getDataString());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // getNextStartedActivity consumes each intent, so null means the third click started
        // nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInterstitialIsShownAtStartAndAgainEveryThirtySeconds() throws Exception {
        // Ad calls are counted from the "Ads" log lines: one load and one show at start, then one
        // more pair every 30 seconds of looper time.
        start(rows(0, 3));
        assertEquals(1, adCalls("loadAd"));
        assertEquals(1, adCalls("show"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(2, adCalls("loadAd"));
        assertEquals(2, adCalls("show"));

        // Resuming keeps the one timer, and closing the screen stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Resuming 10 seconds into a cycle must not add a second timer: after 30 more seconds
        // loadAd has run 3 times, not 4.
        controller.pause().resume();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(3, adCalls("loadAd"));
        // 60 seconds after destroy would hold two firings, so a count still at 3 shows the timer
        // stopped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, adCalls("loadAd"));
    }

    /**
     * The trailing space in the match keeps one call name from also counting lines that start with
     * a longer name.
     */
    private static int adCalls(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.startsWith(call + " ")) {
                count++;
            }
        }
        return count;
    }
}
