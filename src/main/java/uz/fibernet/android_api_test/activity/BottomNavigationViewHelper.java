/*
 * Sets two properties on the given bar: every item keeps its label whatever the item count, and
 * items don't slide sideways when the selection changes.
 */
package uz.fibernet.android_api_test.activity;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Every bottom-bar item keeps its label, and none shifts when another is selected.
 */
public class BottomNavigationViewHelper {

    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
