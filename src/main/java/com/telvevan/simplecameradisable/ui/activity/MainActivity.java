/*
 * Shows the main layout and opens its left drawer on request. onClickMenu needs navigation_drawer
 * to be set and to sit directly inside a DrawerLayout, because it opens the drawer through that
 * parent.
 */
package com.telvevan.simplecameradisable.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.ui.views.SemiCircle;

/**
 * A bare screen with a header and a left drawer; the menu icon opens the drawer.
 */
public class MainActivity extends BaseActivity {

    ListView mDrawerMenu;
    FrameLayout navigation_drawer;
    View ivMenu;
    SemiCircle semiCircle;
    RelativeLayout rlHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding reads views from the content view, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    public void onClickMenu() {
        ((DrawerLayout) navigation_drawer.getParent()).openDrawer(navigation_drawer);
    }
}
