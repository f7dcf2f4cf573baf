/*
 * Guide pages shown as a ViewPager over three inflated layouts. All three views are inflated once
 * and reused by the adapter, which attaches and detaches them as the user swipes. The button on
 * the last page opens IndexActivity with a transition and finishes the guide, so Back does not
 * return to it.
 */
package com.wellazo.logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ab.activity.AbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:引导界面（第一次运行时由StartActivity进入）
 */
public class LinkPageActivity extends AbActivity {
	private ViewPager viewpager;
	/**
	 * Inflated once in onCreate; the adapter hands out these same objects instead of creating new
	 * ones.
	 */
	private List<View> views;
	// 引导页的三个页面
	private int[] layouts = { R.layout.activity_linkpage1, R.layout.activity_linkpage2, R.layout.activity_linkpage3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkpage);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		for (int i = 0; i < layouts.length; i++) {
			views.add(mInflater.inflate(layouts[i], null));
		}
		viewpager.setAdapter(new LinkPageAdapter());
		viewpager.setCurrentItem(0);
		// 最后一页：立即体验，进入欢迎界面
		Button tiyan = (Button) views.get(views.size() - 1).findViewById(R.id.tiyan);
		tiyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LinkPageActivity.this, IndexActivity.class);
				startActivity(intent);
				//界面切换动画
				overridePendingTransition(R.anim.anmi_in, android.R.anim.fade_out);
				// finish removes the guide from the back stack after the switch.
				finish();
			}
		});
	}

	private class LinkPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// Each view can have only one parent, so destroyItem must remove it before the pager
			// adds it again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
