/*
 * Interleaves section-header rows with the data rows of the base adapter. Each value from
 * getSectionPositions is the index the section sits at among the base rows, and its adapter
 * position adds the number of earlier sections plus one if a header is set. Type lookup and
 * binding subtract the sections before a row and then delegate to the base adapter, while section
 * rows are created and bound by subclasses. The counting assumes the positions are iterated in
 * ascending order.
 */
package com.x.mvp.base.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

public abstract class SectionedRecyclerAdapter<T, V extends BaseViewHolder>
    extends BaseRecyclerAdapter {

  protected static final int TYPE_SECTION_HEADER = -2;

  /**
   * Create new instance of the adapter and initialize the {@link #items} list.
   */
  public SectionedRecyclerAdapter(RecyclerView recyclerView) {
    super(recyclerView);
  }

  /**
   * Create new instance of the adapter and set data to the {@link #items} list.
   */
  public SectionedRecyclerAdapter(RecyclerView recyclerView, List items) {
    super(recyclerView, items);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((V) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * Judge whether the position in adapter is the section position
   *
   * @param position The position in adapter
   * @return Is position a section
   */
  protected boolean isHeaderPosition(int position) {
    boolean isSection = false;
    int headerCount = hasHeader() ? 1 : 0;
    Collection<Integer> positions = getSectionPositions();

    if (positions != null && positions.size() > 0) {
      int index = 0;

      for (Integer pos : positions) {
        // With a header and positions [0, 3], section 0 sits at 0+0+1=1 and section 1 at 3+1+1=5.
        if (pos + index + headerCount == position) {
          isSection = true;
          break;
        }

        index++;
      }
    }

    return isSection;
  }

  /**
   * Get number of section headers before given position
   */
  private int getSectionCountBefore(int position) {
    int index = 0;
    int headerCount = hasHeader() ? 1 : 0;
    Collection<Integer> positions = getSectionPositions();

    if (positions != null && positions.size() > 0) {
      for (Integer pos : positions) {
        // Stops at the first section at or after position, so earlier sections are counted only
        // when the positions ascend. With a header and [0, 3], position 4 gives 1, since section 1
        // is at 5.
        if (pos + index + headerCount >= position) {
          return index;
        }

        index++;
      }
    }

    return index;
  }

  @Override
  public final int getItemCount() {
    int count = 0;
    if (getSectionPositions() != null) {
      count = getSectionPositions().size();
    }
    // One extra row per section on top of the base count, which already includes the header.
    return super.getItemCount() + count;
  }

  @Override
  public int getItemViewType(int position) {
    if (isHeaderPosition(position)) {
      return TYPE_SECTION_HEADER;
    }

    // With a header and [0, 3], position 4 becomes base position 3, which is data index 2.
    return super.getItemViewType(position - getSectionCountBefore(position));
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return viewType == TYPE_SECTION_HEADER
        ? createSectionViewHolder(parent)
        : super.createHolder(parent, viewType);
  }

  @Override
  public void bindViewHolder(BaseViewHolder holder, int position) {
    if (isHeaderPosition(position)) {
      // For a section row the count stops at the section itself, so this is its own index:
      // position 5 above gives 1.
      bindSectionViewHolder(holder, getSectionCountBefore(position));
    } else {
      super.bindViewHolder(holder, position - getSectionCountBefore(position));
    }
  }

  protected abstract Collection<Integer> getSectionPositions();

  protected abstract BaseViewHolder createSectionViewHolder(ViewGroup parent);

  protected abstract void bindSectionViewHolder(BaseViewHolder holder, int sectionCountBefore);
}
