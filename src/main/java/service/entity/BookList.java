package service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of books: data.list holds the books of the page.
 */
public class BookList extends Base<BookList.Books> {

    public static class Books implements Serializable {
        public List<BookListsBean> list;
        public int total;
    }
}
