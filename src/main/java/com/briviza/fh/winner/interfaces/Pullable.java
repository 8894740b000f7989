package com.briviza.fh.winner.interfaces;

/**
 * Classes that are Pullable should implement this interface
 * 
 */
public interface Pullable {

	/**
	 * 判断是否可以下拉
	 * 
	 * @return true if it is possible to pull down, false if not.
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 * 
	 * @return true if it is possible to pull up, false if not.
	 */
    public boolean canPullUp();
    
}
