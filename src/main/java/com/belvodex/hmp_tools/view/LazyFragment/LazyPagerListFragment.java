/*
 * Shows a paged, pull-to-refresh list: each load asks the ICallBack for the page numbered
 * currentpage and appends it, and a footer view offers the next page until the callback's total
 * page count is reached. initVariable, run from onActivityCreated, builds the adapter once over
 * mData and adds the listeners and the footer; with no callback it stops early. A load starts from
 * lazyLoad (only while nothing is loaded yet), from onResume for fragments built with isNormal
 * true, from a swipe refresh (which goes back to page 0 and empties the list), or when the footer
 * is scrolled into view and scrolling stops. After each page, onDetailExecute advances currentpage
 * and removes the footer once currentpage reaches getAllcount.
 */
package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LazyPagerListFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    protected View mContentView;
    protected Context mContext;
    protected boolean isOnPause = false;
    protected boolean isNormal = false;


    /**
     * Position of the last row that was clicked or long-clicked; it stays -1 until the first
     * click.
     */
    public int clickposition = -1;

    protected SwipeRefreshLayout mSwipeLayout;
    protected ListView mListView;
    protected ICallBack mCallBack;
    protected List mData;
    protected LazyListAdapter adapter;
    /**
     * Number of the page to request next. It starts at 0, onRefresh sets it back to 0, and it goes
     * up by one after each page is shown. Page 0 replaces mData, while later pages are appended to
     * it.
     */
    protected int currentpage = 0;
    protected View footer;
    Button footerButton;
    ProgressBar footerProgressBar;

    public LazyPagerListFragment() {
        super();
    }

    public LazyPagerListFragment(ICallBack callBack) {
        super();
        mCallBack = callBack;
    }

    public LazyPagerListFragment(ICallBack callBack, boolean isNormal) {
        super();
        mCallBack = callBack;
        // Starting isOnPause at isNormal makes the first onResume load data as well as lazyLoad.
        this.isOnPause = isNormal;
        this.isNormal = isNormal;
    }

    public LazyListAdapter getAdapter() {
        return adapter;
    }

    public List getmData() {
        return mData;
    }

    public final ListView getmListView() {
        return mListView;
    }

    @Override
    protected void initVariable() {
        mContext = getActivity();
        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_lazy_list, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView
                .findViewById(R.id.swipe);
        mListView = (ListView) mContentView.findViewById(R.id.lv);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        mData = new ArrayList();
        // A fragment the system made again (no-argument constructor) has no callback: its list
        // stays empty, without adapter, footer or listeners.
        if (mCallBack == null) {
            return;
        }
        // The adapter is built once over mData. Every later load changes that list in place and
        // then calls notifyDataSetChanged.
        adapter = mCallBack.initAdapter(mData);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (mCallBack != null) {
                    clickposition = position;
                    mCallBack.onItemClick(mData, position);
                }
            }
        });
        mListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView,
                                                   View view, int position, long id) {
                        if (mCallBack != null
                                && mCallBack instanceof CallBack) {
                            clickposition = position;
                            ((CallBack) mCallBack).onItemLongClick(mData, position);
                        }
                        return true;
                    }
                });

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One footer view is kept in a field so that it can be removed after the last page and
        // added back by onRefresh.
        footer = inflater.inflate(R.layout.drop_down_list_footer, null);
        footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
        footerButton.setText("加载更多。。。");
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.drop_down_list_footer_progress_bar);
        mListView.addFooterView(footer);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TT", "onResume");
        if (isOnPause) {
            obtainData();
            isOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = isNormal;
    }

    @Override
    protected void lazyLoad() {
        Log.i("TT", "lazyLoad");
        // Loads only while nothing has been loaded yet, so returning to the fragment does not
        // fetch page 0 again on top of the existing rows.
        if (mData.size() == 0 && currentpage == 0) {
            obtainData();
        }
    }

    private void obtainData() {
        Log.i("TT", "onResume");
        new LazyListFragmentAsyncTask(this).executeTask();
    }

    @Override
    public void onRefresh() {
        // Without a callback there is no adapter or footer, so the refresh spinner is just
        // stopped.
        if (mCallBack == null) {
            mSwipeLayout.setRefreshing(false);
            return;
        }
        // Starts over from page 0. The footer comes back if the last page had removed it, and the
        // list is emptied and redrawn before the fetch, so the task's onPreExecute takes its
        // empty-list branch.
        currentpage = 0;
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footer);
        }
        mData.clear();
        adapter.notifyDataSetChanged();
        obtainData();
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // Example: with getAllcount() at 3, the footer goes once three pages have loaded and
        // currentpage is 3. A count of 0 or less never removes it.
        if (currentpage >= mCallBack.getAllcount() && mCallBack.getAllcount() > 0) {
            mListView.removeFooterView(footer);
        }
        Log.i("TT", "A1=" + adapter.getCount() + "B1=" + mListView.getLastVisiblePosition()
                + "---allcount=" + mCallBack.getAllcount() + "----currentpage = " + currentpage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("TT", "A2=" + adapter.getCount() + "B2=" + mListView.getLastVisiblePosition()
                + "OnScrollListener.SCROLL_STATE_IDLE" + scrollState);
        // The footer sits at position adapter.getCount(), so seeing it means the next page is wanted,
        // unless its progress bar shows that the page is still on its way
        if (mListView != null && adapter != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && adapter.getCount() == mListView.getLastVisiblePosition() && currentpage < mCallBack.getAllcount()
                && footerProgressBar.getVisibility() != View.VISIBLE) {
            // Example: 20 rows fill positions 0 to 19, so the footer is position 20 and matches
            // getCount() of 20. Showing the progress bar first stops later idle scroll events from
            // starting a second request until onDetailExecute hides the bar again.
            footerProgressBar.setVisibility(View.VISIBLE);
            obtainData();
        }
    }

    public class LazyListFragmentAsyncTask extends LazyFragmentAsyncTask {
        public LazyListFragmentAsyncTask(ProgressFragment progressFragment) {
            super(progressFragment);
        }

        // Only show the progress view while the list is still empty
        @Override
        protected void onPreExecute() {
            if (mData == null || mData.size() == 0) {
                super.onPreExecute();
            }
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread and asks for the page that currentpage names.
            return mCallBack != null ? mCallBack.getData(currentpage) : null;
        }

        @Override
        public void onDetailExecute(Object obj) {
            BaseInputEntity detailResult = (BaseInputEntity) obj;
            // Page 0 replaces the rows; any other page is appended after them.
            if (currentpage == 0) {
                mData.clear();
            }
            mData.addAll((List) detailResult.getResult());
            adapter.notifyDataSetChanged();
            if (mCallBack != null
                    && mCallBack instanceof LazyPagerListFragment.CallBack) {
                ((LazyPagerListFragment.CallBack) mCallBack).getMyData(mData);
            }
            // Both the pull spinner and the footer's progress bar are cleared, whichever one
            // started this load.
            mSwipeLayout.setRefreshing(false);
            footerProgressBar.setVisibility(View.GONE);
            // currentpage counts the pages received, so after this step it names the next page to
            // request.
            currentpage++;
            if (currentpage >= mCallBack.getAllcount() && mCallBack.getAllcount() > 0) {
                mListView.removeFooterView(footer);
            }

        }
    }

    public static interface ICallBack {
        public void onItemClick(List data, int position);

        public Object getData(int num);

        public LazyListAdapter initAdapter(List data);

        public void setAllcoun(int count);

        public int getAllcount();
    }

    /**
     * Adds long clicks, a hook that receives the full list after each page, and storage for the
     * page count. Because allcount starts at 1, only page 0 is fetched until setAllcoun is called,
     * and after that page the footer is removed. getMyData and initallpage are empty unless a
     * subclass overrides them.
     */
    public static abstract class CallBack
            implements LazyPagerListFragment.ICallBack {
        public int allcount = 1;

        public abstract void onItemLongClick(List data, int position);

        public void getMyData(List data) {

        }

        public void initallpage(int allpager) {

        }

        @Override
        public int getAllcount() {
            return allcount;
        }

        @Override
        public void setAllcoun(int allcount) {
            this.allcount = allcount;
        }
    }

    /**
     * Reads directly from the list given to it, so clearing or appending to the fragment's mData
     * changes getCount at once. Item ids are positions, and notifyDataSetChanged only passes the
     * call on to BaseAdapter.
     */
    public static abstract class LazyListAdapter extends BaseAdapter {
        protected List mData;
        protected Context mContext;

        public LazyListAdapter(Context context, List data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
