/*
 * Row holder that fills a horizontal layout with a fixed number of equal-width, single-line text
 * columns and sets their texts on bind.
 */
package com.obmevia.foodsafe.ui.business.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.ui.adapter.CustomViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutTvViewHolder extends CustomViewHolder{

    private int position;
    private LinearLayout linearLayout;
    private List<TextView> tvs = new ArrayList<>();

    public LinearLayoutTvViewHolder(View itemView,Context context,int clonums,int textsize) {
        super(itemView);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.horLayout);
        createTvs(clonums,textsize,context);
    }



    public void bindData(int position, String... values){
        this.position = position;

        // Values fill the columns in order; more values than columns throws
        // IndexOutOfBoundsException, while fewer leave the remaining columns with their previous
        // text.
        for (int i=0;i<values.length;i++){
            tvs.get(i).setText(values[i]);
        }
    }

    /**
     * Each TextView gets width 0 and weight 1 so the columns split the row evenly, and long text
     * is cut with an ellipsis at the end. The text size is taken in dip.
     */
    private void createTvs(int clonums, int textsize,Context context){
        for (int i=0;i<clonums;i++){
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textsize);
            tv.setTextColor(context.getResources().getColor(R.color.title_text_content));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(tv,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.0f));
            tvs.add(tv);
        }
    }
}
