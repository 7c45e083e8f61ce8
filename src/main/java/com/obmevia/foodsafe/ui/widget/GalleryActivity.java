/*
 * Shows a full-screen pager of zoomable images taken from a list of image values in the intent,
 * with an "n/total" counter. initParams reads the page count, the values and the start position.
 * initView creates one PhotoView per value and uses it for that position in the pager. Each page
 * loads its image or shows a placeholder. Tapping any image finishes the screen with RESULT_OK.
 * The counter is set once for the start page and updated on every page change.
 */
package com.obmevia.foodsafe.ui.widget;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.obmevia.foodsafe.R;
import com.obmevia.foodsafe.base.FoodsafeBaseActivity;
import com.obmevia.foodsafe.util.ImageUriUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryActivity extends FoodsafeBaseActivity {

    /**
     * One view per value, indexed by pager position. The same view is added and removed as the
     * pager creates and destroys that page.
     */
    private List<PhotoView> mListViews = new ArrayList<>();
    public static final String KEY_PAGE_SIZE = "pagesize";
    public static final String KEY_PAGE_VALUES = "pagevalues";
    public static final String KEY_PAGE_CURRENT = "current";
    private int mPageSize;
    private ArrayList<String> mPageValues;
    private int mCurrentPosition;
    public static DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.position)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.position);//设置图片加载或解码过程中发生错误显示的图片


    @InjectView(R.id.viewpage)
    ViewPager viewPager;
    /**
     * Used for every page. It caches in memory and on disk, and shows the placeholder while
     * loading, for an empty value and on failure.
     */
    private DisplayImageOptions.Builder aloneOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).showImageForEmptyUri(R.drawable.position)
            .showImageOnFail(R.drawable.position).showImageOnLoading(R.drawable.position).imageScaleType(ImageScaleType.EXACTLY);

    @InjectView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initParams();
        initView();
    }

    private void initParams() {

        // Defaults to 0, which gives an empty pager. It must not exceed the number of values,
        // because instantiateItem indexes both lists by position.
        mPageSize = getIntent().getIntExtra(KEY_PAGE_SIZE, 0);
        // Must not be null, because initView iterates it.
        mPageValues = getIntent().getStringArrayListExtra(KEY_PAGE_VALUES);
        // -1 means no start page was given, so the pager stays on page 0.
        mCurrentPosition = getIntent().getIntExtra(KEY_PAGE_CURRENT, -1);
    }

    private void initView() {
        for (String s : mPageValues
                ) {

            mListViews.add(new PhotoView(mContext));
        }
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes from KEY_PAGE_SIZE, not from the size of the value list.
                return mPageSize;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = mListViews.get(position);
                String value = mPageValues.get(position);
                // A null or empty value shows the placeholder directly without the image loader.
                if (!TextUtils.isEmpty(value))
                    ImageLoader.getInstance().displayImage(ImageUriUtil.getUri(value), photoView, aloneOptions.build());
                else {
                    photoView.setImageResource(R.drawable.position);
                }
                // destroyItem removes this same view, so a later instantiateItem can add it to the
                // container again.
                container.addView(photoView);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mListViews.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position is 0-based. For example, position 2 of 5 shows "3/5".
                title.setText(position + 1 + "/" + mPageSize);
            }
        });
        if (mCurrentPosition != -1) {
            // Sets the counter for the start page directly. For example, current 3 with size 5
            // shows "4/5".
            viewPager.setCurrentItem(mCurrentPosition);
            title.setText(mCurrentPosition + 1 + "/" + mPageSize);
        } else {
            title.setText("1/" + mPageSize);
        }

    }
}
