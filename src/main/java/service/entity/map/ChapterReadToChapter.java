package service.entity.map;

import service.entity.Chapter;

import zssqservice.bean.ChapterRead;

/**
 * Turns a chapter content answer into the app's Chapter: its name becomes the title, its text the
 * body.
 */
public class ChapterReadToChapter {

    public Chapter map(ChapterRead chapterRead) {
        Chapter chapter = new Chapter();
        if (chapterRead != null && chapterRead.chapter != null) {
            chapter.title = chapterRead.chapter.chapter_name;
            chapter.body = chapterRead.chapter.content;
        }
        return chapter;
    }
}
