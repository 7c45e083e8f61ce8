/*
 * Presents four onboarding pages in a ViewPager with a row of dot indicators, one dot per page.
 * initView inflates the pages, wires the last page's button to leave for login, builds the dots
 * with the first highlighted, and installs the adapter and page listener. On each page selection
 * the listener leaves only the dot at that position white. Dot order in pointGroup must match page
 * order in guide_layout, because the listener indexes both by the same position.
 */
package com.obmevia.foodsafe.ui.pub.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.valvirix.library.util.ScreenUtil;
import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.ui.adapter.DefaultImgPagerAdapter;
import com.obmevia.foodsafe.ui.pub.login.LoginActivity;
import com.obmevia.foodsafe.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FoodsafeBaseActivity{
    @InjectView(R.id.activity_guide)
    ViewPager guidePager;
    @InjectView(R.id.viewGroup)
    ViewGroup pointGroup;

    /**
     * Index of the most recently selected page, starting at 0 and updated by the page listener.
     */
    private int lcurrentItem;
    private List<View> guide_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
    }

    private void initView(){
        LayoutInflater inflater=getLayoutInflater();
        guide_layout = new ArrayList<View>();
        guide_layout.add(inflater.inflate(R.layout.item_guide01, null));
        guide_layout.add(inflater.inflate(R.layout.item_guide02, null));
        guide_layout.add(inflater.inflate(R.layout.item_guide03, null));
        // The fourth page is inflated separately so its button can get a listener before the page
        // joins the list.
        View guide4 = inflater.inflate(R.layout.item_guide04, null);
        Button immediately = (Button) guide4.findViewById(R.id.immediately);
        immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps the guide out of the back stack once login opens.
                finish();
                ActivityUtil.next(GuideActivity.this, LoginActivity.class);
            }
        });
        guide_layout.add(guide4);
        // One dot per page, four in all. Each dot is 7dp square with a 12dp left gap, converted to
        // pixels for the current screen density.
        for(int i=0;i<guide_layout.size();i++){
            ImageView point=new ImageView(GuideActivity.this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
            params.leftMargin= ScreenUtil.getPxByDp(12,mContext);
            params.height= ScreenUtil.getPxByDp(7,mContext);
            params.width=params.height;
            point.setLayoutParams(params);
            // The pager starts on page 0, so only the first dot starts white.
            if(i==0){
                point.setImageResource(R.drawable.bg_banner_white_shape);
            }else{
                point.setImageResource(R.drawable.bg_banner_gray_shape);
            }
            pointGroup.addView(point);
            DefaultImgPagerAdapter adapter=new DefaultImgPagerAdapter(guide_layout,GuideActivity.this);
            guidePager.setAdapter(adapter);
            guidePager.setOnPageChangeListener(new MyOnPageChangeListener());
            lcurrentItem=0;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float position0ffset, int postion0ffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for(int i=0,len=guide_layout.size();i<len;i++){
                if(i==position){
                    ImageView imgPoint=(ImageView)pointGroup.getChildAt(position);
                    imgPoint.setImageResource(R.drawable.bg_banner_white_shape);
                    break;
                }
            }
            for (int i = 0,len= guide_layout.size(); i < len; i++) {
                ImageView imgPoint=(ImageView)pointGroup.getChildAt(i);
                if(i!=position){
                    imgPoint.setImageResource(R.drawable.bg_banner_gray_shape);
                }
            }
            lcurrentItem=position;
        }
    }

    private void initData(){

    }

}
