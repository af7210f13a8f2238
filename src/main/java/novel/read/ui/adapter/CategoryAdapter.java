package novel.read.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

import novel.read.widget.page.TxtChapter;

/**
 * The reader's table of contents: one row per chapter, the selected one highlighted.
 */
public class CategoryAdapter extends ChapterRowsAdapter<TxtChapter> {
    private int selected = -1;
    private int chapterCount;

    public void refreshItems(List<TxtChapter> chapters) {
        setItems(chapters);
        chapterCount = items.size();
        notifyDataSetChanged();
    }

    /**
     * How many chapters the book has (the list may be shown reversed).
     */
    public void setChapterCount(int count) {
        chapterCount = count;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setSelectedChapter(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, TxtChapter chapter, int position) {
        row.setText(chapter.getTitle());
        row.setTextColor(position == selected ? Color.rgb(0xE1, 0x54, 0x4D) : Color.DKGRAY);
    }
}
