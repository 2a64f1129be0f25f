package com.prirozo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.prirozo.R;
import com.prirozo.fragment.AreaTabFragment;
import com.prirozo.fragment.ProjectFragment;
import com.prirozo.models.ProjectDetails;

/**
 * One project: its stickers (ProjectFragment) and its stickers space by space (AreaTabFragment),
 * as two tabs. Both fragments get the project of the "project_detail" extra as their "DAO"
 * argument and call handleMissingProject when it is missing.
 */
public class ProjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        ProjectDetails project = getIntent().getParcelableExtra("project_detail");
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        if (project != null) {
            setActionBarTitle(project.getProjectTitle());
        }

        final Bundle args = new Bundle();
        args.putParcelable("DAO", project);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // AreaTabFragment loads when its tab becomes the pager's current page (setMenuVisibility).
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = position == 0 ? new ProjectFragment() : new AreaTabFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.project_tab_stickers : R.string.project_tab_spaces);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }
}
