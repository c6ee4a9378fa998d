/*
 * Serves pages from a list of fragments held by reference. getItem returns the existing instance
 * rather than creating one, so each list entry is the page at its index.
 */
package com.cyvadex.obor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvadex.base.library.base.BaseFragment;

import java.util.List;

/**
 * ViewPager pages over a fragment list. FragmentPagerAdapter.finishUpdate executes the pending
 * transaction, so once the pager is attached to its window the pages have their views as soon as
 * setAdapter returns.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragmentList;

	public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		fragmentList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when no fragment is attached for that
		// position yet.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
