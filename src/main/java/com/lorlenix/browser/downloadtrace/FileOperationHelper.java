/*
 * Creates a single folder inside a parent path. When the target already exists, it records that as
 * the reason for refusing, and callers read it back through getLastResult after a false return.
 */
package com.lorlenix.browser.downloadtrace;

import com.xp.browser.utils.LogUtils;

import java.io.File;

public class FileOperationHelper {
    private static final String TAG = "FileOperationHelper";
    public static final String  EXISTS = "exists";
    
    /**
     * Only ever set to EXISTS and never cleared, so a later call that fails for another reason
     * still leaves the earlier value here.
     */
    private String lastResult;//save operate 's last result

    
    public boolean createFolder(String path, String name){
        LogUtils.debug(TAG, "CreateFolder, path: " + path + ", name: " + name);
        File nFolder = new File(Util.joinPath(path, name));
        if(nFolder.exists()) {
        	lastResult = EXISTS;
            return false;
        } 
        // File.mkdir creates one level only, so a missing parent or a denied write also yields
        // false, without touching lastResult.
        return nFolder.mkdir();
    }
    
    public String getLastResult() {
        return lastResult;
    }
}
