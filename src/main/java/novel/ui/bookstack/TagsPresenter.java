package novel.ui.bookstack;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.TagList;

/**
 * Loads the categories of the fragment's range type ("male", "female", "press") and shows them
 * as its tag grid.
 */
class TagsPresenter extends RecyclerFragmentPresenter<TagsFragment> {
    BookService api;

    @Inject
    TagsPresenter(BookService api) {
        this.api = api;
    }

    /**
     * The categories are loaded when the fragment resumes (see loadTags), not here.
     */
    @Override
    public void loadData() {
    }

    /**
     * All categories come in one answer, so there is no further page.
     */
    @Override
    public void loadPage(int page) {
        if (view != null) view.finishLoading();
    }

    public void loadTags() {
        addSubscription(api.getCategories(view.rangeType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTagsLoaded, this::onTagsError));
    }

    private void onTagsLoaded(TagList tagList) {
        if (view == null) return;
        view.setTags(tagList.data);
        view.stopRefreshing();
    }

    private void onTagsError(Throwable throwable) {
        if (view == null) return;
        view.stopRefreshing();
        view.showErrorMessage(throwable.getMessage());
    }
}
