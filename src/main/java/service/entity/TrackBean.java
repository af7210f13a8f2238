package service.entity;

/**
 * Answer of a tracking event.
 */
public class TrackBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
