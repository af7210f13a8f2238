/*
 * Carries one book-city event, a type, a module type and optional banner and book ids, layered on
 * the shared device and user fields of BaseEventBean.
 */
package service.entity;

public class BookCityEventBean extends BaseEventBean {
    private String type;
    private String module_type;
    /**
     * Boxed Integer, unlike the int ids in ReadEventBean, so banner_id and book_id may each be
     * null as well as hold a number.
     */
    private Integer banner_id;
    private Integer book_id;

    public BookCityEventBean(String type, String module_type,
                             Integer banner_id, Integer book_id,
                             String system_name, String device_brand,
                             String device_name, String device_id, String ip, String imei,
                             int source_type, String system_version, long userId) {
        // Forwards imei before ip to match the base constructor's order, although this
        // constructor's own parameters list ip first.
        super(system_name, device_brand, device_name, device_id, imei, ip, source_type,
                system_version, userId);

        this.type = type;
        this.module_type = module_type;
        this.banner_id = banner_id;
        this.book_id = book_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public Integer getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(Integer banner_id) {
        this.banner_id = banner_id;
    }

    public Integer getBook_id() {
        return book_id;
    }

    public void setBook_id(Integer book_id) {
        this.book_id = book_id;
    }
}
