// Replacement for the swipe-menu list library (not served here): one item of a row's menu,
// with the setters that the app calls (a(Drawable) background, c width, a(int) title colour,
// b icon).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    int width;
    String title;
    int titleColor = Color.BLACK;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void c(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void a(int titleColor) {
        this.titleColor = titleColor;
    }

    public void b(int icon) {
        this.icon = icon;
    }
}
