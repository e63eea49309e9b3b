// Stand-in for the Crosswalk runtime's XWalkView. It draws nothing: it keeps the history, fetches
// each page with java.net and tells its resource client how that went.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class XWalkView extends FrameLayout {
    private static final String ASSETS = "file:///android_asset/";
    private final XWalkNavigationHistory history = new XWalkNavigationHistory(this);
    private XWalkResourceClient client = new XWalkResourceClient(this);
    private String userAgent;
    private boolean timersPaused, hidden;

    public XWalkView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setResourceClient(XWalkResourceClient client) { this.client = client; }

    /**
     * Does nothing here, unlike Crosswalk, which clears the view's resource cache.
     */
    public void clearCache(boolean includeDiskFiles) {}

    public void setUserAgentString(String userAgent) { this.userAgent = userAgent; }

    /**
     * Ignores content and fetches url at once on the calling thread, unlike Crosswalk, which shows
     * given content with url as its base and loads asynchronously.
     */
    public void load(String url, String content) {
        history.add(url);
        fetch(url);
    }

    void fetch(String url) {
        client.onLoadStarted(this, url);
        client.onProgressChanged(this, 10);
        try (InputStream page = url.startsWith(ASSETS)
                ? getContext().getAssets().open(url.substring(ASSETS.length())) : open(url)) {
            page.readAllBytes();
        } catch (IOException e) {
            client.onReceivedLoadError(this, -1, e.toString(), url);
            return;
        }
        client.onProgressChanged(this, 100);
        client.onLoadFinished(this, url);
    }

    private InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection.getInputStream();
    }

    public String getUrl() { return history.current(); }

    public XWalkNavigationHistory getNavigationHistory() { return history; }

    public void pauseTimers() { timersPaused = true; }

    public void resumeTimers() { timersPaused = false; }

    public boolean isTimersPaused() { return timersPaused; }

    public void onHide() { hidden = true; }

    public void onShow() { hidden = false; }

    public boolean isHidden() { return hidden; }

    public void onDestroy() { history.clear(); }
}
