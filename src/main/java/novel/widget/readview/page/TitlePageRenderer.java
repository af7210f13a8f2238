/*
 * Draws a title page: a fixed banner near the top, the title and author wrapped and centred around
 * the middle, and a logo with a promo line near the bottom unless NovelSDKView.hideBranding is
 * set. The constructor substitutes default text for an empty title or author and wraps both once,
 * so width is fixed at construction. draw only replays the stored lines. setColors changes both
 * paints for later draws.
 */
package novel.widget.readview.page;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.x.mvp.R;

import java.util.ArrayList;
import java.util.List;

import novel.XApplication;
import novel.ui.main.NovelSDKView;

public class TitlePageRenderer implements PageRenderer {
    //书名字体大小
    int titleTextSize = 70;
    //作者名字体大小
    int subTextSize = 35;

    /**
     * Decoded on the first promo draw and reused afterwards.
     */
    Bitmap logo;
    int iconSize = 100;

    /**
     * Overwritten for each wrapped line, so only the last line's value remains.
     */
    int lineOffset;
    String title;
    String author;
    int width;
    int height;
    int titleOffset;

    List<TextLine> titleLines = new ArrayList<>();
    List<TextLine> authorLines = new ArrayList<>();
    private Paint titlePaint;
    private Paint authorPaint;

    public TitlePageRenderer(String title, String author, int width, int height) {
        this.title = TextUtils.isEmpty(title) ? "无名" : title;
        this.author = TextUtils.isEmpty(author) ? "无名氏" : author;
        this.width = width;
        this.height = height;

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Color.BLACK);

        authorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        authorPaint.setTextSize(subTextSize);
        authorPaint.setColor(Color.BLACK);

        layoutTitle();
        layoutAuthor();

        // 70 * 2 / 3 is 46 in integer math; this gap is added before each line's baseline.
        titleOffset = titleTextSize * 2 / 3;
    }

    void layoutTitle() {
        String left = title;
        float[] widthArray = new float[1];
        while(left.length() > 0) {
            // breakText, measuring forwards, returns how many characters fit within width and
            // writes their measured width. Centring uses (width - lineWidth) / 2, so width 1080
            // with a 700 px line gives an offset of 190.
            int len = titlePaint.breakText(left, true, width, widthArray);
            float lineWidth = widthArray[0];
            lineOffset = (int)((width - lineWidth) / 2);
            TextLine line = new TextLine(left.substring(0, len), lineOffset);
            titleLines.add(line);
            left = left.substring(len);
        }
    }

    void layoutAuthor() {
        String left = author;
        float[] widthArray = new float[1];
        while(left.length() > 0) {
            int len = authorPaint.breakText(left, true, width, widthArray);
            float lineWidth = widthArray[0];
            lineOffset = (int)((width - lineWidth) / 2);
            TextLine line = new TextLine(left.substring(0, len), lineOffset);
            authorLines.add(line);
            left = left.substring(len);
        }
    }

    private int drawTitleLines(Canvas canvas, int startOffsetY) {
        int offsetY = startOffsetY;
        for(TextLine line : titleLines) {
            // Each title line steps 46 before drawing and 35 after, so title baselines sit 81 px
            // apart.
            offsetY += titleOffset;
            canvas.drawText(line.text, line.offset, offsetY, titlePaint);
            offsetY += subTextSize;
        }
        return offsetY;
    }

    private int drawAuthorLines(Canvas canvas, int startOffsetY) {
        int offsetY = startOffsetY;
        for(TextLine line : authorLines) {
            // Author baselines step 46 + 70 = 116 px apart.
            offsetY += titleOffset;
            canvas.drawText(line.text, line.offset, offsetY, authorPaint);
            offsetY += titleTextSize;
        }
        return offsetY;
    }

    private int drawBannerText(Canvas canvas, int startOffsetY) {
        int offsetY = startOffsetY;
        String burstSee = "全本小说免费看";
        float[] widthArray = new float[1];
        // Only the measured width is used, to centre the fixed string.
        authorPaint.breakText(burstSee, true, width, widthArray);

        float lineWidth = widthArray[0];
        int lineOffset = (int)((width - lineWidth) / 2);

        canvas.drawText(burstSee, lineOffset, offsetY, authorPaint);
        offsetY += subTextSize;
        return offsetY;
    }

    private int drawAdPromo(Canvas canvas, int startOffsetY) {
        int offsetY = startOffsetY;
        // When branding is hidden, the logo and promo line are skipped entirely.
        if(NovelSDKView.hideBranding) {
            return offsetY;
        }
        String burstSee = "掌上免费小说";
        float[] widthArray = new float[1];

        if(logo == null) {
            logo = createLogo();
        }

        // Centres the 100 px logo square horizontally: width 1080 gives left 490.
        int left = (width - iconSize) / 2;
        RectF bounds = new RectF(left, offsetY, left + iconSize, offsetY + iconSize);
        if(logo != null) {
            // With a null source rect, the whole bitmap is scaled into bounds.
            canvas.drawBitmap(logo, null, bounds, null);
        }
        offsetY += iconSize;

        // The promo baseline falls 46 + 35 = 81 px below the logo's bottom edge.
        offsetY += titleOffset;
        offsetY += subTextSize;

        authorPaint.breakText(burstSee, true, width, widthArray);

        float lineWidth = widthArray[0];
        int lineOffset = (int)((width - lineWidth) / 2);

        canvas.drawText(burstSee, lineOffset, offsetY, authorPaint);
        offsetY += subTextSize;


        return offsetY;
    }

    @Override
    public void draw(Canvas canvas, int start, int end) {
        // The banner baseline sits at y 70, the title block starts at height/2 - 70, and the
        // author lines continue from where the title ends. The start and end arguments are
        // ignored.
        drawBannerText(canvas, titleTextSize);
        int offsetY = drawTitleLines(canvas, height / 2 - titleTextSize);
        offsetY = drawAuthorLines(canvas, offsetY);

        // Starts at height - 251, so the logo spans height - 251 to height - 151 and the promo
        // baseline lands at height - 70.
        drawAdPromo(canvas, height - titleTextSize - iconSize - titleOffset - subTextSize);
    }

    private Bitmap createLogo() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // RGB_565 stores 2 bytes per pixel and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        final Resources resources = XApplication.getContext().getResources();
        // decodeResource can return null, which drawAdPromo checks before drawing.
        return BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher, opt);
    }

    class TextLine {
        public String text;
        public int offset;
        public TextLine(String t, int o) {
            this.text = t;
            this.offset = o;
        }

    }

    public void setColors(int author, int title) {
        authorPaint.setColor(author);
        titlePaint.setColor(title);
    }
}
