package com.briviza.fh.winner;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part: Robolectric's TabHost starts no tab activity, so it has no current view for MainActivity's tab
 * animations; this one answers with the TabHost itself, which holds the tab's view.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
    @RealObject
    private TabHost tabHost;

    @Implementation
    @Override
    protected View getCurrentView() {
        View view = super.getCurrentView();
        return view != null ? view : tabHost;
    }
}
