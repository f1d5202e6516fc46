/*
 * Swaps Robolectric's TabHost shadow for a plain ShadowViewGroup with no overrides. TabHost and
 * its nested TabSpec then run their real framework code.
 */
package com.zenlanor.fz.consolegamehelper;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run (robolectric.properties names it): Robolectric's default TabHost shadow keeps
 * the tabs in a list of its own and never puts the indicators into the TabWidget, which MainActivity reads.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
