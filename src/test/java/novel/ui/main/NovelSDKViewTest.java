/*
 * Hosts NovelSDKView the way an embedding screen does: in a plain AppCompatActivity, with its
 * static start tab set and create called on it. The test then inspects the view's pager, waits for
 * the book city's content to arrive from the stub server, and posts a position event on the bus to
 * switch tabs. Two helpers walk the view tree: one gathers every text shown, the other finds the
 * view's own pager.
 */
package novel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import novel.NovelTestSupport;
import novel.data.BusEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The novel section as NovelTabCell hosts it: the view's three tabs, the book city loading its
 * home page from the book API, and the deep link's position event switching tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NovelSDKViewTest {

    /**
     * Adds each TextView's text in depth-first order and returns the same list. Callers pass a
     * fresh list inline so that every poll starts empty.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Matches only ScrollLeftEdgeViewpager, so any plain ViewPager elsewhere in the tree is passed
     * over. The first one found in layout order is returned, or null if there is none.
     */
    static ViewPager pager(View view) {
        if (view instanceof ScrollLeftEdgeViewpager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheShelfShowsTheBookCityAndFollowsTheDeepLink() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        // currentTab is static and is set before the view is built; the assertion on the current
        // item below expects the pager to open at it.
        NovelSDKView.currentTab = NovelSDKView.TAB_SHELF;
        AppCompatActivity host = NovelTestSupport.start(AppCompatActivity.class, null).get();
        NovelSDKView view = new NovelSDKView(host);
        host.setContentView(view);
        // create(null) builds the tabs. Until it runs, the pager helper has no adapter to count.
        view.setShowNavigationIcon(false).setLeftEdgeSwipeEnabled(true).create(null);

        ViewPager tabs = pager(view);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals(NovelSDKView.TAB_SHELF, tabs.getCurrentItem());
        // the book city's two pages (boys, girls) show the editors' first pick of each
        View root = host.getWindow().getDecorView();
        // Both titles must appear together, because each of the book city's two pages loads its
        // own data from the stub server.
        assertTrue(NovelTestSupport.waitFor(() -> texts(root, new ArrayList<>()).contains("星河剑歌")
                && texts(root, new ArrayList<>()).contains("云上花开")));

        // The position switch is asynchronous. waitFor's result is ignored here so that a failure
        // reports the actual tab through the assertion below.
        BusEvents.postPosition(1);
        NovelTestSupport.waitFor(() -> tabs.getCurrentItem() == NovelSDKView.TAB_ONE);
        assertEquals(NovelSDKView.TAB_ONE, tabs.getCurrentItem());
        // The switch also updates the static currentTab, so the tab chosen through the bus is the
        // one used the next time a view is created.
        assertEquals(NovelSDKView.TAB_ONE, NovelSDKView.currentTab);
    }
}
