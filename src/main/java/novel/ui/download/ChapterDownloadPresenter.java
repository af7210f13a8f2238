/*
 * Presenter for choosing which chapters of one book to download. loadData reads the book from the
 * activity's intent, fetches its chapters through ChapterRepository2 on an I/O thread, and shows
 * them on the main thread. The view then reports ticks through selectChapter and deselectChapter.
 * The selection is a set of chapter keys, not list positions, and downloadSelected turns it into a
 * DownloadQueue posted to DownloadBookService.
 */
package novel.ui.download;

import com.x.mvp.base.recycler.RecyclerActivityPresenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import novel.entity.DownloadQueue;
import novel.read.model.local.ChapterCache;
import novel.service.DownloadBookService;
import novel.ui.read.ChapterRepository2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.ChapterList;
import service.entity.ChaptersInfo;

/**
 * Presenter of the batch download list: loads the book's chapters, keeps which of them are
 * chosen and hands the chosen ones to the download service.
 */
public class ChapterDownloadPresenter extends RecyclerActivityPresenter<ChapterDownloadActivity> {
    BookService apiService;
    BookListsBean bookListsBean;
    /**
     * Empty until chapters arrive, so select-all and download before then act on nothing.
     */
    List<ChapterList.BookChapter> chapters = new ArrayList<>();
    /**
     * Holds chapter keys (see key). The set keeps insertion order, but downloadSelected orders by
     * the chapter list instead.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    @Inject
    ChapterDownloadPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void loadData() {
        bookListsBean = (BookListsBean) view.getIntent().getSerializableExtra("INTENT_BOOKID");
        // Without the extra nothing loads: chapters stays empty and bookListsBean stays null,
        // which downloadSelected checks for.
        if (bookListsBean == null) return;
        view.bookId = bookListsBean._id;
        view.showLoadingDialog();
        addSubscription(new ChapterRepository2(apiService, bookListsBean).getChapters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChapters, this::onError));
    }

    /**
     * All chapters come at once.
     */
    @Override
    public void loadPage(int page) {
    }

    private void onChapters(ChaptersInfo info) {
        if (view == null) return;
        view.dismissLoading();
        // A missing chapterInfo or chapter list becomes an empty list, so later loops never see
        // null.
        chapters = info.chapterInfo != null && info.chapterInfo.chapters != null
                ? info.chapterInfo.chapters : new ArrayList<>();
        view.showChapters(chapters);
    }

    private void onError(Throwable throwable) {
        if (view == null) return;
        view.dismissLoading();
        view.showMessage(throwable.getMessage());
    }

    private static String key(ChapterList.BookChapter chapter) {
        // Falls back to the title when a chapter has no _id. Two such chapters with equal titles
        // share one key and are chosen together.
        return chapter._id != null ? chapter._id : chapter.title;
    }

    public boolean isSelected(ChapterList.BookChapter chapter) {
        return selected.contains(key(chapter));
    }

    public void selectChapter(ChapterList.BookChapter chapter) {
        selected.add(key(chapter));
        view.updateSelectionCount(selected.size());
    }

    public void deselectChapter(ChapterList.BookChapter chapter) {
        selected.remove(key(chapter));
        view.updateSelectionCount(selected.size());
    }

    /**
     * Chooses every chapter not downloaded yet, or none when some are chosen.
     */
    public void toggleSelectAll() {
        // Example: with 10 chapters, 4 already in ChapterCache and none chosen, the 6 uncached
        // ones are chosen. If any chapter is chosen, even one, all are cleared.
        if (selected.isEmpty()) {
            for (ChapterList.BookChapter chapter : chapters) {
                if (ChapterCache.getInstance().getCachedChapter(bookListsBean._id, chapter.title) == null) {
                    selected.add(key(chapter));
                }
            }
        } else {
            selected.clear();
        }
        view.updateSelectionCount(selected.size());
        // The rows read isSelected, so the whole list is redrawn.
        view.getAdapter().notifyDataSetChanged();
    }

    /**
     * Queues the chosen chapters, in book order, with the download service.
     */
    public void downloadSelected() {
        if (selected.isEmpty() || bookListsBean == null) {
            view.showMessage("请选择要下载的章节");
            return;
        }
        List<ChapterList.BookChapter> chosen = new ArrayList<>();
        // Walking chapters rather than the set keeps book order and drops keys that match no
        // loaded chapter.
        for (ChapterList.BookChapter chapter : chapters) {
            if (selected.contains(key(chapter))) chosen.add(chapter);
        }
        DownloadBookService.postDownloadQueue(new DownloadQueue(bookListsBean, chosen, 1, chosen.size()));
        // Cleared after posting so a second tap does not queue the same chapters again.
        selected.clear();
        view.updateSelectionCount(0);
    }
}
