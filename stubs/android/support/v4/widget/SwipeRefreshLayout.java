/*
 * Stand-in for the support library's SwipeRefreshLayout, which no registry serves: a pull down on it while
 * its content is at the top calls the listener's onRefresh. It draws no progress circle.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // no progress circle to colour
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean pulled(MotionEvent ev) {
        // Any drag past the touch slop counts as a pull, unlike the support library, whose release
        // refreshes only after a drag past its larger trigger distance.
        return downY >= 0 && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
            downY = atTop ? ev.getY() : -1;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return onInterceptTouchEvent(ev) || downY >= 0;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev) && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
        return true;
    }
}
