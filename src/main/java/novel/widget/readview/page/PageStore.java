/*
 * Keeps a chapter's laid-out pages in insertion order and also maps each page's begin offset to
 * it. A page can be looked up by where it starts, and its neighbours are reached through its list
 * index. clear empties both collections together so they stay in step.
 */
package novel.widget.readview.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class PageStore {
    /**
     * 页数据序列
     */
    ArrayList<PageContent> pages = new ArrayList<>();

    /**
     * 页数据序列, 起始位置 -> 页数据
     */
    HashMap<Integer, PageContent> pageIndex = new HashMap<>();

    public PageStore() {
    }

    public void clear() {
        pages.clear();
        pageIndex.clear();
    }

    /**
     * addPage sets each page's index to its list position. A repeated begin replaces the map entry
     * but leaves both pages in the list.
     */
    public void addPage(Vector<String> pageContent, int begin, int end) {
        PageContent PageStore = new PageContent(begin, end, pageContent);
        PageStore.index = pages.size();
        pages.add(PageStore);
        pageIndex.put(begin, PageStore);
    }

    public PageContent getPage(int beginIndex) {
        return pageIndex.get(beginIndex);
    }

    public PageContent getPreviousPage(int beginIndex) {
        // Returns null when the begin offset is unknown or the page is the first.
        PageContent PageStore = pageIndex.get(beginIndex);
        if(PageStore != null) {
            int next = PageStore.index - 1;
            if(next >= 0) {
                return pages.get(next);
            }
        }
        return null;
    }

    public PageContent getPageWithOffset(int beginIndex, int offset) {
        // An unknown begin offset makes get return null, and dereferencing it throws
        // NullPointerException. A result past either end gives null: index 4 plus 2 in a 5-page
        // list is 6.
        int newIndex = pageIndex.get(beginIndex).index + offset;
        if(newIndex < 0 || newIndex >= pages.size()) {
            return null;
        }
        return pages.get(newIndex);
    }

    public PageContent getLastPage() {
        // Throws IndexOutOfBoundsException when no pages are stored.
        return pages.get(pages.size() - 1);
    }

    /**
     * 单页内容
     */
    public static class PageContent {
        // 记录当前页的起点
        public int beginPos, endPos;
        public Vector<String> lines;
        /**
         * Position in the pages list, assigned by addPage.
         */
        public int index;

        @Override
        public String toString() {
            return "PageContent{" +
                    "curBeginPos=" + beginPos +
                    ", curEnd=" + endPos +
                    ", ind=" + index +
                    '}';
        }

        public PageContent(int beginPos, int endPos, Vector<String> lines) {
            this.beginPos = beginPos;
            this.endPos = endPos;
            this.lines = lines;
        }
    }
}
