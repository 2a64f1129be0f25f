/*
 * Hosts a tab strip over a pager of seven list pages, each a ListFragment built from its title and
 * the current search text, with one search box above them. Search text arrives three ways: a local
 * broadcast with action MORE, the result of the search screen opened by tapping the box, or
 * clearing through the close icon. Each of these goes through applySearch, which stores the text
 * in the static searchQuery and pushes it to the visible page only. Switching pages clears the box
 * and the query. The adapter records live pages by position so the back, reset and tooltip helpers
 * can reach the current page, and they get null for pages the pager has released.
 */
package com.prirozo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.InformationActivity;
import com.prirozo.activity.MainActivity;
import com.prirozo.activity.SearchActivity;
import com.prirozo.animation.AnimationHelper;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.util.AppPreferences;

public class FirstTabFragment extends Fragment {
    private TabLayout tabLayout;
    // Tab titles
    private static final String[] tabTitles = {"Magazine", "Find Products", "Find Designs","Find Pros","Read Article","Top Likes","Watch Videos"};
    /**
     * Static, so it outlives this instance and is shared with the static adapter, which hands it
     * to each newly built page. It is reset to empty whenever the user switches pages.
     */
    private static String searchQuery = "";

    private ViewPager viewPager;
    FloatingActionButton fab;
    private SearchPagerAdapter pagerAdapter;
    private TextView searchText;
    /**
     * Set only by the delayed task in onPrepareOptionsMenu, so it stays null once the info screen
     * is recorded as viewed.
     */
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
        // Registered here and unregistered in onDestroyView, so the receiver is live only while
        // searchText and the pager exist.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(searchReceiver, new IntentFilter("MORE"));
        return view;
    }

    /**
     * Takes the key from the KEY extra of a MORE broadcast and treats it like a choice on the
     * search screen. The query is stored and pushed first, then shown in the box, and the icon is
     * updated last because updateSearchIcon reads the box's text length.
     */
    BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String searchKey = intent.getStringExtra("KEY");
            applySearch(searchKey);
            searchText.setText(searchKey);
            updateSearchIcon();
        }

    };

    /**
     * Only the page showing now gets the key directly, and a page the adapter has not registered
     * yet is skipped. Pages created later pick the key up from the static field through the
     * adapter's getItem.
     */
    private void applySearch(String key){
        FirstTabFragment.searchQuery = key;
        if (pagerAdapter!=null){
            ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (listFragment!=null)
                listFragment.setSearchQuery(key);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Until the info screen is recorded as viewed, the info menu item is made to shake after a
        // 1200 ms delay. The task first checks that the fragment is still attached and that the
        // item's view exists, since either may be gone by then. Once viewed, any shaking left on
        // the shared AnimationHelper instance is stopped.
        if (!AppPreferences.isOverlayInformationViewed(getActivity())){
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity()!=null){
                        View v = getActivity().findViewById(R.id.info);
                        if (v != null) {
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
            // Stops the shake before opening the info screen. This fragment passes 1 as openFrom,
            // where the second and fourth tab fragments pass 2 and 5.
            if (tooltip!=null)
                tooltip.finishShaking();
            Intent t1 = new Intent(getActivity(), InformationActivity.class);
            t1.putExtra("openFrom",1);
            startActivity(t1);
            break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.search_pager);
        searchText = (TextView) view.findViewById(R.id.txtSearch);
        // The child fragment manager makes the pages belong to this fragment, so they are torn
        // down with it.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Builds one tab per page from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                
            }

            // Tapping the tab that is already selected scrolls its list back to the top.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentList();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // A page change resets search: the box, the icon and the shared query are cleared, and
            // the newly shown page is told to drop any filter. If the adapter has not registered
            // the page yet, nothing is reset. The text is cleared before updateSearchIcon so the
            // icon flips back to the search icon.
            @Override
            public void onPageSelected(int position) {
                ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(position);
                if (listFragment!=null){
                    searchText.setText("");
                    updateSearchIcon();
                    searchQuery = "";
                    listFragment.updateSearchQuery(searchQuery);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showAddStickerDialog();
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getActivity(),SearchActivity.class);
                // Request code 200 is the one onActivityResult checks for.
                startActivityForResult(searchIntent,200);
            }
        });

        // Tapping the close icon at the right end clears the search
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right icon. updateSearchIcon sets that slot, as the close icon, only while the
                // box has text.
                Drawable[] drawables = searchText.getCompoundDrawables();
                Drawable icon = null;
                if (drawables!=null && drawables.length==4)
                    icon = drawables[2];
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (icon != null) {
                        Rect bounds = icon.getBounds();
                        // Example: in a box 400 px wide with a 48 px icon, a press at x 352 or
                        // more counts as a tap on the icon.
                        if(event.getX() >= (searchText.getWidth() - bounds.width())) {
                            applySearch("");
                            searchText.setText("");
                            updateSearchIcon();
                            // The press is turned into a cancel before returning false, so the
                            // view's own handling sees no press and the tap does not also open the
                            // search screen.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        updateSearchIcon();

    }

    /**
     * Returns true when it used the back press to move the pager. On page 0 it scrolls the list to
     * the top if the list is not already there; on any other page it jumps to page 0 and scrolls
     * that list. It returns false when page 0 is already at the top or no list is available,
     * leaving back to the caller.
     */
    public boolean handleBackPressed(){
        boolean exitApp=false;
        if (viewPager!=null && viewPager.getAdapter()!=null){
            if (viewPager.getCurrentItem()==0){
                ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (listFragment!=null && listFragment.stickerRecyclerView!=null){
                    // canScrollVertically(-1) is true while content can still scroll up, that is,
                    // while the list is not at its top.
                    if (listFragment.stickerRecyclerView.canScrollVertically(-1)) {
                        listFragment.scrollToTop();
                        exitApp = true;
                    }else {
                        exitApp = false;
                    }
                }else {
                    exitApp = false;
                }
            }else {
                viewPager.setCurrentItem(0);
                // This is read after setCurrentItem(0), and the null check covers page 0 not yet
                // being registered in the adapter.
                ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (listFragment!=null){
                    listFragment.scrollToTop();
                }
                exitApp = true;
            }
        }else {
            exitApp = false;
        }
        return exitApp;
    }

    /**
     * Makes the same moves as handleBackPressed without reporting a result. Then, 400 ms later, it
     * asks whichever page is current to show its hints.
     */
    public void resetToTop(){
        if (viewPager!=null && viewPager.getAdapter()!=null){
            if (viewPager.getCurrentItem()==0){
                final ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (listFragment!=null && listFragment.stickerRecyclerView!=null){
                    if (listFragment.stickerRecyclerView.canScrollVertically(-1)) {
                        listFragment.scrollToTop();
                    }
                }
            }else {
                viewPager.setCurrentItem(0);
                ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (listFragment!=null){
                    listFragment.scrollToTop();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                    if (listFragment!=null){
                        listFragment.showHintsIfNeeded();
                    }
                }
            },400);
        }
    }

    private void refreshCurrentList(){
        if (viewPager!=null && viewPager.getAdapter()!=null){
            ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (listFragment!=null){
                listFragment.scrollToTop();
            }
        }
    }

    /**
     * Exposes page 0's tooltip only while page 0 is shown. Any other page, a missing adapter or an
     * unregistered page yields null.
     */
    public GuideTooltip getTooltip(){
        if (viewPager!=null && viewPager.getAdapter()!=null){
            if (viewPager.getCurrentItem()!=0)
                return null;
            ListFragment listFragment = (ListFragment) pagerAdapter.getFragment(0);
            if (listFragment!=null){
                return listFragment.tooltip;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        if (searchReceiver!=null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(searchReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 200 with an OK result. The name in NAME takes the same path as
        // a broadcast key: store and push it, show it, then swap the icon.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String locatingName = data.getStringExtra("NAME");
            applySearch(locatingName);
            searchText.setText(locatingName);
            updateSearchIcon();
        }
    }

    /**
     * Shows a close icon on the right while there is text and a search icon on the left when the
     * box is empty. The touch listener depends on the right slot being empty in the second case.
     */
    private void updateSearchIcon(){
        if (searchText.getText().length()>0){
            searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
        }else {
            searchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        }
    }

    // Pager Adapter
    static class SearchPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;
        /**
         * Holds the pages currently attached, keyed by position. instantiateItem fills it,
         * including pages restored from saved state, which getItem never sees, and destroyItem
         * clears it. getFragment therefore returns null for pages the pager has released; with
         * ViewPager's default limit that is any page more than one step from the current one.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int pos) {
            // Builds a new page from its title and the query in force at creation time.
            return ListFragment.newInstance(tabTitles[pos],searchQuery);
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
            // Seven pages, one for each entry in tabTitles, in array order.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
