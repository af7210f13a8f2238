/*
 * Mutable box around one int, set by the constructor and writable afterwards.
 */
package novel.entity;

public class IntValue {
    public IntValue(int val){
        this.value=val;
    }

    public int value;
}
