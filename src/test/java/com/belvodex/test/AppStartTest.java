package com.belvodex.test;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {
	@Test
	public void mainMenuShowsTheTilesOfTheSignedInUser() {
		signIn("lisi", "654321");
		MasterActivity a = Robolectric.buildActivity(MasterActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bzcj).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pmtj).getVisibility());
	}
}
