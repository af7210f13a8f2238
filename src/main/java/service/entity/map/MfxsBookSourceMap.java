package service.entity.map;

/**
 * Maps a book's sources of the free novel source.
 */
public class MfxsBookSourceMap {
}
