/*
 * Binds the enterprise screen's views into the activity's fields. inject looks up each view by its
 * resource id in source, casts it to the field's declared type and assigns it, and reset sets the
 * same fields back to null. Single views go into one field each. The photo, info-row, line, name
 * and number groups become lists whose order follows the listed ids, so index 0 is photo1, name01
 * and number01. findRequiredView fails with the quoted field name in its message when an id is not
 * found, so every id here must exist in the view tree that source holds when inject runs.
 */
package com.obmevia.foodsafe.ui.business.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmevia.foodsafe.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EnterpriseInfoActivity$$ViewInjector<T extends EnterpriseInfoActivity>
    implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for each single-view lookup; only the field assignment
        // after it matters.
        View view;
        view = finder.findRequiredView(source, R.id.enterprise_regis_name, "field 'enterprise_regis_name'");
        // castView turns the found view into the field's declared type, so if the layout widget
        // and the field type disagree, the failure happens here at bind time rather than later
        // when the field is used.
        target.enterprise_regis_name = finder.castView(view, R.id.enterprise_regis_name, "field 'enterprise_regis_name'");
        view = finder.findRequiredView(source, R.id.enterprise_business_name, "field 'enterprise_business_name'");
        target.enterprise_business_name = finder.castView(view, R.id.enterprise_business_name, "field 'enterprise_business_name'");
        view = finder.findRequiredView(source, R.id.enterprise_legal_name, "field 'enterprise_legal_name'");
        target.enterprise_legal_name = finder.castView(view, R.id.enterprise_legal_name, "field 'enterprise_legal_name'");
        view = finder.findRequiredView(source, R.id.enterprise_call, "field 'enterprise_call'");
        target.enterprise_call = finder.castView(view, R.id.enterprise_call, "field 'enterprise_call'");
        view = finder.findRequiredView(source, R.id.enterprise_address, "field 'enterprise_address'");
        target.enterprise_address = finder.castView(view, R.id.enterprise_address, "field 'enterprise_address'");
        view = finder.findRequiredView(source, R.id.enterprise_copes_business, "field 'enterprise_copes_business'");
        target.enterprise_copes_business = finder.castView(view, R.id.enterprise_copes_business, "field 'enterprise_copes_business'");
        view = finder.findRequiredView(source, R.id.enterprise_business_area, "field 'enterprise_business_area'");
        target.enterprise_business_area = finder.castView(view, R.id.enterprise_business_area, "field 'enterprise_business_area'");
        view = finder.findRequiredView(source, R.id.enterprise_business_type, "field 'enterprise_business_type'");
        target.enterprise_business_type = finder.castView(view, R.id.enterprise_business_type, "field 'enterprise_business_type'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = finder.castView(view, R.id.line, "field 'line'");
        view = finder.findRequiredView(source, R.id.line_gray, "field 'line_gray'");
        // line_gray is declared as a plain View, so the found view is assigned without a cast.
        target.line_gray = view;
        // List order is the slot order EnterpriseInfoActivity indexes by: photo1 to photo5 become
        // slots 0 to 4, where slots 0-2 show staff portraits and slots 3-4 show certificate
        // images.
        target.photos = ButterKnife.Finder.listOf(
              finder.<SimpleDraweeView>findRequiredView(source, R.id.photo1, "field 'photos'"),
              finder.<SimpleDraweeView>findRequiredView(source, R.id.photo2, "field 'photos'"),
              finder.<SimpleDraweeView>findRequiredView(source, R.id.photo3, "field 'photos'"),
              finder.<SimpleDraweeView>findRequiredView(source, R.id.photo4, "field 'photos'"),
              finder.<SimpleDraweeView>findRequiredView(source, R.id.photo5, "field 'photos'")
        );
        // Five info rows, in the order info_line1 to info_line5.
        target.lineList = ButterKnife.Finder.listOf(
              finder.<LinearLayout>findRequiredView(source, R.id.info_line1, "field 'lineList'"),
              finder.<LinearLayout>findRequiredView(source, R.id.info_line2, "field 'lineList'"),
              finder.<LinearLayout>findRequiredView(source, R.id.info_line3, "field 'lineList'"),
              finder.<LinearLayout>findRequiredView(source, R.id.info_line4, "field 'lineList'"),
              finder.<LinearLayout>findRequiredView(source, R.id.info_line5, "field 'lineList'")
        );
        // This group has eight rows (line01 to line08), unlike the other lists here, which each
        // hold five views.
        target.lines = ButterKnife.Finder.listOf(
              finder.<LinearLayout>findRequiredView(source, R.id.line01, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line02, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line03, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line04, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line05, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line06, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line07, "field 'lines'"),
              finder.<LinearLayout>findRequiredView(source, R.id.line08, "field 'lines'")
        );
        // names and numbers use the same slot indexes as photos, so names.get(3), numbers.get(3)
        // and photos.get(3) all describe the same certificate.
        target.names = ButterKnife.Finder.listOf(
              finder.<TextView>findRequiredView(source, R.id.name01, "field 'names'"),
              finder.<TextView>findRequiredView(source, R.id.name02, "field 'names'"),
              finder.<TextView>findRequiredView(source, R.id.name03, "field 'names'"),
              finder.<TextView>findRequiredView(source, R.id.name04, "field 'names'"),
              finder.<TextView>findRequiredView(source, R.id.name05, "field 'names'")
        );
        target.numbers = ButterKnife.Finder.listOf(
              finder.<TextView>findRequiredView(source, R.id.number01, "field 'numbers'"),
              finder.<TextView>findRequiredView(source, R.id.number02, "field 'numbers'"),
              finder.<TextView>findRequiredView(source, R.id.number03, "field 'numbers'"),
              finder.<TextView>findRequiredView(source, R.id.number04, "field 'numbers'"),
              finder.<TextView>findRequiredView(source, R.id.number05, "field 'numbers'")
        );
    }

    /**
     * Clears every reference that inject assigned, fifteen fields in all, so the activity no
     * longer holds the views after unbinding. No listeners are set in inject, so there is nothing
     * to detach here.
     */
    @Override public void reset(T target) {
        target.enterprise_regis_name = null;
        target.enterprise_business_name = null;
        target.enterprise_legal_name = null;
        target.enterprise_call = null;
        target.enterprise_address = null;
        target.enterprise_copes_business = null;
        target.enterprise_business_area = null;
        target.enterprise_business_type = null;
        target.line = null;
        target.line_gray = null;
        target.photos = null;
        target.lineList = null;
        target.lines = null;
        target.names = null;
        target.numbers = null;
    }
}
