/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any registry): one layout
 * holding the content, the left (behind) menu and the right (secondary) menu. It does not slide
 * or animate; show*() and toggle() switch which menu pane is visible over the content.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;

    final FrameLayout content;
    final FrameLayout behind;
    final FrameLayout secondary;
    private int mode = LEFT_RIGHT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int rightBehindOffset;
    private boolean slidingEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
        content = pane(LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        behind = pane(LayoutParams.MATCH_PARENT, Gravity.LEFT);
        secondary = pane(LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        showContent();
    }

    private FrameLayout pane(int width, int gravity) {
        FrameLayout pane = new FrameLayout(getContext());
        addView(pane, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        return pane;
    }

    void setPane(FrameLayout pane, View view) {
        pane.removeAllViews();
        pane.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) { setPane(content, view); }

    public void setMenu(View view) { setPane(behind, view); }

    public void setSecondaryMenu(int layoutRes) {
        setPane(secondary, LayoutInflater.from(getContext()).inflate(layoutRes, secondary, false));
    }

    public void showContent() {
        behind.setVisibility(GONE);
        secondary.setVisibility(GONE);
    }

    public void showMenu() {
        secondary.setVisibility(GONE);
        behind.setVisibility(VISIBLE);
    }

    public void showSecondaryMenu() {
        behind.setVisibility(GONE);
        secondary.setVisibility(VISIBLE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE || secondary.getVisibility() == VISIBLE;
    }

    public boolean isSecondaryMenuShowing() {
        return secondary.getVisibility() == VISIBLE;
    }

    /**
     * The mode is only stored and never read, so both menu panes always exist. The library throws
     * IllegalStateException for any value other than its LEFT, RIGHT or LEFT_RIGHT constants.
     */
    public void setMode(int mode) { this.mode = mode; }

    public void setTouchModeAbove(int touchModeAbove) { this.touchModeAbove = touchModeAbove; }

    public void setSlidingEnabled(boolean enabled) { slidingEnabled = enabled; }

    public void setBehindWidth(int width) {
        behind.getLayoutParams().width = width;
        behind.requestLayout();
    }

    public int getBehindOffset() { return behindOffset; }

    public void setRightBehindOffset(int offset) {
        rightBehindOffset = offset;
        ((LayoutParams) secondary.getLayoutParams()).leftMargin = offset;
        secondary.requestLayout();
    }

    public int getRightBehindOffset() { return rightBehindOffset; }

    /**
     * This setter and the five below ignore their argument, while the library uses each to draw
     * shadows, fade, parallax scrolling or the selector.
     */
    public void setShadowWidth(int width) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setSelectorDrawable(int resId) {
    }

    public void setSelectorEnabled(boolean enabled) {
    }
}
