package novel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适配器需要使用的 ViewHolder，如果使用继承 {@link HeaderFooterAdapter}，则需要显示声明。
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
  /**
   * 该 item 是否为 item
   */
  public boolean isItem;
  /**
   * 该 item 是否为头部
   */
  public boolean isHeader;
  /**
   * 该 item 是否为底部
   */
  public boolean isFooter;
  // 缓存 item 中的 View
  private SparseArrayCompat<View> viewCache;

  /**
   * The cache belongs to this holder, and itemView never changes for a holder, so cached views
   * stay valid across rebinds.
   */
  public CommonViewHolder(@NonNull View itemView) {
    super(itemView);
    viewCache = new SparseArrayCompat<>();
  }

  /**
   * 在 ViewGroup 下构造一个 layout 对应的 ViewHolder。
   *
   * @param context     需要执行的 Activity 环境
   * @param layoutId    Layout id
   * @param parent      父容器，用于设置当前的 ViewHolder 在父容器下，但不执行其添加。
   * @return 一个新的 ViewHolder 对象
   */
  public static CommonViewHolder create(Context context, int layoutId, ViewGroup parent) {
    // attachToRoot is false: parent supplies the layout params, but the view is not added, because
    // RecyclerView adds it itself.
    View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new CommonViewHolder(itemView);
  }

  /**
   * 在 ViewGroup 下构造一个 layout 对应的 ViewHolder。
   *
   * @param context     需要执行的 Activity 环境
   * @param inflater    layout inflater，负责解析 layout
   * @param layoutId    Layout id
   * @param parent      父容器，用于设置当前的 ViewHolder 在父容器下，但不执行其添加。
   * @return 一个新的 ViewHolder 对象
   */
  public static CommonViewHolder create(Context context, LayoutInflater inflater, int layoutId,
                                             ViewGroup parent) {
    View itemView = inflater.inflate(layoutId, parent, false);
    return new CommonViewHolder(itemView);
  }

  /**
   * 获取 item 中指定 id 的 View，查找后会缓存起来。
   *
   * @param viewId View id
   * @param <T>    T 表明返回 View 的具体类型
   * @return 强转为 T 类型的 View 控件
   */
  public <T extends View> T getView(int viewId) {
    // A null result from findViewById is cached too, but get then returns null again, so a missing
    // id is looked up on every call.
    View view = viewCache.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    // This cast is unchecked. A wrong T fails with ClassCastException at the caller's assignment,
    // not here.
    return (T) view;
  }

  /**
   * 强转获取 item 中指定 id 的 ImageView。
   *
   * @param viewId ImageView id
   * @return ImageView
   */
  public ImageView getImageView(int viewId) {
    // T is inferred from the return type, so the view with this id must really be an ImageView.
    return getView(viewId);
  }

  /**
   * 强转获取 item 中指定 id 的 TextView。
   *
   * @param viewId TextView id
   * @return TextView
   */
  public TextView getTextView(int viewId) {
    return getView(viewId);
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId  要设置的 TextView 的控件
   * @param content 文字
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, String content) {
    TextView textView = getView(viewId);
    textView.setText(content);
    return this;
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId  要设置的 TextView 的控件
   * @param content 文字
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, CharSequence content) {
    TextView textView = getView(viewId);
    textView.setText(content);
    return this;
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId     要设置的 TextView 的控件
   * @param content    文字
   * @param bufferType 如果是 CharSequence 需要指定，其他方法不用指定。
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, CharSequence content, TextView.BufferType bufferType) {
    TextView textView = getView(viewId);
    textView.setText(content, bufferType);
    return this;
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId     要设置的 TextView 的控件
   * @param resId    String 资源 id
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, @StringRes int resId) {
    // This int overload takes a string resource id. To show a number's digits, pass it as a String
    // or CharSequence.
    TextView textView = getView(viewId);
    textView.setText(resId);
    return this;
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId     要设置的 TextView 的控件
   * @param resId    String 资源 id
   * @param bufferType 如果是 CharSequence 需要指定，其他方法不用指定。
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, @StringRes int resId, TextView.BufferType bufferType) {
    TextView textView = getView(viewId);
    textView.setText(resId, bufferType);
    return this;
  }

  /**
   * 设置 item 中，指定 viewId 的 TextView 的文字。
   *
   * @param viewId     要设置的 TextView 的控件
   * @param text     字符数组
   * @param start    起始位置
   * @param lenth    长度
   * @return ViewHolder 对象自身，方便流畅的设置
   */
  public CommonViewHolder setText(int viewId, char[] text, int start, int lenth) {
    TextView textView = getView(viewId);
    // start and lenth index into text, and start + lenth must not exceed text.length.
    textView.setText(text, start, lenth);
    return this;
  }
}
