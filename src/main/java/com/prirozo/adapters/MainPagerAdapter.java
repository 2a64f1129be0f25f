/*
 * Supplies the main screen's tabs to a ViewPager, with the page count taken from titles and a
 * fixed fragment type for each of positions 0 to 3. FragmentStatePagerAdapter decides when pages
 * are created and destroyed. instantiateItem and destroyItem mirror those calls in a SparseArray,
 * so getFragment returns the live fragment for a tab, or null when that page is not currently
 * instantiated.
 */
package com.prirozo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.prirozo.fragment.FirstTabFragment;
import com.prirozo.fragment.FourthTabFragment;
import com.prirozo.fragment.ProjectsFragment;
import com.prirozo.fragment.SecondTabFragment;

public class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	
	String[] titles;
	
	 private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	
	public MainPagerAdapter(FragmentManager fm, String[] titles) {
	    super(fm);	    
	    this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions above 3 get no fragment and return null.
		Fragment fragment = null;
		if (position == 0) {
			fragment = new FirstTabFragment();
		} else if (position == 1) {
			fragment = new SecondTabFragment();
		} else if (position == 2) {
			fragment = new ProjectsFragment();
		} else if (position == 3) {
			fragment = new FourthTabFragment();
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) { Fragment fragment = (Fragment) super.instantiateItem(container, position);
	    fragments.put(position, fragment);
	    return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // The entry is dropped before the base class destroys the fragment, so getFragment never
	    // returns a fragment that has been torn down.
	    fragments.remove(position);
	    super.destroyItem(container, position, object);
	}

	public Fragment getFragment(int position) {
	    return fragments.get(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
}
