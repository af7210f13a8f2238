/*
 * Bridges the download manager to the browser UI. A singleton created when the class is loaded
 * registers one observer with DownloadMgr. That observer turns status, progress and delete
 * callbacks into notification updates, an optional open-file dialog, gallery scans and success
 * toasts. The same singleton also starts downloads: it shows a hint dialog for page downloads, and
 * it queues image downloads under a file name taken from the URL. It can also search the push
 * directory for an image that is already saved. The observer and its dialog listener share mInfo,
 * which is the download the open-file dialog refers to.
 */
package com.lorlenix.browser.extended.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.downloadtrace.Util;
import com.lorlenix.browser.extended.dialog.DownloadDialog;
import com.lorlenix.browser.extended.dialog.LYDialogListener;
import com.lorlenix.browser.support.PlatformUtils;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.FileOpenUtils;
import com.lorlenix.browser.utils.LYStatistics;
import com.lorlenix.browser.utils.Log;
import com.lorlenix.browser.utils.PreferanceUtil;
import com.lorlenix.browser.utils.Tools;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFacade {
    /**
     * Only one hint dialog exists at a time; it is kept so showDownloadHintDialog can tell whether
     * the last one is still visible.
     */
    private DownloadDialog mDialog;
    private static final String TAG = "LYDOWNLOAD";
    /**
     * Because the instance is created eagerly, the observer is registered with DownloadMgr when
     * this class is first initialized, before getInstance returns.
     */
    private static DownloadFacade sInstance = new DownloadFacade();
    /**
     * Set by showOPenFile just before the open-file dialog appears and read when the user clicks
     * it, so the click opens the download that the dialog was shown for.
     */
    private DownloadInfo mInfo;
    private IDownloadObserver mObserver = new IDownloadObserver() {
    	
    	private LYDialogListener lyOPenFIleFListener=new LYDialogListener() {
			
			@Override
			public void onClick(View paramView) {
		    	// If FileOpenUtils returns no intent, the user gets a file-not-exists toast
		    	// instead of an activity launch.
		    	Intent serverIntent = FileOpenUtils.openFile(mInfo.getLocalPath());
		    	if(serverIntent!=null){
		    		Controller.getInstance().getContext().startActivity(serverIntent);
		    	}else{
		    		Context mContext=Controller.getInstance().getContext();
		    		Tools.showShortToast(mContext, mContext.getResources().getString(R.string.toast_file_not_exists));
		    	}
			}
		};
        @Override
        public void onStatusChange(List<DownloadInfo> changedInfos) {
            // 修改通知栏
            if (isExitBrowser()) {
                return;
            }
            DownloadNotifiUtil.getInstance().asyncCreateDownloadNotifications(changedInfos);
            // 检测是否下载完成
        	List<DownloadInfo> completeDownloadList = completeDownloadNow(changedInfos);
        	// 弹出窗口提示打开文件 (是否提示打开文件)
        	if(completeDownloadList.size() > 0 && !isShowOpenFileDialog()){
        		showOPenFile(completeDownloadList.get(0));
        	}
            DownloadNotifiUtil.getInstance().removeRemoteViewsAndNotifi(
                    completeDownloadList);
            // Each of these files is scanned here, and showDownloadToast scans it again when the
            // app is in the foreground.
            for (DownloadInfo info : completeDownloadList) {
                PlatformUtils.fileToGalleryScan(info.getLocalPath());
                Log.d(TAG, "Media.scanFile:" + info.getLocalPath());
            }
            showSucceedToast(changedInfos);
        }
        
        private boolean isExitBrowser() {
            return PreferanceUtil.isExited();
        }
        
		private boolean isShowOpenFileDialog() {
			return (DialogUtil.getOpenFileDialog() != null && DialogUtil
					.getOpenFileDialog().isShowing());
		}

		/**
		 * 检测是否有下载完成对象
		 */
		private List<DownloadInfo> completeDownloadNow(List<DownloadInfo> changedInfos) {
        	// Keeps the entries whose status equals 8, in input order. An empty result skips the
        	// dialog and the scan loop.
        	List<DownloadInfo> completeDownloadList=new ArrayList<DownloadInfo>();
        	for(DownloadInfo info:changedInfos){
            	if(info.getStatus()==8){
            		completeDownloadList.add(info);
            	}
            }
			return completeDownloadList;
		}
        
        private void showOPenFile(DownloadInfo info) {
        	// The user preference can turn the dialog off; when it is off, mInfo is left
        	// unchanged.
        	if(PreferanceUtil.getShowOpenFileDialog()){
        		mInfo=info;
        		DialogUtil.showOpenFileDialog(Controller.getInstance().getContext(),lyOPenFIleFListener);
        	}
		}

		@Override
        public void onProgressChange(List<DownloadInfo> changedInfos) {
            // 修改通知栏
            if (isExitBrowser()) {
                return;
            }
            // Progress updates are dropped after exit as well, but deletions below are always
            // forwarded to the notification helper.
            DownloadNotifiUtil.getInstance().asyncUpdateDownloadNotifications(changedInfos);
        }

        @Override
        public void onDelete(List<DownloadInfo> deletedInfos) {
            DownloadNotifiUtil.getInstance().asyncDeleteDownloadNotifications(deletedInfos);
        }

    };

    public static DownloadFacade getInstance() {
        return sInstance;
    }

    private DownloadFacade() {
        // mObserver is an instance field initialized before this body runs, so the observer passed
        // here is never null.
        DownloadMgr.getInstance().registerObserver(mObserver);
    }

    private void showSucceedToast(List<DownloadInfo> changedInfos) {
        // Outside the foreground, no toast is shown and no download_succeed event is sent.
        if (BrowserApplication.getInstance().isRunningForeground()) {
            showDownloadToast(changedInfos);
        }
    }

    private void showDownloadToast(List<DownloadInfo> changedInfos) {
        for (int i = 0; i < changedInfos.size(); i++) {
            DownloadInfo info = changedInfos.get(i);
            if (8 == info.getStatus()) {
                String filePath = info.getLocalPath();
                String message;
                // Image files get a message built only from the translated path; other files also
                // include the download title, as built in getMsg.
                if (FileOpenUtils.isImageSuffix(filePath)) {
                    message = getImageMsg(filePath);
                } else {
                    message = getMsg(info);
                }
                PlatformUtils.fileToGalleryScan(filePath);
                Toast.makeText(BrowserApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                LYStatistics.onEvent("download_succeed");
            }
        }
    }

    private String getImageMsg(String filePath) {
        Resources res = BrowserApplication.getInstance().getResources();
        return res.getString(R.string.toast_download_image_succeed,
                Util.translateDownloadPath(BrowserApplication.getInstance(), filePath));

    }

    private String getMsg(DownloadInfo info) {
        Resources res = BrowserApplication.getInstance().getResources();
        String localPath = info.getLocalPath();
        localPath = Util.translateDownloadPath(BrowserApplication.getInstance(), localPath);
        return res.getString(R.string.toast_download_succeed, info.getTitle(), localPath);
    }

    public void showDownloadHintDialog(String url, String contentDisposition, String mimetype) {
        // Nothing is shown unless the browser activity is active, because the dialog is created on
        // Controller's activity.
        if (!Controller.getInstance().isBrowserActiviting()) {
            return;
        }
        // A request that arrives while the previous hint dialog is still showing is ignored rather
        // than replacing it.
        if (mDialog == null || !mDialog.isShowing()) {
            // URLUtil guesses the name from the URL, the Content-Disposition header and the MIME
            // type, and DownloadDialog receives that name together with the URL.
            String fileName = URLUtil.guessFileName(url, contentDisposition,
                    mimetype);
            mDialog = new DownloadDialog(Controller.getInstance()
                    .getActivity(), url, fileName);
            mDialog.setTitle(R.string.dialog_download_title);
            mDialog.createDialog().show();
        }
    }
    
    /**
     * 图片下载任务
     * 
     * @param url 图片下载地址
     */
    public void enqueueImageDownloadTask(String url) {
        // Download conditions are checked against the translated download folder; if the check
        // fails, nothing is queued.
        if (!DownloadDialogHelper.getInstance().checkDownloadConditions(getImageDownloadPath())) {
            return;
        }
        String fileName = getImageFileNameFormUrl(url);
        if(!TextUtils.isEmpty(fileName)){
        	Log.i(TAG, "enqueueTask() fileName = " + fileName);
        	DownloadDialogHelper.getInstance().enqueueTask(url,fileName,true);
        }
    }
    
    /**
     * 获得图片的下载路径
     * 
     * @return 下载路径
     */
    private String getImageDownloadPath() {
        String path = PreferanceUtil.getDownloadPath();
        return Util.translateDownloadPath(BrowserApplication.getInstance(), path);
    }
    
    /**
     * 从url中提取图片名称
     * @return 图片名称
     */
    public String getImageFileNameFormUrl(String url){
    	String jpgSuffix=".jpg";
    	// The fallback name is the current millisecond time plus .jpg, and it is kept when the URL
    	// has no slash after position 0.
    	String fileName = System.currentTimeMillis()+ jpgSuffix;
        int startIndex = url.lastIndexOf("/");
        int endIndex = url.indexOf("?");
        if (startIndex > 0) {    
            if (endIndex > startIndex + 1) {
                fileName = url.substring(startIndex + 1, endIndex);    
            } else {
                fileName = url.substring(startIndex + 1);
            }
        }    
        //不是图片后缀时补上.jpg
        if(!FileOpenUtils.isImageSuffix(fileName)){
        	fileName+=jpgSuffix;
        };
		return fileName;
    }
    
	 /**
     * 在推送目录下查找包含指定名称的图片
     * @param imageName 
     * @return 找到的文件名，没有则为null
     */
    public String findDownloadedImageName(String imageName) {
        String result = null;
        // The result is null without mounted external storage, or when the push path is not a
        // directory or cannot be listed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pushDir =  PreferanceUtil.getPushPath();
            File pushFile = new File(pushDir);
            if (pushFile.isDirectory()) {
                File[] all_file = pushFile.listFiles();
                if (all_file != null) {  
                    for (File temp_file : all_file) {
                    	// Matches any file whose name contains imageName and returns the first
                    	// match in listFiles order, which File does not guarantee. An empty
                    	// imageName matches the first file listed.
                    	if( temp_file.getName().lastIndexOf(imageName) > -1) {
                    		result= temp_file.getName();
                    		return result;
                    	}
                    }  
                }
            }
        }
        return result;
    }
    
}
