/*
 * Switches guide-page animations as the ViewPager changes page, stopping the previous fragment's
 * animation before starting the new one's. The scroll callbacks do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.support.v4.view.ViewPager;

import com.garreria.kerkrteacher.fragment.GuideBaseFragment;

class GuidePageListener implements ViewPager.OnPageChangeListener
{
    final GuideActivity activity;

    GuidePageListener(GuideActivity guideActivity)
    {
        activity = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        GuideBaseFragment fragment = activity.fragments.get(position);
        // currentIndex still holds the old page here, so it is updated only after the stop and
        // start calls.
        activity.fragments.get(activity.currentIndex).stopAnimation();
        fragment.startAnimation();
        activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
