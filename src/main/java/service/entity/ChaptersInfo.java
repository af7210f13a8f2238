package service.entity;

import java.util.List;

/**
 * Answer of the chapter list request: data lists the chapters as the server gives them
 * (chapter_id, title); chapterInfo is the chapter list the app builds from them.
 */
public class ChaptersInfo extends Base<List<Object>> {
    public ChapterList chapterInfo;
}
