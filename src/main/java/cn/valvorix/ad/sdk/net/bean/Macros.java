package cn.valvorix.ad.sdk.net.bean;

/**
 * Values put into the tracking and click URLs in place of their macros (see
 * StringUtils.replaceMacros): the touch down/up points in screen pixels, -1 while there was no
 * touch, and the location, null while none is known.
 */
public class Macros {

    private float down_x = -1;
    private float down_y = -1;
    private float up_x = -1;
    private float up_y = -1;
    private Double lat;
    private Double lon;

    public float getDown_x() {
        return down_x;
    }

    public void setDown_x(float down_x) {
        this.down_x = down_x;
    }

    public float getDown_y() {
        return down_y;
    }

    public void setDown_y(float down_y) {
        this.down_y = down_y;
    }

    public float getUp_x() {
        return up_x;
    }

    public void setUp_x(float up_x) {
        this.up_x = up_x;
    }

    public float getUp_y() {
        return up_y;
    }

    public void setUp_y(float up_y) {
        this.up_y = up_y;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
