/*
 * Stand-in for the pull-to-refresh library: d() when the list is pulled down at its start,
 * e() when it is pulled up at its end.
 */
package com.handmark.pulltorefresh.library;

public interface j {
	void d();

	void e();
}
