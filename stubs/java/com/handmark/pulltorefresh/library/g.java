/*
 * Stand-in for the pull-to-refresh library: told when the last row of the list shows.
 */
package com.handmark.pulltorefresh.library;

public interface g {
	void f();
}
