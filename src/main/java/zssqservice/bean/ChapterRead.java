package zssqservice.bean;

import java.util.List;

/**
 * Answer of a chapter content request: data holds the chapter; chapter is the one picked from it.
 */
public class ChapterRead {
    public int code;
    public String msg;
    public List<ChapterContent> data;
    public transient ChapterContent chapter;

    public static class ChapterContent {
        public String chapter_id;
        public String chapter_name;
        public String content;
    }
}
