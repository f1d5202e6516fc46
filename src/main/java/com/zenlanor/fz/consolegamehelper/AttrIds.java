/*
 * Six public constant int arrays, each listing a run of consecutive integer ids under one name.
 * The arrays are shared mutable objects, so any caller sees the same contents. Within each array
 * the ids rise by one per entry, and the lengths range from two to nineteen.
 */
package com.zenlanor.fz.consolegamehelper;

public final class AttrIds {

	public static final int[] titleBarAttrs = {
		2130771987,
		2130771988,
	};
	public static final int[] progressAttrs = {
		2130772006,
		2130772007,
		2130772008,
		2130772009,
		2130772010,
		2130772011,
	};
	public static final int[] starAttrs = {
		2130771998,
		2130771999,
		2130772000,
		2130772001,
		2130772002,
		2130772003,
		2130772004,
		2130772005,
	};
	public static final int[] flowLayoutAttrs = {
		2130771968,
		2130771969,
		2130771970,
		2130771971,
		2130771972,
		2130771973,
		2130771974,
		2130771975,
		2130771976,
		2130771977,
		2130771978,
		2130771979,
		2130771980,
		2130771981,
		2130771982,
		2130771983,
		2130771984,
		2130771985,
		2130771986,
	};
	public static final int[] tagAttrs = {
		2130771989,
		2130771990,
		2130771991,
		2130771992,
		2130771993,
		2130771994,
		2130771995,
		2130771996,
		2130771997,
	};
	public static final int[] switchAttrs = {
		2130772012,
		2130772013,
	};
}
