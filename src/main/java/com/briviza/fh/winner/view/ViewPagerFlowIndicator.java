package com.briviza.fh.winner.view;

public interface ViewPagerFlowIndicator extends ViewPagerViewFlow.ViewSwitchListener
{

	public void setViewFlow(ViewPagerViewFlow view);

	/**
	 * the flow notify the indicator that it has been scrolled.
	 *
	 * @param h
	 *            current absolute horizontal scroll position
	 * @param v
	 *            current absolute vertical scroll position
	 * @param oldh
	 *            previous absolute horizontal scroll position
	 * @param oldv
	 *            previous absolute vertical scroll position
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
