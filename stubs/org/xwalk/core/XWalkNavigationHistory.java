// Stand-in for the Crosswalk runtime's XWalkNavigationHistory: the pages an XWalkView has loaded.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    public enum Direction { BACKWARD }

    private final XWalkView view;
    private final List<String> urls = new ArrayList<>();
    private int index = -1;

    XWalkNavigationHistory(XWalkView view) { this.view = view; }

    public boolean canGoBack() { return index > 0; }

    /**
     * Ignores direction and always steps back, unlike Crosswalk, which also moves forward.
     */
    public void navigate(Direction direction, int steps) {
        index -= steps;
        view.fetch(urls.get(index));
    }

    void add(String url) {
        urls.subList(++index, urls.size()).clear();
        urls.add(url);
    }

    String current() { return index < 0 ? null : urls.get(index); }

    void clear() {
        urls.clear();
        index = -1;
    }
}
