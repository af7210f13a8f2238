package novel.entity;

/**
 * Plain holder of ints, all 0 until assigned: a box (offset, size, padding), and as a reading
 * theme item its theme id, background (a resource when bgType is 1000, else a colour) and text
 * colour.
 */
public class  Margins {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int padding;
    public int themeId;
    public int bgType;
    public int bgResId;
    public int bgColor;
    public int textColor;
}
