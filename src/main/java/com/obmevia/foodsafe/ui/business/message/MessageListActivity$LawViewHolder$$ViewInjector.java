/*
 * Wires the views of one message row into its holder: inject looks up each of the five child views
 * by its resource id in source, casts it to the type of the matching holder field and stores it,
 * and reset sets the same five fields back to null. LawViewHolder's constructor triggers inject
 * through ButterKnife.inject, so the fields are filled before the constructor goes on to use them.
 */
package com.obmevia.foodsafe.ui.business.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageListActivity$LawViewHolder$$ViewInjector<T extends MessageListActivity.LawViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so a row
        // layout without any one of these five views cannot be bound.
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

    @Override public void reset(T target) {
        target.logo = null;
        target.title = null;
        target.describe = null;
        target.time = null;
        target.notify = null;
    }
}
