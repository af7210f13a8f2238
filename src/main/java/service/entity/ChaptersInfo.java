package service.entity;

import java.util.List;

/**
 * Answer of the chapter list request: data holds the chapters.
 */
public class ChaptersInfo extends Base<List<ChaptersInfo.ChapterInfo>> {
    public ChapterList chapterInfo;

    public static class ChapterInfo {
        public String chapter_id;
        public String chapter_name;
    }
}
