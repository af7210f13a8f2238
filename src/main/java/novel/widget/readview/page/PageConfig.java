/*
 * Tracks the current chapter, a 1-based current page and a padded total page count. The total
 * gains one slot for a cover, one for chapter 1 and one for an ad when the application enables
 * ads. setChapter must run before the page queries, because it sets the total and needAd that they
 * all read. resolvePageType and dispatchPageType map the position to a TYPE_ constant and report
 * it through PageTypeListener.
 */
package novel.widget.readview.page;

import novel.XApplication;

public class PageConfig {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_LAST = 2;
    public static final int TYPE_SINGLE = 3;

    public PageConfig(boolean withCover) {
        this.withCover = withCover;
    }

    /**
     * In setChapter this adds a slot only to a chapter whose total is non-zero.
     */
    boolean withCover = false;
    boolean needAd = true;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * Includes the padding slots added in setChapter, not just text pages.
     */
    int totalPageCount;

    public int getCurChapter() {
        return curChapter;
    }

    int curChapter;

    public int getCurrentPage() {
        return currentPage;
    }

    int currentPage;

    @Override
    public String toString() {
        return "PageConfig{" +
                "needAd=" + needAd +
                ", totalPageCount=" + totalPageCount +
                ", curChapter=" + curChapter +
                ", currentPage=" + currentPage +
                '}';
    }

    public int getCurrentPageIndex() {
        // On chapter 1 the first slot is the extra page, so page 3 maps to index 2.
        return curChapter == 1 ? currentPage - 1 : currentPage;
    }

    public int getTotalPageCountInChapter() {
        return curChapter == 1 ? totalPageCount - 1 : totalPageCount;
    }

    public void setNeedAd(boolean needAd) {
        this.needAd = needAd;
    }

    public void setChapter(int curChapter, int total) {
        // An empty chapter keeps 0 here, so it gets no cover slot.
        if(withCover && total != 0) {
            total++;
        }
        this.curChapter = curChapter;
        this.totalPageCount = total;
        // Example with a cover, chapter 1, 10 text pages and ads on: 10 becomes 11, then 12, then
        // 13.
        if(curChapter == 1) {
            this.totalPageCount++;
        }
        // needAd is re-read from the application on every call, replacing any earlier setNeedAd
        // value.
        setNeedAd(XApplication.getInstance().isAdEnabled());
        if(needAd) {
            this.totalPageCount++;
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return currentPage >= totalPageCount;
    }

    public void nextPage() {
        this.currentPage++;
    }

    public void prevPage() {
        this.currentPage--;
    }

    public boolean isFirstPageAd() {
        return needAd && currentPage == 1;
    }

    public boolean isSecondLastPageAd() {
        return needAd && (totalPageCount - currentPage == 1);
    }

    public boolean isFirstChapterFirstPage() {
        return curChapter == 1 && currentPage == 1;
    }

    public boolean isFirstChapterSecondPage() {
        return curChapter == 1 && currentPage == 2;
    }

    public boolean isLastPageAd() {
        return (needAd && currentPage == totalPageCount);
    }

    public boolean isPenultimateAd() {
        return (needAd && totalPageCount - currentPage == 1);
    }

    public boolean isNearEnd() {
        if (needAd) {
            // True only on the last two slots, for example pages 12 and 13 of 13, and never when
            // the total is 0.
            if((currentPage == totalPageCount || totalPageCount - currentPage == 1) && totalPageCount != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMorePages() {
        // False only when ads are on and the current page equals the total.
        return (totalPageCount - currentPage != 0) || !needAd;
    }

    public boolean isSecondLastPage(int pageCount) {
        if (needAd) {
            // Same test as isNearEnd, but for the page passed in rather than currentPage.
            return ((pageCount == totalPageCount) || (totalPageCount - pageCount == 1)) &&
                    totalPageCount != 0;
        }
        return false;
    }

    public void resolvePageType(int pageIndex, PageTypeListener listener) {
        // Also moves currentPage, so later queries see the new page.
        setCurrentPage(pageIndex);
        // Checks run in order, so chapter 1 page 1 beats the ad checks. With a total of 13, page
        // 12 gives TYPE_FIRST and page 13 gives TYPE_LAST.
        if (isFirstChapterFirstPage()) {
            listener.onTypeResolved(PageConfig.TYPE_SINGLE);
        }  else if(isPenultimateAd()) {
            listener.onTypeResolved(PageConfig.TYPE_FIRST);
        } else if (isLastPageAd()) {
            listener.onTypeResolved(PageConfig.TYPE_LAST);
        } else {
            listener.onTypeResolved(PageConfig.TYPE_NORMAL);
        }
    }

    public void dispatchPageType(PageTypeListener listener) {
        if (isFirstChapterFirstPage()) {
            listener.onTypeResolved(PageConfig.TYPE_SINGLE);
        } else if(isPenultimateAd()) {
            // Unlike resolvePageType, the second-last ad slot fires two callbacks: TYPE_NORMAL,
            // then TYPE_FIRST.
            listener.onTypeResolved(TYPE_NORMAL);
            listener.onTypeResolved(PageConfig.TYPE_FIRST);
        } else if (isLastPageAd()) {
            listener.onTypeResolved(PageConfig.TYPE_LAST);
        } else {
            listener.onTypeResolved(TYPE_NORMAL);
        }
    }

    public interface PageTypeListener {
        void onTypeResolved(int type);
    }
}
