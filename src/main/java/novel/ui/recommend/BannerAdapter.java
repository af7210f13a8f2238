/*
 * Shows banner images in a RecyclerView, loading each banner's image URL with Glide into an
 * inflated item_banner_view row. The framework callbacks onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder. A tap on a banner image is passed to the listener set
 * through setOnBannerClickListener, together with the banner's index and object.
 */
package novel.ui.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.x.mvp.R;

import java.util.List;

import service.entity.HomeBookCity;

public class BannerAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnBannerClickListener clickListener;

    private List<HomeBookCity.Banner> banners;

    public BannerAdapter(Context context, List<HomeBookCity.Banner> list) {
        this.context = context;
        this.banners = list;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_view, parent, false));
    }

    public void bindHolder(BannerHolder holder, int position) {
        if (banners != null && !banners.isEmpty()) {
            // The position is wrapped into the list range, so with 3 banners position 4 maps to
            // index 1; because getItemCount reports the list size, positions normally already lie
            // in range.
            final int i = position % banners.size();
            String cover = banners.get(i).image_url;
            Glide.with(context).load(cover).into(holder.icon);
            // The click handler is set again on each bind, so a recycled holder reports the banner
            // it now shows, using the wrapped index captured in i.
            holder.icon.setOnClickListener(v -> onBannerClicked(i, v));

        }
    }

    private void onBannerClicked(int i, View v) {
        // With no listener set, the tap is ignored.
        if (clickListener != null) {
            clickListener.onBannerClick(v, i, banners.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        LinearLayout container;

        BannerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.ll_banner);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface OnBannerClickListener {
        void onBannerClick(View v, int position, HomeBookCity.Banner bannerBook);
    }
}
