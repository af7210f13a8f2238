/*
 * Shows a home recommendation page for one reader gender. On start it reads the gender argument
 * and asks the presenter to load data. bindData then fills four sections from the HomeBookCity it
 * keeps in bookCity: a banner carousel, an editor pick made of a featured card and a four-column
 * grid, a favourites grid of at most eight books, and a "now reading" list. Each list adapter is
 * created on its first use and only given new items on later binds. Clicks read the same stored
 * data to open detail, category or web screens, and each one logs a tracking event tagged with its
 * section.
 */
package novel.ui.recommend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import banner.BannerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter.OnItemClickListener;
import com.x.mvp.base.view.fragment.BaseFragment2;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

import novel.AppConfig;
import novel.component.FragmentComponent;
import novel.ui.book.BookDetialActivity;
import novel.ui.book.CatActivity;
import novel.ui.book.MoreClassifyActivity;
import novel.ui.bookstack.CatTabActivity;
import novel.utils.BookTrackingUtils;
import novel.utils.appbrowser.WebViewActionActivity;

import service.entity.HomeBookCity;
import service.entity.HomeBookCity.Banner;
import service.entity.HomeBookCity.BookModules;
import service.entity.RecommendTypeList;

/**
 * 新版推荐页
 */
public class BookRecommendFragmentNew extends BaseFragment2<BookRecommendPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BannerAdapter.OnBannerClickListener {

    /**
     * The views below are set by the binding class when the layout is inflated and set back to
     * null on unbind, so they can only be used between those two points.
     */
    @BindView(R.id.chief_more)
    TextView chief_more;
    @BindView(R.id.tv_recommend_name)
    TextView tv_recommend_name;
    @BindView(R.id.chief_icon)
    ImageView chief_icon;
    @BindView(R.id.chief_actor)
    TextView chief_actor;
    @BindView(R.id.chief_title)
    TextView chief_title;
    @BindView(R.id.chief_info)
    TextView chief_info;
    @BindView(R.id.chief_tag)
    TextView chief_tag;
    @BindView(R.id.booklst)
    RecyclerView booklst;
    @BindView(R.id.ll_editor_recommend)
    LinearLayout ll_editor_recommend;
    @BindView(R.id.tv_favourite)
    TextView tv_favourite;
    @BindView(R.id.rv_favourite)
    RecyclerView rv_favourite;
    @BindView(R.id.ll_favourite)
    LinearLayout ll_favourite;
    @BindView(R.id.tv_looking)
    TextView tv_looking;
    @BindView(R.id.rv_looking)
    RecyclerView rv_looking;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.recycler)
    BannerLayout recycler;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    @BindView(R.id.ptr_frame)
    SwipeRefreshLayout ptrFrame;
    @BindView(R.id.scroll)
    NestedScrollView scrollView;
    @BindView(R.id.tv_select_sex)
    TextView tv_select_sex;
    @BindView(R.id.ll_select_sex)
    LinearLayout ll_select_sex;
    @BindView(R.id.recommend_recycler_view)
    RecyclerView recommend_recycler_view;

    /**
     * Reader gender taken from the fragment arguments: 2 means female and any other value is
     * treated as male. It is sent with every load and every tracking report.
     */
    int sex = 1;
    /**
     * Prefix joined with "_favourite" to label the favourites adapter.
     */
    String sexName = "";  //boy/girl

    RecommendTypeList typeList;
    List<BookModules> modules;
    List<Banner> banners = new ArrayList<>();
    /**
     * Replaced on every bind by a subList view of the recommend list holding up to four entries
     * after the first.
     */
    List<BookModules> editorBooks = new ArrayList<>();
    BannerAdapter bannerAdapter;
    FourTabAdpter fourTabAdapter;
    /**
     * Created the first time the editor section has data, then reused; later binds only swap its
     * items.
     */
    BookModuleAdapter bookAdapter;
    HotClassAdapter hotClassAdapter;

    HomeBookAdapter favouriteAdapter;        //男生/女生最爱
    LookingAtAdapter lookingAdapter;         //大家正在看

    /**
     * Null until the first bindData, and click handlers return early while it is null.
     */
    private HomeBookCity bookCity;   //推荐数据

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_new;
    }

    @Override
    protected void initViews() {
        ptrFrame.setColorSchemeColors(getResources().getIntArray(R.array.material_colors));
        ptrFrame.setOnRefreshListener(this);

        // A missing key falls back to 1, so the page defaults to the male list.
        sex = getArguments().getInt(AppConfig.userSexKey, 1);
        tv_select_sex.setText(sex == 2?"女生":"男生");
        sexName = sex == 2 ? "girl" :  "boy";      //2女生，其余男生
        // This is the first load; onRefresh repeats the same call with the same gender.
        presenter.loadBooks(sex);
    }

    /**
     * Only stops the spinner. Nothing in this class calls it, so the code that finishes a load has
     * to.
     */
    public void hideRefresh() {
        ptrFrame.setRefreshing(false);
    }

    /**
     * bookCity is stored first because showBanner, showEditorRecommend and showFavourite read the
     * field rather than a parameter, while showLooking takes the argument directly.
     */
    public void bindData(HomeBookCity bookCity) {
        this.bookCity = bookCity;
        showBanner();
        showEditorRecommend();
        showFavourite();
        showLooking(bookCity);
    }

    private void showBanner() {
        // A null bookCity or an empty banner list hides the whole banner area and skips adapter
        // setup.
        List<Banner> banners =
                bookCity == null || bookCity.banner.size() <=0 ? null : bookCity.banner;

        if (banners == null) {
            rl_banner.setVisibility(View.GONE);
            return;
        } else {
            rl_banner.setVisibility(View.VISIBLE);
        }

        recycler.setShowIndicator(true);
        recycler.setAutoPlaying(true);

        // 设置轮播要显示的View
        BannerAdapter adapter = new BannerAdapter(getContext(), banners);
        // The other sections reuse their adapter, but here a new adapter replaces the old one on
        // every bind.
        adapter.setOnBannerClickListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onBannerClick(View view, int position, Banner banner) {
        // The banner's name and id go to openBanner as the title and id extras for the detail
        // screen.
        openBanner(banner, position, banner.name, banner.banner_id);
    }

    /**
     * 主编推荐
     */
    private void showEditorRecommend() {
        // getModules returns null for an empty list, so this check covers both cases. In either
        // case the section is hidden, and its views keep whatever they showed before.
        List<BookModules> editorRecommend = getModules("3");
        if(editorRecommend == null || editorRecommend.isEmpty()){
            ll_editor_recommend.setVisibility(View.GONE);
        } else {
            ll_editor_recommend.setVisibility(View.VISIBLE);

            editorBooks = editorRecommend;
            // The first recommended book fills the featured card. Each text is only overwritten
            // when the new value is non-empty, so an empty value leaves the previous text on
            // screen.
            BookModules bookModules = editorBooks.get(0);
            if(bookModules != null && !TextUtils.isEmpty(bookModules.cover)){
                // The cover is center-cropped, rounded with a value of 3 and decoded as RGB_565; a
                // failed load shows white.
                Glide.with(chief_icon.getContext())
                        .load(bookModules.cover)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .centerCrop()
                                .error(R.color.white)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(new RoundedCornerTransform(chief_icon.getContext(), 3))
                        )
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(chief_icon);
            }

            tv_recommend_name.setText("今日主编推荐");
            if(bookModules != null && !TextUtils.isEmpty(bookModules.book_name)){
                chief_title.setText(bookModules.book_name);
            }
            if(bookModules != null && !TextUtils.isEmpty(bookModules.author)){
                chief_actor.setText(bookModules.author);
            }
            if(bookModules != null && !TextUtils.isEmpty(bookModules.cat_name)){
                chief_tag.setText(bookModules.cat_name);
            }
            if(bookModules != null && !TextUtils.isEmpty(bookModules.short_intro)){
                chief_info.setText(bookModules.short_intro);
            }

            //其后四条数据放在推荐区域
            if(editorBooks.size() > 0){
                // The size is always above zero in this branch. Example: 7 books give subList(1,
                // 5), which is books 1 to 4; a single book gives subList(1, 1), which leaves the
                // grid empty.
                editorBooks = editorBooks.subList(1, Math.min(editorBooks.size(), 5));
            }
            if(bookAdapter == null){
                // Four columns. Both scroll directions are refused, so the grid never scrolls on
                // its own inside the page's NestedScrollView.
                booklst.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                bookAdapter = new BookModuleAdapter(booklst, editorBooks);
                bookAdapter.setOnItemClickListener(bookClickListener);
                booklst.setAdapter(bookAdapter);
            } else {
                bookAdapter.setItems(editorBooks);
            }

        }



    }
    /**
     * Built once per fragment as a field initialiser, and attached only when the adapter is first
     * created.
     */
    OnItemClickListener<BookModules> bookClickListener = (v, m, p) -> onBookClick(v, m, p);


    private void onBookClick(View v, BookModules bookModules, int p) {
        // The detail screen receives the book id, AppConfig.popularTitle and "0", and the tracking
        // event is tagged "recommend".
        BookDetialActivity.startWithExtras(getContext(), bookModules.book_id,AppConfig.popularTitle ,"0");
        BookTrackingUtils.reportOpen(v.getContext(), sex, "recommend",bookModules.book_id);
    }


    /**
     * 男生/女生最爱
     */
    private void showFavourite() {
        List<BookModules> favourite = getModules("7");
        if(favourite == null || favourite.size() <= 0){
            ll_favourite.setVisibility(View.GONE);
        } else {
            ll_favourite.setVisibility(View.VISIBLE);

            // The heading follows the same gender rule as the selector: 2 gives the female title
            // and anything else the male one.
            tv_favourite.setText(sex == 2?"女生最爱":"男生最爱");

            List<BookModules> fav = favourite;
            // Caps the list at 8 entries, which is two rows of four: 10 books show the first 8,
            // and 5 books show all 5.
            if(favourite != null && favourite.size()>8){
                fav = favourite.subList(0, 8);
            }
            if(favouriteAdapter == null){
                rv_favourite.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // The label is built from sexName only here, so the adapter keeps the gender that
                // was current when it was created.
                favouriteAdapter = new HomeBookAdapter(rv_favourite, fav, sexName+"_favourite");
                favouriteAdapter.setOnItemClickListener(favouriteClickListener);
                rv_favourite.setAdapter(favouriteAdapter);
            } else {
                favouriteAdapter.setItems(fav);
            }
        }
    }
    OnItemClickListener<BookModules> favouriteClickListener = (v, m, p) -> onFavouriteClick(v, m, p);

    private void onFavouriteClick(View v, BookModules bookModules, int p) {
        BookDetialActivity.startWithExtras(getContext(), bookModules.book_id,AppConfig.popularTitle ,"0");
        // Same detail extras as the editor grid, but the tracking event is tagged "love".
        BookTrackingUtils.reportOpen(v.getContext(), sex, "love",bookModules.book_id);
    }

    /**
     * 大家正在看
     */
    public void showLooking(HomeBookCity bookCity) {
        // Without look data the method only redraws the existing adapter, leaving its earlier rows
        // and heading in place. Unlike the other sections it never hides itself.
        if(bookCity == null || bookCity.look ==null){
            if(lookingAdapter != null) lookingAdapter.notifyDataSetChanged();
            return;
        }
        tv_looking.setText("大家正在看");
        if(lookingAdapter == null){
            // A vertical list that refuses both scroll directions, so its rows are laid out in
            // full inside the outer scroll view.
            rv_looking.setLayoutManager(new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            lookingAdapter = new LookingAtAdapter(rv_looking, bookCity.look);
            rv_looking.setAdapter(lookingAdapter);
            lookingAdapter.setOnItemClickListener(lookingClickListener);
        } else {
            // setBooks and setItems both receive the same look list.
            lookingAdapter.setBooks(bookCity.look);
            lookingAdapter.setItems(bookCity.look);
        }
    }
    /**
     * The listener uses a raw type, so onLookingClick casts the item itself; every entry in look
     * must be a BookModules or the cast throws.
     */
    OnItemClickListener lookingClickListener =
            (v, m, p) -> onLookingClick(v, m, p);

    private void onLookingClick(View v, Object m, int p) {
        BookModules bookModules = (BookModules) m;
        BookDetialActivity.startWithExtras(getContext(), bookModules.book_id,AppConfig.popularTitle ,"0");
        // The tracking event is tagged "look".
        BookTrackingUtils.reportOpen(v.getContext(), sex, "look",bookModules.book_id);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the data for the same gender.
        presenter.loadBooks(sex);
    }

    @OnClick({R.id.llTopBook, R.id.chief_more})
    void onClick(View view) {
        // Both cases return while no data has arrived yet; otherwise they act on the first
        // recommended book.
        switch (view.getId()) {
            case R.id.llTopBook:// 小顶部
                if (bookCity == null) return;
                // Opens the detail screen with only the book id, unlike the grid clicks, and logs
                // the open as "recommend".
                BookDetialActivity.start(getContext(), getModules("3").get(0).book_id);
                BookTrackingUtils.reportOpen(view.getContext(), sex, "recommend", getModules("3").get(0).book_id);
                break;
            case R.id.chief_more:// 主编推荐分类
                if (bookCity == null) return;
                // The category id is passed as a string together with its name; the trailing 1 is
                // passed through unchanged.
                MoreClassifyActivity.start(getContext(), String.valueOf(getModules("3").get(0).cat_id)
                        , getModules("3").get(0).cat_name, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        // Pauses or resumes the banner carousel along with the page's visibility. The null check
        // covers calls that arrive after unbind has cleared the view field.
        super.onVisibleChanged(visible);
        if (recycler != null) {
            recycler.setPlaying(visible);
        }
    }

    /**
     * Maps a section key to its list: "3" gives recommend and "7" gives love. It returns null when
     * no data is loaded, when the list is null or empty, or for any other key, so callers treat
     * null as an empty section.
     */
    private List<BookModules> getModules(String index) {
        if (bookCity != null) {
            switch (index) {
                case "3":
                    if (bookCity.recommend != null && bookCity.recommend.size() != 0)
                        return bookCity.recommend;
                    break;
                case "7":
                    if (bookCity.love != null && bookCity.love.size() != 0)
                        return bookCity.love;
                    break;
            }
        }
        return null;
    }

    private void openBanner(Banner data, int position, String title, String banner_id) {
        // The tracking event is sent before dispatch for every type, including types that open
        // nothing.
        BookTrackingUtils.reportOpen(getContext(), sex, "banner", data.banner_id);
        // Type 1 treats jump as a URL for the web view screen, 2 treats it as a book id, and 3 as
        // a category id. Any other type opens no screen.
        switch (data.type) {
            case 1://外链
                Intent intent = new Intent();
                intent.putExtra("url", data.jump);
                intent.setClass(getContext(), WebViewActionActivity.class);
                startActivity(intent);
                break;
            case 2://书籍详情
                BookDetialActivity.startWithExtras(getContext(), data.jump,title,banner_id);
                break;
            case 3://分类
                // With an empty jump no category screen opens; the CatTabActivity helper is called
                // with the context instead.
                if (!TextUtils.isEmpty(data.jump))
                    CatActivity.startWithId(getContext(), data.jump);
                else
                    CatTabActivity.clearInputMethodLeak(getContext());
                break;
        }
    }
}
