/*
 * Lays out hot-word chips from left to right, starting a new row whenever the next child with its
 * horizontal margins would pass the available width. onMeasure applies that rule to size the view
 * from the widest row and the summed row heights when the spec is not EXACTLY, and onLayout
 * recomputes the same rows into rows and rowHeights before placing each child at its margins.
 * addHotWords replaces all children with one inflated item per HotWord. Tapping an item opens the
 * word's URL, or a search for its title, and leaves search mode.
 */
package com.xp.browser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */

public class FlowLayout extends ViewGroup implements OnClickListener {
    //每一行中所有child的集合
    private List<List<View>> rows = new ArrayList<List<View>>();
    //定义每行的高度
    private List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * 获取展示的热词数量
     *
     * @return
     */
    public int getDisplayHotDataCount() {
        // Counts every child, whether visible or gone.
        return getChildCount();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default measuring runs first; its size is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取wrapContent，match_parent的宽度和高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        int lineWidth = 0;
        int lineHeigh = 0;
        int m_width = 0;
        int m_height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //测量每一个孩子的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到LayoutParams
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view占据的宽度，高度
            int ChildWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ChildHeigh = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With width 300 and children 124 px wide including margins, the first two fill 248;
            // the third would reach 372, so it starts a new row.
            if (lineWidth + ChildWidth > width) {
                //记录lineWidth的最大值
                m_width = Math.max(m_width, lineWidth);
                m_height += lineHeigh;
                //重新将lineWidth和lineHeigh设置为下一行的行首子view
                lineWidth = ChildWidth;
                lineHeigh = ChildHeigh;
            } else {
                //否则累加
                lineWidth += ChildWidth;
                lineHeigh = Math.max(lineHeigh, ChildHeigh);
            }
            //如果是最后一个则将当前记录的最大宽度和当前lineWidth做一次比较
            if (i == childCount - 1) {
                m_width = Math.max(m_width, lineWidth);
                m_height += lineHeigh;
            }
        }
        // An EXACTLY spec keeps the parent's size; AT_MOST and UNSPECIFIED use the content size
        // computed above.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : m_width,
                heightMode == MeasureSpec.EXACTLY ? height : m_height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every layout pass so that earlier passes do not
        // accumulate.
        rows.clear();
        rowHeights.clear();
        //获取当前viewGroup的宽度
        int width = getWidth();
        //每一行的宽度和高度
        int lineWidth = 0;
        int lineHeigh = 0;

        //存储当前一行的view
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //得到child的LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //child实际的宽度和高度
            int ChildWidth = child.getMeasuredWidth();
            int ChildHeigh = child.getMeasuredHeight();
            //如果需要换行
            if (ChildWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                rowHeights.add(lineHeigh);
                rows.add(lineViews);
                lineHeigh = ChildHeigh + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();//重新赋值就好啦，则Views换新地址了，而原有的值在rows中
                lineWidth = 0;
            }
            //累加lineWidth和高度
            lineWidth += ChildWidth + lp.leftMargin + lp.rightMargin;
            lineHeigh = Math.max(lineHeigh, ChildHeigh + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);

        }
        //将最后一个view入rows和rowHeights
        rowHeights.add(lineHeigh);
        rows.add(lineViews);
        int left = 0;
        int top = 0;
        int count = rows.size();
        for (int i = 0; i < count; i++) {
            lineViews = rows.get(i);
            lineHeigh = rowHeights.get(i);
            for (int m = 0; m < lineViews.size(); m++) {
                //对渲染的view进行合法过滤
                if (lineViews.get(m).getVisibility() == GONE) {
                    continue;
                } else {
                    View child = lineViews.get(m);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // Coordinates are relative to this view, stepping right by each child's width
                    // plus margins and down by each row's height.
                    int cl = left + lp.leftMargin;
                    int ct = top + lp.topMargin;
                    int cr = cl + child.getMeasuredWidth();
                    int cb = ct + child.getMeasuredHeight();
                    child.layout(cl, ct, cr, cb);
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
            left = 0;
            top += lineHeigh;
        }

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    public void addHotWords(List<HotWord> hotWords) {
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, and one parameter object is used for every item.
        layoutParams.leftMargin = 12;
        layoutParams.rightMargin = 12;
        layoutParams.topMargin = 6;
        layoutParams.bottomMargin = 6;
        // Old items are removed before the null check, so a null list leaves the flow empty.
        removeAllViews();
        if (hotWords == null) return;
        for (HotWord hotWord : hotWords) {
            View hotView = LayoutInflater.from(getContext()).inflate(R.layout.hot_words_gridview_item, null, false);
            TextView text = hotView.findViewById(R.id.text);
            text.setText(hotWord.getTitle());
            // The tag carries the HotWord to onClick, which reads the title and URL back from it.
            text.setTag(hotWord);
            text.setOnClickListener(this);
            addView(hotView, layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        HotWord hotWord = (HotWord) view.getTag();
        String title = hotWord.getTitle();
        String url = hotWord.getUrl();
        String id = String.valueOf(hotWord.getId());
        // Without a URL the word is searched by its title using the default search URL.
        if(TextUtils.isEmpty(url)){
            url = formatKeyword(title, id);
        }
        search(title, url);
        Statistics2.onEvent("search_hotwords");
    }

    /**
     * 根据热词生成搜索地址
     * @param title
     * @param id
     * @return
     */
    private String formatKeyword(String title, String id) {
        return UrlUtils.getSearchUrl(title);
    }

    /**
     * 跳转搜索或 url
     * @param title
     * @param url
     */
    private void search(String title, String url) {
        // Opens the URL in the browser, then leaves search mode so the drop-down closes.
        MainController.getInstance().onUrlLoaded(url);
        SearchManager.getInstance().exitSearch();
    }
    public void refreshTheme() {
    }

}
