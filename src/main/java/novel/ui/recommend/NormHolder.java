/*
 * Holder for one recommendation section. It shows the section's typeName, fills a nested
 * three-column grid with the section's books, and opens BookLstActivity for that type when the
 * more view is clicked.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.x.mvp.R;

import novel.ui.book.BookLstActivity;

import service.entity.RecommendTypeList;

public class NormHolder extends RecommendTypeHolder {
    @BindView(R.id.booklst)
    RecyclerView booklst;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.gotoMore)
    View gotoMore;

    public NormHolder(View itemView, androidx.fragment.app.FragmentManager fragmentManager) {
        super(itemView, fragmentManager);
        // Both scroll directions are refused, so the nested grid does not scroll by itself inside
        // the outer list.
        booklst.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The grid and its adapter are set up once per holder; bind only swaps the adapter's
        // items.
        bookAdapter = new BookModuleAdapter(booklst);
        booklst.setAdapter(bookAdapter);
    }

    BookModuleAdapter bookAdapter ;
    @Override
    public void bind(RecommendTypeList.RecommendType data) {
        super.bind(data);
        bookAdapter.setItems(data.books);
        name.setText(data.typeName);
        // A new listener is set on every bind, replacing the one from the section this holder
        // showed before. It captures this bind's typeId and typeName.
        gotoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookLstActivity.startByBook(name.getContext(), data.typeId, data.typeName);
            }
        });
    }
}
