package service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of books: data.list holds the books of the page as the server gives them.
 */
public class BookList extends Base<BookList.Books> {

    public static class Books implements Serializable {
        public List<HomeBookCity.BookModules> list;
        public int total;

        /**
         * The page's books as list entries: book_id becomes _id, book_name the title, short_intro
         * the intro, status "1" (serializing) or "0" the isSerial text, and the category the tag;
         * the server's own fields are kept as well. An empty list when there are none.
         */
        public List<BookListsBean> getBookList() {
            List<BookListsBean> books = new ArrayList<>();
            if (list == null) return books;
            for (HomeBookCity.BookModules module : list) {
                BookListsBean book = new BookListsBean();
                book._id = module.book_id;
                book.book_id = module.book_id;
                book.title = module.book_name;
                book.book_name = module.book_name;
                book.author = module.author;
                book.cover = module.cover;
                book.shortIntro = module.short_intro;
                book.short_intro = module.short_intro;
                book.wordcount = module.word_count;
                book.word_count = module.word_count;
                book.status = module.status;
                book.isSerial = String.valueOf(module.status);
                book.cat_id = module.cat_id;
                book.cat_name = module.cat_name;
                if (module.cat_name != null) {
                    TagList.Tag tag = new TagList.Tag();
                    tag.cat_id = String.valueOf(module.cat_id);
                    tag.cat_name = module.cat_name;
                    book.cat = tag;
                }
                books.add(book);
            }
            return books;
        }
    }
}
