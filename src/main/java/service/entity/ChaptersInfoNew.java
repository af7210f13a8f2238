package service.entity;

import java.util.List;

/**
 * Answer of the chapter list request in its newer form: data holds the chapters.
 */
public class ChaptersInfoNew extends Base<List<ChaptersInfo.ChapterInfo>> {
}
