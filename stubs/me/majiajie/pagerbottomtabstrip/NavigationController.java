// Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which is not
// served here: ties the tab items to a ViewPager, one item per page.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Tapping an item selects its ViewPager page, and selecting a page checks that item alone,
 * starting from the pager's current page.
 */
public class NavigationController {

    private final List<BaseTabItem> items;

    NavigationController(List<BaseTabItem> items) {
        this.items = new ArrayList<BaseTabItem>(items);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
            }
        });
        check(viewPager.getCurrentItem());
    }

    private void check(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == position);
        }
    }
}
