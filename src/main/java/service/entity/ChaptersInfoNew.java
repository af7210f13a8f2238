package service.entity;

/**
 * Answer of the chapter list request in its newer form: data is the book's chapter list.
 */
public class ChaptersInfoNew extends Base<ChapterList> {
}
