/*
 * Offsets items placed four per row by shifting each one right by a multiple of a column gap. It
 * adds top spacing from the second row on and skips the given number of header positions.
 */
package novel.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.utils.DensityUtil;

/**
 * describe: 分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private int topSpacing;
  private int headerCount;
  private float columnGap;

  public GridItemDecoration(int topSpacing, int headersCount) {
    this.topSpacing = topSpacing;
    this.headerCount = headersCount;
  }

  /**
   * 获取Item偏移
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    //添加顶部偏移量
    if (parent.getChildAdapterPosition(view) - headerCount >= 4) {
      // Positions 4 and up after the headers, that is every row but the first, get the top
      // spacing.
      outRect.top = topSpacing;
    }
    int position = parent.getChildAdapterPosition(view) - headerCount;
    if (position < 0) {
      return;
    }
    int width;
    // A parent not yet measured reports width 0, so the screen width minus 15 dp per side is used
    // instead.
    if (parent.getWidth() == 0) {
      width = DensityUtil.getScreenWidth(view.getContext()) - DensityUtil.dip2px(view.getContext(), 15.0F) * 2;
    } else {
      width = parent.getWidth();
    }
    int itemWidth;
    itemWidth = DensityUtil.dip2px(view.getContext(), 78.0F);
    // The gap is computed once and cached. With a width of 1080 px and 78 dp at 3 px per dp (234
    // px), (1080 - 936) / 4 / 3 = 12, so the columns get left offsets 0, 12, 24 and 36.
    if (columnGap <= 0) {
      columnGap = (width - itemWidth * 4) / 4.0F / 3.0F;
    }
    switch (position % 4) {
      case 0:
        outRect.left = 0;
        break;
      case 1:
        outRect.left = (int) (columnGap) * 1;
        break;
      case 2:
        outRect.left = (int) (columnGap) * 2;
        break;
      case 3:
        outRect.left = (int) (columnGap) * 3;
        break;
    }
  }
}
