/*
 * Shows book lists for one category tag in CatActivity, filtered by range and list type. loadData
 * reads a tag and a category id from the intent. With a tag it loads page 0 at once. With only an
 * id it first fetches the categories for the gender stored in preferences, selects the tag whose
 * cat_id matches, and then loads page 0. loadPage3 keeps pageNumber one ahead of the zero-based
 * page, so the server gets one-based pages. Sort and range changes restart at page 0; a list-type
 * change waits for the next load.
 */
package novel.ui.book;

import com.x.mvp.base.recycler.RecyclerActivityPresenter;

import javax.inject.Inject;

import novel.utils.NetworkUtils2;
import novel.utils.SharedPrefsHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.BookList;
import service.entity.TagList;

class CatPresenter extends RecyclerActivityPresenter<CatActivity> {

    BookService apiService;
    @Inject CatPresenter(BookService apiService) {
        this.apiService = apiService;
    }
    /**
     * Tag currently shown; while it is null, loadPage3 makes no request.
     */
    TagList.Tag selectedTag;
    /**
     * Tag the screen opened with, taken from the intent or from the matched category; selectTag
     * does not change it.
     */
    TagList.Tag initialTag;
    TagList tagList;
    String sourceId;
    int sortOrder = 0;
    /**
     * rangeType and listType are passed to getBookLists on each request.
     */
    int rangeType = 1;
    /**
     * One-based number of the last requested page. Example: loadPage3(0) requests page 1, then
     * loadPage calls loadPage3(1), which requests page 2 and appends.
     */
    int pageNumber = 1;
    private int listType = 0;


    @Override
    public void loadData() {
        init();
    }

    public void init() {
        selectedTag = (TagList.Tag) view.getIntent().getSerializableExtra("tag");
        initialTag = selectedTag;
        sourceId = view.getIntent().getStringExtra("id");
        // A tag in the intent wins; the id is only used to look up a tag when no tag was passed.
        // If the view already has books and a tag is set, nothing reloads.
        if(!view.hasBooks() && selectedTag != null) {
            view.showLoading();
            loadPage3(0);
        }else if(sourceId != null && selectedTag == null){
            loadTags();
        }
    }

    /**
     * Changing sort or range restarts from page 0, replacing the shown list.
     */
    public void setSortOrder(int sortType) {
        this.sortOrder = sortType;
        loadPage3(0);
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
        loadPage3(0);
    }
    /**
     * Does not reload; the new type applies from the next request.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void selectTag(TagList.Tag tag) {
        // Ignored while no tag is selected.
        if(selectedTag == null ){//不合法
            return;
        }
        // Treated as the same tag when both cat_ids are the same reference (including both null)
        // or are equal by equals; reselecting it does not reload.
        if(selectedTag.cat_id == tag.cat_id || (tag.cat_id != null && tag.cat_id.equals(selectedTag.cat_id))){//同一个
            return;
        }
        selectedTag = tag;
        view.showLoading();
        loadPage3(0);
    }

    public boolean isSelected(TagList.Tag tag) {
        // Throws NullPointerException if tag.cat_id is null while a tag is selected.
        return selectedTag != null && tag.cat_id.equals(selectedTag.cat_id);
    }

    public void reload() {//重新加载分类
        loadPage3(0);
    }

    @Override
    public void loadPage(int i) {
        // Ignores i and passes pageNumber, which asks for the page after the last one loaded.
        loadPage3(pageNumber);
    }

    void loadPage3(int page) {
        pageNumber = page + 1;
        // Without a tag no request is made. A toast appears only when the network is down, and the
        // indicators are cleared either way.
        if(this.selectedTag == null){
            if(!NetworkUtils2.isNetworkAvailable(view.getBaseContext())){
                view.showToast("网络不可用，请检查网络");
            }
            view.dismissLoading();
            view.stopRefreshing();
            return;
        }
        // pageNumber, not page, is sent, so the server sees one-based pages; page is still
        // captured for the replace-or-append choice.
        addSubscription(apiService.getBookLists(listType, selectedTag.cat_type, rangeType, selectedTag.cat_id, pageNumber, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(books -> onBooksLoaded(page, books), this::onLoadError, this::onLoadComplete));
    }

    private void onBooksLoaded(int page, BookList books) {
        // Exactly 20 results turn load-more on and fewer turn it off. An empty or missing list
        // shows the empty state whatever the page.
        if(books != null && books.data != null && books.data.list != null && books.data.list.size() > 0){//有更多数据
            if(books.data.list.size() == 20){
                loadMoreEnabled = true;
            }else {//已经加载完所有数据，表示没有更多数据了
                loadMoreEnabled = false;
            }
            if(page == 0)
                view.setBooks(books.data.getBookList());
            else
                view.appendBooks(books.data.getBookList());
        } else {//不展示更多
            loadMoreEnabled = false;
            view.showEmptyState();
        }
        view.dismissLoading();
        view.stopRefreshing();
    }

    private void onLoadError(Throwable error) {
        if(!NetworkUtils2.isNetworkAvailable(view.getBaseContext())){
            view.showToast("网络不可用，请检查网络");
        }
        view.dismissLoading();
        view.stopRefreshing();
    }

    private void onLoadComplete() {
        view.dismissLoading();
        view.stopRefreshing();
    }


    void loadTags() {
        // The gender preference defaults to 1, which maps to male; any other value selects female.
        int sexType = SharedPrefsHelper.getInstance().getInt("SEX", 1);
        String rankType = sexType == 1 ? "male" : "female";
        addSubscription(apiService.getCategories(rankType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTagsLoaded, this::onTagsError, this::onTagsComplete));
    }

    private void onTagsLoaded(TagList tagList) {
        // If the response is not ok, no tag is chosen and loadPage3(0) below takes its no-tag
        // path. The loop does not stop at a match, so if several tags share the id, the last one
        // wins.
        if(tagList.ok){
            String sourceId = view.getIntent().getStringExtra("id");
            this.tagList = tagList;
            for(TagList.Tag tag: tagList.data){
                if(tag.cat_id.equals(sourceId)){
                    selectedTag = tag;
                    initialTag = tag;
                    view.setupAppBar(tag.cat_name);
                    view.applyTag(tag);
                }
            }
        }
        // Page 0 is requested whether or not a tag matched. The indicators are then cleared at
        // once, even though that request may still be running.
        loadPage3(0);
        view.stopRefreshing();
        view.dismissLoading();
    }

    private void onTagsError(Throwable error) {
        if(!NetworkUtils2.isNetworkAvailable(view.getBaseContext())){
            view.showToast("网络不可用，请检查网络");
        }
        view.stopRefreshing();
        view.dismissLoading();
    }

    private void onTagsComplete() {
        view.stopRefreshing();
        view.dismissLoading();

    }
}
