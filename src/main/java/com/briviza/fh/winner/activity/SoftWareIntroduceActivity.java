/*
 * Shows the four intro images in a swipeable ViewPager and makes the enter button visible only on
 * the last page. The button opens MainActivity and finishes this screen, so back does not return
 * to the intro.
 */
package com.briviza.fh.winner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.listener.MyOnPageChangeListener;

/**
 * 版本介绍界面：左右滑动的介绍图，最后一页点“立即体验”进入主页
 */
public class SoftWareIntroduceActivity extends Activity {

	/**
	 * The array length sets the page count, and the last index decides where the enter button
	 * shows.
	 */
	private static final int[] IMAGES = {R.drawable.initiation1, R.drawable.initiation2,
			R.drawable.initiation3, R.drawable.initiation4};

	private View btnEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpager_main);
		ViewPager viewPager = (ViewPager) findViewById(R.id.andy_viewpager);
		btnEnter = findViewById(R.id.button);
		// The button is hidden because the pager opens on page 0.
		btnEnter.setVisibility(View.GONE);
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SoftWareIntroduceActivity.this, MainActivity.class));
				finish();
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is enough
				// here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View item = LayoutInflater.from(SoftWareIntroduceActivity.this)
						.inflate(R.layout.viewpager_itemview, container, false);
				((ImageView) item.findViewById(R.id.album_imgview)).setImageResource(IMAGES[position]);
				// The page is inflated with attachToRoot false and added by hand, and destroyItem
				// removes it again.
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The enter button shows on the last page only.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With four images only index 3 shows the button; swiping back to an earlier page
				// hides it again.
				btnEnter.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
