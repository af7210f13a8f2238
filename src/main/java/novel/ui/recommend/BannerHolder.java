/*
 * Binds a banner row of the recommendation list. Each bind installs a click listener on the banner
 * adapter, then hands that adapter to the BannerLayout. A click finds the banner by position in
 * the bound type's banners list. It then opens either a book detail screen or a web view screen
 * carrying the banner's link and share extras.
 */
package novel.ui.recommend;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import banner.BannerLayout;

import butterknife.BindView;

import com.x.mvp.R;

import novel.ui.book.BookDetialActivity;
import novel.utils.appbrowser.WebViewActionActivity;

import service.entity.HomeBookCity;
import service.entity.RecommendTypeList;

public class BannerHolder extends RecommendTypeHolder {

    /**
     * Its click listener is replaced on every bind, so clicks always index into the banners of the
     * most recently bound type.
     */
    BannerAdapter bannerAdapter;
    @BindView(R.id.recycler)
    BannerLayout recycler;

    RecommendTypeList.RecommendType recommendType;

    String source;

    public BannerHolder(View itemView, FragmentManager fragmentManager,String source) {
        super(itemView, fragmentManager);

        this.source=source;
    }

    @Override
    public void bind(RecommendTypeList.RecommendType recommendType) {
        super.bind(recommendType);
        bannerAdapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, HomeBookCity.Banner banner) {
                // The banner object passed in is ignored; the position is looked up again in
                // recommendType.banners, so it must lie within that list's bounds.
                handleClick(position);
            }

            public void handleClick(int posititon) {
                // Type "1" opens the book detail for book_id, type "2" opens the web view, and any
                // other type makes the click do nothing; type must be non-null because equals is
                // called on it.
                if(recommendType.banners.get(posititon).type.equals("1")){
                    BookDetialActivity.start(itemView.getContext(), recommendType.banners.get(posititon).book_id);
                    return;
                }
                else if(recommendType.banners.get(posititon).type.equals("2")){
                    Intent intent = new Intent();
                    intent.putExtra("url",recommendType.banners.get(posititon).link_url);
                    if(recommendType.banners.get(posititon).activity_list!=null){
                        // sharecopy is added only when activity_list is present, so the receiving
                        // screen finds no extra at all instead of a null one.
                        intent.putExtra("sharecopy",recommendType.banners.get(posititon).activity_list);
                    }
                    // An is_share of 1 maps to true; any other value, e.g. 0 or 2, gives false.
                    intent.putExtra("iscanshare",recommendType.banners.get(posititon).is_share==1?true:false);
                    intent.setClass(itemView.getContext(), WebViewActionActivity.class);
                    itemView.getContext().startActivity(intent);
                    return;
                }
            }
        });
        // The listener is set before the adapter is attached, so the adapter already carries it
        // when the layout first uses it.
        recycler.setAdapter(bannerAdapter);
    }
}
