/*
 * Collects the app's event types and the static helpers that post them on the default RxBus
 * instance. Most helpers build a small event object from their arguments and post it untagged, so
 * subscribers are matched by the event's class. The bar-color, new-chapter, alarm-timeout and
 * book-scan helpers instead post under a string tag from EventKeys, so subscribers are matched by
 * that tag and the payload type. The event classes are plain public-field holders with no
 * behavior, and nothing here keeps state between posts.
 */
package novel.data;

import com.hwangjr.rxbus.RxBus;

import novel.entity.BookRequestEvent;
import novel.data.RefreshAllEvent;
import novel.data.SyncEvent;

import service.entity.ChapterList;

/**
 * 事件
 */
public class BusEvents {

    /**
     * Each call posts a fresh instance; the class carries no fields, so only its type tells
     * subscribers what happened.
     */
    public static void postClearCache(){
        RxBus.get().post(new ClearCacheEvent());
    }

    public static void postRefreshToken(){
        RxBus.get().post(new RefreshTokenEvent());
    }


    /**
     * 清理缓存
     */
    public static class ClearCacheEvent{

    }


    /**
     * 刷新token
     */
    public static class RefreshTokenEvent{}


    /**
     * 任务通知
     */
    public static class TaskEvent{
        /**
         * Type codes that callers pass to postTask and postTaskDetail; TaskEvent stores whatever
         * int it gets without checking it against these.
         */
        public static final int TYPE_SINGLE2 = 1;
        public static final int TYPE_DOUBLE = 2;
        public static final int TYPE_TRIPLE = 3;

        public int type;
        /**
         * Stays null when the event is sent through postTask; only postTaskDetail fills it.
         */
        public TaskDetail detail;

        public TaskEvent(int type) {
            this.type = type;
        }

        public void setDetail(TaskDetail detail) {
            this.detail = detail;
        }

        /**
         * Its own type field is separate from the enclosing event's type and is not checked
         * against it.
         */
        public static class TaskDetail{
            public int type;
            public String label;
        }
    }


    public static void postTask(int type){
        RxBus.get().post(new TaskEvent(type));
    }

    public static void postTaskDetail(int type, TaskEvent.TaskDetail detail){
        TaskEvent ev = new TaskEvent(type);
        ev.setDetail(detail);
        RxBus.get().post(ev);
    }


    /**
     * 消息通知
     */
    public static class TextEvent{
        public String text;

        public TextEvent(String text) {
            this.text = text;
        }
    }

    public static class OpenEvent{
    }

    /**
     * 滑动到顶部
     */
    public static class ScrollTopEvent{
    }

    /**
     * 消息通知
     */
    public static class TextProgressEvent{
        public String text;
        public int count;

        public TextProgressEvent(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }


    /**
     * 选择事件
     */
    public static class PositionEvent{
        public int position;

        public PositionEvent(int position) {
            this.position = position;
        }
    }


    /**
     * 范围事件
     */
    public static class RangeEvent{
        /**
         * Both bounds are stored as given; the constructor does not check that start is at most
         * end.
         */
        public long start;
        public long end;

        public RangeEvent(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }


    public static void postText(String text){
        RxBus.get().post(new TextEvent(text));
    }

    public static void postOpen(){
        RxBus.get().post(new OpenEvent());
    }

    public static void postScrollTop(){
        RxBus.get().post(new ScrollTopEvent());
    }

    public static void postTextProgress(String text, int count){
        RxBus.get().post(new TextProgressEvent(text, count));
    }

    public static void postPosition(int position){
        RxBus.get().post(new PositionEvent(position));
    }

    public static void postRange(long start, long end){
        RxBus.get().post(new RangeEvent(start, end));
    }


    public static class BookEvent{

    }


    public static void postRefreshAll(){
        RxBus.get().post(new RefreshAllEvent());
    }

    public static void postSync(){
        RxBus.get().post(new SyncEvent());
    }

    /**
     * BookRequestEvent and the refresh-all and sync events come from outside this class, but they
     * are posted untagged like the nested ones, so subscribers match them by class.
     */
    public static void postBookRequest(String id, String source){
        RxBus.get().post(new BookRequestEvent(id, source));
    }

    public static class FlagEvent{
        public boolean flag = false;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static void postFlag(boolean flag){
        RxBus.get().post(new FlagEvent(flag));
    }



    /**
     * 更新章节列表
     */
    public static void postChapterList(String bid, ChapterList cl){
        // The book id is written into the list itself before posting, so subscribers get it
        // without a wrapper. The list object is posted directly, so subscribers match on the
        // ChapterList type rather than on an event class.
        if(cl != null) cl._id = bid;
        RxBus.get().post(cl);
    }

    /**
     * 阅读状态栏颜色设置
     */
    public static void postBarColor(BarColorEvent event){
        // Posted under a tag, so only subscribers registered for KEY_BAR_COLOR receive it, even
        // though postGoToNewChapter and postAlarmTimeout send the same BarColorEvent type.
        RxBus.get().post(EventKeys.KEY_BAR_COLOR, event);
    }


    /**
     * 进入最新章节
     */
    public static void postGoToNewChapter(BarColorEvent event){
        RxBus.get().post(EventKeys.KEY_GO_TO_NEW_CHAPTER, event);
    }

    /**
     * 阅读计时器超时事件
     */
    public static void postAlarmTimeout(BarColorEvent event){
        RxBus.get().post(EventKeys.KEY_ALARM_TIMEOUT, event);
    }


    /**
     * 重新加载
     */
    public static void postReload(){
        RxBus.get().post(new ReloadEvent());
    }


    public static class ReloadEvent{

    }

    /**
     * 扫描章节列表
     */
    public static void postSysBooks(String bid) {
        // The payload is the bare book id string; only the tag separates this post from
        // postSysBooksAdd, which sends the same kind of payload.
        RxBus.get().post(EventKeys.KEY_SYS_BOOKS, bid);
    }

    /**
     * 扫描章节列表
     */
    public static void postSysBooksAdd(String bid) {
        RxBus.get().post(EventKeys.KEY_SYS_BOOKS_ADD, bid);
    }

    public static void postBookEvent(){
        RxBus.get().post(new BookEvent());
    }


    public static class BoolEvent {
        public boolean enabled;

        public BoolEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
    public static class BarColorEvent {
        public int color;

        public BarColorEvent(int color) {
            this.color = color;
        }
    }

    /**
     * Tag strings for the tagged posts; a subscriber's tag must equal one of these strings for it
     * to receive that post.
     */
    public static final class EventKeys {
        // 设置状态栏颜色
        public static final String KEY_BAR_COLOR = "set_bar_color";

        // 进入最新章节
        public static final String KEY_GO_TO_NEW_CHAPTER = "GO_TO_NEW_CHAPTER";

        public static final String KEY_ALARM_TIMEOUT = "ALARM_TIME_OUT";

        // 扫描章节列表
        public static final String KEY_SYS_BOOKS = "SYS_BOOKS";

        // 扫描章节列表
        public static final String KEY_SYS_BOOKS_ADD = "SYS_BOOKS_ADD";

        // 评论
        public static final String KEY_BOOK_COMMENT = "BOOK_COMMENT";

        // 评论发表
        public static final String KEY_COMMENT_SUBMIT = "COMMENT_SUBMIT";


        // 点赞
        public static final String KEY_BOOK_LIKE = "BOOK_LIKE";

        // 书籍详情
        public static final String KEY_BOOK_DETAILS = "book_details";


        // 搜索为空时
        public static final String KEY_SEARCH_EMPTY = "SEARCH_EMPTY";

        // 显示遮罩
        public static final String KEY_SHOW_MASK = "SHOW_MASK";

        // 回到顶部
        public static final String KEY_SCROLL_TOP = "SCROLL_TOP";

        // 刷新token
        public static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";

    }
}
