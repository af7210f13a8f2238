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

  /** Bind data into this view holder. */
  public abstract void bindData(D data);

  /**
   * The default does nothing; subclasses override it to use the position.
   */
  public void bindData(D data,int position){
    //ignore
  }
}
