package novel.read.widget.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import novel.data.ReadConfig;
import novel.read.model.bean.CollBookBean;
import novel.read.model.local.ReadSettingManager;

/**
 * Lays a book's chapters out in pages and draws the current page on its PageView. A subclass
 * knows where chapters come from: it builds the chapter list (loadChapters) and opens a chapter's
 * text (openChapterReader) once it is cached. A chapter that is not cached yet is asked for
 * through OnPageChangeListener.requestChapters; reloadChapter shows it once it has arrived.
 * Chapter positions count from 0; the saved reading record counts chapters from 1.
 */
public abstract class PageLoader {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_CATEGORY_EMPTY = 5;

    /**
     * Told what the reader shows: the chapter list, chapter and page changes, chapters it needs.
     */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        /**
         * These chapters are not cached; fetch them and call reloadChapter.
         */
        void requestChapters(List<TxtChapter> chapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        /**
         * The first chapter of the book is on screen.
         */
        void onBookOpened();

        void onChapterOpened();

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void onLoadingStart();

        void onLoadingEnd();
    }

    private static final int LAST_PAGE = Integer.MAX_VALUE;

    protected List<TxtChapter> chapterList = new ArrayList<>();
    protected CollBookBean collBook;
    protected OnPageChangeListener chapterListener;
    protected int chapterPos;
    public TxtChapter currentChapter;
    /**
     * How pages turn (ReadConfig's page mode); the subclass fetches nearby chapters by it.
     */
    protected int pageMode;
    protected boolean isChapterListPrepare;

    private final PageView pageView;
    private final List<List<String>> pages = new ArrayList<>();
    private int titleLines;
    private int pagePos;
    private int startPagePos;
    private int status = STATUS_LOADING;
    private boolean closed;
    private boolean bookOpened;
    private boolean nightMode;
    private PageStyle pageStyle;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private int marginWidth;
    private int marginHeight;
    private int lineSpace;
    private int battery = 100;
    private String time = "";

    public PageLoader(PageView pageView, CollBookBean collBook) {
        this.pageView = pageView;
        this.collBook = collBook;
        float density = pageView.getResources().getDisplayMetrics().density;
        int textSize = ReadSettingManager.getInstance().getTextSize();
        if (textSize <= 0) {
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, pageView.getResources().getDisplayMetrics());
        }
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.2f);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        tipPaint.setTextSize(12 * density);
        marginWidth = (int) (15 * density);
        marginHeight = (int) (28 * density);
        lineSpace = textSize / 2;
        nightMode = ReadSettingManager.getInstance().isNightMode();
        setPageStyle(nightMode ? PageStyle.BG_5 : ReadSettingManager.getInstance().getPageStyle());
        pageMode = ReadConfig.getInstance().getPageMode();
        int[] progress = ReadConfig.getInstance().getReadProgress(collBook.getId());
        chapterPos = Math.max(0, progress[0] - 1);
        startPagePos = Math.max(0, progress[1]);
        updateTime();
    }

    public abstract void loadChapters();

    /**
     * The chapter's text, or null when it is not cached.
     */
    protected abstract BufferedReader openChapterReader(TxtChapter txtChapter) throws Exception;

    protected abstract boolean isChapterCached(TxtChapter txtChapter);

    /**
     * The page view has its size: the chapter list is built, or the current chapter opened.
     */
    public void prepare() {
        if (isChapterListPrepare) {
            openChapter();
        } else {
            loadChapters();
        }
    }

    void setDisplaySize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (width > 0 && height > 0) prepare();
    }

    /**
     * Shows the current chapter: builds the chapter list first if needed, draws the pages of a
     * cached chapter, or asks for it and shows that it is loading.
     */
    public void openChapter() {
        if (closed) return;
        if (!isChapterListPrepare) {
            loadChapters();
            return;
        }
        if (chapterList == null || chapterList.isEmpty()) {
            status = STATUS_CATEGORY_EMPTY;
            pageView.drawCurPage();
            return;
        }
        chapterPos = Math.max(0, Math.min(chapterPos, chapterList.size() - 1));
        currentChapter = chapterList.get(chapterPos);
        currentChapter.index = chapterPos;
        if (chapterListener != null) chapterListener.onChapterChange(chapterPos);
        if (isChapterCached(currentChapter)) {
            loadCurrentChapter();
        } else {
            status = STATUS_LOADING;
            pages.clear();
            if (chapterListener != null) {
                chapterListener.onLoadingStart();
                chapterListener.requestChapters(Collections.singletonList(currentChapter));
            }
            pageView.drawCurPage();
        }
    }

    private void loadCurrentChapter() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            // laid out once the view knows its size
            return;
        }
        try (BufferedReader reader = openChapterReader(currentChapter)) {
            if (reader == null) {
                status = STATUS_LOADING;
                pageView.drawCurPage();
                return;
            }
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            paginate(currentChapter.title, text.toString());
        } catch (Exception e) {
            status = STATUS_ERROR;
            pages.clear();
            if (chapterListener != null) chapterListener.onLoadingEnd();
            pageView.drawCurPage();
            return;
        }
        status = pages.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
        pagePos = startPagePos == LAST_PAGE ? Math.max(0, pages.size() - 1)
                : Math.max(0, Math.min(startPagePos, pages.size() - 1));
        startPagePos = 0;
        if (chapterListener != null) {
            chapterListener.onLoadingEnd();
            if (!bookOpened) {
                bookOpened = true;
                chapterListener.onBookOpened();
            }
            chapterListener.onChapterOpened();
            chapterListener.onPageCountChange(pages.size());
            chapterListener.onPageChange(pagePos);
        }
        pageView.drawCurPage();
    }

    /**
     * Breaks the chapter into lines that fit the page width and the lines into pages; the title
     * opens the first page.
     */
    private void paginate(String title, String text) {
        pages.clear();
        int width = viewWidth - marginWidth * 2;
        int textLineHeight = (int) textPaint.getTextSize() + lineSpace;
        int titleLineHeight = (int) titlePaint.getTextSize() + lineSpace;
        int height = viewHeight - marginHeight * 2;
        List<String> titleLineList = breakLines(title != null ? title : "", titlePaint, width);
        titleLines = titleLineList.size();
        List<String> page = new ArrayList<>(titleLineList);
        int used = titleLines * titleLineHeight;
        for (String paragraph : text.split("\n")) {
            String trimmed = paragraph.trim();
            if (trimmed.isEmpty()) continue;
            for (String line : breakLines("\u3000\u3000" + trimmed, textPaint, width)) {
                if (used + textLineHeight > height && !page.isEmpty()) {
                    pages.add(page);
                    page = new ArrayList<>();
                    used = 0;
                }
                page.add(line);
                used += textLineHeight;
            }
        }
        if (!page.isEmpty()) pages.add(page);
    }

    private static List<String> breakLines(String text, Paint paint, int width) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, Math.max(1, width), null);
            if (count <= 0) count = 1;
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    /**
     * Draws the page (or what is happening instead) with the chapter's title above and the battery,
     * time and page number below.
     */
    void drawPage(Canvas canvas) {
        canvas.drawColor(pageStyle.getBgColor());
        textPaint.setColor(pageStyle.getFontColor());
        titlePaint.setColor(pageStyle.getFontColor());
        tipPaint.setColor(pageStyle.getFontColor());
        float tipY = marginHeight / 2f + tipPaint.getTextSize() / 2f;
        if (currentChapter != null && currentChapter.title != null) {
            canvas.drawText(currentChapter.title, marginWidth, tipY, tipPaint);
        }
        String bottom = battery + "%  " + time;
        canvas.drawText(bottom, marginWidth, viewHeight - marginHeight / 2f, tipPaint);
        if (status != STATUS_FINISH) {
            String tip;
            switch (status) {
                case STATUS_LOADING:
                    tip = "正在拼命加载中...";
                    break;
                case STATUS_ERROR:
                    tip = "加载失败";
                    break;
                case STATUS_EMPTY:
                    tip = "文章内容为空";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "目录列表为空";
                    break;
                default:
                    tip = "";
            }
            float width = textPaint.measureText(tip);
            canvas.drawText(tip, (viewWidth - width) / 2, viewHeight / 2f, textPaint);
            return;
        }
        String pageNumber = (pagePos + 1) + "/" + pages.size();
        canvas.drawText(pageNumber, viewWidth - marginWidth - tipPaint.measureText(pageNumber),
                viewHeight - marginHeight / 2f, tipPaint);
        float y = marginHeight;
        List<String> lines = pages.get(pagePos);
        for (int i = 0; i < lines.size(); i++) {
            boolean title = pagePos == 0 && i < titleLines;
            Paint paint = title ? titlePaint : textPaint;
            y += paint.getTextSize();
            canvas.drawText(lines.get(i), marginWidth, y, paint);
            y += lineSpace;
        }
    }

    /**
     * Turns to the previous page, the last page of the previous chapter at a chapter's start;
     * false on the book's first page.
     */
    boolean onPrevPage() {
        if (status == STATUS_FINISH && pagePos > 0) {
            pagePos--;
            if (chapterListener != null) chapterListener.onPageChange(pagePos);
            pageView.drawCurPage();
            return true;
        }
        if (chapterPos > 0) {
            chapterPos--;
            startPagePos = LAST_PAGE;
            openChapter();
            return true;
        }
        return false;
    }

    /**
     * Turns to the next page, the first page of the next chapter at a chapter's end; false on the
     * book's last page.
     */
    boolean onNextPage() {
        if (status == STATUS_FINISH && pagePos < pages.size() - 1) {
            pagePos++;
            if (chapterListener != null) chapterListener.onPageChange(pagePos);
            pageView.drawCurPage();
            return true;
        }
        if (chapterList != null && chapterPos < chapterList.size() - 1) {
            chapterPos++;
            startPagePos = 0;
            openChapter();
            return true;
        }
        return false;
    }

    /**
     * After a jump to another chapter; true when that chapter exists.
     */
    boolean onSkipPage() {
        return chapterList != null && chapterPos >= 0 && chapterPos < chapterList.size();
    }

    public boolean skipToPrePage() {
        return onPrevPage();
    }

    public boolean skipToNextPage() {
        return onNextPage();
    }

    /**
     * Opens the chapter at pos on its first page; false when there is no such chapter.
     */
    public boolean skipToChapter(int pos) {
        if (!isChapterListPrepare && pos >= 0) {
            // the chapter list is still on its way: it opens at pos once it is there
            chapterPos = pos;
            startPagePos = 0;
            return true;
        }
        if (!isChapterListPrepare || chapterList == null || pos < 0 || pos >= chapterList.size()) {
            return false;
        }
        chapterPos = pos;
        startPagePos = 0;
        openChapter();
        return onSkipPage();
    }

    public boolean skipPreChapter() {
        return skipToChapter(chapterPos - 1);
    }

    public boolean skipNextChapter() {
        return skipToChapter(chapterPos + 1);
    }

    /**
     * Builds the chapter list again, e.g. after it was fetched.
     */
    public void refreshChapterList() {
        loadChapters();
    }

    /**
     * Shows the current chapter again, e.g. once its text has been downloaded.
     */
    public void reloadChapter() {
        if (currentChapter == null || !isChapterListPrepare) {
            openChapter();
            return;
        }
        startPagePos = status == STATUS_FINISH ? pagePos : startPagePos;
        if (isChapterCached(currentChapter)) {
            loadCurrentChapter();
        } else {
            openChapter();
        }
    }

    /**
     * Keeps where the reader is: the chapter (from 1) and the page.
     */
    public void saveRecord() {
        if (currentChapter == null || collBook == null || TextUtils.isEmpty(collBook.getId())) return;
        int page = status == STATUS_FINISH ? pagePos : startPagePos;
        ReadConfig.getInstance().saveReadProgress(collBook.getId(), chapterPos + 1, page, 0, currentChapter.title);
    }

    public void closeBook() {
        closed = true;
        pages.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public CollBookBean getCollBook() {
        return collBook;
    }

    public int getPageStatus() {
        return status;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.chapterListener = listener;
        if (listener != null && isChapterListPrepare) {
            listener.onCategoryFinish(chapterList);
        }
    }

    /**
     * Night mode draws in BG_5; leaving it goes back to the saved day style.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        setPageStyle(nightMode ? PageStyle.BG_5 : ReadSettingManager.getInstance().getPageStyle());
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
        pageView.drawCurPage();
    }

    /**
     * How pages turn from now on (ReadConfig's page mode).
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.2f);
        lineSpace = textSize / 2;
        reloadChapter();
    }

    public void updateBattery(int level) {
        battery = level;
        pageView.drawCurPage();
    }

    public void updateTime() {
        time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        pageView.drawCurPage();
    }
}
