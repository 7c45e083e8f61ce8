/*
 * Binds the guide pager and the dot container from the activity's layout by id into
 * GuideActivity's fields. If either view is absent, the finder fails using the description string.
 */
package com.obmevia.foodsafe.ui.pub.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;

// Generated code from Butter Knife. Do not modify!
public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_guide, "field 'guidePager'");
        target.guidePager = finder.castView(view, R.id.activity_guide, "field 'guidePager'");
        view = finder.findRequiredView(source, R.id.viewGroup, "field 'pointGroup'");
        target.pointGroup = finder.castView(view, R.id.viewGroup, "field 'pointGroup'");
    }

    /**
     * Nulls both bound fields so the activity stops referencing its views once unbound.
     */
    @Override public void reset(T target) {
        target.guidePager = null;
        target.pointGroup = null;
    }
}
