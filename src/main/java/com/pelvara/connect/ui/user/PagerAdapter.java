/*
 * Feeds pages to a FragmentPagerAdapter, building each one through PageFragment.getInstance from
 * its title in the given list and the previous fragment tag.
 */
package com.pelvara.connect.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    private String mPreFragment;
    private List mPageTitles;

    public PagerAdapter(FragmentManager fm, List<String> pageTitles, String preFragment) {
        super(fm);
        mPageTitles = pageTitles;
        mPreFragment = preFragment;
    }

    @Override
    public int getCount() {
        // With a count of 1 the pager only asks for position 0, so only the first title in
        // mPageTitles is read, and the list must hold at least one entry.
        return 1; // the number of how many fragments we want to iterate
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.getInstance(mPageTitles.get(position).toString(), position, mPreFragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles are fixed here and not read from mPageTitles.
        if(position == 0){
            return "Template";
        }else if (position == 1){
            return "Custom";
        }else{
            return "";
        }
    }
}
