package service.entity;

import java.io.Serializable;

/**
 * The newest published version of the app.
 */
public class Version implements Serializable {
    /** The version code; null when the server names none. */
    public Integer code;
    public String name;
    public String description;
    public String downloadUrl;
    public long file_size;
    /** 1 when the update is forced. */
    public int forceUpdate;
}
