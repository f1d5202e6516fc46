package com.zenlanor.fz.consolegamehelper.util.ui;

/**
 * Type of ViewPagerTab's tab click listener field; ViewPagerTab calls nothing on it.
 */
interface TabClickListener {
}
