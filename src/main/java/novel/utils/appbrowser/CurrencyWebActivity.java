package novel.utils.appbrowser;

/**
 * In-app page of the user's points ("currency") pages, such as my points after logging in. It
 * takes the same extras as WebViewActionActivity; the "title" extra names the page.
 */
public class CurrencyWebActivity extends WebViewActionActivity {
}
