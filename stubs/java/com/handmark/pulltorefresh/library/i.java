/*
 * Stand-in for the pull-to-refresh library: told when the list is pulled at either end.
 */
package com.handmark.pulltorefresh.library;

public interface i {
	void a(PullToRefreshBase refreshView);
}
