/*
 * Drives the book city inside NovelSDKView opened on TAB_ONE. A helper finds the girls'
 * recommendation page, the fragment whose sex is 2, and the icon in its banner's first item. The
 * banner test clicks that icon and checks that WebViewActionActivity loads the stub server's event
 * page. The grid test binds hand-made HomeBookCity data to the same page and reads back the titles
 * of its book list.
 */
package novel.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import banner.BannerLayout;

import com.x.mvp.R;

import java.util.ArrayList;
import java.util.Arrays;

import novel.NovelTestSupport;
import novel.ui.main.NovelSDKView;
import novel.utils.appbrowser.WebViewActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.entity.HomeBookCity;

/**
 * The novel side's in-app H5 page: a book city banner that links to a web page opens it in
 * WebViewActionActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerPageTest {

    /**
     * Depth-first search that returns the first view of the given type in layout order, or null if
     * none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first banner of the book city's girls' page, once it is laid out. */
    private static BookRecommendFragmentNew girlsPage(AppCompatActivity host) {
        // The book city holds one BookRecommendFragmentNew per page, and sex 2 selects the girls'
        // page. Null is returned while that fragment has not been added yet.
        for (BookRecommendFragmentNew page : NovelTestSupport.fragments(host.getSupportFragmentManager(), BookRecommendFragmentNew.class)) {
            if (page.sex == 2) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns null until the page has a view and its banner has bound the holder at position 0.
     * This lets waitFor poll it until the banner is ready.
     */
    private static View girlsBanner(AppCompatActivity host) {
        BookRecommendFragmentNew page = girlsPage(host);
        if (page == null || page.getView() == null) {
            return null;
        }
        RecyclerView.ViewHolder first = find(find(page.getView(), BannerLayout.class), RecyclerView.class).findViewHolderForAdapterPosition(0);
        // The icon inside the first banner item is the view the click goes to.
        return first == null ? null : first.itemView.findViewById(R.id.icon);
    }

    @Test
    public void aBookCityBannerOpensItsWebPage() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        AppCompatActivity host = NovelTestSupport.showNovel(NovelSDKView.TAB_ONE);

        assertTrue(NovelTestSupport.waitFor(() -> girlsBanner(host) != null));
        // The helper is called again after the wait, so the click reaches the current first item's
        // icon.
        girlsBanner(host).performClick();
        Activity page = NovelTestSupport.started(host);
        assertTrue(page instanceof WebViewActionActivity);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The banner's link points at the stub server, so the expected URL is built from its base
        // address.
        assertEquals(NovelTestSupport.server() + "/static/novel/event.html", shadowOf(web).getLastLoadedUrl());
    }

    private static HomeBookCity.BookModules book(String name) {
        HomeBookCity.BookModules book = new HomeBookCity.BookModules();
        // The id and the name are the same string, so the names checked below also identify the
        // books.
        book.book_id = name;
        book.book_name = name;
        return book;
    }

    @Test
    public void theEditorsPickIsNotRepeatedInTheGridUnderIt() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        AppCompatActivity host = NovelTestSupport.showNovel(NovelSDKView.TAB_ONE);
        assertTrue(NovelTestSupport.waitFor(() -> girlsBanner(host) != null));
        BookRecommendFragmentNew page = girlsPage(host);

        HomeBookCity city = new HomeBookCity();
        // An empty banner list with three recommendations. The first recommendation is the
        // editor's pick and is shown above the grid.
        city.banner = new ArrayList<>();
        city.recommend = Arrays.asList(book("Pick"), book("Second"), book("Third"));
        page.bindData(city);

        // The grid holds the recommendations after the first one, so only "Second" and "Third"
        // appear.
        assertEquals(Arrays.asList("Second", "Third"), NovelTestSupport.bookTitles(page.booklst));
    }
}
