/*
 * Shows one recommendation block in a list row. The first book of the bound type fills a featured
 * card with its title, author, intro and rounded cover, and the remaining books fill a
 * three-column grid below it. The grid and its adapter are set up once in the constructor and only
 * refilled on each bind. The card's click listener is replaced on every bind, so a reused row
 * opens the book it now shows.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.x.mvp.R;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import novel.ui.book.BookDetialActivity;

import service.entity.BookListsBean;
import service.entity.RecommendTypeList;

public class ChiefHolder extends RecommendTypeHolder {
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.top)
    View topView;
    @BindView(R.id.booklst)
    RecyclerView booklst;

    BookModuleAdapter bookAdapter;

    /**
     * booklst is used right after super returns, so the fields must already be bound by then.
     */
    public ChiefHolder(View itemView, androidx.fragment.app.FragmentManager fragmentManager) {
        super(itemView, fragmentManager);

        // Three columns, and scrolling is refused in both directions so the row keeps its full
        // height.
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
        bookAdapter = new BookModuleAdapter(booklst);
        booklst.setAdapter(bookAdapter);
    }

    @Override
    public void bind(final RecommendTypeList.RecommendType data) {
        super.bind(data);
        // data.books must hold at least one entry, or get(0) throws.
        final BookListsBean book = data.books.get(0);
        title.setText(book.title);
        author.setText(book.author);
        info.setText(book.shortIntro);
        Glide.with(icon.getContext())
                .load(book.cover)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .transform(new RoundedCornerTransform(icon.getContext(), 5))
                )
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(icon);

        // Items run from index 1 up to but not including size; e.g. 6 books give indices 1 to
        // 5. A single book leaves the grid empty.
        bookAdapter.setItems(data.books.subList(1, data.books.size()));

        // book is final and captured here, so the listener opens the book from the latest bind
        // rather than one the row showed earlier.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetialActivity.start(topView.getContext(), book._id);
            }
        });
    }
}
