package cn.valvorix.ad.sdk.a;

/**
 * The last known location of the device, for the click macros; null while none is known.
 */
public class LocationHolder {

    public static volatile Location location;

    public static class Location {

        private final double lat;
        private final double lon;

        public Location(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
