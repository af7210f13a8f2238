package novel.entity;

/**
 * Plain holder of five ints, all 0 until assigned.
 */
public class  Margins {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int padding;
}
