/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen, with a cancel button.
 * Picking a row or cancelling asks the optional SelectListener whether to stay open, and dismisses
 * the dialog otherwise. The views, the lazily built adapter and the dialog are all created once in
 * the constructor. setItems then loads the rows and shows the dialog.
 */
package novel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

import java.util.List;

public class LstDialog extends BaseDialog
{
    TagsAdapter tagsAdapter;

    private View contentView;
    private RecyclerView listView;
    List<String> items;

    /**
     * Each callback can keep the dialog open by returning true; returning false, or having no
     * listener, dismisses it.
     */
    public interface SelectListener
    {

        boolean onItemSelected(String text);

        boolean onCancel();
    }

    /**
     * Builds the adapter on first use around listView, so the first call must come after listView
     * is found, as it does in initViews.
     */
    public TagsAdapter getTagsAdapter()
    {
        if (tagsAdapter == null)
        {
            tagsAdapter = new TagsAdapter(listView);
        }
        return tagsAdapter;
    }

    public LstDialog(Context context)
    {
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        if (dialog != null)
        {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.lst_dialog, null);
        listView = (RecyclerView) contentView.findViewById(R.id.listView);
        listView.setAdapter(getTagsAdapter());
        listView.setLayoutManager(new LinearLayoutManager(context));
        // items is still null when the constructor runs, so this branch does nothing then; rows
        // arrive through setItems.
        if (items != null && items.size() > 0)
        {
            getTagsAdapter().setItems(items);
        }
        getTagsAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, Object obj, int position)
            {
                // The cast to String holds because the adapter's items are strings.
                selectItem(v, (String) obj, position);
            }

            public void selectItem(View view, String text, int position)
            {
                if (listener != null)
                {
                    boolean toKeepShow = listener.onItemSelected(text);
                    if (!toKeepShow)
                    {
                        dialog.dismiss();
                    }
                } else
                {
                    dialog.dismiss();
                }
            }
        });

        contentView.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    boolean toKeepShow = listener.onCancel();
                    if (!toKeepShow)
                    {
                        dialog.dismiss();
                    }
                } else
                {
                    dialog.dismiss();
                }
            }
        });
        // setupWindow reads the dialog's window, so it runs only after the dialog exists.
        dialog = new Dialog(context, R.style.list_dialog);
        setupWindow();
        dialog.setContentView(contentView);
    }

    @Override
    public void setupWindow()
    {
        Window window = dialog.getWindow();
        // BOTTOM gravity places the window at the screen's bottom edge, sized to its content.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().offsetLeftAndRight(0);
        window.getDecorView().offsetTopAndBottom(0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show()
    {
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public void setItems(List<String> items)
    {
        // Like show, this acts only on a hidden dialog: it replaces the rows, keeps the list and
        // shows the dialog. While the dialog is open, it does nothing.
        if (dialog != null && !dialog.isShowing())
        {
            if (listView != null)
            {
                getTagsAdapter().setItems(items);
            }
            this.items = items;
            dialog.show();
        }
    }

    private SelectListener listener;

    public void setListener(SelectListener listener)
    {
        this.listener = listener;
    }

    class TagsAdapter extends BaseRecyclerAdapter<String, BaseViewHolder>
    {
        public TagsAdapter(RecyclerView recyclerView)
        {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int position)
        {
            // Every row uses the same layout and the single item type 0.
            return R.layout.item_error;
        }

        protected TagsHolder createTagsHolder(View v, int viewType)
        {
            return new TagsHolder(v);
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int viewType) {
            return createTagsHolder(view, viewType);
        }

        @Override
        protected void bindItem(BaseViewHolder baseViewHolder, int position, int itemType, boolean isInEditMode) {
            // The cast holds because inflateViewHolder creates only TagsHolder instances.
            bindTagsHolder((TagsHolder) baseViewHolder, position, itemType, isInEditMode);
        }

        protected void bindTagsHolder(TagsHolder holder, int position, int itemType, boolean isInEditMode)
        {
            // Each row shows the string at its position, unchanged.
            holder.bindData( getItems().get(position));
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }
    }


    class TagsHolder extends BaseViewHolder<String>
    {

        @BindView(R.id.dec)
        TextView dec;

        public TagsHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * Puts the row's string into dec as is; a null string shows empty text.
         */
        @Override
        public void bindData(String s) {
            dec.setText(s);
        }
    }
}
