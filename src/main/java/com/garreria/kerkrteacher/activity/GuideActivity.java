/*
 * Shows the first-run guide as a ViewPager of four fragments: three intro pages and, last, the
 * entry page. onCreate finds the pager, then fills it through GuidePagerAdapter, then attaches
 * GuidePageListener, which gets this activity and so reaches its fields, currentIndex among them.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.adapter.GuidePagerAdapter;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.fragment.GuideBaseFragment;
import com.garreria.kerkrteacher.fragment.GuideEntryFragment;
import com.garreria.kerkrteacher.fragment.GuideOneFragment;
import com.garreria.kerkrteacher.fragment.GuideThreeFragment;
import com.garreria.kerkrteacher.fragment.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: three pages and the entry page, whose button leads to the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page order is list order: index 0 is GuideOneFragment and index 3 the entry page, and the
     * adapter is given this same list.
     */
    List<GuideBaseFragment> fragments = new ArrayList<GuideBaseFragment>();

    /** The page shown, whose animation GuidePageListener stops when another is selected. */
    int currentIndex;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideTitleBar();
        // initViews has to come first, since initData sets the adapter on the viewPager that
        // initViews finds.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
    }

    @Override
    public void initData() {
        fragments.add(new GuideOneFragment());
        fragments.add(new GuideTwoFragment());
        fragments.add(new GuideThreeFragment());
        fragments.add(new GuideEntryFragment());
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new GuidePageListener(this));
    }

    /**
     * Only the target class is set on the intent; any flags are the caller's to add.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }
}
