package com.belvodex.hmp_006.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages come straight from the supplied list. The one-argument constructor leaves it null, so
 * al_fgm must be set before the pager asks for items.
 */
public class ReportWorkAdapter extends FragmentPagerAdapter {


	public ArrayList<Fragment> al_fgm;// 碎片集合
	public ReportWorkAdapter(FragmentManager fm) {
		super(fm);
	}

	public ReportWorkAdapter(FragmentManager fm, ArrayList<Fragment> al_fgm) {
		super(fm);
		this.al_fgm = al_fgm;
	}
	@Override
	public Fragment getItem(int position) {
		return al_fgm.get(position);
	}

	@Override
	public int getCount() {
		return al_fgm.size();
	}

}
