/*
 * View holder for RecommendTypeList.RecommendType items. It keeps the FragmentManager passed at
 * construction in a protected field, so subclasses can reach it.
 */
package novel.ui.recommend;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.x.mvp.base.recycler.BaseViewHolder;

import service.entity.RecommendTypeList;

public class RecommendTypeHolder extends BaseViewHolder<RecommendTypeList.RecommendType> {

    protected FragmentManager fragmentManager;

    public RecommendTypeHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void bindData(RecommendTypeList.RecommendType item) {

    }


}
