/*
 * Loads a book's chapters from BookService and converts the raw data list into BookChapter
 * entries, each with a content link built from the chapter id and the book id. While converting,
 * it raises the book's chapter count and last chapter when more chapters arrive. When no chapter
 * list is cached yet, it posts the new list on the bus. Chapter content is fetched straight from
 * the given url.
 */
package novel.ui.read;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import novel.data.BookListManager;
import novel.data.BusEvents;
import novel.data.CacheManager;

import rx.Observable;
import rx.Subscriber;

import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.Chapter;
import service.entity.ChapterList;
import service.entity.ChaptersInfo;

public class RemoteChapterSource implements ChapterRepository {
    BookService api;

    public RemoteChapterSource(BookService api) {
        this.api = api;
    }

    /**
     * The work runs only on subscription. It overwrites chapterInfo on the ChaptersInfo passed in,
     * so the emitted object is that same instance.
     */
    Observable<ChaptersInfo> buildChaptersFrom(BookListsBean bookListsBean, ChaptersInfo chapters) {
        return Observable.create(new Observable.OnSubscribe<ChaptersInfo>() {
            @Override
            public void call(Subscriber<? super ChaptersInfo> subscriber) {
                // This shelf lookup only decides whether the count update happens. The update
                // itself is applied to the bean that was passed in.
                BookListsBean book = BookListManager.getInstance().findBook(bookListsBean._id);

                chapters.chapterInfo = new ChapterList();
                chapters.chapterInfo.chapters = new ArrayList<ChapterList.BookChapter>();

                List<Object> datas = chapters.data;

                for (int i = 0; i < datas.size(); i++) {
                    // Each data entry must be a map holding chapter_id and title. The id is parsed
                    // as a double, so "12" becomes "12.0", and that string also goes into the
                    // link.
                    Map<String, Object> data = (Map<String, Object>) datas.get(i);

                    ChapterList.BookChapter chapter = new ChapterList.BookChapter();
                    chapter._id = "" + Double.parseDouble(data.get("chapter_id").toString());
                    chapter.title = data.get("title").toString();
                    // Each chapter link combines the chapter id and the book id. The content
                    // server's base can be set with the system property novel.content.base.
                    chapter.link = System.getProperty("novel.content.base", "http://novel.api.example") + "/bookApi/interfaces/Book/content?chapter_id=" + chapter._id + "&book_id=" + bookListsBean._id;

                    chapters.chapterInfo.chapters.add(chapter);

                }


                if (book != null && chapters != null && chapters.chapterInfo != null && chapters.chapterInfo.chapters != null && chapters.chapterInfo.chapters.size() > 0) {
                    // 存在章节更新
                    if (chapters.chapterInfo.chapters.size() > bookListsBean.chaptersCount) {
                        bookListsBean.chaptersCount = chapters.chapterInfo.chapters.size();
                        bookListsBean.lastChapter =  chapters.chapterInfo.chapters.get(bookListsBean.chaptersCount - 1).title;
                        BookListManager.getInstance().updateBook(bookListsBean);
                    }
                }



                // The list is posted only when the cache has none for this book, so the first
                // successful load is what publishes it.
                if (!CacheManager.getInstance().hasChapterList(bookListsBean._id)) {
                    BusEvents.postChapterList(bookListsBean._id, chapters.chapterInfo);
                }

                subscriber.onNext(chapters);
                subscriber.onCompleted();
            }

        });
    }

    private Observable buildChaptersSafe(BookListsBean bookListsBean, ChaptersInfo chapters) {

        return buildChaptersFrom(bookListsBean, chapters);

    }

    @Override
    public Observable<ChaptersInfo> loadChapters(BookListsBean bookListsBean) {

        // flatMap hands each response to the conversion above, so errors from either step reach
        // the subscriber.
        return this.api.getChapters(bookListsBean._id, 0)
                .flatMap(chapters -> buildChaptersSafe(bookListsBean, chapters));


    }

    @Override
    public Observable<Chapter> loadChapter(String url, BookListsBean bookListsBean) {

        return this.api.getChapterContent(url);
    }
}
