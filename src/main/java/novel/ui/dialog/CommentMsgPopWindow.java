/*
 * Shows a full-width comment box at the bottom of the screen, with a text field, a commit button
 * and a six-column grid of picked pictures, and dims the rest of the activity while it is open.
 * Typing, committing and tapping the picture area are reported to a PopWindowListener. That
 * listener must be set before the user can interact, because these callbacks call it without a
 * null check. The caller feeds pictures in through setPics and toggles the commit button through
 * setCommitEnabled; deleting the last picture disables the button again. showAtLocation dims the
 * activity window to 0.7, and the dismiss listener restores it to 1.0.
 */
package novel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.utils.DensityUtil;
import com.x.mvp.utils.PhoneScJudge;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.utils.ToastUtils2;

public class CommentMsgPopWindow extends PopupWindow
{

    private View contentView;
    private Context context;

    Activity activity;
    PopWindowListener listener;
    EditText editText;
    Button commitButton;
    RecyclerView picList;
    PicAdapter picAdapter;
    RelativeLayout selectPicLayout;

    public CommentMsgPopWindow(final Activity activity, Context context, String replyTo)
    {
        super(context);
        this.activity = activity;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_commentmsg_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets setOutsideTouchable and the back key dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // The dim applied by showAtLocation is undone on every dismissal, whatever caused it.
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setWindowAlpha(1.0f);
            }
        });
        initViews(replyTo);
    }

    private void initViews(String replyTo)
    {
        commitButton = (Button) contentView.findViewById(R.id.bt_commit);
        editText = (EditText) contentView.findViewById(R.id.edittext);
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An empty field does not disable the button here; only onTextCleared is called,
                // which leaves that choice to the listener.
                if (TextUtils.isEmpty(s))
                {
                    listener.onTextCleared();
                } else
                {
                    commitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        picList = (RecyclerView) contentView.findViewById(R.id.rcyPicList);
        selectPicLayout = (RelativeLayout) contentView.findViewById(R.id.rlSelectPic);

        selectPicLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the picture-selection area only calls onClear on the listener; this
                // class opens no picker itself.
                listener.onClear();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = editText.getText().toString().trim();
                // The limit applies to the trimmed text: 499 characters pass, while 500 or more
                // show a toast and are not sent.
                if (text.length() >= 500)
                {
                    ToastUtils2.showPlainShort("评论字数最多500字");
                    return;
                }
                // The trimmed text can be empty, because setPics can enable the button with
                // pictures alone; it is passed on unchanged.
                listener.onSend(text);
            }
        });

        setupPicList();
        if (!TextUtils.isEmpty(replyTo))
        {
            // Without a reply target, the layout's own hint stays in place.
            editText.setHint("回复@" + replyTo);
        }
    }

    public void clearInput()
    {
        // When there was text, clearing it goes through the TextWatcher above, so onTextCleared
        // reaches the listener.
        editText.getText().clear();
    }

    /**
     * view is only checked for null. The popup is placed against view's window at the bottom of
     * the screen.
     */
    public void show(View view)
    {
        if (view == null)
        {
            return;
        }
        // Focus and the keyboard are requested 500 ms later, after the popup has been shown by the
        // call below. toggleSoftInput flips the keyboard state, so it hides the keyboard if it is
        // already open.
        editText.postDelayed(new Runnable()
        {
            public void run()
            {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm
                        = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setCommitEnabled(boolean enable)
    {
        commitButton.setEnabled(enable);
    }

    public void reset()
    {
        // As in clearInput, emptying non-empty text triggers onTextCleared. The picture grid is
        // only refreshed here, not emptied.
        editText.setText("");
        if (picAdapter != null)
        {
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        // Any caller of showAtLocation, including show, gets the activity dimmed to this alpha
        // before the popup appears.
        setWindowAlpha(0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }


    public void setWindowAlpha(float alpha)
    {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Only exactly 1f counts as fully opaque and clears the dim flag; any other value, such as
        // 0.7f, sets it.
        if (alpha == 1f)
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    public void setListener(PopWindowListener listener)
    {
        this.listener = listener;
    }

    public interface PopWindowListener
    {
        void onSend(String message);

        void onClear();

        void onTextCleared();
    }

    /**
     * Lays the pictures out six per row, so 8 pictures take two rows.
     */
    private void setupPicList()
    {
        // The picture grid never scrolls by itself
        picList.setLayoutManager(new GridLayoutManager(context, 6)
        {
            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }

            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
    }

    public void setPics(List<String> picList)
    {
        // picList here is the list of picture paths and shadows the grid field, which is reached
        // through this.picList. It must not be null, and an empty list leaves the commit button as
        // it is.
        if (!picList.isEmpty())
        {
            setCommitEnabled(true);
        }
        // Only the first call builds the adapter over the given list; later calls only refresh the
        // existing adapter and do not pass it the new list.
        if (picAdapter == null)
        {
            picAdapter = new PicAdapter(this.picList, context, picList);
            this.picList.setAdapter(picAdapter);
        } else
        {
            picAdapter.notifyDataSetChanged();
        }
    }

    class PicAdapter extends BaseRecyclerAdapter<String, BaseViewHolder>
    {
        Context context;

        public PicAdapter(RecyclerView rcy, Context context, List<String> dataList)
        {
            super(rcy, dataList);
            this.context = context;
        }

        @Override
        protected int getLayoutId(int position)
        {
            return R.layout.item_add_pic;
        }

        @Override
        public int getItemCount()
        {
            // Counts the adapter's own items, and falls back to the base count when there is no
            // list.
            if (getItems() != null)
            {
                return getItems().size();
            }
            return super.getItemCount();
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int viewType)
        {
            return new ViewHolder(view);
        }

        @Override
        protected void bindItem(BaseViewHolder viewHolder, int position, int itemType, boolean isInEditMode)
        {
            viewHolder.bindData(getItems().get(position), position);
        }

        @Override
        protected int getItemType(int position)
        {
            return 0;
        }

        class ViewHolder extends BaseViewHolder<String>
        {
            @BindView(R.id.ivPic)
            ImageView ivPic;

            @BindView(R.id.ivDelete)
            ImageView ivDelete;

            @BindView(R.id.ivGif)
            ImageView ivGif;

            int iconSize = 0;

            public ViewHolder(View itemView)
            {
                super(itemView);
                // Each thumbnail is made a square of 45 dp converted to pixels.
                iconSize = DensityUtil.dip2px(context, 45);
                PhoneScJudge.SetViewWH(ivPic, iconSize, iconSize);
            }

            @Override
            public void bindData(String s)
            {

            }

            @Override
            public void bindData(String item, int position)
            {
                ivDelete.setVisibility(View.VISIBLE);
                // Glide loads item as given, center-crops it and rounds its corners before placing
                // it in ivPic.
                Glide.with(context)
                        .load(item)
                        .apply(new RequestOptions().centerCrop().transform(new RoundedCornerTransform(context, 3))).into(ivPic);
                ivPic.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
                ivDelete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The count is read before removal, so a count of 1 means this deletion
                        // empties the grid, and the commit button is turned off.
                        if (picAdapter.getItemCount() == 1)
                        {
                            setCommitEnabled(false);
                        }
                        PicAdapter.this.removeItem(item);
                        // The whole grid is refreshed after removal, so the remaining pictures
                        // rebind at their new positions.
                        PicAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
