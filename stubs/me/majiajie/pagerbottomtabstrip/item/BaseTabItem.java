// Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which is not
// served here: the base of a tab item that the controller checks and unchecks.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseTabItem extends LinearLayout {

    protected BaseTabItem(Context context) {
        super(context);
    }

    /** Shows the item as checked or not; implementations also call setSelected(checked). */
    public abstract void setChecked(boolean checked);
}
