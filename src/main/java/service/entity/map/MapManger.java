package service.entity.map;

/**
 * Holds the mappers that turn answers of outside book sources into the app's own beans.
 */
public class MapManger {
    private final ChapterReadToChapter chapterReadToChapter = new ChapterReadToChapter();
    private final MfxsBookSourceMap bookSourceMap = new MfxsBookSourceMap();
}
