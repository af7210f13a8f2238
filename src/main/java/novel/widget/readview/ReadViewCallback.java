package novel.widget.readview;

import android.graphics.Canvas;

/**
 * Told by the older reader (ReadView and its PageFactory) what it shows, and asked to draw the
 * cover and full-page (ad) pages.
 */
public interface ReadViewCallback {
    /** Draws the cover page into the canvas, readHeight pixels high. */
    void drawCover(Canvas canvas, int readHeight);

    /** Draws a page that fills the screen, such as an ad page. */
    void drawFullPage(Canvas canvas);

    void onLoadStart();

    void onLoadFinish();

    void onChapterChanged(int chapter);

    void onPageChanged(int chapter, int totalPage);

    void onChapterLoadFailed(int chapter);

    void onChapterLoaded();

    void onLoadChapterFailure(int chapter);

    void onNextChapterLoaded();

    void onLastChapterEnd();

    void onSecondPageShown();

    void onFlip();

    void onCenterClick();

    void onTitleClick(int chapter);

    void onProgressClick();
}
