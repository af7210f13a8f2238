/*
 * Pairs a text colour with a background colour for each reading theme; Color.parseColor turns each
 * hex string into a packed ARGB int once, when the enum is first loaded, and both getters return
 * those ints unchanged.
 */
package novel.read.widget.page;

import android.graphics.Color;

/**
 * The reading page's colours: BG_0 to BG_4 for day reading, BG_5 for the night.
 */
public enum PageStyle {
    /**
     * Each constant gives the font colour first and the background colour second, the same order
     * the constructor takes them.
     */
    BG_0(Color.parseColor("#2C2C2C"), Color.parseColor("#CEC29C")),
    BG_1(Color.parseColor("#2F332D"), Color.parseColor("#CCEBCC")),
    BG_2(Color.parseColor("#92918C"), Color.parseColor("#AAAAAA")),
    BG_3(Color.parseColor("#383429"), Color.parseColor("#D1CEC5")),
    BG_4(Color.parseColor("#627176"), Color.parseColor("#001C27")),
    BG_5(Color.parseColor("#6F7071"), Color.parseColor("#000000"));

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
