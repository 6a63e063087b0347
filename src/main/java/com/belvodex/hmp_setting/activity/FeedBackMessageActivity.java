/*
 * Shows one feedback conversation. The user's own message comes from the FeedBackRecourdItem
 * passed under "feedBack", and the replies are fetched from the server for that message's
 * leave-word id. onCreate builds FeedBackMethod and the empty row list, and initView starts the
 * request. The callback then turns the result into DetailEntity rows and binds them to the
 * ListView through DetailAdapter.
 */
package com.belvodex.hmp_setting.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.adapter.DetailAdapter;
import com.belvodex.hmp_setting.request.FeedBackMethod;
import com.belvodex.hmp_setting.vo.DetailEntity;
import com.belvodex.hmp_setting.vo.FeedBackMessage;
import com.belvodex.hmp_setting.vo.FeedBackMessageItem;
import com.belvodex.hmp_setting.vo.FeedBackRecourdItem;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.util.ArrayList;
import java.util.List;

public class FeedBackMessageActivity extends BaseActivity 
{
    private ListView talkView;
    private List<DetailEntity> list;
    private List<FeedBackMessageItem> msgList;
    private FeedBackRecourdItem feedBackMessage;
    private FeedBackMethod feedBackMethod;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setTitleContentView (R.layout.feedback_message_main);
        feedBackMethod=new FeedBackMethod(this);
        initVariable();
        initView();
    }
    
    private void initVariable()
    {
        setTitleText("回复信息");
        hideRightButton();
        talkView = (ListView) findViewById(R.id.list);
        list = new ArrayList<DetailEntity>();
    }
    public void initView() 
    {
        feedBackMessage=(FeedBackRecourdItem)getIntent().getExtras().getSerializable("feedBack");
        // The request needs feedBackMethod, which onCreate builds before calling initView.
        feedBackMethod.getTask(getWaitLayer(), FeedBackMethod.GETFEEDBACKLISTINFO, feedBackMessage.getLeaveWordId(), onGetResultAcion);
    }
	
	private OnGetResultAction onGetResultAcion =new OnGetResultAction()
	{
		@SuppressWarnings("unchecked")
		@Override
        public void getResult(Object result, int type) 
        {
		    BaseInputEntity<FeedBackMessage> bie = (BaseInputEntity<FeedBackMessage>)result;
		    msgList=bie.getResult().getReplyList();
		    // The user's message is always the first row and uses the "me" layout; replies use the
		    // other layout, so the two sides look different.
		    DetailEntity head = new DetailEntity("我", feedBackMessage.getLeaveWordTime(),feedBackMessage.getContent(),
			        R.layout.feedback_message_list_say_me_item);
			list.add(head);
	        if(msgList!=null)
	        {
	            // Replies keep the server's order. With two replies the list holds three rows, and
	            // with no reply list only the user's row shows.
	            for(int i=0;i<msgList.size();i++)
	            {
	                FeedBackMessageItem msg=msgList.get(i);
	                DetailEntity body = new DetailEntity("客服", msg.getReplyTime(),msg.getReplyContent(),
	                        R.layout.feedback_message_list_say_he_item);
	                list.add(body);
	            }
	        }
			talkView.setAdapter(new DetailAdapter(FeedBackMessageActivity.this, list));
			// Removes the separator lines so the rows read as a chat.
			talkView.setDivider(null);
        }
	};
}
