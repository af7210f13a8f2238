/*
 * Shows a titled single-choice list with one confirm button, built on LYBaseDialog. The base
 * constructor runs initClickListener, then inflates dialog_adapter, then runs initView, which
 * wires the confirm button. Callers then call initListView, setTitle, setPositiveButton and
 * initPosition before createDialog().show(). Tapping a row moves the adapter's checked row and
 * records its index in mPosition. Confirming passes mPosition to the positive listener's
 * onItemClick and dismisses the dialog. The fields here carry no initializers, so values set while
 * the base constructor runs are not reset afterwards.
 */
package com.news.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.sdk.R;

public class AdapterDialog extends LYBaseDialog {

    private TextView mTitle;
    private ListView mListView;
    private TextView mPositive;
    private BaseDialogAdapter mAdapter;
    protected View mTopViewDivider;
    protected View mBottomDivider;
    protected View mCenterView;
    private View.OnClickListener mClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private ListViewOnItemClickListener mListItemClickListener;
    /**
     * Index reported on confirm. It starts from initPosition and follows each row tap, so
     * confirming without a tap reports the preset index.
     */
    private int mPosition;

    public AdapterDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }


    public void setPositiveButton(int resId, LYDialogListener listener) {
        mPositive.setText(resId);
        // Stored in the base class field that the confirm click handler reads.
        mLYPositiveListener = listener;
    }

    @Override
    public void initClickListener() {
        // Built here, before initView runs, because initView attaches it to the confirm button.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLYPositiveListener != null) {
                    mLYPositiveListener.onItemClick(mPosition);
                }
                // mDialog is the instance assigned in createDialog.
                mDialog.dismiss();
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListItemClickListener != null) {
                    mListItemClickListener.onItemClick(parent, view, position, id);
                }
                // The outside listener sees the tap first, and then the adapter redraws with the
                // tapped row checked. Example: with a preset of 1, tapping row 3 and confirming
                // reports 3.
                mAdapter.setCurrentPosition(position);
                mAdapter.notifyDataSetChanged();
                mPosition = position;
            }
        };
    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mCenterView = mContentView.findViewById(R.id.dialog_center_listview);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mListView = (ListView) mContentView.findViewById(R.id.dialog_center_listview);
        mPositive.setOnClickListener(mClickListener);
    }

    /**
     * Must run before show, since show calls changeTheme, which notifies mAdapter.
     */
    public void initListView(BaseDialogAdapter dialogAdapter) {
        mAdapter = dialogAdapter;
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }


    /**
     * Sets only the reported index. The adapter takes its checked row from its own constructor.
     */
    public void initPosition(int position) {
        mPosition = position;
    }

    public int inflate() {
        return R.layout.dialog_adapter;
    }


    /**
     * Optional hook, called before the dialog updates its own selection on a row tap.
     */
    public void setListViewOnItemClickListenerr(ListViewOnItemClickListener listViewOnItemClickListener) {
        mListItemClickListener = listViewOnItemClickListener;
    }

    public interface ListViewOnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /** Change theme start */

    @Override
    public void changeTheme() {
        // Runs from show, after the window is displayed. The list step only asks the adapter to
        // rebind its rows.
        super.changeTheme();
        changeBgTheme();
        changeBtnTheme();
        changeTextTheme();
        changeDividerTheme();
        changeListViewTheme();
    }

    private void changeBgTheme() {
        int resTB = R.color.dialog_title_bgcolor;
        if (isNightModeOn()) {}
        mTitle.setBackgroundResource(resTB);
        mPositive.setBackgroundResource(resTB);
    }

    private void changeBtnTheme() {
        int resB = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()) {}
        mPositive.setBackgroundResource(resB);
    }

    private void changeTextTheme() {
        // Colors are resolved to color values because setTextColor takes a value, while
        // setBackgroundResource takes an id.
        int resT = getResColorById(R.color.content_textcolor);
        int resP = getResColorById(R.color.text_press);
        if (isNightModeOn()) {}
        mTitle.setTextColor(resT);
        mPositive.setTextColor(resP);
    }

    private void changeDividerTheme() {
        int res = R.color.dialog_divider;
        if (isNightModeOn()) {}
        mTopViewDivider.setBackgroundResource(res);
        mBottomDivider.setBackgroundResource(res);
    }

    private void changeListViewTheme() {
        mAdapter.notifyDataSetChanged();
    }

    private int getResColorById(int res) {
        return mContext.getResources().getColor(res);

    }
}
