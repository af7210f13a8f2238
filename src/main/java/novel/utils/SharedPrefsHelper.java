/*
 * Wraps one SharedPreferences file as a process-wide singleton with a single shared Editor. init
 * must run before getInstance returns anything but null, and calling it again replaces the
 * instance. Getters read straight from the preferences. Every put or remove commits at once and
 * returns this, so calls can be chained. Arbitrary objects are stored as Base64 text of their Java
 * serialization and read back the same way.
 */
package novel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;
import java.util.Set;

public class SharedPrefsHelper {

    /**
     * Returns null until init has been called.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        return instance;
    }

    private static SharedPrefsHelper instance;
    public SharedPreferences prefs;
    /**
     * These are shared key names; BookTrackingUtils reads sexKey with a default of 1.
     */
    public static final String firstLoginKey = "fristlogin";
    public static final String sexKey = "SEX";
    public static final String addressKey = "address";
    public static final String readRecordIdKey = "READRECORDID";
    public static final String addBookSelfKey = "addbookself";//加入书架

    /**
     * The context is also kept in a static field. The prefs and editor are created here from the
     * given file name and mode.
     */
    public static void init(Context context, String prefFileName, int mode){
        instance = new SharedPrefsHelper();
        SharedPrefsHelper.context = context;
        instance.prefs = SharedPrefsHelper.context.getSharedPreferences(prefFileName, mode);
        // The one editor is reused by every write, so each commit also writes any edits still
        // pending on it.
        instance.editor = instance.prefs.edit();
    }
    public static Context context;
    public SharedPreferences.Editor editor;
    private SharedPrefsHelper() {

    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }
    /**
     * The one-argument getters default to false, null or 0 when the key is absent.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }
    public String getString(String key) {
        return prefs.getString(key, null);
    }
    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
    public float getFloat(String key, float defVal) {
        return prefs.getFloat(key, defVal);
    }
    public float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }
    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }
    @TargetApi(11)
    public Set<String> getStringSet(String key, Set<String> defaultReturnValue){
        return prefs.getStringSet(key, defaultReturnValue);
    }
    @TargetApi(11)
    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
    public boolean contains(String key) {
        return prefs.contains(key);
    }


    /**
     * Each put calls commit, which writes synchronously on the calling thread; its success result
     * is not checked.
     */
    public SharedPrefsHelper putString(String key, String val) {
        editor.putString(key, val);
        editor.commit();
        return this;
    }
    public SharedPrefsHelper putInt(String key, int val) {
        editor.putInt(key, val);
        editor.commit();
        return this;
    }
    public SharedPrefsHelper putFloat(String key, float val) {
        editor.putFloat(key, val);
        editor.commit();
        return this;
    }
    public SharedPrefsHelper putLong(String key, long val) {
        editor.putLong(key, val);
        editor.commit();
        return this;
    }
    public SharedPrefsHelper putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
        return this;
    }

    /**
     * commit writes pending changes made directly through the public editor field.
     */
    public void commit(){
        editor.commit();
    }

    @TargetApi(11)
    public SharedPrefsHelper putStringSet(String key, Set<String> val) {
        editor.putStringSet(key, val);
        editor.commit();
        return this;
    }

    /**
     * 保存一个对象
     */
    public void putObject(String key,Object object){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT may insert line breaks, and getObject decodes with the same flag.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key,objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                baos.close();
                if(oos!=null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public <T> T getObject(String key,Class<T> clazz){

        // Returns null when the key is absent or when reading or deserializing fails.
        if (prefs.contains(key)) {
            String objectVal = prefs.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked: a stored object of another type only fails with
                // ClassCastException where the caller uses the result.
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if(ois!=null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The key is removed and committed at once.
     */
    public SharedPrefsHelper removeKey(String key) {
        editor.remove(key);
        editor.commit();
        return this;
    }
    /**
     * Every key in the file is removed and committed at once.
     */
    public SharedPrefsHelper clear() {
        editor.clear();
        editor.commit();
        return this;
    }
}
