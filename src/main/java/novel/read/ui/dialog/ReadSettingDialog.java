/*
 * Builds its whole view in code in the constructor, so the saved page style and page mode are
 * marked before the sheet is first shown. Each control saves its setting and then applies it to
 * the Activity or PageLoader it was given; calls to the loader are skipped when it is null. The
 * style swatches and mode labels are kept in arrays that the mark methods re-mark on each choice.
 * Listeners are attached afterwards through the two setListener overloads, and release drops the
 * outside references.
 */
package novel.read.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import novel.data.ReadConfig;
import novel.read.model.local.ReadSettingManager;
import novel.read.utils.BrightnessUtils;
import novel.read.widget.page.PageLoader;
import novel.read.widget.page.PageStyle;

/**
 * The reader's settings sheet at the bottom of the screen: brightness (or following the
 * system's), text size, page colours, how pages turn and auto reading. Choices are saved in
 * ReadSettingManager (the page mode in ReadConfig) and applied to the page at once; choosing the night colours (BG_5) is told to the theme
 * listener as theme 5.
 */
public class ReadSettingDialog extends Dialog {

    /**
     * Called after the sheet has already been dismissed, when the auto-read button is tapped.
     */
    public interface OnAutoReadListener {
        void onAutoRead();
    }

    /**
     * Receives the chosen PageStyle's ordinal, i.e. its position in PageStyle's declaration order.
     */
    public interface OnThemeChangeListener {
        void onThemeChanged(int theme);
    }

    private Activity activity;
    private PageLoader pageLoader;
    private OnAutoReadListener autoReadListener;
    private OnThemeChangeListener themeChangeListener;
    private PageStyle pageStyle;
    private CheckBox brightnessAuto;
    private SeekBar brightness;
    /**
     * One swatch per PageStyle, indexed by ordinal; markPageStyle relies on the index matching
     * pageStyle.ordinal().
     */
    private final TextView[] styleViews = new TextView[PageStyle.values().length];
    /**
     * Four labels, indexed by the page-mode number saved in ReadConfig, so label i stands for mode
     * i.
     */
    private final TextView[] modeViews = new TextView[4];

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity);
        this.activity = activity;
        this.pageLoader = pageLoader;
        // Read before buildView because markPageStyle, called inside it, calls pageStyle.ordinal()
        // and needs a style to compare against.
        pageStyle = ReadSettingManager.getInstance().getPageStyle();
        setContentView(buildView());
        Window window = getWindow();
        // Guarded because getWindow may return null; the sheet is then shown with the default
        // gravity and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private LinearLayout buildView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels, e.g. 36 px at density 3; reused for the root, every swatch and
        // every mode label.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        ReadSettingManager settings = ReadSettingManager.getInstance();
        brightnessAuto = new CheckBox(getContext());
        brightnessAuto.setText("跟随系统亮度");
        brightnessAuto.setChecked(settings.isBrightnessAuto());
        // The listener reads the brightness field only when it fires, by which time the seek bar
        // exists. Ticking hands brightness back to the system; unticking reapplies the seek bar's
        // current value to this window.
        brightnessAuto.setOnCheckedChangeListener((button, checked) -> {
            settings.setAutoBrightness(checked);
            if (checked) {
                BrightnessUtils.setDefaultBrightness(activity);
            } else {
                BrightnessUtils.setBrightness(activity, brightness.getProgress());
            }
        });
        root.addView(brightnessAuto);

        brightness = new SeekBar(getContext());
        // Same 0 to 255 scale that BrightnessUtils.setBrightness divides by 255.
        brightness.setMax(255);
        brightness.setProgress(settings.getBrightness());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code, such as the initial setProgress, are ignored, so only a
                // drag overrides the system brightness. Unticking first fires the checkbox
                // listener, which saves the choice and applies the same value.
                if (!fromUser) return;
                brightnessAuto.setChecked(false);
                settings.setBrightness(progress);
                BrightnessUtils.setBrightness(activity, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(brightness);

        LinearLayout fontRow = new LinearLayout(getContext());
        Button smaller = new Button(getContext());
        smaller.setText("A-");
        // Steps of 2dp, turned into pixels in changeTextSize.
        smaller.setOnClickListener(v -> changeTextSize(-2));
        Button bigger = new Button(getContext());
        bigger.setText("A+");
        bigger.setOnClickListener(v -> changeTextSize(2));
        Button autoRead = new Button(getContext());
        autoRead.setText("自动阅读");
        autoRead.setOnClickListener(v -> {
            // Dismissed before the listener runs, so the sheet is already gone when auto reading
            // starts.
            dismiss();
            if (autoReadListener != null) autoReadListener.onAutoRead();
        });
        fontRow.addView(smaller);
        fontRow.addView(bigger);
        fontRow.addView(autoRead);
        root.addView(fontRow);

        LinearLayout styleRow = new LinearLayout(getContext());
        PageStyle[] styles = PageStyle.values();
        for (int i = 0; i < styles.length; i++) {
            final PageStyle style = styles[i];
            TextView view = new TextView(getContext());
            view.setText("Aa");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(style.getBgColor());
            view.setTextColor(style.getFontColor());
            view.setPadding(padding, padding, padding, padding);
            // Each lambda captures its own style through the final local copy.
            view.setOnClickListener(v -> choosePageStyle(style));
            styleRow.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            styleViews[i] = view;
        }
        root.addView(styleRow);
        // Marks the saved style now that the swatches exist.
        markPageStyle();

        // how pages turn: cover, simulation, slide, scroll (AnimController's modes)
        LinearLayout modeRow = new LinearLayout(getContext());
        String[] modes = {"覆盖", "仿真", "滑动", "滚动"};
        for (int i = 0; i < modes.length; i++) {
            // Final copy for the click lambda; the label's index is the mode number saved and
            // passed on.
            final int mode = i;
            TextView view = new TextView(getContext());
            view.setText(modes[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> choosePageMode(mode));
            modeRow.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            modeViews[i] = view;
        }
        root.addView(modeRow);
        markPageMode(ReadConfig.getInstance().getPageMode());
        return root;
    }

    private void choosePageMode(int mode) {
        // Saved first so the choice persists. PageLoader.setPageMode only stores the value for the
        // loader's own use.
        ReadConfig.getInstance().savePageMode(mode);
        if (pageLoader != null) pageLoader.setPageMode(mode);
        markPageMode(mode);
    }

    private void markPageMode(int mode) {
        for (int i = 0; i < modeViews.length; i++) {
            modeViews[i].setSelected(i == mode);
            // The chosen mode is red and the others grey; a saved mode outside 0 to 3 leaves all
            // four grey.
            modeViews[i].setTextColor(i == mode ? 0xFFDF2333 : 0xFF666666);
        }
    }

    private void changeTextSize(int deltaDp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int current = ReadSettingManager.getInstance().getTextSize();
        // Sizes are in pixels. With no saved size, the start is 18 scaled to pixels. The result is
        // clamped to between 12dp and 40dp. Example at density 2 and scaledDensity 2 with nothing
        // saved: current is 36, A+ adds 4 to give 40, which is within 24 to 80, so 40 is saved and
        // applied.
        if (current <= 0) current = (int) (18 * getContext().getResources().getDisplayMetrics().scaledDensity);
        int size = Math.max((int) (12 * density), Math.min((int) (40 * density), current + (int) (deltaDp * density)));
        ReadSettingManager.getInstance().setTextSize(size);
        // PageLoader.setTextSize updates its paints and line spacing, then reloads the current
        // chapter, so the chapter is laid out again at the new size.
        if (pageLoader != null) pageLoader.setTextSize(size);
    }

    private void choosePageStyle(PageStyle style) {
        setPageStyle(style);
        // The night style BG_5 is applied and reported but never saved as the day style, so
        // PageLoader.setNightMode(false) falls back to the last saved one.
        if (style != PageStyle.BG_5) {
            ReadSettingManager.getInstance().setPageStyle(style);
        }
        if (pageLoader != null) pageLoader.setPageStyle(style);
        if (themeChangeListener != null) themeChangeListener.onThemeChanged(style.ordinal());
    }

    /**
     * Marks the style as the chosen one in the sheet.
     */
    public void setPageStyle(PageStyle pageStyle) {
        // Only moves the tick; nothing is saved or applied to the page.
        this.pageStyle = pageStyle;
        markPageStyle();
    }

    private void markPageStyle() {
        for (int i = 0; i < styleViews.length; i++) {
            if (styleViews[i] != null) {
                // The chosen swatch shows a tick instead of "Aa"; null entries are skipped.
                styleViews[i].setText(i == pageStyle.ordinal() ? "✓" : "Aa");
            }
        }
    }

    public void setListener(OnAutoReadListener listener) {
        this.autoReadListener = listener;
    }

    public void setListener(OnThemeChangeListener listener) {
        this.themeChangeListener = listener;
    }

    /**
     * Whether the reader follows the system's brightness.
     */
    public boolean isBrightnessSyncEnabled() {
        // Reads the checkbox rather than the saved setting; the two agree because the checkbox
        // listener saves every change.
        return brightnessAuto != null && brightnessAuto.isChecked();
    }

    /**
     * Closes the sheet and lets go of the screen and the page.
     */
    public void release() {
        // Dismissed only when showing. The listeners, loader and activity are then dropped so the
        // sheet no longer refers to the reading screen.
        if (isShowing()) dismiss();
        autoReadListener = null;
        themeChangeListener = null;
        pageLoader = null;
        activity = null;
    }
}
