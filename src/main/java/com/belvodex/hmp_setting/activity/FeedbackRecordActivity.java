/*
 * Lists the user's past feedback messages. Every onResume asks FeedBackMethod for the list, so the
 * list reloads each time the screen comes back to the front. The callback binds the returned
 * FeedBackRecourdItem entries to the ListView with ListAdapter. If the result holds no list, it
 * shows the get_error toast instead.
 */
package com.belvodex.hmp_setting.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.adapter.ListAdapter;
import com.belvodex.hmp_setting.request.FeedBackMethod;
import com.belvodex.hmp_setting.vo.FeedBackRecourd;
import com.belvodex.hmp_setting.vo.FeedBackRecourdItem;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.util.List;

/**
 * 反馈记录—主类
 *
 */
public class FeedbackRecordActivity extends BaseActivity 
{
    private ListView mListView;
    private ListAdapter mAdapter;
    private List<FeedBackRecourd> msgList;
    private FeedBackMethod feedBackMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleContentView (R.layout.my_feedback);
        feedBackMethod=new FeedBackMethod(this);
        initVariable();
        initView();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // This call passes null where the other FeedBackMethod calls pass a message id or text.
        feedBackMethod.getTask(getWaitLayer(), FeedBackMethod.GETFEEDBACKMSGLIST, null, onGetResultAcion);
    }
    
    private void initVariable()
    {
        mListView = (ListView) findViewById(R.id.list_view);
    }
    
    public void initView() 
    {
        setTitleText("反馈记录");
        hideRightButton();   
    }
    
    private OnGetResultAction onGetResultAcion =new OnGetResultAction()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void getResult(Object result, int type) 
        {
            BaseInputEntity<FeedBackRecourd> bie = (BaseInputEntity<FeedBackRecourd>)result;
            List<FeedBackRecourdItem> resultList=bie.getResult().getList();
            if(resultList!=null)
            {
                // Each reload sets a new adapter in place of the old one, so the rows match the
                // latest answer.
                mAdapter = new ListAdapter(FeedbackRecordActivity.this,resultList);
                mListView = (ListView) findViewById(R.id.list_view);
                mListView.setAdapter(mAdapter);
            }
            else
            {
                // When the answer has a null list, the rows from an earlier load stay on screen
                // and only this toast appears.
                Toast.makeText(FeedbackRecordActivity.this, getString(R.string.get_error), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
