/*
 * Hosts a shop tab and an inventory tab in a ViewPager, keeping the TabLayout and pager in step
 * both ways. The page count comes from the tabs already in the inflated layout. The fragment's tag
 * picks the starting tab: "shop" opens page 0, "envanter" opens page 1, and any other tag keeps
 * the pager's default first page.
 */
package com.galnerix.giftcenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galnerix.giftcenter.R;

public class prodsfrag extends Fragment {

    ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_prods, container, false);

        String tag = getTag();

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tab_layout);

        // The count is taken from the tabs present at inflation, so the pager shows exactly as
        // many pages as there are tabs.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        // Tab selection moves the pager; the page-change listener below moves the tab indicator
        // when the user swipes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit equal to the tab count keeps every page alive instead of rebuilding it when it
        // scrolls away.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());


        if (tag != null && tag.equals("shop")) {

            viewPager.setCurrentItem(0);
            tabLayout.selectTab(tabLayout.getTabAt(0));
        } else if (tag != null && tag.equals("envanter")) {
            viewPager.setCurrentItem(1);
            tabLayout.selectTab(tabLayout.getTabAt(1));
        }


        return view;
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        public ViewPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            // With this behaviour, only the visible page reaches the resumed state; the others
            // stop at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new shopfrag();
                case 1:
                    return new envanterfrag();

                // Positions beyond 1 return null, so this adapter supports at most two tabs.
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

}
