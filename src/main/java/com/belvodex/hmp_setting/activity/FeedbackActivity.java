/*
 * Lets the user type and submit a feedback message, and reach the list of past feedback. The
 * submit button checks the trimmed text and sends it through FeedBackMethod. The callback then
 * either schedules the record list to open or shows an error toast. The title's right button opens
 * the same record list directly.
 */
package com.belvodex.hmp_setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.request.FeedBackMethod;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseActivity
{
	private EditText mContentEdit = null;
	private Button mSubmitBtn = null;
	private Context context;
	private FeedBackMethod feedBackMethod;
	// Opens the record list after a success; cancelled when this screen is destroyed
	private Timer timer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.main_feedback);
		setTitleText("意见反馈");
		setRightImage(R.drawable.icon_rm_list);
		hideRightButton(false);
		initVariable();
		initView();
		// Only the click handlers use feedBackMethod, so creating it after initView still comes
		// before any request can be made.
		feedBackMethod=new FeedBackMethod(this);
	}

	@Override
    protected void onResume()
    {
        super.onResume();
        // The box is emptied every time the screen returns to the front, including after coming
        // back from the record list.
        mContentEdit.requestFocus();
        mContentEdit.setText("");
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
	}

    private void initVariable()
	{
	    context = this;
		mContentEdit = (EditText) findViewById(R.id.feedback_content_edit);
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
	}

	public void initView()
	{
	    mContentEdit.requestFocus();
	    setRightListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // With FLAG_ACTIVITY_CLEAR_TOP, a record list already in the task is brought back
                // and the screens above it are closed, instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(FeedbackActivity.this, FeedbackRecordActivity.class);
                startActivity(intent);
            }
        });
		mSubmitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Because of the trim, input of only spaces counts as empty: it shows the
				// request_content toast and sends nothing.
				String content = mContentEdit.getText().toString().trim();
				if ("".equals(content))
				{
					Toast.makeText(context ,R.string.request_content, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The trimmed text is what gets sent, so leading and trailing spaces never
					// reach the server.
					feedBackMethod.getTask(getWaitLayer(), FeedBackMethod.SENDFEEDBACKMESSAGE,content, onGetResultAcion);
				}
			}
		});
	}
	
	OnGetResultAction onGetResultAcion =new OnGetResultAction()
	{
		@SuppressWarnings("unchecked")
		@Override
        public void getResult(Object result, int type) 
        {
		    BaseInputEntity<String> myResult = (BaseInputEntity<String>)result;
			// Tag "1" marks success; any other tag shows the server's message instead, and no answer
			// at all shows the submit error.
			if(myResult != null && "1".equals(myResult.getTag()))
			{
				TimerTask task = new TimerTask()
				{
					@Override
					public void run()
					{
						// Unlike the right button's intent, this one sets no CLEAR_TOP flag.
						Intent intent = new Intent();
						intent.setClass(context, FeedbackRecordActivity.class);
						startActivity(intent);
					}

				};
				// Waits 1000 ms before opening the record list, on the Timer thread rather than the
				// UI thread; nothing opens if this screen closes first.
				timer.schedule(task, 1000);

			}else
			{
				ToastHelper.showToast(context, myResult != null ? myResult.getMessage() : getString(R.string.submit_error));
			}
        }
	};
}
