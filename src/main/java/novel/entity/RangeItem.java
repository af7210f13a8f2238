/*
 * Named integer range from start to end with a checked flag; the constructor leaves label null
 * until it is set separately.
 */
package novel.entity;

public class RangeItem {
    public String name;
    public int start,end;
    public boolean checked=false;

    public String label;

    public RangeItem(String name,int start,int end,boolean checked){
        this.name=name;
        this.start=start;
        this.end=end;
        this.checked=checked;
    }
}
