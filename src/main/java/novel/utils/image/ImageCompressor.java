/*
 * Compresses a list of image files one at a time on a Handler and collects the output files into
 * one shared list. It then tells the registered callback, with the caller's request code, once
 * every path has produced a file. Each path becomes a Runnable queued in a LinkedList, and only
 * the first is posted. Each task posts the next when its file is ready, so results keep the input
 * order. Paths ending in "gif", and images whose compression fails, are added unchanged, and the
 * results are read back through getCompressedFiles.
 */
package novel.utils.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import id.zelory.compressor.Compressor;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩单例
 */

public class ImageCompressor {
    /**
     * Shared across calls on the singleton and cleared at the start of each compressImages, so a
     * new call discards earlier results.
     */
    private List<File> compressedFiles = new ArrayList<>();

    public interface CompressCallback {
        void onCompressed(int requestCode);
    }

    public CompressCallback callback;
    public static ImageCompressor instance = new ImageCompressor();

    public static ImageCompressor getInstance() {
        // The field is public and created eagerly, so this check only rebuilds it if something has
        // set it to null.
        if (instance == null)
            instance = new ImageCompressor();
        return instance;
    }

    public void compressImages(final Context context,final List<String> paths,final int requestCode){

        compressedFiles.clear();
        // An empty list returns here without ever calling the callback.
        if(paths.size()==0)
            return;

        // 任务依次执行：每张图处理完成后再投递下一张
        LinkedList<Runnable> tasks = new LinkedList<>();
        // new Handler() binds to the calling thread's Looper, so compressImages must run on a
        // thread that has one.
        final Handler handler = new Handler();
        for(String path:paths){
            // Logs the original size in whole kilobytes by integer division, so a 2500-byte file
            // prints 2.
            Log.i("http", "http++++++原始图片大小:" + new File(path).length() / 1024 + "");
            class CompressTask implements Runnable{
                String path;
                CompressTask(String path){
                    this.path = path;
                }
                public void onCompressedFile(File file){
                    compressedFiles.add(file);
                    // The callback fires only when the queue is empty and the result count equals
                    // the input count. With 3 paths, the third result finds no task left and 3 ==
                    // 3 triggers it.
                    if(!tasks.isEmpty()){
                        Runnable task = tasks.pop();
                        handler.post(task);
                    }else if(callback!=null&&paths.size()==compressedFiles.size()){
                        callback.onCompressed(requestCode);
                    }
                }

                @SuppressLint("CheckResult")
                @Override
                public void run() {
                    // Compares the last three characters case-sensitively, so "a.gif" is passed
                    // through but "a.GIF" goes to the compressor.
                    if(path.substring(path.length()-3,path.length()).equals("gif")){
                        compressedFiles.add(new File(path));
                        if(!tasks.isEmpty()){
                            Runnable task = tasks.pop();
                            handler.post(task);
                        }else if(callback!=null&&paths.size()==compressedFiles.size()){
                            callback.onCompressed(requestCode);
                        }
                    }else{
                        // Compressor writes a quality-80 copy and emits the new File, and the
                        // subscriber then chains to the next task.
                        new Compressor(context)
                                .setQuality(80)
                                .compressToFileAsFlowable(new File(path))
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) throws Exception {
                                        onCompressedFile(file);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        onError(throwable);

                                    }
                                    public void onError(Throwable throwable){
                                        throwable.printStackTrace();
                                        // The image goes on uncompressed, as a gif does, so the
                                        // next ones still run and the callback still fires.
                                        onCompressedFile(new File(path));
                                    }
                                });
                    }
                }
            }

            tasks.add(new CompressTask(path));
        }

        // Starts the chain with the first queued task, and each finished task pops the rest one by
        // one.
        handler.post(tasks.pop());
    }

    public int getCompressedCount(){
        return compressedFiles.size();
    }

    public List<File> getCompressedFiles(){
        // Returns the live list, which the next compressImages call clears.
        return compressedFiles;
    }


    public void setCallback(CompressCallback callback) {
        this.callback = callback;
    }
}
