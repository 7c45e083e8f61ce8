/*
 * Binds the five views of one law list row to the holder's fields by id, and reset clears them
 * again. A missing id or a view of the wrong type makes the lookup throw instead of leaving a
 * field null.
 */
package com.obmevia.foodsafe.ui.business.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageBusLawsActivity$LawViewHolder$$ViewInjector<T extends MessageBusLawsActivity.LawViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.logo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.logo, "field 'logo'"), R.id.logo, "field 'logo'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.describe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.describe, "field 'describe'"), R.id.describe, "field 'describe'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        // The holder declares notify as a SimpleDraweeView, so the view with this id must be one
        // or the cast check fails.
        target.notify = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.notify, "field 'notify'"), R.id.notify, "field 'notify'");
    }

    /**
     * Drops every view reference bound by inject, so the holder no longer holds the row's views.
     */
    public void reset(T target) {
        target.logo = null;
        target.title = null;
        target.describe = null;
        target.time = null;
        target.notify = null;
    }
}
