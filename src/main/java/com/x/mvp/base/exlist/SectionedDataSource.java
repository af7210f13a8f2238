/*
 * Supplies StickyListAdapter with rows, sections and holder factories; section and item types are
 * compared with holders' layout ids to decide whether a recycled view can be rebound.
 */
package com.x.mvp.base.exlist;

import android.view.LayoutInflater;
import android.widget.SectionIndexer;

public interface SectionedDataSource extends SectionIndexer{

    int getSectionCount();

    int getCount();

    ItemHolder createSectionHolder(int position, LayoutInflater inflater);

    ItemHolder createItemHolder(int position, LayoutInflater inflater);

    Object getSection(int section);

    Object getItem(int position);

    int getSectionType(int section);

    int getItemType(int position);

    long getItemId(int position);

}
