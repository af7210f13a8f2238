/*
 * Holds what a tracking event is about. It is filled through setters and read through getters, and
 * each getter returns what its setter last stored.
 */
package service.entity;

/**
 * What a tracking event is about: a book (id, name, type, source type), the chapter read and for
 * how long.
 */
public class TrankBookBean {
    private String id;
    private String name;
    /**
     * No setter checks its value: type and sourceType take any int, and name, id or chapter may be
     * null. Before a set, the getters return null, 0 or 0L.
     */
    private int type;
    private int sourceType;
    private String chapter;
    private long duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
