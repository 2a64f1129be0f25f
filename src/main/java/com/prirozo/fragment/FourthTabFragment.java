/*
 * Shows a pager of lead list pages, each a HotLeadListFragment built from its title, reusing the
 * main layout with its search row and add button hidden. The page set depends on the stored
 * account category: a seller gets three tabs, All, Product and Service, and anyone else gets a
 * single All page with the tab strip hidden. The titles live in a static array set in setupViews
 * before the adapter is created, because the adapter reads it for the count and for each page's
 * title. The adapter tracks attached pages by position so that reselecting a tab can scroll that
 * page's list to the top.
 */
package com.prirozo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prirozo.R;
import com.prirozo.activity.InformationActivity;
import com.prirozo.animation.AnimationHelper;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.util.AppPreferences;

public class FourthTabFragment extends Fragment {
    private TabLayout tabLayout;
    // Tab titles
    private static String[] pageTitles;

    private ViewPager viewPager;
    FloatingActionButton fab;
    private HotLeadPagerAdapter pagerAdapter;
    ShakeAnimator tooltip;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container,	false);
        setHasOptionsMenu(true);
        setupViews(view);
        return view;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the camera and notification items while this tab's menu is prepared. The info item
        // shake that follows works like the other tabs but is keyed to the lead information flag.
        MenuItem search=menu.findItem(R.id.camera);
        MenuItem notification=menu.findItem(R.id.notification);
        search.setVisible(false);
        notification.setVisible(false);
        if (!AppPreferences.isLeadInformationViewed(getActivity())){
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity()!=null){
                        View v = getActivity().findViewById(R.id.info);
                        if (v != null) {
                            // Runs 1200 ms later and only if the fragment is still attached and
                            // the info item's view exists.
                            tooltip = AnimationHelper.getInstance(v);
                            tooltip.setTarget(v);
                        }
                    }
                }
            }, 1200);
        }else if (AnimationHelper.instance!=null)
            AnimationHelper.instance.finishShaking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info:
                if (tooltip != null)
                    tooltip.finishShaking();
                Intent t1 = new Intent(getActivity(), InformationActivity.class);
                // This fragment passes 5 as openFrom, where the first and second tab fragments
                // pass 1 and 2.
                t1.putExtra("openFrom", 5);
                startActivity(t1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.search_pager);
        // The shared layout's search row is not used on this tab.
        View v=view.findViewById(R.id.relSearch);
        v.setVisibility(View.GONE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Sellers get separate product and service tabs
        if (AppPreferences.getUserAccountCategory(getActivity())!=null
                && AppPreferences.getUserAccountCategory(getActivity()).equalsIgnoreCase("Seller")) {
            // The category is compared case-insensitively, and a null category falls through to
            // the single-page branch.
            pageTitles = new String[]{"All","Product","Service"};
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            tabLayout.setVisibility(View.GONE);
            pageTitles = new String[]{"All"};

        }
        // Created only after pageTitles is set, because its count and titles come from that array.
        pagerAdapter = new HotLeadPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
        
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentPage();
            }
        });
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        // With at most three pages, a limit of two keeps every page alive from any position, so
        // getFragment finds each page once the pager has built it.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Called when the selected tab is tapped again. It scrolls the current page's list to the top
     * if the adapter has registered that page.
     */
    private void refreshCurrentPage(){
        if (viewPager!=null && viewPager.getAdapter()!=null){
            HotLeadListFragment listFragment = (HotLeadListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (listFragment!=null){
                listFragment.scrollToTop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Pager Adapter
    static class HotLeadPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;
        /**
         * Attached pages by position, filled in instantiateItem, including restored pages, and
         * cleared in destroyItem.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public HotLeadPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int pos) {
            // Each page gets only its title, for example "Product" at position 1 for a seller.
            return HotLeadListFragment.newInstance(pageTitles[pos]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragment(int position){
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Either 3 or 1, depending on which array setupViews chose.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }
}
