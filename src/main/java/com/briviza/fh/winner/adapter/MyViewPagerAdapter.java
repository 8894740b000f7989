/*
 * Feeds a ViewPager with ready-made Fragment objects. instantiateItem adds a fragment to the
 * FragmentManager if needed, runs the transaction at once so its view exists, and attaches that
 * view to the pager. destroyItem only detaches the view, and isViewFromObject matches a page by
 * the fragment's current view.
 */
package com.briviza.fh.winner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.briviza.fh.winner.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页卡适配器：第 i 页就是传入列表里的第 i 个Fragment对象（不按tag复用旧Fragment），
 * 分类列表（可为null）只用作页标题
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragmentList;
	private List<CategoryBean> categoryList;

	public MyViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList,
			List<CategoryBean> categoryList) {
		this.fragmentManager = fragmentManager;
		this.fragmentList = fragmentList;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragmentList.get(position);
		// The fragment is added without a container; its view is put into the pager here.
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
			// Running the add now lets getView below return the created view rather than null.
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// addView throws for a view that already has a parent, so only a detached view is
		// attached.
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment stays added, so a later instantiateItem skips the add and reattaches the
		// same view.
		View view = ((Fragment) object).getView();
		if (view != null) {
			container.removeView(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categoryList == null ? null : categoryList.get(position).name;
	}
}
