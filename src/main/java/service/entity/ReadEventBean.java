/*
 * Carries one reading event, the read time with the book and chapter read, on top of the shared
 * device and user fields of BaseEventBean.
 */
package service.entity;

public class ReadEventBean extends BaseEventBean {
    private String read_time;
    /**
     * Primitive ints, so unlike the Integer ids in BookCityEventBean these can't be null and
     * default to 0.
     */
    private int book_id;
    private int chapter_id;

    public ReadEventBean(String read_time, int book_id, int chapter_id,
                         String system_name, String device_brand,
                         String device_name, String device_id, String ip, String imei,
                         int source_type, String system_version, long userId) {
        // Reorders imei and ip into the base constructor's order.
        super(system_name, device_brand, device_name, device_id, imei, ip, source_type,
                system_version, userId);

        this.read_time = read_time;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

}
