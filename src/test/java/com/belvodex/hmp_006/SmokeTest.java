package com.belvodex.hmp_006;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void masterActivityStarts() {
		AppHelper.getInstance().setApiUrl("http://127.0.0.1:9/");
		UserInfo user = new UserInfo();
		List<Menu> menus = new ArrayList<Menu>();
		Menu m = new Menu();
		m.set_menuid("HMP_006_M01");
		menus.add(m);
		user.set_menulist(menus);
		WorkAPP.getInstance_3().setUserinfo(user);
		MasterActivity a = Robolectric.buildActivity(MasterActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bzcj).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fbcj).getVisibility());
	}
}
