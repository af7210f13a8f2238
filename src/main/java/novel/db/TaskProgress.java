package novel.db;

/**
 * Cupboard row of one day's reading-task progress: _id is the day (see DbUtil.createDate), remain
 * the seconds counted.
 */
public class TaskProgress {
    public Long _id;
    public Long remain;
}
