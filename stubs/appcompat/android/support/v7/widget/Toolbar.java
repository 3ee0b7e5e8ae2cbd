// Stand-in for appcompat-v7's android.support.v7.widget.Toolbar (not served by any registry here):
// the bar ActionBarActivity puts above the content; it holds the action bar's custom view between its content insets.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Toolbar extends ViewGroup {

    private int mInsetLeft;
    private int mInsetRight;

    public Toolbar(Context context) {
        super(context);
    }

    public void setContentInsetsAbsolute(int contentInsetLeft, int contentInsetRight) {
        mInsetLeft = contentInsetLeft;
        mInsetRight = contentInsetRight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int used = mInsetLeft + mInsetRight + getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, used, heightMeasureSpec, 0);
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + mInsetLeft + lp.leftMargin;
            // Children are centred vertically, as the toolbar does with its custom view.
            int top = Math.max(0, (height - child.getMeasuredHeight()) / 2);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
