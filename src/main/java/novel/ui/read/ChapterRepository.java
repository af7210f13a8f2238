/*
 * Contract for loading one chapter by url, and a book's chapter list, each as an Observable.
 */
package novel.ui.read;

import rx.Observable;

import service.entity.BookListsBean;
import service.entity.Chapter;
import service.entity.ChaptersInfo;

public interface ChapterRepository {

    Observable<Chapter> loadChapter(String url, BookListsBean bookListsBean);

    Observable<ChaptersInfo> loadChapters(BookListsBean book);
}
