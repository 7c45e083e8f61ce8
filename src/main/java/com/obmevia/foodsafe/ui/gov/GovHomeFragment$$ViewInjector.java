/*
 * Binds the fragment's four views from its layout into its fields by id, and reset clears them
 * again. Each lookup uses findRequiredView, so a missing view stops injection with an error naming
 * the field. castView converts each view to its field's type.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

public class GovHomeFragment$$ViewInjector<T extends com.obmevia.foodsafe.ui.gov.GovHomeFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drop_down_menu, "field 'dropDownMenu'");
        target.dropDownMenu = finder.castView(view, R.id.drop_down_menu, "field 'dropDownMenu'");
        view = finder.findRequiredView(source, R.id.drop_container, "field 'dropContainer'");
        target.dropContainer = finder.castView(view, R.id.drop_container, "field 'dropContainer'");
        view = finder.findRequiredView(source, R.id.swip, "field 'mSwip'");
        target.mSwip = finder.castView(view, R.id.swip, "field 'mSwip'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        // Only the fields are set to null; the views themselves are not touched.
        target.dropDownMenu = null;
        target.dropContainer = null;
        target.mSwip = null;
        target.mListView = null;
    }
}
