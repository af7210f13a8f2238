/*
 * Holds the device, network and user fields shared by the event beans in this package, set through
 * the constructor and read or replaced through getter and setter pairs. The class and its
 * constructor are package-private, so only code in service.entity, such as the two subclasses
 * here, can create one, and those subclasses reach the protected fields directly.
 */
package service.entity;

class BaseEventBean {
    protected String system_name;
    protected String device_brand;
    protected String device_name;
    protected String device_id;
    protected String imei;
    protected String ip;
    /**
     * Plain int, so an unset source type reads as 0 rather than null.
     */
    protected int source_type;
    protected String system_version;
    /**
     * Stored as long, so a user id above the int range, e.g. 3000000000, fits without overflow.
     */
    protected long userId;

    /**
     * Takes imei before ip; subclasses whose own parameter lists put ip first must swap the two
     * when forwarding, as both subclasses here do.
     */
    BaseEventBean(String system_name, String device_brand,
                         String device_name, String device_id, String imei,
                         String ip, int source_type, String system_version, long userId) {
        super();
        this.system_name = system_name;
        this.device_brand = device_brand;
        this.device_name = device_name;
        this.device_id = device_id;
        this.imei = imei;
        this.ip = ip;
        this.source_type = source_type;
        this.system_version = system_version;
        this.userId = userId;
    }

    public void setSystem_name(String system_name) {
        this.system_name = system_name;
    }

    public String getSystem_name() {
        return system_name;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
