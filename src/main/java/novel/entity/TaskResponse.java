/*
 * Gson model of a task response: a "data" object holding a list of new tasks and a list of daily
 * tasks whose items share one field layout. Every field carries @Expose, so it is still read when
 * Gson is built to skip unexposed fields. Keys absent from the JSON leave fields null, or 0 for
 * is_done.
 */
package novel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskResponse {

    /**
     * Private, but Gson fills it by reflection; getData returns null when the response has no data
     * key.
     */
    @Expose
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {


        @Expose
        @SerializedName("new_task")
        public List<NewTaskBean> newTasks;
        @Expose
        @SerializedName("daily_task")
        public List<DailyTaskBean> dailyTasks;

        /**
         * Same keys as DailyTaskBean. Every value is kept as a String except is_done, so points,
         * order and status come back as text.
         */
        public static class NewTaskBean {

            @Expose
            @SerializedName("task_id")
            public String taskId;
            @Expose
            @SerializedName("task_name")
            public String taskName;
            @Expose
            @SerializedName("task_date_step")
            public String taskDateStep;
            @Expose
            @SerializedName("task_type")
            public String taskType;
            @Expose
            @SerializedName("task_order")
            public String taskOrder;
            @Expose
            @SerializedName("task_value")
            public String taskValue;
            @Expose
            @SerializedName("task_status")
            public String taskStatus;
            @Expose
            @SerializedName("task_points")
            public String taskPoints;
            @Expose
            @SerializedName("task_icon")
            public String taskIcon;
            @Expose
            @SerializedName("is_done")
            public int isDone;
        }

        /**
         * Mirrors NewTaskBean field for field, bound to the "daily_task" array instead.
         */
        public static class DailyTaskBean {

            @Expose
            @SerializedName("task_id")
            public String taskId;
            @Expose
            @SerializedName("task_name")
            public String taskName;
            @Expose
            @SerializedName("task_date_step")
            public String taskDateStep;
            @Expose
            @SerializedName("task_type")
            public String taskType;
            @Expose
            @SerializedName("task_order")
            public String taskOrder;
            @Expose
            @SerializedName("task_value")
            public String taskValue;
            @Expose
            @SerializedName("task_status")
            public String taskStatus;
            @Expose
            @SerializedName("task_points")
            public String taskPoints;
            @Expose
            @SerializedName("task_icon")
            public String taskIcon;
            @Expose
            @SerializedName("is_done")
            public int isDone;
        }
    }
}
