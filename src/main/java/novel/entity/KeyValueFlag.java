/*
 * Holds a string key and value plus an on/off flag, all set by the constructor.
 */
package novel.entity;

public class KeyValueFlag {
    public KeyValueFlag(String key,String value,boolean enable) {
        this.key = key;
        this.value=value;

        this.enabled=enable;
    }
    public String key,value;
    public boolean enabled=false;
}
