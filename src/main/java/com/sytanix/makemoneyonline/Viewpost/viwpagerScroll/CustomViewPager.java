/*
 * A ViewPager that reports swipes past either end of its pages. onInterceptTouchEvent records the
 * X position where a touch starts. On the first or last page, onTouchEvent compares the release X
 * with that start and notifies the optional SwipeOutListener. All events still go to ViewPager's
 * normal handling.
 */
package com.sytanix.makemoneyonline.Viewpost.viwpagerScroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    float downX;
    SwipeOutListener swipeOutListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifySwipeOutStart() {
        if (swipeOutListener != null) {
            swipeOutListener.onSwipeOutStart();
        }
    }

    private void notifySwipeOutEnd() {
        if (swipeOutListener != null) {
            swipeOutListener.onSwipeOutEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking with 0xFF removes the pointer index, so ACTION_DOWN is recognised for any
        // pointer.
        if ((ev.getAction() & 0xFF) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Example: on page 0, down at x=100 and up at x=250 means a rightward drag past the first
        // page, so onSwipeOutStart fires. With one page, either direction qualifies.
        if (getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount() - 1) {
            final int action = ev.getAction();

            float currentX = ev.getX();
            switch (action & 0xFF) {
                case MotionEvent.ACTION_UP:

                    if (getCurrentItem() == 0 && currentX > downX) {
                        notifySwipeOutStart();
                    }
                    if (getCurrentItem() == getAdapter().getCount() - 1 && currentX < downX) {
                        notifySwipeOutEnd();
                    }
                    break;
            }

        } else {
            // On middle pages the stored start is cleared to 0.
            downX = 0;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        swipeOutListener = listener;
    }

    public static interface SwipeOutListener {
        void onSwipeOutStart();

        void onSwipeOutEnd();

    }

}
