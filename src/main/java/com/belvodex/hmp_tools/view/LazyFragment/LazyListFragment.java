/*
 * Shows a pull-to-refresh list whose rows, adapter and click handling all come from an ICallBack
 * given at construction. After the activity is created, initVariable inflates the layout and wires
 * the listeners, and the view is then handed to setContentView. A load starts from lazyLoad, from
 * a swipe refresh, or from onResume when the fragment was built with isNormal true. Each load runs
 * LazyListFragmentAsyncTask: it asks the callback for data off the main thread, refills the shared
 * mData list in place, and then either creates the adapter or notifies the existing one.
 */
package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LazyListFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    protected View mContentView;
    protected Context mContext;
    /**
     * When true, the next onResume reloads the data and clears the flag. onPause sets it back to
     * isNormal, so only fragments created with isNormal true reload each time they resume.
     */
    protected boolean isOnPause = false;
    protected boolean isNormal = false;

    protected SwipeRefreshLayout mSwipeLayout;
    protected ListView mListView;
    protected ICallBack mCallBack;
    /**
     * One list instance serves the fragment's whole life. Loads clear and refill it rather than
     * replace it, so the adapter that initAdapter built over it keeps showing the current rows.
     */
    protected List mData;

    public LazyListFragment() {
        super();
    }

    public LazyListFragment(ICallBack callBack) {
        super();
        mCallBack = callBack;
    }

    public LazyListFragment(ICallBack callBack, boolean isNormal) {
        super();
        mCallBack = callBack;
        // Starting isOnPause at isNormal makes the first onResume load data as well as lazyLoad.
        this.isOnPause = isNormal;
        this.isNormal = isNormal;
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
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        mData = new ArrayList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(mData, position);
                }
            }
        });
        mListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView,
                                                   View view, int position, long id) {
                        // Long clicks reach only callbacks that extend CallBack. Returning true
                        // consumes the long click in every case, so no ordinary item click follows
                        // it.
                        if (mCallBack != null
                                && mCallBack instanceof CallBack) {
                            ((CallBack) mCallBack).onItemLongClick(mData, position);
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable has to run before setContentView because it is what creates mContentView.
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        obtainData();
    }

    private void obtainData() {
        new LazyListFragmentAsyncTask(this).executeTask();
    }

    @Override
    public void onRefresh() {
        obtainData();
    }

    public class LazyListFragmentAsyncTask extends LazyFragmentAsyncTask {
        public LazyListFragmentAsyncTask(ProgressFragment progressFragment) {
            super(progressFragment);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread and returns null when there is no callback.
            return mCallBack != null ? mCallBack.getData() : null;
        }

        @Override
        public void onDetailExecute(Object obj) {
            BaseInputEntity detailResult = (BaseInputEntity) obj;
            // Clearing the list and then calling addAll keeps the same list object that the
            // adapter holds.
            mData.clear();
            mData.addAll((List) detailResult.getResult());
            // The adapter is created on the first load only. Later loads reuse it and just notify
            // it of the change.
            if (mListView.getAdapter() == null && mCallBack != null) {
                mListView.setAdapter(mCallBack.initAdapter(mData));
            } else {
                ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
            if (mCallBack != null
                    && mCallBack instanceof LazyListFragment.CallBack) {
                ((LazyListFragment.CallBack) mCallBack).getMyData(mData);
            }
            // Stops the spinner that a swipe refresh started.
            mSwipeLayout.setRefreshing(false);
        }
    }

    public static interface ICallBack {
        public void onItemClick(List data, int position);

        public Object getData();

        public LazyListAdapter initAdapter(List data);
    }

    /**
     * An optional, richer callback: the fragment checks for this type before it calls
     * onItemLongClick or getMyData. getMyData does nothing unless a subclass overrides it.
     */
    public static abstract class CallBack implements LazyListFragment.ICallBack {
        public abstract void onItemLongClick(List data, int position);

        public void getMyData(List data) {

        }
    }

    /**
     * A base adapter that reads straight from the list passed in, normally the fragment's mData,
     * so clearing and refilling that list changes what it reports. Item ids are simply positions,
     * and subclasses still supply getView.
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
    }
}
