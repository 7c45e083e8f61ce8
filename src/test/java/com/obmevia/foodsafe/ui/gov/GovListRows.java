/*
 * Gives list-screen tests one call that waits for rows, forces a layout and clicks the row at a
 * given adapter position.
 */
package com.obmevia.foodsafe.ui.gov;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmevia.foodsafe.TestBackend;

/** Taps a row of a list screen once its rows have come from the backend stand-in. */
public final class GovListRows {

    private GovListRows() {
    }

    public static void click(final RecyclerView list, int position) throws Exception {
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080x1920 creates view holders, without which
        // findViewHolderForAdapterPosition returns null; a row outside that height still has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idled so the click's posted work runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
