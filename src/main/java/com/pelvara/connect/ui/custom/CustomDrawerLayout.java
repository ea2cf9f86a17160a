package com.pelvara.connect.ui.custom;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Root of the info wall layout. It is a plain DrawerLayout; the info wall opens and closes its
 * end drawer (the settings menu) through openDrawer/closeDrawer.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
