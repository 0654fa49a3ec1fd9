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
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The fragment at currentIndex is stopped before the new one starts. currentIndex is
        // updated last so it still names the old page.
        GuideBaseFragment fragment = activity.fragments.get(i);
        ((GuideBaseFragment)activity.fragments.get(activity.currentIndex)).stopAnimation();
        fragment.startAnimation();
        activity.currentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
