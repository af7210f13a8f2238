/*
 * Turns the book's remote chapter list into TxtChapter entries, opens cached chapter text as a
 * file reader, and after each page turn asks the chapter listener to fetch nearby chapters that
 * are not cached yet. loadChapters fills chapterList, marks it prepared, notifies the listener and
 * opens the current chapter. The page-turn overrides call the base class first and then pick a
 * preload window from pageMode: mode 2 looks backward on a previous turn and forward on a skip,
 * while mode 1 loads one chapter on each side. Every window goes through loadPageRange, which
 * clamps the bounds, stamps each chapter's index and drops cached chapters.
 */
package novel.read.widget.page;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import novel.read.model.bean.CollBookBean;
import novel.read.utils.BookCacheUtils;
import novel.read.utils.ReadConfig;

import service.entity.ChapterList;

/*
    管理章节加载类
* */
public class ChapterPageFactory extends PageLoader {
    private static final String TAG = "PageFactory";


    public ChapterPageFactory(PageView pageView, CollBookBean collBook) {
        super(pageView, collBook);
    }


    /**
     * Copies id, title and link of each remote chapter; start, end and index keep their defaults
     * until loadPageRange sets index.
     */
    private List<TxtChapter> buildChapters(List<ChapterList.BookChapter> bookChapters) {
        List<TxtChapter> txtChapters = new ArrayList<>(bookChapters.size());
        for (ChapterList.BookChapter bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.chapterId = bean._id;
            chapter.title = bean.title;
            chapter.url = bean.link;
            txtChapters.add(chapter);
        }
        return txtChapters;
    }

    @Override
    public void loadChapters() {
        // With no chapter list it returns before isChapterListPrepare is set, so the listener is
        // not told and no chapter opens.
        if (collBook.getBookChapters() == null) {
            return;
        }

        chapterList = buildChapters(collBook.getBookChapters());


        isChapterListPrepare = true;

        if (chapterListener != null) {
            chapterListener.onCategoryFinish(chapterList);
        }

        if (!isClosed()) {
            openChapter();
        }
    }

    @Override
    protected BufferedReader openChapterReader(TxtChapter txtChapter) throws Exception {
        // The path is the cache root, the book id, a separator, then the chapter title used as the
        // file name with ".nb" added; a missing file gives null instead of an exception.
        File file = new File(ReadConfig.BOOK_CACHE_PATH
                + collBook.getId()
                + File.separator
                + txtChapter.title
                + ".nb");
        if (!file.exists()) return null;

        FileReader reader = new FileReader(file);
        return new BufferedReader(reader);
    }

    @Override
    protected boolean isChapterCached(TxtChapter txtChapter) {
        return BookCacheUtils.isChapterCached(collBook.getId(),txtChapter.title);
    }

    ///<editor-fold desc="翻页">
    @Override
    boolean onPrevPage() {
        // The preload runs whatever the base turn returns, even when there was no previous page.
        boolean hasPrev = super.onPrevPage();
        if(pageMode == 2){
            loadPreviousRange();
        }else if(pageMode == 1){
            loadNearby();
        }

        return hasPrev;
    }

    @Override
    boolean onNextPage() {
        boolean hasNext = super.onNextPage();
        // In mode 2 a forward turn preloads nothing.
        if(pageMode == 1){
            //加载前后页
            loadNearby();
        }
        return hasNext;
    }

    @Override
    boolean onSkipPage() {
        boolean isExist = super.onSkipPage();
        if (pageMode == 2) {
            loadFollowing();
        } else if (pageMode == 1) {
            loadNearby();
        }
        return isExist;
    }
///</editor-fold>

    ///<editor-fold desc="预加载">
    private void loadPreviousRange() {
        if (chapterListener != null) {
            // Example: at chapterPos 5 it requests chapters 3 to 5; at chapterPos 1 the start
            // clamps to 0.
            int previous = this.chapterPos - 2;
            if (previous < 0) previous = 0;
            loadPageRange(previous, this.chapterPos);
        }
    }

    /**
     * Example with 10 chapters: chapterPos 4 gives 3 to 5, chapterPos 0 gives 0 to 1, and
     * chapterPos 9 gives 8 to 9 because end 10 is clamped to 9.
     */
    private void loadNearby() {
        if (chapterListener != null) {
            int start = this.chapterPos;
            int end = this.chapterPos;
            if (this.chapterPos < chapterList.size()) {
                end = end + 1;
                if (end >= chapterList.size()) end = chapterList.size() - 1;
            }

            if (start != 0) {
                start = start - 1;
                if (start < 0) start = 0;
            }

            loadPageRange(start, end);
        }
    }

    /**
     * Example with 10 chapters: chapterPos 4 requests 5 and 6; at chapterPos 8 it asks for 9 and
     * 10, and loadPageRange clamps that to 9; at chapterPos 9 it returns without a request.
     */
    private void loadFollowing() {
        if (chapterListener != null) {
            int next = this.chapterPos + 1;
            int afterNext = next + 1;

            if (next >= chapterList.size()) return;

            if (afterNext > chapterList.size()) afterNext = chapterList.size() - 1;
            loadPageRange(next, afterNext);
        }
    }

    /**
     * Callers check chapterListener first. When the clamped end is below start, as with an empty
     * list where end becomes -1, the loop does not run and nothing is requested. All uncached
     * chapters go out in one request.
     */
    private void loadPageRange(int start, int end) {
        if (start < 0) start = 0;
        if (end >= chapterList.size()) end = chapterList.size() - 1;
        List<TxtChapter> chapters = new ArrayList<>();
        TxtChapter item = null;
        for (int i = start; i <= end; i++) {
            item = this.chapterList.get(i);
            item.index = i;
            if (!isChapterCached(item)) {
                chapters.add(item);
            }
        }
        if (!chapters.isEmpty()) {
            chapterListener.requestChapters(chapters);
        }
    }
    ///</editor-fold>

    @Override
    public void prepare() {
        super.prepare();

    }

}
