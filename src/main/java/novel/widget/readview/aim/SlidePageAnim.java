/*
 * Makes the slide turn always move the page out, reusing ScrollPageAnim's drawing and scroller
 * handling.
 */
package novel.widget.readview.aim;

public class SlidePageAnim extends ScrollPageAnim {
    public SlidePageAnim(ReadView view) {
        super(view);
    }

    @Override
    public void startAnim() {
        scrollAway(700);
    }

    /**
     * On the right side the edge scrolls to 0, so the offset ends at -screenWidth. On the left
     * side the offset scrolls to screenWidth. Neither case checks the drag direction.
     */
    public void scrollAway(int duration)
    {
        if (view.startX > view.screenWidth / 2) {
            view.scroller.startScroll(
                    (int) (view.screenWidth + view.moveOffset),
                    (int) view.touchPoint.y,
                    (int)(-(view.screenWidth + view.moveOffset)),
                    0,
                    duration
            );

        } else {
            view.scroller.startScroll(
                    (int) view.moveOffset,
                    (int) view.touchPoint.y,
                    (int) (view.screenWidth - view.moveOffset),
                    0,
                    duration
            );
        }
    }
}
