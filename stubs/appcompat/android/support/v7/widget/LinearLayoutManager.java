// Stand-in for recyclerview-v7's android.support.v7.widget.LinearLayoutManager (not served by any registry here):
// the vertical list layout; tells which items of its RecyclerView are on screen.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Position of the last item at least partly inside the list's visible area, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        int top = rv.getScrollY() + rv.getPaddingTop();
        int bottom = rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom();
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getTop() < bottom && child.getBottom() > top) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
