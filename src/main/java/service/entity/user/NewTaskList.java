/*
 * New-user task list answer. Each task carries its id, name, value and status as the server
 * numbers them.
 */
package service.entity.user;

import java.util.List;

import service.entity.Base;

/**
 * The user's tasks for new users.
 */
public class NewTaskList extends Base<List<NewTaskList.NewTask>> {

    public static class NewTask {
        public int taskId;
        public String taskName;
        public int taskValue;
        public int status;
    }
}
