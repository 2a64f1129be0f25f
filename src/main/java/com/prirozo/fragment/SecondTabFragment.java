/*
 * Shows the user's own saved items in a pager of MyStickerListFragment pages under a tab strip
 * with a search box. The tab set depends on account type: a B2C account gets three fixed tabs and
 * others get six. A local broadcast sent when an item is saved moves the pager to the tab for that
 * item's type and sets scrollAfterSave. The page listener reads that flag to call applyPendingKey
 * on the new page instead of resetting its search text. The search box works through applySearch,
 * the search screen result and the close icon, all writing the static searchQuery, and a one-step
 * guide tooltip on the add button stays available until its button stores the webtour3 flag.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.activity.InformationActivity;
import com.prirozo.activity.MainActivity;
import com.prirozo.activity.SearchActivity;
import com.prirozo.animation.AnimationHelper;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.session.RolePermissions;
import com.prirozo.util.AppPreferences;

public class SecondTabFragment extends Fragment {
    private TabLayout tabLayout;
    // Tab titles
    private static final String[] basicTabTitles = {"My Collection","Product", "Design"};
    /**
     * Both arrays share their first three entries, so positions 0 to 2 name the same tabs either
     * way; the saved-item receiver depends on those positions.
     */
    private static final String[] fullTabTitles = {"My Collection","Product", "Design","Service","Articles","My Likes"};
    /**
     * Static and chosen in onCreate; the adapter reads it for the count, the titles and each new
     * page.
     */
    private static String[] tabTitles = null;
    private static String searchQuery = "";

    private ViewPager viewPager;
    FloatingActionButton fab;
    private MyCollectionPagerAdapter pagerAdapter;
    private TextView searchText;
    ShakeAnimator tooltip;
    /**
     * Holds the isB2CAccount result and picks the tab set, the tab mode and the guide's hint text.
     */
    private Boolean isSubscribed;
    /**
     * Set by the saved-item receiver just before it switches pages, and consumed or cleared by the
     * next onPageSelected.
     */
    private Boolean scrollAfterSave = false;
    public GuideTooltip webTour = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
        }
        // Must run before onCreateView, since setupViews and the adapter read tabTitles and this
        // flag.
        isSubscribed = new RolePermissions(getActivity()).isB2CAccount();
        if(isSubscribed)
            tabTitles = basicTabTitles;
        else
            tabTitles = fullTabTitles;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirozo.action.ISTICKER_SAVED");
        // Registered for the whole fragment lifetime and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(savedReceiver,intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container,	false);
        setHasOptionsMenu(true);
        setupViews(view);
        return view;
    }

    // Switches to the tab matching the type of the saved item
    BroadcastReceiver savedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Type mapping: product goes to 1, design to 2, service to 3 and info to 4, and
            // anything else goes to 0. The flag is set before setCurrentItem so that the
            // page-selected callback sees it.
            if (intent.getAction().equalsIgnoreCase("com.prirozo.action.ISTICKER_SAVED") && intent.hasExtra("type")){
                int tabIndex = 0;
                String type = intent.getStringExtra("type");
                switch (type){
                    case "product":
                        tabIndex = 1;
                        break;
                    case "design":
                        tabIndex =2;
                        break;
                    case "service":
                        tabIndex =3;
                        break;
                    case "info":
                        tabIndex =4;
                        break;
                    default:
                        tabIndex =0;
                        break;
                }
                // Skips tabs that do not exist. With the three B2C tabs, service (3) and info (4)
                // leave the pager where it is.
                if (viewPager.getAdapter().getCount() > tabIndex){
                    scrollAfterSave = true;
                    viewPager.setCurrentItem(tabIndex,true);
                }
            }
        }

    };

    /**
     * Stores the key in the static field and passes it to the visible page through setKeyword.
     * Pages built later get the key through getItem.
     */
    private void applySearch(String key){
        SecondTabFragment.searchQuery = key;
        if (pagerAdapter!=null){
            MyStickerListFragment listFragment = (MyStickerListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (listFragment!=null)
                listFragment.setKeyword(key);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The notification item is hidden on this tab.
        MenuItem notification=menu.findItem(R.id.notification);
        notification.setVisible(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The shake follows the same delayed pattern as the other tabs, keyed to the
        // my-information flag.
        if (!AppPreferences.isMyInformationViewed(getActivity())){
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
                if (tooltip!=null)
                    tooltip.finishShaking();
                Intent t1 = new Intent(getActivity(), InformationActivity.class);
                // This fragment passes 2 as openFrom.
                t1.putExtra("openFrom",2);
                startActivity(t1);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Only the three-tab set switches to fixed mode; the six-tab set keeps the layout's mode.
        if (isSubscribed)
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) view.findViewById(R.id.search_pager);
        searchText = (TextView) view.findViewById(R.id.txtSearch);
        searchText.setHint("Search");
        pagerAdapter = new MyCollectionPagerAdapter(getChildFragmentManager());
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
                refreshCurrentList();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change clears the box and the shared query. After a save-triggered switch
            // the flag is consumed and the page applies its pending key; otherwise the page gets
            // the now-empty query. If the page is not registered yet the flag is still cleared, so
            // it cannot carry over to a later switch.
            @Override
            public void onPageSelected(int position) {
                MyStickerListFragment listFragment = (MyStickerListFragment) pagerAdapter.getFragment(position);
                if (listFragment!=null){
                    searchText.setText("");
                    searchQuery="";
                    updateSearchIcon();
                    if (scrollAfterSave) {
                        scrollAfterSave = false;
                        listFragment.applyPendingKey();
                    }else
                        listFragment.setSearchText(searchQuery);
                }else
                    scrollAfterSave = false;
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
                startActivityForResult(searchIntent,200);
            }
        });

        // Tapping the close icon at the right end clears the search
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable, which is present only as the close icon while the
                // box has text.
                Drawable[] drawables = searchText.getCompoundDrawables();
                Drawable icon = null;
                if (drawables!=null && drawables.length==4)
                    icon = drawables[2];
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (icon != null) {
                        Rect bounds = icon.getBounds();
                        // Compares the raw screen x of the press with the box's right edge less
                        // the icon's width. A press at or past that line clears the search.
                        if(event.getRawX() >= (searchText.getRight() - bounds.width())) {
                            applySearch("");
                            searchText.setText("");
                            updateSearchIcon();
                            // Cancelling the press before returning false keeps the tap from also
                            // opening the search screen.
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


    private void refreshCurrentList(){
        if (viewPager!=null && viewPager.getAdapter()!=null){
            MyStickerListFragment listFragment = (MyStickerListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (listFragment!=null){
                listFragment.scrollToTop();
            }
        }
    }

    /**
     * Runs the guide only while the stored webtour3 value is 0, showing step 1 after a 200 ms
     * delay.
     */
    public void showWebTour(){
        if (AppPreferences.getStoredInt(getActivity(),"webtour3")==0){
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                public void run() {
                    showTourStep(1);
                }
            }, 200);
        }
    }

    /**
     * webTour is reset first, so an unknown step leaves it null and no button handler is attached.
     * Only step 1 exists, and it needs the fab from setupViews: a modal tooltip anchored on the
     * add button that closes when touched but not on outside touches, with hint text chosen by
     * account type.
     */
    private void showTourStep(int step){
        webTour = null;
        switch (step){
            case 1:
                if (fab!=null){
                    webTour = new GuideTooltip.GuideTooltipBuilder(fab.getContext())
                            .anchorView(fab)
                            .text(isSubscribed?R.string.hint_5:R.string.hint_6)
                            .gravity(48)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(true)
                            .modal(true)
                            .contentView(R.layout.main_tooltip, R.id.txtDesc)
                            .animated(false)
                            .transparentOverlay(false)
                            .showArrow(false)
                            .build();
                    // Step 1 is the only step, so its previous button is hidden.
                    webTour.findViewById(R.id.btnPrev).setVisibility(View.GONE);
                    webTour.findViewById(R.id.txtTitle).setVisibility(View.VISIBLE);
                    ((TextView) webTour.findViewById(R.id.txtTitle)).setText("Add Product/Design");
                    ((Button) webTour.findViewById(R.id.btnNext)).setText("Got It");
                    webTour.show();
                }
                break;
        }
        if (webTour!=null){
            // Next dismisses the tooltip and stores webtour3 as 1, so later showWebTour calls do
            // nothing.
            webTour.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webTour.isShowing())
                        webTour.dismiss();
                    AppPreferences.saveWebTour(getActivity(),"webtour3",1);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 200 with an OK result, and applies the name in NAME like a
        // search key.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String locatingName = data.getStringExtra("NAME");
            applySearch(locatingName);
            searchText.setText(locatingName);
            updateSearchIcon();
        }
    }

    /**
     * A close icon on the right while there is text and a search icon on the left when empty. The
     * touch listeners look for the right icon only.
     */
    private void updateSearchIcon(){
        if (searchText.getText().length()>0){
            searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
        }else {
            searchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(savedReceiver);
        super.onDestroy();
    }

    static class MyCollectionPagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;
        /**
         * Attached pages by position, kept by instantiateItem and destroyItem. getFragment returns
         * null for any other position.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public MyCollectionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int pos) {
            // Each new page gets its title and the query in force when it is built.
            return MyStickerListFragment.newInstance(tabTitles[pos],searchQuery);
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
            // 3 for a B2C account and 6 otherwise, following the array chosen in onCreate.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
