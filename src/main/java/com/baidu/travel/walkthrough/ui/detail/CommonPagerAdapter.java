/*
 * Supplies the pager's pages. The constructor builds one page fragment and one short title for
 * each entry of the host's dataSources, so the host must already have read its arguments and be
 * attached to an activity. Counts come from dataSources.length, which keeps them in step with the
 * two parallel lists, and every page uses the same indicator icon.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.lijiang.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

class CommonPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    final CommonPagerViewFragment fragment;

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public CommonPagerAdapter(CommonPagerViewFragment fragment, FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        this.fragment = fragment;
        for (String source : fragment.dataSources) {
            Fragment frg = PageFragmentFactory.createFragmentForSource(source, fragment
                    .getActivity().getAssets());

            titles.add(DataTypeMapper.toShortName(DataLoader.loadDataType(source,
                    fragment.getActivity().getAssets())));
            fragments.add(frg);
        }

    }

    public int getIconCount() {
        return fragment.dataSources.length;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.pager_view_indicator;
    }

    @Override
    public int getCount() {
        return fragment.dataSources.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor rather than creating a new one.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A source whose type has no short name gets the fixed fallback title.
        return TextUtils.isEmpty(titles.get(position)) ? "Title" : titles.get(position);
    }
}
