package novel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept in a folder, one file per key.
 */
public class FileKeyValueStore {
    private final File dir;

    private FileKeyValueStore(File dir) {
        this.dir = dir;
    }

    public static FileKeyValueStore get(File dir) {
        return new FileKeyValueStore(dir);
    }

    /**
     * Writes the object under the key, replacing what was there; false when it cannot be written.
     */
    public boolean put(String key, Serializable value) {
        if (!dir.exists() && !dir.mkdirs()) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The object kept under the key, null when there is none or it cannot be read.
     */
    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
