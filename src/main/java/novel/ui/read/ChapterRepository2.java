/*
 * Provides a book's chapter list and chapter content as RxJava observables. The list comes from
 * the remote source, and the cached list is used when the remote load fails. The constructor
 * builds a RemoteChapterSource for the given BookService and keeps the book, so every call on an
 * instance works on that one book.
 */
package novel.ui.read;

import android.accounts.NetworkErrorException;

import java.util.List;

import novel.XApplication;
import novel.data.CacheManager;

import rx.Observable;
import rx.Subscriber;

import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.Chapter;
import service.entity.ChapterList;
import service.entity.ChaptersInfo;

public class ChapterRepository2 {

    public static final int MAX_RETRY = 9;
    public static final int SOURCE_LOCAL = 1;
    public static final int SOURCE_NETWORK = 2;


    BookListsBean book;

    RemoteChapterSource chapterSource;


    public ChapterRepository2(BookService bookApi, BookListsBean book) {
        this.book = book;

        chapterSource = new RemoteChapterSource(bookApi);
    }


    /**
     * Reads the cache only when subscribed, not when built. It emits the cached chapters once and
     * completes, or fails with NetworkErrorException when the cache returns null or an empty list,
     * so the caller still gets an error when neither source has chapters.
     */
    Observable<ChaptersInfo> buildLocalChaptersObservable() {
        return Observable.create(new Observable.OnSubscribe<ChaptersInfo>() {
            @Override
            public void call(Subscriber<? super ChaptersInfo> subscriber) {
                List<ChapterList.BookChapter> chapters = CacheManager.getInstance().getChapterList(XApplication.getContext(), book._id);

                if (chapters != null && chapters.size() > 0) {
                    ChaptersInfo result = new ChaptersInfo();
                    result.chapterInfo = new ChapterList();
                    result.chapterInfo.chapters = chapters;

                    subscriber.onNext(result);
                    subscriber.onCompleted();

                }
                else {
                    subscriber.onError(new NetworkErrorException());
                }
            }
        });
    }


    public Observable<ChaptersInfo> getChapters() {

        // onErrorResumeNext only takes over after the remote observable fails. It replaces any
        // remote error, API errors included, with the cache read, so a subscriber's error handler
        // sees the cache's failure and not the remote one.
        return chapterSource.loadChapters(book)
                .onErrorResumeNext(buildLocalChaptersObservable());

}


    public Observable<Chapter> getChapter(String url) {
        return chapterSource.loadChapter(url, book);

    }

}
