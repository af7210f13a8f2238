package com.x.mvp.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Custom implementation of {@link RecyclerView.ViewHolder}.
 *
 * @param <D> the type of data that holder bind to, use {@link Object} if one holder can bind to multiple data type.
 */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

  /** Create new instance of the ViewHolder and bind the root view via butterknife. */
  public BaseViewHolder(View rootView) {
    super(rootView);
    // Binding in the constructor makes the ButterKnife fields usable as soon as the subclass
    // constructor runs.
    ButterKnife.bind(this, rootView);
  }

  /** Bind data into this view holder; holders written against {@link #bind(Object)} get it there. */
  public void bindData(D data) {
    bind(data);
  }

  /**
   * The default hands the data to {@link #bind(Object, int)}, which does nothing unless a subclass
   * overrides it to use the position.
   */
  public void bindData(D data,int position){
    bind(data, position);
  }

  /** Same as {@link #bindData(Object)} under the name some holders override; binds nothing by default. */
  public void bind(D data) {
  }

  /** Same as {@link #bindData(Object, int)} under the name some holders override; binds nothing by default. */
  public void bind(D data, int position) {
  }

  /** Binds data that needs its position; binds nothing by default. */
  public void bindWithPosition(D data, int position) {
  }

  /** Binds the placeholder look of an item without content; binds nothing by default. */
  public void bindEmpty(D data) {
  }
}
