/*
 * Does the network side of profile editing for PersonDataActivity through the injected
 * BookService. updateUserInfo sends one profile change and reports only failures. An avatar goes
 * through compressImages, then ImageCompressor's callback, then uploadImages as a multipart form.
 * onUploadResult passes the returned path to view.showHeadImage, which calls updateUserInfo in
 * turn. Each request is registered with addSubscription and observed on the Android main thread,
 * so the view callbacks run on the UI thread.
 */
package novel.ui.user.data;

import android.util.Log;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import novel.AppConfig;
import novel.utils.image.ImageCompressor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.entity.Base;

import com.x.mvp.base.presenter.BasePresenter;

public class PersonDataPresenter extends BasePresenter<PersonDataActivity> {

    @Inject
    public PersonDataPresenter( BookService apiService) {
        this.apiService = apiService;
    }

    /**
     * Package-visible so PersonDataActivity can read the current user from it directly.
     */
    BookService apiService;

    /**
     * 更新性别、昵称或头像
     *
     * @param sex        性别
     * @param nickName   昵称
     * @param avatar     头像
     */
    public void updateUserInfo(String sex, String nickName, String avatar) {
        // The request runs on the io scheduler and results arrive on the main thread; a success is
        // discarded by ignoreBase.
        addSubscription(apiService.updateUserInfo(sex, nickName, avatar)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PersonDataPresenter::ignoreBase, this::onRequestError));
    }

    /**
     * API errors show the server's message, other errors a fixed message, and both are logged
     * through Timber.
     */
    private void onRequestError(Throwable throwable) {
        if (throwable instanceof APIException) {
            view.showMessage(String.valueOf(((APIException) throwable).getMsg()));
        } else {
            view.showMessage("");
        }
        timber.log.Timber.e("throwable = " + throwable.toString());
    }

    public void compressImages(List<String> imagePaths) {
        ImageCompressor.getInstance().compressImages(view.getBaseContext(), imagePaths, AppConfig.maxCount);
        ImageCompressor.getInstance().setCallback(new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressed(int count) {
                // Uploads only when the reported count equals AppConfig.maxCount; any other count
                // is ignored, so nothing is sent until that many files are compressed.
                if (count == AppConfig.maxCount) uploadImages(ImageCompressor.getInstance().getCompressedFiles());
            }
        });
    }

    private void uploadImages(List<File> imageFiles) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < imageFiles.size(); i++) {
            File file = imageFiles.get(i);
            Log.i("http","http+++++压缩后图片大小:"+file.length()/1024+"");
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }

        // Only the parts list is passed to uploadFiles; the built body itself is not sent.
        List<MultipartBody.Part> parts = builder.build().parts();

        addSubscription(apiService.uploadFiles(parts)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onUploadResult, this::onUploadError));
    }

    private void onUploadResult(Base base) {
        // base.data is cast to String as the uploaded path; data of any other type throws
        // ClassCastException inside the subscriber.
        String path = (String) base.data;
        view.showHeadImage(path);
    }

    private void onUploadError(Throwable throwable) {
        if (throwable instanceof APIException) {
            view.showMessage(String.valueOf(((APIException) throwable).getMsg()));
        } else {
            view.showMessage("");
        }
        timber.log.Timber.e("throwable = " + throwable.toString());
    }

    private static void ignoreBase(Base base) {
    }

}
