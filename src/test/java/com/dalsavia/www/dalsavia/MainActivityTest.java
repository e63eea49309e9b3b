/*
 * Runs MainActivity under Robolectric and checks the page loads it starts, its options menu, its
 * wait dialog and how its lifecycle reaches the web view. Before every test, a local HTTP server
 * starts on a free port and becomes the JVM's HTTP proxy. Each page the view fetches from SITE
 * therefore reaches this server, which records the address and User-Agent in requests and answers
 * 200. Tests read requests by arrival order, so the index-based checks rely on the launch load
 * coming first.
 */
package com.dalsavia.www.dalsavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.view.Menu;
import android.widget.PopupMenu;
import com.sun.net.httpserver.HttpServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xwalk.core.XWalkPreferences;
import java.net.InetSocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SITE = "http://www.arcadegames.example/";
    /**
     * Written by the server's handler thread and read by the test thread, hence a thread-safe
     * list.
     */
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer site;

    @Before
    public void serveTheSite() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        site.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + site.getAddress().getPort());
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Menu menu(MainActivity activity) {
        // The PopupMenu only supplies an empty Menu for the activity to fill, as the options bar
        // would.
        Menu menu = new PopupMenu(activity, activity.xWalkWebView).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void launchLoadsTheSite() {
        // Set before launch so the activity sees a debuggable app when it decides on remote
        // debugging.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = launch();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(XWalkPreferences.getValue(XWalkPreferences.REMOTE_DEBUGGING));
        assertEquals("[" + SITE + "?android=1 arcadegamesAndroid]", requests.toString());
    }

    @Test
    public void eachSectionLoadsItsPage() {
        MainActivity activity = launch();
        Menu menu = menu(activity);
        // Items 0 and 1 both load the home page; request i+1 is checked because request 0 is the
        // launch load, e.g. item 3 must yield SITE+"puzzle/" at index 4.
        String[] pages = {"", "", "action/", "puzzle/", "girls/", "sports/", "popular/"};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
            assertEquals(SITE + pages[i] + " arcadegamesAndroid", requests.get(i + 1));
        }
    }

    @Test
    public void exitFinishes() {
        MainActivity activity = launch();
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_Exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsBackThenLeaves() {
        MainActivity activity = launch();
        activity.loadURL(SITE + "puzzle/");
        activity.onBackPressed();
        // The first back press returns to the launch page in the history, and the second, with no
        // page behind it, finishes the activity.
        assertEquals(SITE + "?android=1", activity.xWalkWebView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneCancelableDialogShowsWhileAPageLoads() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only one dialog may be created for the launch load, however many load events arrive.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("ArcadeGames.example", shadowOf(dialog).getTitle());
        assertEquals("Please Wait", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).isCancelable());
        // The dialog was shown during the load and dismissed once the load finished inside launch.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoadErrorShowsTheOfflinePage() {
        // With the proxy gone the connection fails, so the activity must react to the load error
        // by loading the bundled offline page.
        site.stop(0);
        assertEquals("file:///android_asset/nointernet.html", launch().xWalkWebView.getUrl());
    }

    @Test
    public void pauseResumeAndDestroyReachTheView() {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        var view = controller.get().xWalkWebView;
        controller.pause();
        assertTrue(view.isTimersPaused() && view.isHidden());
        controller.resume();
        assertFalse(view.isTimersPaused() || view.isHidden());
        // A dialog is shown here so the check after destroy proves that destroy dismisses it.
        controller.get().showProgressDialog("");
        controller.destroy();
        // Destroying the view empties its history, so it reports no URL.
        assertNull(view.getUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
