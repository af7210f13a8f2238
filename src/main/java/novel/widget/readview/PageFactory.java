/*
 * Turns a chapter file or a local book file into pages drawn on a Canvas. loadChapter memory-maps
 * the text: a whole network chapter, or a readWindowSize-byte window of a local book.
 * locatePosition then splits that text at newline bytes, wraps each paragraph with Paint.breakText
 * and stores every page with its byte range in pageManager. draw paints the page whose start
 * offset is curBeginPos, with header, body and footer, and saves the position through ReadConfig.
 * nextPage, prevPage and cancelPage move curBeginPos and curEndPos through those ranges and call
 * loadChapter again to cross chapters; setListener must come first for local books, whose loads
 * call the callback without a null check.
 */
package novel.widget.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.x.mvp.R;
import com.x.mvp.utils.DensityUtil;
import com.x.mvp.utils.DensityUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

import novel.XApplication;
import novel.data.ReadConfig;
import novel.data.ThemeManager;
import novel.utils.ScreenUtils;
import novel.utils.FileSizeFormatter;
import novel.utils.WindowHeightHelper;
import novel.widget.readview.page.TitlePageRenderer;
import novel.widget.readview.page.PageConfig;
import novel.widget.readview.page.PageStore;

import org.apache.commons.lang.StringUtils;

import service.entity.BookListsBean;
import service.entity.ChapterList;

/**
 * 小说阅读内容绘制工具
 */

public class PageFactory {

    private Context context;
    private int viewWidth;
    private int viewHeight;

    BookListsBean book;

    /**
     * Opened read-only in loadChapter only long enough to map it; the finally block there closes
     * it again, and a mapping stays readable after its channel is closed.
     */
    RandomAccessFile file;
    /**
     * Bytes of the current chapter, or of the current window of a local book; every byte offset
     * used by pagination, curBeginPos and curEndPos is relative to the start of this buffer.
     */
    private MappedByteBuffer mappedBuffer;
    /**
     * For local books, the file offset just past the mapped window; the constructor rebuilds it
     * from saved progress and loadChapter moves it one window forward or back per load.
     */
    private int localReadPos = 0;
    /**
     * Length of the whole file, even when only a window of it is mapped.
     */
    private int fileLength;

    private Paint textPaint;
    private Paint titlePaint;
    private Bitmap pageBackground;
    private ProgressBar progressBar;
    private ReadViewCallback callback;
    private Rect pageRect;

    public int fontSize;// 字体大小
    public int textOffsetX;
    private int paddingX;
    private int paddingY;
    public int titleSize;
    private int lineSpacing;
    public int contentHeight;
    public int contentWidth;

    /**
     * Byte range of the page on screen, as offsets into mappedBuffer; nextPage and draw turn
     * curEndPos into the start of the next page to fetch.
     */
    private int curEndPos = 0;
    private int curBeginPos = 0;

    private Vector<String> pageLines = new Vector<>();
    /**
     * Lines that still fit on the page being built; paginateChapter lowers it after each
     * paragraph.
     */
    private int linesPerPage;
    /**
     * Direction of the last turn: prevPage sets 1, which makes loadChapter map the window before
     * the current one; nextPage sets 2, and any value other than 1 maps forward.
     */
    public int loadDirection = 0;// 用于抓去类型

    private String bookId;

    private List<ChapterList.BookChapter> chapters;
    private int currentChapter;
    /**
     * tempChapter, tempBeginPos and tempEndPos hold the position from before the latest nextPage
     * or prevPage, so failed loads and cancelPage can restore it.
     */
    private int tempChapter;
    private int chapterCount;
    private int tempBeginPos;
    private int tempEndPos;


    private DecimalFormat percentFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private String headerLeftText = "";
    private String headerRightText = "";
    private int timeWidth = 0;
    private int percentWidth = 0;
    private int topMargin = 0;
    private int leftTextWidth = 0;
    private int rightTextWidth = 0;
    private int pageSpacing = 40;

    /**
     * Size in bytes of each mapped window of a local book; network chapters are mapped whole.
     */
    private int readWindowSize = 10200;// 小说章节加载用量


    /**
     * Width of one CJK character in the title font, measured lazily in drawHeader to estimate how
     * many characters of a chapter title fit.
     */
    int charWidth = 0;

    /**
     * Tap targets rebuilt while drawing; draw resets clickArea to null, so only cover and full
     * pages, which call updateClickArea, have one.
     */
    private RectF clickArea = new RectF(0, 0, 0, 0);
    private RectF titleArea = new RectF(0, 0, 0, 0);
    private RectF progressArea = new RectF(0, 0, 0, 0);

    long loadTimestamp = 0L;
    /**
     * Encoding used to decode paragraphs and to count the bytes of text that did not fit on a
     * page.
     */
    private String charset = "UTF-8";

    /**
     * Pages of the mapped text with their byte ranges, rebuilt by locatePosition and
     * paginateChapter.
     */
    PageStore pageManager = new PageStore();
    /**
     * Scan cursors for locatePosition, kept apart from curBeginPos and curEndPos so locating a
     * page leaves the shown position untouched.
     */
    private int scanPos = 0;
    private int scanStartPos = 0;

    // 本地书籍保存的阅读进度
    int[] localProgress;

    public PageFactory(Context context, BookListsBean book, List<ChapterList.BookChapter> list) {

        // Uses the screen width, the usable window height and the saved font size.
        this(context, DensityUtils.getScreenWidth(), WindowHeightHelper.getUsableScreenHeight(), ReadConfig.getInstance().getFontSize(), book, list);
    }

    public PageFactory(Context context, int w, int h, int fontS, BookListsBean book, List<ChapterList.BookChapter> list) {
        this.book = book;
        this.viewWidth = w;
        this.viewHeight = h;

        fontSize = fontS;
        // Integer division comes first: fontSize 48 gives 48 / 5 = 9, then 18 pixels of spacing.
        lineSpacing = fontSize / 5 * 2;


        titleSize = DensityUtil.dip2px(XApplication.getContext(), 12f);
        paddingX = DensityUtil.dip2px(XApplication.getContext(), 15f);
        paddingY = DensityUtil.dip2px(XApplication.getContext(), 15f);
        // Example: height 1920, paddingY 45, titleSize 36 and lineSpacing 18 leave 1920 - 90 - 108
        // - 36 = 1686 pixels for text, and 1686 / (48 + 18) gives 25 lines per page.
        contentHeight = viewHeight - paddingY * 2 - titleSize * 3 - lineSpacing * 2;
        contentWidth = viewWidth - paddingX * 2;
        linesPerPage = contentHeight / (fontSize + lineSpacing);

        pageRect = new Rect(0, 0, viewWidth, viewHeight);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(fontSize);
        computeTextOffset();
        textPaint.setColor(ContextCompat.getColor(context,R.color.chapter_content_day));
        textPaint.setColor(Color.BLACK);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(ContextCompat.getColor(XApplication.getContext(),R.color.chapter_title_day));



        timeWidth = (int) titlePaint.measureText("00:00");
        percentWidth = (int) titlePaint.measureText("00.00%");
        topMargin = DensityUtil.dip2px(XApplication.getContext(),26f);

        leftTextWidth = (int) titlePaint.measureText(headerLeftText);
        rightTextWidth = (int) titlePaint.measureText(headerRightText);

        this.bookId = book._id;
        this.chapters = list;
        this.pageInfo=new PageConfig(book.isLocalFile);
        this.bookInfoView = new TitlePageRenderer(book.title, book.author, viewWidth, viewHeight);
        if (book.isLocalFile){
            localProgress=ReadConfig.getInstance().getReadProgress(bookId);
            // The saved first element is localReadPos, which points past the mapped window, so
            // subtracting one window size gives the window start to map again; a saved value of 1
            // leaves localReadPos at 0.
            if (localProgress[0] != 1) {
                localReadPos = localProgress[0] - readWindowSize;
            }
        }
    }

    /**
     * Switches the book id used for chapter files and rebuilds the info page; the chapter list and
     * the book object stay as they were.
     */
    public void updateBook(BookListsBean bookID) {
        this.bookId = bookID._id;
        this.bookInfoView = new TitlePageRenderer(bookID.title, bookID.author, viewWidth, viewHeight);
    }


    public File openChapterFile(int chapter) {
        // Files of 10 bytes or less keep the previous charset; loadChapter treats such files as
        // not loaded.
        File file = FileSizeFormatter.getChapterFile(bookId, chapter);
        if (file != null && file.length() > 10) {
            charset = FileSizeFormatter.getCharset(file.getAbsolutePath());
        }
        timber.log.Timber.i("charset=" + charset);
        return file;
    }


    /**
     * Opens chapter 1 at byte 0.
     */
    public void loadFirstPage() {
        int [] pos = {0, 0};
        loadPosition(pos);
    }
    public void loadPosition(int [] targetPosInfo) {
        loadChapter(1, targetPosInfo);
    }

    /**
     * 根据目标位置 抓去指定章节的文件内容
     *
     * @param targetChapter
     * @param targetPosInfo
     */

    public int loadChapter(int targetChapter, int[] targetPosInfo) {
        // Returns 1 once the file is mapped and paginated, and 0 when the file has 10 bytes or
        // less or any step throws; callers roll back their chapter change on 0. Local books always
        // use chapter index 0 and their single file.
        String path = "";
        if (book.isLocalFile) {
            callback.onLoadStart();
            targetChapter = 0;
        }

        currentChapter = targetChapter;
        chapterCount = chapters.size();
        // Network chapter numbers above the list size are clamped to the last chapter.
        if (currentChapter > chapterCount && !book.isLocalFile) {
            currentChapter = chapterCount;
        }

        path = book.isLocalFile ? book.localFilePath : openChapterFile(currentChapter).getPath();

        if (book.isLocalFile) {
            charset = detectCharset(path);
        }

        try {
            File file = new File(path);
            long fileSize = file.length();
            if (fileSize <= 10L) return 0;

            fileLength = (int) fileSize;
            if (this.file != null) this.file.close();
            this.file = new RandomAccessFile(file, "r");

            //只读取指定大小
            long readSize = fileSize > readWindowSize && book.isLocalFile ? readWindowSize : fileSize;
            // Backward loads step two windows back from localReadPos because it points past the
            // window on screen. Example with a 10200-byte window and localReadPos 30600: forward
            // maps 30600 to 40800 and sets 40800; backward maps from 30600 - 20400 = 10200 and
            // sets 20400, the end of that earlier window.
            int startPos = loadDirection == 1 ? (int) (localReadPos - readSize * 2) : localReadPos;
            startPos = startPos < 0 ? 0 : startPos;
            mappedBuffer = this.file.getChannel().map(FileChannel.MapMode.READ_ONLY,
                    book.isLocalFile ? startPos : 0, readSize);

            localReadPos = loadDirection == 1 ? (int) (localReadPos - readSize) : (int) (localReadPos + readSize);

            localReadPos = localReadPos < 0 ? readWindowSize : localReadPos;

            curBeginPos = targetPosInfo[0];
            curEndPos = targetPosInfo[1];
            // Saved local progress overrides the requested page once and is then cleared, so later
            // loads of the same book honour the positions passed in.
            if (book.isLocalFile && localProgress != null && localProgress.length > 0) {
                curBeginPos = localProgress[1];
                curEndPos = localProgress[2];
                localProgress = null;
            }

            /** 如果是网络阅读 通知章节变更 **/
            if (!book.isLocalFile) {
                notifyChapterChanged(targetChapter);
            }

            pageLines.clear();

            // Snaps curBeginPos to the start of the page that contains it and makes that page
            // current, so a saved offset in the middle of a page still lands on a page boundary.
            int page[] = locatePosition(curBeginPos);
            curBeginPos = page[1];
           pageInfo.setCurrentPage(page[0]);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            if (book.isLocalFile) {
                return 0;
            } else return 0;
        } finally {
            // Here file is the RandomAccessFile field, not the local File; closing it does not
            // invalidate mappedBuffer.
            if (file != null) try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // onLoadFinish runs after failures as well, pairing with onLoadStart above.
            if (book.isLocalFile) {
                callback.onLoadFinish();
            }
        }
    }

    public boolean isInClickArea(float x, float y) {
        // Reports a hit only while pageInfo says the reader is near the end and a cover or full
        // page set clickArea during the last draw.
        if (clickArea == null || !pageInfo.isNearEnd()) return false;
        return clickArea.contains(x, y);
    }

    private void updateClickArea(int topY, int readHeight) {
        RectF rectF = new RectF();
        rectF.left = paddingX;
        rectF.top = topY;
        rectF.right = ScreenUtils.getScreenWidth() - paddingX * 2;
        // A readHeight of 0 comes from full pages and reaches down to the footer; otherwise the
        // area is half the screen tall when more than half the screen lies below topY, else one
        // sixth.
        if (readHeight == 0) {
            rectF.bottom = viewHeight - titleSize - ScreenUtils.dpToPx(11f);
        } else if (readHeight > ScreenUtils.getScreenHeight() / 2) {
            rectF.bottom = topY + ScreenUtils.getScreenHeight() / 2;
        } else
            rectF.bottom = topY + ScreenUtils.getScreenHeight() / 6;
        clickArea = rectF;
    }

    public boolean isInTitleArea(float x, float y) {
        if (titleArea == null) return false;
        return titleArea.contains(x, y);
    }

    public boolean isInProgressArea(float x, float y) {
        if (progressArea == null) return false;
        return progressArea.contains(x, y);
    }

    /**
     * Draws the header texts, then stretches the two tap areas to the top and side edges so they
     * are easier to hit, and centres the chapter title in the space between them.
     */
    private void drawHeader(Canvas c, int ypos) {
        titleArea.left = paddingX;
        titleArea.top = ypos;
        titleArea.right = paddingX + leftTextWidth;
        titleArea.bottom = ypos + titleSize;

        progressArea.left = viewWidth - paddingX - rightTextWidth;
        progressArea.top = ypos;
        progressArea.right = viewWidth - paddingX;
        progressArea.bottom = ypos + titleSize;

        c.drawText(headerLeftText, titleArea.left, titleArea.top, titlePaint);
        c.drawText(headerRightText, progressArea.left, progressArea.top, titlePaint);

        titleArea.left = 0;
        titleArea.top = 0;
        titleArea.right = paddingX + leftTextWidth;
        titleArea.bottom = ypos + titleSize;


        progressArea.left = viewWidth - paddingX - rightTextWidth;
        progressArea.top = 0;
        progressArea.right = viewWidth;
        progressArea.bottom = ypos + titleSize;

        if (charWidth == 0) {
            charWidth = (int) titlePaint.measureText("我");
        }

        // Four character widths are kept free beside the title.
        int remainWidth = (int) (progressArea.left - titleArea.right) - charWidth * 4;

        if (currentChapter > 0 && (chapters == null
                || currentChapter <= chapters.size())) {
            String title = StringUtils.trimToEmpty(chapters.get(currentChapter - 1).title);
            int titleWidth = (int) titlePaint.measureText(title);
            // Example: remainWidth 600 and charWidth 36 keep (600 - 36) / 36 = 15 characters plus
            // "...".
            if (remainWidth < titleWidth) {
                title = title.substring(0, (remainWidth - charWidth) / charWidth) + "...";
                titleWidth = (int) titlePaint.measureText(title);
            }
            float sx = (viewWidth - titleWidth) / 2;
            c.drawText(title, sx, ypos, titlePaint);
        }
    }

    public String getChapterLink() {
        String currentChapterLink = "";
        // Chapters are numbered from 1, so chapter n is list element n - 1.
        if (currentChapter > 0 && (chapters == null
                || currentChapter <= chapters.size())) {
            currentChapterLink = chapters.get(currentChapter - 1).link;
        }
        return currentChapterLink;
    }

    private void drawFooter(Canvas c) {
        // The info page at the start of chapter 1 has no footer.
        if (pageInfo.isFirstChapterFirstPage()) return;
        if (progressBar != null) {
            c.save();
            c.translate(paddingX, viewHeight - titleSize - ScreenUtils.dpToPx(11f));
            progressBar.draw(c);
            c.restore();
        }
        String page = "本章第" + pageInfo.getCurrentPageIndex() + "/" + pageInfo.getTotalPageCountInChapter();
        String chapterNumber = currentChapter + "/" + chapterCount + "章";
        // The chapter number is centred and the page text right-aligned, both on a baseline
        // titleSize above the bottom edge.
        int pageWidth = (int) titlePaint.measureText(page), chapterNumberWidth = (int) titlePaint.measureText(chapterNumber), finalXpos = (viewWidth - chapterNumberWidth) / 2;
        c.drawText(chapterNumber, finalXpos, viewHeight - titleSize, titlePaint);
        int finalPagePos = viewWidth - paddingX - pageWidth;
        c.drawText(page, finalPagePos, viewHeight - titleSize, titlePaint);
    }

    private int drawLines(Canvas canvas, int currentHeight) {
        int ypos;
        drawHeader(canvas, currentHeight);
        ypos = currentHeight + lineSpacing + titleSize + titleSize;
        // Each line is preceded by lineSpacing and followed by fontSize, so with fontSize 48 and
        // spacing 18 baselines fall 66 pixels apart, plus 18 more after a paragraph end.
        for (String line : pageLines) {
            ypos += lineSpacing;// 每行间隔
            // 行尾带@表示段落结束，去掉标识并增加段间距
            if (line.endsWith("@")) {
                canvas.drawText(line.substring(0, line.length() - 1), paddingX + textOffsetX, ypos, textPaint);
                ypos += lineSpacing;
            } else canvas.drawText(line, paddingX + textOffsetX, ypos, textPaint);
            ypos += fontSize; // 控制每一行的行高
        }
        return ypos;

    }

    /**
     * Lets the callback draw a cover into the height left below currentHeight, then sizes the tap
     * area from that height; currentHeight is returned unchanged.
     */
    private int drawCoverPage(Canvas canvas, int currentHeight) {
        int readHeight = viewHeight - currentHeight;
        canvas.save();
        canvas.translate(0, currentHeight);
        callback.drawCover(canvas, readHeight);
        canvas.restore();
        updateClickArea(currentHeight, readHeight);
        return currentHeight;

    }

    /**
     * Draws the header, then lets the callback fill the rest of the page below it, with a tap area
     * reaching down to the footer.
     */
    private int drawFullPage(Canvas canvas, int currentHeight) {
        drawHeader(canvas, currentHeight);
        currentHeight += lineSpacing + titleSize;
        canvas.save();
        canvas.translate(0, currentHeight);
        callback.drawFullPage(canvas);
        canvas.restore();
        updateClickArea(0, 0);
        return currentHeight;
    }



    public TitlePageRenderer bookInfoView;
    public PageConfig getPageInfo(){
        return pageInfo;
    }
    PageConfig pageInfo ;
    /**
     * Paints the background, fetches the page starting at curBeginPos when no lines are cached,
     * draws it according to its type and saves progress on every call.
     */
    public synchronized void draw(Canvas canvas) {
        timber.log.Timber.e("uuuuuuu pageFactory draw"+getPageInfo()+pageLines.size());
        clickArea = null;
        if (pageBackground != null) {
            canvas.drawBitmap(pageBackground, null, pageRect, null);
        } else {
            int colors = ThemeManager.backgroundColor(ReadConfig.getInstance().getTheme());
            canvas.drawColor(colors);
        }
        timber.log.Timber.e("uuuuuuu pageFactory draw2"+!pageInfo.isFirstChapterFirstPage()+"==="+pageLines.size());
        if (!pageInfo.isFirstChapterFirstPage() && pageLines.size() == 0) {
            // loadNextPageLines looks pages up by curEndPos, so it is pointed at the start of the
            // current page.
            curEndPos = curBeginPos;
            pageLines = loadNextPageLines();
        } else if (pageInfo.isFirstChapterFirstPage()){
            int curentHeight = titleSize * 3 / 2;
            bookInfoView.draw(canvas, curentHeight, contentHeight);
        }

        // An empty result, such as when no stored page starts at that offset, leaves only the
        // background and any info page drawn.
        if (pageLines.size() != 0) {
            int curentHeight = titleSize * 3 / 2;
           pageInfo.dispatchPageType(new PageDrawer(canvas,curentHeight));
            drawFooter(canvas);
        }

        // Local books save localReadPos, the end of the mapped window, in the first slot so the
        // constructor can rebuild the window; network books save the chapter number there.
        if (book.isLocalFile)
            ReadConfig.getInstance().saveReadProgress(bookId, localReadPos, curBeginPos, curEndPos, getChapterTitle());
        else ReadConfig.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos, getChapterTitle());
    }

    /**
     * Receives the page type chosen by pageInfo and draws it, carrying the y position between
     * calls.
     */
    class PageDrawer implements PageConfig.PageTypeListener{
        Canvas canvas;
        int drawY;

        public PageDrawer(Canvas canvas, int drawY) {
            this.canvas=canvas;
            this.drawY=drawY;
        }

        @Override
        public void onTypeResolved(int type) {
            switch (type){

                // 正文页
                case 0:
                    drawY=drawLines(canvas,drawY);
                    break;

                case 1:
                    drawY=drawCoverPage(canvas,drawY);
                    break;

                case 2:
                    drawY=drawFullPage(canvas,drawY);
                    break;

                // 书籍信息页
                case 3:
                    // The info page resets the position to 0, so the progress saved after it
                    // points at the start.
                    curBeginPos = 0;
                    curEndPos = 0;
                    bookInfoView.draw(canvas, drawY, contentHeight);
                    break;
            }
        }
    }
    String getChapterTitle() {
        return currentChapter > 0 && (chapters == null
                || currentChapter <= chapters.size())
                ? StringUtils.trimToEmpty(chapters.get(currentChapter - 1).title)
                : "";
    }
    /**
     * Points curEndPos at the start of the page before the current one so the following
     * loadNextPageLines returns that page; without a stored previous page curEndPos is left
     * unchanged.
     */
    private void seekPrevPos() {
        PageStore.PageContent pagePos = pageManager.getPreviousPage(curBeginPos);
        timber.log.Timber.e("uxuxux pageup "+pagePos+" curBeginPos "+curBeginPos+" pageInfo" +pageInfo);
        if (pagePos != null) curEndPos = pagePos.beginPos;
    }

    /**
     * Returns the stored page that starts at curEndPos and makes its range current. When none is
     * stored, a local book maps its next window, but this call still returns an empty Vector.
     */
    private Vector<String> loadNextPageLines() {
        PageStore.PageContent prev = pageManager.getPage(curEndPos);
        timber.log.Timber.e("uxuxux pageDown"+prev+" curEndPos "+curEndPos);
        if (prev != null) {
            if (prev.index == 2) {
                callback.onSecondPageShown();
            }
            curEndPos = prev.endPos;
            curBeginPos = prev.beginPos;
            return prev.lines;
        } else {
            if (book.isLocalFile) {
                loadChapter(currentChapter, new int[]{0, 0});
            }
        }
        return new Vector<>();
    }

    /**
     * 将整章分页，返回最后一页的行
     */

    public Vector<String> paginateChapter() {
        // Paginates the mapped text from curEndPos, which loadChapter has just set to 0 when
        // prevPage calls this. It replaces the store and the page counter and leaves curBeginPos
        // and curEndPos on the last page, so stepping back into a chapter shows its end.
        int readSize = fileLength > readWindowSize ? readWindowSize : fileLength;
        pageInfo.setCurrentPage(0);
        pageManager.clear();
        String strParagraph = "";
        timber.log.Timber.e("uxuxux pageLast"+curEndPos+fileLength+linesPerPage);
        while (curEndPos < (book.isLocalFile ? readSize : fileLength)) {

            Vector<String> lines = new Vector<>();
            linesPerPage = contentHeight / (fontSize + lineSpacing);

            // 设置 开始位置
            curBeginPos = curEndPos;


            int tempHeight = 0;


            while (lines.size() < linesPerPage && curEndPos < (book.isLocalFile ? readSize : fileLength)) {

                byte[] paragraph = readLineBytes(curEndPos);

                // Advances past the paragraph including its newline; any part that does not fit is
                // rewound below.
                curEndPos += paragraph.length;

                try {
                    strParagraph = new String(paragraph, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //到达文件尾端 加载结束 返回
                if (paragraph.length == 0 && book.isLocalFile) {
                    return pageManager.getLastPage().lines;
                }

                // A carriage return and newline become two spaces and a newline becomes one,
                // keeping the byte count equal in UTF-8 or GBK so the rewind below, which
                // re-encodes the leftover text, lands on the right byte.
                strParagraph = strParagraph.replaceAll("\r\n", "  ");
                strParagraph = strParagraph.replaceAll("\n", " ");

                while (strParagraph.length() > 0) {
                    // breakText returns how many characters fit within contentWidth.
                    int breakPos = textPaint.breakText(strParagraph, true, contentWidth, null);
                    lines.add(strParagraph.substring(0, breakPos));
                    strParagraph = strParagraph.substring(breakPos);
                    if (lines.size() >= linesPerPage) {
                        break;
                    }
                }
                // The last line taken from a paragraph gets the '@' marker that drawLines turns
                // into extra spacing.
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");

                if (strParagraph.length() != 0) {
                    try {
                        // Example: if 90 bytes of a 300-byte paragraph did not fit, curEndPos
                        // moves back by 90 so the next page starts with them.
                        curEndPos -= strParagraph.getBytes(charset).length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                //计算累计高度 算一段剩余空间能显示多少行
                tempHeight += lineSpacing;


                // Each paragraph end costs an extra lineSpacing in drawLines, so capacity is
                // recomputed from the height left: with 1686 pixels and 3 paragraph ends, (1686 -
                // 54) / 66 allows 24 lines in total.
                linesPerPage = (contentHeight - tempHeight) / (fontSize + lineSpacing);


            }

            pageManager.addPage(lines, curBeginPos, curEndPos);
            pageInfo.nextPage();
        }
        if (book.isLocalFile)
            ReadConfig.getInstance().saveReadProgress(bookId, localReadPos, curBeginPos, curEndPos, getChapterTitle());
        else ReadConfig.getInstance().saveReadProgress(bookId, currentChapter, curBeginPos, curEndPos, getChapterTitle());

        return pageManager.getLastPage().lines;
    }

    /**
     * Splits the text the same way as paginateChapter but with its own cursors. Returns the page
     * number counted from 1 and the start byte of the page containing pos, or {1, 0} if no page
     * contains it, and tells pageInfo the chapter's page count.
     */
    public int[] locatePosition(int pos) {
        int targetPageIndex=1;
        int positionOfTarget=0;
        int readSize = fileLength > readWindowSize ? readWindowSize : fileLength;
        scanPos=0;
        scanStartPos=0;
        pageManager.clear();
        String strParagraph = "";
        byte[] paragraph;
        int pageIndex=0;
        while (scanPos < (book.isLocalFile ? readSize : fileLength)) {

            Vector<String> lines = new Vector<>();
            int linesPerPage = contentHeight / (fontSize + lineSpacing);


            // 设置 开始位置
            scanStartPos = scanPos;


            int tempHeight = 0;

            while (lines.size() < linesPerPage && scanPos < (book.isLocalFile ? readSize : fileLength)) {

                paragraph = readLineBytes(scanPos);

                scanPos += paragraph.length;

                try {
                    if (paragraph.length > 0) {
                        strParagraph = new String(paragraph, charset);
                    } else {
                        strParagraph = new String();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //读取末行时的处理
                if (!TextUtils.isEmpty(strParagraph)) {
                    strParagraph = strParagraph.replaceAll("\r\n", "  ");
                    strParagraph = strParagraph.replaceAll("\n", " ");
                }
                //按行宽分割段落

                while (strParagraph.length() > 0) {
                    //返回的是当前字符数
                    int breakPos = textPaint.breakText(strParagraph, true, contentWidth, null);
                    lines.add(strParagraph.substring(0, breakPos));
                    strParagraph = strParagraph.substring(breakPos);
                    if (lines.size() >= linesPerPage) {
                        break;
                    }

                }
                // An empty paragraph adds no lines, so there may be no line to mark.
                if (lines.size() > 0) {
                    lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
                }

                if (strParagraph.length() != 0) {
                    try {
                        scanPos -= strParagraph.getBytes(charset).length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                tempHeight += lineSpacing;
                linesPerPage = (contentHeight - tempHeight) / (fontSize + lineSpacing);
            }

            pageManager.addPage(lines, scanStartPos, scanPos);
            pageIndex++;
            // Both ends are inclusive and later pages overwrite earlier matches, so an offset on a
            // boundary, such as 800 where one page ends and the next begins, selects the later
            // page.
            if (scanStartPos<=pos&&pos<=scanPos) {
                positionOfTarget = scanStartPos;
                targetPageIndex=pageIndex;
            }
        }
        pageInfo.setChapter(currentChapter, pageIndex);
       return new int[]{targetPageIndex,positionOfTarget};
    }

    /**
     * Returns the bytes from begin through the next newline inclusive, or up to the end of the
     * mapped data; for local books that limit is the window size, matching the mapped length.
     * Searching byte by byte works for UTF-8 and GBK, where the byte 0x0A only ever stands for a
     * newline.
     */
    private byte[] readLineBytes(int begin) {
        int readLength = fileLength > readWindowSize ? readWindowSize : fileLength;
        int end = begin;
        while (end < (book.isLocalFile ? readLength : fileLength)) {
            byte temp = mappedBuffer.get(end++);
            if (temp == '\n') {
                break;
            }
        }
        int length = end - begin;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = mappedBuffer.get(begin + i);
        }
        return bytes;
    }

    /**
     * Returns the line that ends just before begin, newline included; a newline at begin - 1 is
     * that line's own terminator and is skipped. Example: for bytes "ab\ncd\n" and begin 6 the
     * scan stops at the newline at 2 and returns bytes 3 to 5, "cd\n"; with no earlier newline the
     * line starts at 0.
     */
    private byte[] readPrevLineBytes(int begin) {
        int end = begin - 1;
        while (end > 0) {
            if (mappedBuffer.get(end) == '\n' && end != begin - 1) {
                end = end + 1;
                break;
            }
            end--;
        }

        int length = begin - end;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = mappedBuffer.get(end + i);
        }
        return bytes;
    }
    public boolean hasNextPage() {
        // True while a later chapter exists or the current page ends before the end of the file.
        return currentChapter < chapters.size() || (curEndPos < fileLength)||
                (currentChapter < chapters.size() && (pageInfo.isLastPage()));
    }
    public boolean hasPrevPage() {
        timber.log.Timber.e("uxuxux hasPrePage---" + currentChapter + !pageInfo.isFirstChapterFirstPage()+pageInfo);
        if (book.isLocalFile) {
            // Local books can go back while localReadPos is above 0.
            return localReadPos > 0  ;
        }
        // Network books can go back from any chapter after the first, or within chapter 1 until
        // its info page is reached.
        return (currentChapter > 1 || currentChapter == 1 && !pageInfo.isFirstChapterFirstPage())
                ;
    }

    public boolean isLoadingPage() {
        return pageInfo.isFirstChapterFirstPage();
    }




    /**
     * Snapshots the position, then either moves to the page after curEndPos or, at the end of the
     * file, loads the next chapter; a failed load restores chapter and offsets and returns
     * NEXT_CHAPTER_LOAD_FAILURE.
     */
    public BookStatus nextPage() {
        loadDirection = 2;
        if (!hasNextPage()) {
            if (chapters != null && chapters.size() > 0 && currentChapter >= chapters.size()) {
                callback.onLastChapterEnd();
            }
            return BookStatus.NO_NEXT_PAGE;
        }
        boolean skipLoad =false;
        tempChapter=currentChapter;
        tempBeginPos=curBeginPos;
        tempEndPos=curEndPos;


        if (curEndPos >= fileLength) {
            // When pageInfo reports the second-last page as an ad, only the page counter advances,
            // without loading text or a new chapter.
            if (pageInfo.isSecondLastPageAd()) {
                skipLoad=true;
            }else {
                //章节末尾, 加载下一章
                currentChapter += 1;
                int code = loadChapter(currentChapter, new int[]{0, 0});
                if (code == 0) {

                    notifyChapterFailed(currentChapter);
                    //失败回退
                    currentChapter -= 1;
                    curBeginPos=tempBeginPos;
                    curEndPos=tempEndPos;
                    return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
                }
                // Set to 0 because the pageInfo.nextPage call below raises it to 1 for the new
                // chapter's first page.
                pageInfo.setCurrentPage(0);
                notifyChapterChanged(currentChapter);
                callback.onNextChapterLoaded();
            }

        }else {
            curBeginPos = curEndPos;
        }

        if (!skipLoad ) {
                if (!pageInfo.isFirstChapterFirstPage()) {
                    pageLines = loadNextPageLines();
                }
        }
        pageInfo.nextPage();
        notifyPageChanged(currentChapter, pageInfo.getCurrentPage());
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * Moves back within the chapter through seekPrevPos, or from a chapter's first page loads the
     * previous chapter and paginates it to its last page; when that load fails, the chapter number
     * is restored and PRE_CHAPTER_LOAD_FAILURE is returned.
     */
    public BookStatus prevPage() {
        loadDirection = 1;
        if (!hasPrevPage()) {
            return BookStatus.NO_PRE_PAGE;
        }
        tempChapter = currentChapter;
        tempBeginPos=curBeginPos;
        tempEndPos=curEndPos;
        if (currentChapter == 1 || curBeginPos > 0) {
            // When the last page is an ad or the move goes back to chapter 1's info page, only the
            // counter moves back and the text lines stay as they are.
            if (!pageInfo.isLastPageAd() && !pageInfo.isFirstChapterSecondPage()){
                seekPrevPos();
                pageLines = loadNextPageLines();
            }
            pageInfo.prevPage();
            notifyPageChanged(currentChapter, pageInfo.getCurrentPage());
        } else {
            //章节首页 ，加载上一章
            currentChapter -= 1;
            int code = loadChapter(currentChapter, new int[]{0, 0});
            if (code == 0) {
                notifyChapterFailed(currentChapter);
                currentChapter += 1;
                return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
            }

            // Read before paginateChapter resets the page counter.
            boolean isLastpagead = pageInfo.isFirstPageAd();

            pageLines = paginateChapter();

            if (isLastpagead) {
                pageInfo.setCurrentPage(pageInfo.getTotalPageCount());
            }
            if (!book.isLocalFile) {
                notifyChapterChanged(currentChapter);
            }
            notifyPageChanged(currentChapter, pageInfo.getCurrentPage());
        }

        return BookStatus.LOAD_SUCCESS;
    }



    /**
     * Undoes the last nextPage or prevPage: it restores the snapshot, reloads that chapter at the
     * saved start and fetches the page again. hasChangePage is true when the turn had entered a
     * later chapter, or when, with a penultimate ad in the same chapter, the start offset did not
     * move forward; the counter is then set to the chapter's page total.
     */
    public void cancelPage() {
        timber.log.Timber.e("uxuxux cancelPage" +
                " currentChapter" + currentChapter + " tempChapter " + tempChapter + " curBeginPos "
                + curBeginPos + " curEndPos " + curEndPos + " tempBeginPos " + tempBeginPos);
        boolean hasChangePage = currentChapter > tempChapter;
        if (!hasChangePage && currentChapter == tempChapter) {
            if (pageInfo.isPenultimateAd()) {
                hasChangePage = curBeginPos <= tempBeginPos;
            }
        }
        currentChapter = tempChapter;
        curBeginPos = tempBeginPos;
        curEndPos = curBeginPos;

        pageLines.clear();
        int status = loadChapter(currentChapter, new int[]{curBeginPos, curEndPos});
        if (status == 0) {
            notifyChapterFailed(currentChapter);
            return;
        }

        pageLines = loadNextPageLines();
        if (hasChangePage) {
            pageInfo.setCurrentPage(pageInfo.getTotalPageCount());
        }
    }

    /**
     * Chapter (0 for local books), then the start and end bytes of the shown page.
     */
    public int[] getPosition() {
        return
                new int[]{currentChapter, curBeginPos, curEndPos};
    }

    /**
     * Returns "" when the page has fewer than two lines.
     */
    public String getFirstLine() {
        if (pageLines != null && pageLines.size() > 1) {
            return pageLines.get(0);
        }
        return "";
    }

    /**
     * Centres text horizontally: a long sample is broken at contentWidth and half the unused width
     * becomes textOffsetX. Example: contentWidth 990 with 20 characters of 48 pixels fitting (960)
     * gives an offset of 15.
     */
    private void computeTextOffset() {
        float[] size = new float[1];
        String str = "这是一个断毫无意义的测试文字为了获得一行的真实宽度希望有用可能没用恰好有用真的有用吗可能吧手机差不多就这么长吧安全起见再来电";
        textPaint.breakText(str, true, contentWidth, size);
        textOffsetX = (int) ((contentWidth - size[0]) / 2);
    }

    public void reloadPage() {

        curEndPos = curBeginPos;
        // Re-locates the page containing curBeginPos under the current metrics, then moves to that
        // page with nextPage.
        // nextPage adds one, so the counter is set one below the target: arr[0] - 1, or arr[0] in
        // chapter 1, whose count starts with the info page.
        int[] arr=locatePosition(curEndPos);
        curEndPos = arr[1];
        pageInfo.setCurrentPage(currentChapter == 1 ? arr[0] : arr[0] - 1);
        nextPage();
    }

    /**
     * After the metrics change, reloadPage splits the text into pages again so the page holding
     * the same start byte stays on screen.
     */
    public void setFontSize(int fontSize) {
        timber.log.Timber.i("fontSize=" + fontSize);
        this.fontSize = fontSize;
        lineSpacing = fontSize / 5 * 2;
        textPaint.setTextSize(fontSize);
        computeTextOffset();
        linesPerPage = contentHeight / (this.fontSize + lineSpacing);
        reloadPage();
    }

    public void setColors(int color, int titleColor) {
        textPaint.setColor(color);
        titlePaint.setColor(titleColor);
        bookInfoView.setColors(color, titleColor);

    }

    /**
     * The argument is a multiple of the font size: 0.4 at fontSize 48 gives 19 pixels.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = (int) (fontSize * lineSpacing);
        reloadPage();
    }


    public int getFontSize() {
        return this.fontSize;
    }

    //滑动进度条
    public void seekToPercent(int percent) {
        // Maps a percentage to a byte offset: 37 percent of a 50000-byte file gives 18500, which
        // nextPage copies into curBeginPos.
        curEndPos = (int) (fileLength * percent / 100f);
        if (curEndPos == 0) {
            // 进度为0，直接翻到下一页
            nextPage();
        } else {
            nextPage();
            prevPage();
            nextPage();
        }

    }

    public void setBackground(Bitmap bg) {
        pageBackground = bg;
    }

    public void setListener(ReadViewCallback callback) {
        this.callback = callback;
    }

    private void notifyChapterChanged(int chapter) {
        if (callback != null) {
            callback.onChapterChanged(chapter);
        }
    }

    private void notifyPageChanged(int chapterIndex, int totalPage) {
        if (callback != null) {
            callback.onPageChanged(chapterIndex, totalPage);
        }
    }

    private void notifyChapterFailed(int chapterIndex) {
        if (callback != null) {
            callback.onChapterLoadFailed(chapterIndex);
        }
    }


    public void setPageSpacing(int pageSpacing) {
        this.pageSpacing = pageSpacing;
    }

    /**
     * Recycles the background bitmap if it is not already recycled and closes the file field.
     */
    public void release() {
        if (pageBackground != null && !pageBackground.isRecycled()) {
            pageBackground.recycle();
            pageBackground = null;
            timber.log.Timber.d("mBookPageBg recycle");
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void reset() {

    }

    /**
     * Chooses GBK or UTF8 for a local book: a UTF-8 byte order mark gives UTF8, otherwise the
     * bytes are scanned up to the first deciding pattern. Only a lead byte from 0xE0 to 0xEF
     * followed by two bytes from 0x80 to 0xBF switches to UTF8, as with E4 B8 AD for 中. A byte of
     * 0xF0 or more, a stray continuation byte or a broken sequence keeps GBK, as do plain ASCII
     * files and I/O errors.
     */
    public String detectCharset(String fileName) {
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(fileName));
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1) {
                return charset;
            }
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                charset = "UTF8";

            }
            bis.mark(0);
            if (charset.equals("UTF8")) {
                return charset;
            }
            int chars = 0;
            while ((chars = bis.read()) != -1) {
                if (chars >= 0xF0) {
                    break;
                }
                if (0x80 <= chars && chars <= 0xBF) { // 单独出现BF以下的，也算是GBK
                    break;
                }
                // A valid two-byte pair settles nothing, since such pairs also occur in GBK, so
                // the scan goes on.
                if (0xC0 <= chars && chars <= 0xDF) {
                    // 双字节 (0xC0 - 0xDF)
                    chars = bis.read();
                    if (0x80 <= chars && chars <= 0xBF) {
                        // 双字节 (0xC0 - 0xDF)
                        // (0x80 - 0xBF),也可能在GB编码内
                        continue;
                    } else {
                        break;
                    }
                } else if (0xE0 <= chars && chars <= 0xEF) {// (0xE0 - 0xEF),可能为UTF8或该区域的GBK编码
                    chars = bis.read();
                    if (0x80 <= chars && chars <= 0xBF) {
                        chars = bis.read();
                        if (0x80 <= chars && chars <= 0xBF) {
                            charset = "UTF8";
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return charset;
    }

}
