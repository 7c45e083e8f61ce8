/*
 * Shows a horizontal row of tabs supplied by an adapter, with one shared content container that
 * slides down beneath them. setAdapter builds the tabs and takes the container. A tab click puts
 * that tab's content into the container and animates it open. A second click on the same tab, a
 * click on the container backdrop, hide or onBackPreesed animate it closed. The isAniming flag
 * makes setSelect and hide ignore calls while an animation runs. setAdapter must run before hide,
 * isShow, setMenuTxt or onBackPreesed, because they use contentView and menus.
 */
package com.obmevia.foodsafe.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.obmevia.foodsafe.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout implements View.OnClickListener {


    /**
     * 菜单内容容器
     */
    private ViewGroup contentView;


    /**
     * Entry i is the tab for adapter position i. Its view id is also set to i.
     */
    private List<View> menus;


    private DropDownMenuBaseAdapter adapter;

    /**
     * Compared with the clicked tab's id in onClick to turn a second click into a close.
     */
    private int currentIndex = 0;

    /**
     * 0 means the content uses WRAP_CONTENT height.
     */
    private int contentMaxHeight = 0;

    /**
     * Set in each animation's start callback and cleared in its end callback.
     */
    private boolean isAniming = false;

    public DropDownMenu(Context context) {
        super(context);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    private void showStartAnim(final View animTarget) {
        // Moves the view from one full height above its place down to its place over 300 ms.
        final Animation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        showAnim.setDuration(300);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAniming = false;
                animTarget.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animTarget.startAnimation(showAnim);
    }

    /**
     * The backdrop is transparent while the content slides up. It is restored to R.color.opacity
     * once the container is hidden.
     */
    private void showCloseAnim(final View animTarget) {
        contentView.setBackgroundColor(Color.TRANSPARENT);
        Animation exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F);
        exitAnim.setDuration(300);
        // The content returns to its laid-out position after the animation. The container is made
        // invisible at the end instead.
        exitAnim.setFillAfter(false);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAniming = false;
                animTarget.clearAnimation();
                // isShow turns false only here, after the close animation ends, not when hide is
                // called.
                contentView.setVisibility(INVISIBLE);
                contentView.setBackgroundResource(R.color.opacity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animTarget.startAnimation(exitAnim);
    }

    public void setMaxHeight(int height) {
        this.contentMaxHeight = height;
    }

    /**
     * Each tab gets width 0 and weight 1, so all tabs share the row equally, and its height comes
     * from the adapter. The id i lets onClick map a click back to its position. The container
     * starts invisible with the backdrop color.
     */
    private void addViews() {
        if (adapter != null) {
            int count = adapter.getCount();
            menus = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View tab = adapter.getMenu(i);
                menus.add(tab);
                adapter.filterCreateMenu(tab, i);
                LayoutParams lp = new LayoutParams(0, adapter.getMenuHeight());
                lp.weight = 1;
                addView(tab, lp);
                tab.setId(i);
                tab.setOnClickListener(this);
            }
            contentView = adapter.getContentContainer();
            // Clicks on the backdrop reach onClick as the container itself and close the menu.
            contentView.setOnClickListener(this);
            contentView.setBackgroundResource(R.color.opacity);
            contentView.setVisibility(INVISIBLE);
        }
    }


    public void setAdapter(DropDownMenuBaseAdapter adapter) {
        this.adapter = adapter;
        addViews();
    }

    /**
     * Animates the current content closed only if it is shown. It always sends -1 to selectChange
     * for every tab, which the adapter reads as no selection.
     */
    public void hide() {
        if (!isAniming) {
            if (isShow()) {
                showCloseAnim(contentView.getChildAt(0));
            }
            for (int i = 0; i < menus.size(); i++) {
                adapter.selectChange(menus.get(i), i, -1);
            }
        }
    }

    public boolean isShow() {
        return contentView.getVisibility() == VISIBLE;
    }


    /**
     * Informs every tab of the new selection and replaces the container's content with the
     * adapter's view for selectIndex. If the content has a child tagged "diss", only that child
     * absorbs clicks. Otherwise the whole content absorbs them.
     */
    private void setSelect(int selectIndex) {
        if (!isAniming) {
            currentIndex = selectIndex;

            for (int i = 0; i < menus.size(); i++) {
                adapter.selectChange(menus.get(i), i, currentIndex);
            }

            contentView.removeAllViews();
            View content = adapter.getMenuContent(selectIndex);
            View dis = content.findViewWithTag("diss");
            View dissView = content;
            if (dis != null) {
                dissView = dis;
            }
            // Consume clicks so they don't reach the container and close the menu
            dissView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            contentView.addView(content, LayoutParams.MATCH_PARENT, contentMaxHeight == 0 ? LayoutParams.WRAP_CONTENT : contentMaxHeight);

            // When the menu is already open, for example tab 0 shown and tab 1 clicked, the
            // content is swapped without animation.
            if (!isShow()) {
                contentView.setVisibility(VISIBLE);
                showStartAnim(contentView.getChildAt(0));
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == contentView) {
            hide();
        } else {
            // Clicking tab 2 while tab 2 is open closes it. Clicking tab 2 while closed, or while
            // another tab is open, selects it.
            if (currentIndex == v.getId() && isShow()) {
                hide();
            } else {
                setSelect(v.getId());
            }

        }
    }


    public void setMenuTxt(int index, String text) {
        adapter.setMenuText(menus.get(index), text);
    }


    /**
     * Supplies the tab views, the content view for each position, the shared container and the tab
     * height, and receives selection changes.
     */
    public interface DropDownMenuBaseAdapter {

        View getMenu(int position);


        void filterCreateMenu(View menu, int position);

        View getMenuContent(int position);


        void selectChange(View menu, int position, int selectIndex);

        void setMenuText(View menu, String text);

        int getCount();

        ViewGroup getContentContainer();

        int getMenuHeight();

    }

    /**
     * Returns false when it used the back press to close the menu, and true when the menu was not
     * shown.
     */
    public boolean onBackPreesed() {
        if (isShow()) {
            hide();
            return false;
        }
        return true;
    }


}
