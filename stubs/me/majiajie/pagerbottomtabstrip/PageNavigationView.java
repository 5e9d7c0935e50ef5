// Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which is not
// served here: a bottom bar that lays its items out side by side with equal widths.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Builds the bar as one horizontal row of the added items with equal weighted widths, replacing
 * the bar's earlier content.
 */
public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context) {
        super(context);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public class CustomBuilder {

        private final List<BaseTabItem> items = new ArrayList<BaseTabItem>();

        CustomBuilder() {
        }

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (BaseTabItem item : items) {
                row.addView(item, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            removeAllViews();
            addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new NavigationController(items);
        }
    }
}
