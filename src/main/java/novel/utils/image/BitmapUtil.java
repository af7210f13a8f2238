/*
 * Writes a Bitmap to a file path as PNG, first creating the file if it is absent. Both save
 * methods report success as a boolean and log the reason instead of throwing.
 */
package novel.utils.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    public static final String TAG = "BitmapUtil";

    public BitmapUtil(){
    }

    /**
     * 存储图像
     * @param bitmap    存储的图像
     * @param filePath  存储路径，必须精确到图像，如/sdcard/pic.jpg
     * @return  false:存储失败,true:存储成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath){
        return saveBitmap(bitmap, filePath, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality){
        // A null or empty path, or a file that cannot be created, stops here before any stream is
        // opened.
        if(!ensureFileExists(filePath)){
            Log.w(TAG, "create file failed.");
            return false;
        }

        try {
            File f = new File(filePath);
            FileOutputStream out = new FileOutputStream(f);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);
            // PNG is lossless, so Bitmap.compress ignores the quality value for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, bufferedOutputStream);

            // Flushing pushes the buffered bytes to the file before close. An IOException from
            // compress, flush or close returns false.
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "failed to write image content");
            return false;
        }
        return true;
    }

    /**
     * 确保文件存在
     */
    private static boolean ensureFileExists(String filePath) {
        if(TextUtils.isEmpty(filePath))
            return false;

        File f = new File(filePath);
        // An existing file counts as success, and FileOutputStream then overwrites its contents
        // rather than appending.
        if(f.exists())
            return true;

        boolean result = false;
        try {
            // A false return from createNewFile and an IOException both leave result false.
            result = f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
