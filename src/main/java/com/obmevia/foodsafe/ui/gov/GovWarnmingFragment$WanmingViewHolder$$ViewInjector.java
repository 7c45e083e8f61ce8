/*
 * Binds the five views of one warning-list row to its view holder, finding each by id and casting
 * it to the field's declared type, and nulls all five on reset. Each lookup is required, so the
 * row layout must contain every one of these ids or injection fails.
 */
package com.obmevia.foodsafe.ui.gov;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GovWarnmingFragment$WanmingViewHolder$$ViewInjector<T extends GovWarnmingFragment.WanmingViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One view variable is reused for each find-then-cast pair. The description string names
        // the target field in any error that the finder reports.
        View view;
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = finder.castView(view, R.id.logo, "field 'logo'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
        target.describe = finder.castView(view, R.id.describe, "field 'describe'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.notify, "field 'notify'");
        target.notify = finder.castView(view, R.id.notify, "field 'notify'");
    }

    /**
     * Reset does not chain to a parent because this injector implements the interface directly.
     */
    public void reset(T target) {
        target.logo = null;
        target.title = null;
        target.describe = null;
        target.time = null;
        target.notify = null;
    }
}
