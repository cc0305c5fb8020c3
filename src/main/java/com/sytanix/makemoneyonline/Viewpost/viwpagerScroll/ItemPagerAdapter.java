/*
 * Abstract FragmentStatePagerAdapter with one page per list item. A subclass supplies
 * createFragment to turn an item into its fragment, and getItem calls it each time the pager needs
 * a page.
 */
package com.sytanix.makemoneyonline.Viewpost.viwpagerScroll;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * An abstract fragment pager adapter that displays a
 * list of items as pages.
 */
public abstract class ItemPagerAdapter<Item> extends FragmentStatePagerAdapter {

    private List<Item> items;

    public ItemPagerAdapter(FragmentManager fragmentManager,
                            List<Item> items) {
        super(fragmentManager);

        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Because getCount equals items.size(), the modulo leaves valid positions unchanged; for
        // example, with 3 items, position 2 stays 2.
        int realPosition = position % items.size();
        return createFragment(items.get(realPosition));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    protected abstract Fragment createFragment(Item item);
}
