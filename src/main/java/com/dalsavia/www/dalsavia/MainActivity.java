/*
 * Hosts a Crosswalk XWalkView that fills the activity (action bar hidden) and shows the arcade
 * site in it. onCreate sets remote debugging from the app's debuggable flag, attaches
 * MyResourceClient, clears the cache, sets a custom user agent and loads the start page. Later
 * navigation from the options menu goes through loadURL into the same view. The resource client
 * reacts to load progress by showing and hiding the shared progress field through methods that
 * post to the UI thread, and swaps failed loads for a bundled offline page. Lifecycle callbacks
 * pause, resume and destroy the view together with the activity.
 */
package com.dalsavia.www.dalsavia;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceResponse;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MainActivity extends ActionBarActivity {
    private static final String TAG = "MainActivity";
    XWalkView xWalkWebView = null;
    private boolean loadscreen = true;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Remote debugging of the web content is on only when the FLAG_DEBUGGABLE bit is set in
        // the application flags, so non-debuggable builds leave it off; it is set before the
        // layout inflates the view.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING,
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setContentView(R.layout.activity_main);
        xWalkWebView = (XWalkView) findViewById(R.id.xwalkWebView);
        xWalkWebView.setResourceClient(new MyResourceClient(xWalkWebView));
        // Passing true also clears disk-cached files, so each launch fetches the pages again.
        xWalkWebView.clearCache(true);
        // This replaces the whole user agent string, letting the server recognise requests from
        // the app.
        xWalkWebView.setUserAgentString("arcadegamesAndroid");
            xWalkWebView.load("http://www.arcadegames.example/?android=1", null);
    }

    /**
     * Reuses the single view; the null second argument means no inline content is given, so the
     * URL itself is fetched.
     */
    public void loadURL(String url) {

            xWalkWebView.load(url, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check keeps the lifecycle calls from failing if the view was never assigned.
        if (xWalkWebView != null) {
            xWalkWebView.pauseTimers();
            xWalkWebView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xWalkWebView != null) {
            xWalkWebView.resumeTimers();
            xWalkWebView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xWalkWebView != null) {
            xWalkWebView.onDestroy();
        }
        // Dismisses any dialog still up so it does not outlive the activity.
        hideProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back steps one page back in the web history; only when there is no earlier page does the
        // default behaviour run and close the activity.
        if (xWalkWebView.getNavigationHistory().canGoBack()) {
            xWalkWebView.getNavigationHistory().navigate(
                    XWalkNavigationHistory.Direction.BACKWARD, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu entry loads a section of the site; unknown items go to the superclass.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_Exit:
                finish();
                break;
            case R.id.action_Reload:
                loadURL("http://www.arcadegames.example/");
                break;
            case R.id.action_Reload2:
                loadURL("http://www.arcadegames.example/");
                break;
            case R.id.action_ActionG:
                loadURL("http://www.arcadegames.example/action/");
                break;
            case R.id.action_PuzzleG:
                loadURL("http://www.arcadegames.example/puzzle/");
                break;
            case R.id.action_GirlsG:
                loadURL("http://www.arcadegames.example/girls/");
                break;
            case R.id.action_SportsG:
                loadURL("http://www.arcadegames.example/sports/");
                break;
            case R.id.action_PopularG:
                loadURL("http://www.arcadegames.example/popular/");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    private class MyResourceClient extends XWalkResourceClient {
        public MyResourceClient(XWalkView view) {
            super(view);

        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            Log.d(TAG, "Onfinished");
            super.onLoadFinished(view, url);

        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            Log.d(TAG, "onLoadStarted");

            super.onLoadStarted(view, url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            Log.d(TAG, "onProgressChanged");
            // Any positive value asks for the dialog and 90 or more dismisses it. At 40 a dialog
            // appears if none is showing; at 95 the show request does nothing because one is
            // already up, then the hide request dismisses it.
            if (progressInPercent > 0) {
                showProgressDialog("Please Wait");
            }
            if (progressInPercent >= 90) {
                hideProgressDialog();
            }
            Log.d(TAG, String.valueOf(progressInPercent));
            super.onProgressChanged(view, progressInPercent);
        }

        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            Log.d(TAG, "onReceivedLoadError");
            // Every load error, whatever its code, replaces the page with the bundled offline
            // asset.
            view.load("file:///android_asset/nointernet.html", null);
        }

        @Override
        public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
            Log.d("shouldInterceptLoadRequest", "shouldInterceptLoadRequest");
            return super.shouldInterceptLoadRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                Log.d("shouldOverrideUrlLoading", "shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    public void showProgressDialog(final String msg){
        // Posting to the UI thread lets callers on any thread use this. The isShowing check stops
        // a second dialog stacking on the first; the two true arguments make it indeterminate and
        // cancelable.
        runOnUiThread(new Runnable() {
            public void run() {
                if(progress==null || !progress.isShowing())
                    progress = ProgressDialog.show(MainActivity.this, "ArcadeGames.example", msg, true,true);
            }
        });
    }
    /**
     * Hides the progress dialog if it is showing.
     */
    public void hideProgressDialog(){
        runOnUiThread(new Runnable() {
            public void run() {
                // progress stays null until the first dialog is shown, so this call can throw; any
                // error here is discarded.
                try{
                    if(progress.isShowing())
                        progress.dismiss();
                } catch (Throwable error){

                }

            }
        });
    }
}
