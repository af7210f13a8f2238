/*
 * Holds mutable grid settings that default to two columns, a spacing of 2 and enabled, plus hook
 * methods that return fixed defaults. The leading and trailing counts report the adapter's whole
 * item count, the spans are 0, and the full-span and footer checks are false, so a subclass can
 * override them.
 */
package novel.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 表格配置
 */
public class GridConfig {
  /**
   * 表格列数
   */
  private int spanCount = 2;
  /**
   * 表格间距
   */
  private int spacing = 2;
  /**
   * 上边是否另加一排
   */
  private boolean includeTopEdge;
  /**
   * 是否开启
   */
  private boolean enabled = true;

  public int getSpanCount() {
    return spanCount;
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  public int getSpacing() {
    return spacing;
  }

  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  public boolean isIncludeTopEdge() {
    return includeTopEdge;
  }

  public void setIncludeTopEdge(boolean includeTopEdge) {
    this.includeTopEdge = includeTopEdge;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Only the first position gets top spacing, and only when the top edge is included. For example,
   * position 0 with the flag set yields 2 by default, and any other position yields 0.
   */
  public int getTopSpacing(int position) {
    return position == 0 && isIncludeTopEdge() ? getSpacing() : 0;
  }

  public int getLeadingCount(RecyclerView.Adapter adapter) {
    return adapter.getItemCount();
  }

  public int getLeadingSpan(RecyclerView.Adapter adapter) {
    return 0;
  }

  public int getTrailingCount(RecyclerView.Adapter adapter) {
    return adapter.getItemCount();
  }

  public boolean isFullSpan(int position, RecyclerView.Adapter adapter) {
    return false;
  }

  public boolean isFullSpan(RecyclerView.Adapter adapter) {
    return false;
  }

  public int getTrailingSpan(RecyclerView.Adapter adapter) {
    return 0;
  }

  public boolean hasFooter(RecyclerView.Adapter adapter) {
    return false;
  }
}
