/*
 * Turns a CategoryModel into a recommended-URL SuggestBean carrying its name as title, its icon
 * and its URL, and matches beans to models by URL; getInstance lazily creates one shared instance.
 */
package com.xp.browser.utils;

import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.model.data.SuggestBean;

public class RecommendUrlSuggestHelper extends SuggestFactory<CategoryModel> {

    private static RecommendUrlSuggestHelper instance = null;

    public static RecommendUrlSuggestHelper getInstance() {
        if (instance == null) {
            instance = new RecommendUrlSuggestHelper();
        }
        return instance;
    }


    @Override
    public SuggestBean createSuggestBean(CategoryModel combineData) {
        SuggestBean suggestBean = new SuggestBean();
        String name = combineData.getName();
        String icon = combineData.getIcon();
        String url = combineData.getUrl();
        suggestBean.setTitle(name);
        suggestBean.setIcon(icon);
        suggestBean.setUrl(url);
        suggestBean.setType(SuggestBean.SuggestType.TYPE_RECOMMEND_URL);
        return suggestBean;
    }

    @Override
    public boolean isMatch(SuggestBean suggestBean, CategoryModel combineData) {
        String oldUrl = suggestBean.getUrl();
        String url = combineData.getUrl();
        // A bean with no URL never matches, and equals returns false for a null model URL, so two
        // null URLs do not match.
        if (oldUrl == null) {
            return false;
        }
        return oldUrl.equals(url);
    }
}
