/*
 * Shows a user's profile as label and value rows. onCreate finds the row container and starts a
 * ProfileMethod request. The callback adds fixed rows for the user fields, then one row for each
 * "label:value" pair found in the extra info string.
 */
package com.belvodex.hmp_setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.request.ProfileMethod;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

public class ProfileActivity extends BaseActivity 
{
    private ProfileMethod profileMethod;
    private LinearLayout profileLL;
    
    
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.profile);
        setTitleText(R.string.profile);
        hideRightButton();
        profileLL = (LinearLayout)findViewById(R.id.profileLL);
        profileMethod=new ProfileMethod(this);
        profileMethod.getTask(getWaitLayer(), 2, onGetResultAcion);
    }
    
    private OnGetResultAction onGetResultAcion=new OnGetResultAction()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void getResult(Object data, int type)
        {
        	BaseInputEntity<UserInfo> baseUserInfo=(BaseInputEntity<UserInfo>)data;
        	// A null result leaves the screen with no rows.
        	if(baseUserInfo!=null)
        	{
          		// The fixed rows come first and in this order, with their labels written here
          		// rather than taken from the server.
          		AddView("用户名", baseUserInfo.getResult().getUserName()); 
          		AddView("性别", baseUserInfo.getResult().getSex()); 
          		AddView("真实姓名", baseUserInfo.getResult().getRealName()); 
          		AddView("手机号", baseUserInfo.getResult().getMobileNum()); 
          		AddView("所属组织", baseUserInfo.getResult().getOrgName()); 
          		AddView("最后访问时间", baseUserInfo.getResult().getLastLoginDate());
	          	if(!BaseStringUtil.isBlank(baseUserInfo.getResult().getInfoEx()))
	          	{
	          		// Pairs are split on ";" and then on ":". For "Dept:Sales;Room:12", two rows
	          		// are added. A piece like "Note" or "Time:10:30" does not split into exactly
	          		// two parts, so it is skipped.
	          		String[] row = baseUserInfo.getResult().getInfoEx().split(";");
	          		for(String s:row){
	          			String[] s1 = s.split(":");
	          			if(s1.length==2)
	          				AddView(s1[0], s1[1]); 
	          		}
	          	}
        	}
        }
    };
    
    /**
     * Each call inflates a fresh profile_row and appends it to the end of profileLL, so rows show
     * in call order.
     */
    private void AddView(String left,String right){
    	View view = LayoutInflater.from(this).inflate(R.layout.profile_row, null, false);
    	TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
    	tvLeft.setText(left);
    	TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
    	tvRight.setText(right);
    	profileLL.addView(view);
    }
}
