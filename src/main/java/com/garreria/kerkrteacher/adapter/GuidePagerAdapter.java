/*
 * Serves a fixed list of guide fragments to a ViewPager. getItem returns the stored fragment at a
 * position, and getCount returns the list size. FragmentStatePagerAdapter may drop a page's
 * fragment and ask for it again later, and each time getItem hands back the same instance from the
 * list.
 */
package com.garreria.kerkrteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garreria.kerkrteacher.fragment.GuideBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {

    private List<GuideBaseFragment> fragments;

    public GuidePagerAdapter(FragmentManager fm, List<GuideBaseFragment> fragments) {
        super(fm);
        // The caller's list is kept by reference. Changes to it reach the pager only after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    /**
     * Starts with an empty list, so there are no pages.
     */
    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
