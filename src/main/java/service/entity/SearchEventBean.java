/*
 * Carries one search keyword along with the device and user fields that BaseEventBean keeps for
 * every tracking event.
 */
package service.entity;

/**
 * Search event: the keyword searched for.
 */
public class SearchEventBean extends BaseEventBean {
    private String keyword;

    public SearchEventBean(String keyword,
                           String system_name, String device_brand,
                           String device_name, String device_id, String ip, String imei,
                           int source_type, String system_version, long userId) {
        // The superclass call lists imei before ip, the reverse of this constructor's parameter
        // order.
        super(system_name, device_brand, device_name, device_id, imei, ip, source_type,
                system_version, userId);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
