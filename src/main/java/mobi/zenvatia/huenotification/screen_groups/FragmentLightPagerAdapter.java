/*
 * Pager adapter with two fixed pages: a rooms page at position 0 and a single-lights page at
 * position 1. The fragments come from the caller's list in that order. Page titles come from
 * string resources through the stored context.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mobi.zenvatia.huenotification.R;

public class FragmentLightPagerAdapter extends FragmentStatePagerAdapter {

    public final int PAGE_COUNT = 2;
    private List<Fragment> fragments;
    private Context context;

    public FragmentLightPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must hold exactly two fragments, matching PAGE_COUNT; a null list or any other
        // size throws as soon as a page is requested.
        if (fragments == null || fragments.size() != 2) {
            throw new IllegalArgumentException("Invalid fragments setup");
        }
        if (position < 0 || position >= PAGE_COUNT) {
            throw new IllegalArgumentException("Invalid position " + position);
        }
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.c_rooms);
            case 1:
                return context.getString(R.string.c_single_lights);
            default:
                // Positions other than 0 and 1 throw, in line with getCount returning 2.
                throw new IllegalArgumentException("Not support position " + position);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
