/*
 * A ListView that adds pull-to-refresh through a padded header row and load-more through an
 * optional footer button. Pulling is handled in onTouchEvent. The header's top padding is
 * -headerHeight while it is collapsed, and a drag adds half of its distance to that padding, so
 * the header slides into view. headerStatus (normal, pull, release or loading) decides whether
 * lifting the finger starts a refresh. Load-more runs through onBottom, either from the footer
 * click or from onScroll, and isOnBottomLoading keeps one load in flight. The view is its own
 * scroll listener and forwards events to any listener set from outside. Callers must call
 * onDropDownComplete and onBottomComplete to return each part to idle.
 */
package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 下拉刷新、底部加载更多的 ListView。
 * <ul>
 * <li>下拉：列表在顶部时向下拉出头部，拉过头部高度后松开触发 OnDropDownListener.onDropDown()，
 * 刷新完成后调用 onDropDownComplete(...) 收起头部。头部在构造时作为第一个 header 加入，
 * setDropDownStyle(false) 移除它。</li>
 * <li>底部：setOnBottomStyle(true) 加入底部“加载更多”按钮，点击或（setAutoLoadOnBottom(true)
 * 时）滚动到底部触发底部监听，加载完成后调用 onBottomComplete()。</li>
 * </ul>
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    /** 头部状态：收起 */
    private static final int HEADER_STATUS_NORMAL = 0;
    /** 头部状态：下拉中，未到松开刷新的距离 */
    private static final int HEADER_STATUS_PULL = 1;
    /** 头部状态：松开即刷新 */
    private static final int HEADER_STATUS_RELEASE = 2;
    /** 头部状态：正在刷新 */
    private static final int HEADER_STATUS_LOADING = 3;

    /** 手指移动距离与头部拉出距离之比 */
    private static final float HEADER_PULL_RATE = 2f;

    private View headerLayout;
    private ProgressBar headerProgressBar;
    private TextView headerDefaultText;
    private TextView headerSecondText;
    /**
     * The header's natural height, measured once in init. The collapsed padding is its negative,
     * and the release threshold equals it.
     */
    private int headerHeight;
    private int headerStatus = HEADER_STATUS_NORMAL;

    private View footerLayout;
    private Button footerButton;
    private ProgressBar footerProgressBar;

    private boolean isDropDownStyle = true;
    private boolean isOnBottomStyle = false;
    private boolean isAutoLoadOnBottom = true;
    /**
     * True from onBottom until resetFooter, and it blocks repeat triggers from both clicks and
     * scrolling.
     */
    private boolean isOnBottomLoading = false;

    /** 本次触摸是否在记录下拉 */
    private boolean isRecording = false;
    /**
     * The Y position where recording began; the drag offset is measured from here.
     */
    private float actionDownPointY;

    private OnDropDownListener onDropDownListener;
    private OnClickListener onBottomListener;
    private OnScrollListener onScrollListener;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because this class's own setOnScrollListener only stores an outer listener.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerLayout = inflater.inflate(R.layout.drop_down_list_header, this, false);
        headerProgressBar = (ProgressBar) headerLayout.findViewById(R.id.drop_down_list_header_progress_bar);
        headerDefaultText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_default_text);
        headerSecondText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_second_text);
        // Measured with UNSPECIFIED in both directions before it has a parent, so the header
        // reports the height of its own layout at once.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        // The header is collapsed before it is added, so it starts hidden above the first row.
        setHeaderStatus(HEADER_STATUS_NORMAL);
        // Added in the constructor, before any adapter can be set, which older ListView versions
        // require for headers.
        addHeaderView(headerLayout);

        footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
        footerButton = (Button) footerLayout.findViewById(R.id.drop_down_list_footer_button);
        footerProgressBar = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
        footerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        // The footer starts idle but is not attached; setOnBottomStyle(true) adds it.
        resetFooter();
    }

    /**
     * 下拉刷新监听
     */
    public interface OnDropDownListener {
        void onDropDown();
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    /**
     * 底部加载更多监听（点击“加载更多”或自动加载时调用）
     */
    public void setOnBottomListener(OnClickListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    /**
     * 是否可下拉刷新：false 时移除下拉头部
     */
    public void setDropDownStyle(boolean isDropDownStyle) {
        // Returning on an unchanged value keeps the header from being added twice or removed when
        // it is absent.
        if (this.isDropDownStyle == isDropDownStyle) {
            return;
        }
        this.isDropDownStyle = isDropDownStyle;
        // Stops any pull in progress and collapses the header, so toggling mid-gesture leaves no
        // half-open header.
        isRecording = false;
        setHeaderStatus(HEADER_STATUS_NORMAL);
        if (isDropDownStyle) {
            addHeaderView(headerLayout);
        } else {
            removeHeaderView(headerLayout);
        }
    }

    /**
     * 是否显示底部“加载更多”：false 时移除底部
     */
    public void setOnBottomStyle(boolean isOnBottomStyle) {
        if (this.isOnBottomStyle == isOnBottomStyle) {
            return;
        }
        this.isOnBottomStyle = isOnBottomStyle;
        // The footer is reset before it is added or removed, so a pending loading flag does not
        // carry over.
        resetFooter();
        if (isOnBottomStyle) {
            addFooterView(footerLayout);
        } else {
            removeFooterView(footerLayout);
        }
    }

    /**
     * 滚动到底部时是否自动加载更多
     */
    public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
        // Read only in onScroll; footer clicks still load when this is false.
        this.isAutoLoadOnBottom = isAutoLoadOnBottom;
    }

    /**
     * 下拉刷新完成：收起头部，secondText 显示在头部第二行（如更新时间）
     */
    public void onDropDownComplete(CharSequence secondText) {
        // Setting NORMAL here also lets onTouchEvent track pulls again, which it skips while the
        // status is LOADING.
        headerSecondText.setText(secondText);
        setHeaderStatus(HEADER_STATUS_NORMAL);
    }

    /**
     * 底部加载完成：恢复“加载更多”按钮
     */
    public void onBottomComplete() {
        resetFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自身的滚动监听用于自动加载，外部监听在这里转发
        this.onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 已向下滚动过（第一项不在顶部）且最后一项（底部）可见时自动加载
        if (isOnBottomStyle && isAutoLoadOnBottom && !isOnBottomLoading
                && firstVisibleItem > 0 && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // For example, totalItemCount 22 (the header and footer count), firstVisibleItem 14
            // and visibleItemCount 8 give 14 + 8 = 22 ≥ 22, so a load starts.
            onBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All pull tracking is off during a refresh, so no new pull can start. super.onTouchEvent
        // still runs below, so ordinary scrolling continues.
        if (isDropDownStyle && headerStatus != HEADER_STATUS_LOADING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press made while position 0, the header, is showing starts a pull.
                    isRecording = getFirstVisiblePosition() == 0;
                    actionDownPointY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isRecording && getFirstVisiblePosition() == 0) {
                        // 从中间滑回顶部（或 DOWN 被子视图消费）时从此处开始记录
                        isRecording = true;
                        actionDownPointY = ev.getY();
                    }
                    if (isRecording) {
                        // With the rate of 2, a 300 px drag gives offset 150. If headerHeight is
                        // 120, the top padding becomes 30 and the status becomes RELEASE. A 200 px
                        // drag gives 100, padding -20 and status PULL.
                        int offset = (int) ((ev.getY() - actionDownPointY) / HEADER_PULL_RATE);
                        if (offset > 0) {
                            headerLayout.setPadding(headerLayout.getPaddingLeft(),
                                    offset - headerHeight, headerLayout.getPaddingRight(),
                                    headerLayout.getPaddingBottom());
                            updateHeaderText(offset >= headerHeight ? HEADER_STATUS_RELEASE
                                    : HEADER_STATUS_PULL);
                        } else if (headerStatus != HEADER_STATUS_NORMAL) {
                            // Dragging back above the start point collapses the header once; the
                            // status check keeps this from repeating on every move event.
                            setHeaderStatus(HEADER_STATUS_NORMAL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger short of the threshold, or without a recorded pull,
                    // collapses the header.
                    if (isRecording && headerStatus == HEADER_STATUS_RELEASE) {
                        onDropDown();
                    } else {
                        setHeaderStatus(HEADER_STATUS_NORMAL);
                    }
                    isRecording = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A gesture that is aborted or taken over by a parent never starts a refresh.
                    setHeaderStatus(HEADER_STATUS_NORMAL);
                    isRecording = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 松开刷新：头部完整显示为“正在刷新”并通知监听
     */
    private void onDropDown() {
        // With no listener, nothing would ever call onDropDownComplete, so the header collapses at
        // once instead of staying in LOADING.
        if (onDropDownListener == null) {
            setHeaderStatus(HEADER_STATUS_NORMAL);
            return;
        }
        setHeaderStatus(HEADER_STATUS_LOADING);
        // Scrolls to position 0 so the fully shown header stays in view while loading.
        setSelection(0);
        onDropDownListener.onDropDown();
    }

    /**
     * 底部加载：按钮显示“正在加载”并通知监听
     */
    private void onBottom() {
        // The same guard covers clicks and auto-load. The button is also disabled below, so a
        // second tap cannot start another load.
        if (!isOnBottomStyle || isOnBottomLoading || onBottomListener == null) {
            return;
        }
        isOnBottomLoading = true;
        footerProgressBar.setVisibility(View.VISIBLE);
        footerButton.setText(R.string.drop_down_list_footer_loading_text);
        footerButton.setEnabled(false);
        // The footer button is passed as the clicked view. The listener must call onBottomComplete
        // when it finishes, or no further load can start.
        onBottomListener.onClick(footerButton);
    }

    private void resetFooter() {
        isOnBottomLoading = false;
        footerProgressBar.setVisibility(View.GONE);
        footerButton.setText(R.string.drop_down_list_footer_default_text);
        footerButton.setEnabled(true);
    }

    /**
     * 设置头部状态：收起时头部上移隐藏，刷新时完整显示
     */
    private void setHeaderStatus(int status) {
        // Only NORMAL and LOADING move the header. During PULL and RELEASE, onTouchEvent sets the
        // padding from the drag distance.
        if (status == HEADER_STATUS_NORMAL) {
            headerLayout.setPadding(headerLayout.getPaddingLeft(), -headerHeight,
                    headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        } else if (status == HEADER_STATUS_LOADING) {
            headerLayout.setPadding(headerLayout.getPaddingLeft(), 0,
                    headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        }
        updateHeaderText(status);
    }

    private void updateHeaderText(int status) {
        // headerStatus is written here, so both setHeaderStatus and the direct calls made during a
        // drag keep the field in step with the text.
        headerStatus = status;
        switch (status) {
            case HEADER_STATUS_RELEASE:
                headerProgressBar.setVisibility(View.GONE);
                headerDefaultText.setText(R.string.drop_down_list_header_release_text);
                break;
            case HEADER_STATUS_LOADING:
                headerProgressBar.setVisibility(View.VISIBLE);
                headerDefaultText.setText(R.string.drop_down_list_header_loading_text);
                break;
            default:
                headerProgressBar.setVisibility(View.GONE);
                headerDefaultText.setText(R.string.drop_down_list_header_pull_text);
                break;
        }
    }
}
