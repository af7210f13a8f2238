/*
 * Declares an empty class with no members.
 */
package novel.widget.readview.page;

public class PageStub {
}
