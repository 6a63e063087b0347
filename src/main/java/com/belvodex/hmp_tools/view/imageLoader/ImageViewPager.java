/*
 * Pages images by swipe and reports a tap as a single-touch event. dispatchTouchEvent remembers
 * where a finger went down and, on lift, compares the distance against the system touch slop. It
 * then always passes the event on to ViewPager so swiping still works. currentItem is refreshed
 * both when a scroll settles and just before the listener runs.
 */
package com.belvodex.hmp_tools.view.imageLoader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

/**
 * 图片轮播 ViewPager：左右滑动翻页，单击（按下与抬起之间几乎没有移动）时回调
 * OnSingleTouchListener；currentItem 为当前显示的页。
 */
public class ImageViewPager extends ViewPager {

    /** 当前显示的页 */
    public int currentItem = 0;

    private OnSingleTouchListener onSingleTouchListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public ImageViewPager(Context context) {
        this(context, null);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for display density, so the tap threshold matches the platform's own idea of a
        // small movement on each screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 单击监听
     */
    public interface OnSingleTouchListener {
        void onSingleTouch(View v);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // 滑动停在某页时记下该页
        if (offset == 0) {
            currentItem = position;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            // Both axes must stay under the slop: with a slop of 16 px, a lift 5 px from the down
            // point is a tap, while one 20 px away is a swipe and calls nothing.
            case MotionEvent.ACTION_UP:
                // 只有已有图片页时才算单击图片
                if (onSingleTouchListener != null && getAdapter() != null
                        && getAdapter().getCount() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    // Read from ViewPager here because a tap can come before any scroll has
                    // settled in onPageScrolled.
                    currentItem = getCurrentItem();
                    onSingleTouchListener.onSingleTouch(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
