/*
 * Stand-in for the pull-to-refresh library: the ends of the list that may be pulled.
 */
package com.handmark.pulltorefresh.library;

public enum f {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
