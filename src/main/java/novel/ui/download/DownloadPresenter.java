package novel.ui.download;

import com.x.mvp.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import novel.entity.DownloadQueue;
import novel.service.DownloadBookService;

/**
 * Presenter of the download manager: the books the download service has queued.
 */
public class DownloadPresenter extends BasePresenter<DownloadActivity> {

    @Inject
    public DownloadPresenter() {
    }

    public List<DownloadQueue> getQueues() {
        return new ArrayList<>(DownloadBookService.downloadQueues);
    }

    public void loadQueues() {
        if (view != null) view.showQueues(getQueues());
    }
}
