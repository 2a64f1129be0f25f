/*
 * Feeds a ViewPager with pages that each show a title and an HTML-formatted description. The page
 * count comes from descriptions, so titles needs at least as many entries. Each page view is
 * inflated in instantiateItem, added to the container and returned as its own key object.
 * isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;

import java.util.List;

public class InfoOverlayPagerAdapter extends PagerAdapter {
	private String[] titles;
	private List<String> descriptions;
	private Context context;
	int screenWidth;

	public InfoOverlayPagerAdapter(String[] titles, List<String> descriptions, Context context) {
		this.titles = titles;
		this.descriptions = descriptions;
		this.context = context;

		// The context must be an AppCompatActivity, since it is cast here to read the display
		// width into screenWidth.
		AppCompatActivity activity = (AppCompatActivity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(
				R.layout.item_info_overlay, container, false);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);

		txtTitle.setText(titles[position]);
		// The description is parsed as HTML, so markup in it shows as styled text instead of raw
		// tags.
		txtDesc.setText(Html.fromHtml(descriptions.get(position)));

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
