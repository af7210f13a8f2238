package service.entity.user;

import java.util.Comparator;
import java.util.List;

/**
 * The user's reading tasks, grouped: list.get(i) is one group, each task worth taskValue seconds
 * of reading on taskDate.
 */
public class MyTask {
    public List<List<Task>> list;

    /**
     * Smaller taskValue first.
     */
    public static final Comparator<Task> taskOrderComparator = new Comparator<Task>() {
        @Override
        public int compare(Task a, Task b) {
            return Long.compare(a.taskValue, b.taskValue);
        }
    };

    public static class Task {
        public String taskDate;
        public long taskValue;
    }
}
