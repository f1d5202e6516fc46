/*
 * An immutable value returned by a shell run. hasRootPermission reads only exitCode, and treats 0
 * as a successful "su -c exit".
 */
package com.zenlanor.fz.consolegamehelper.util;

/**
 * What a shell command left: its exit code (-1 when it could not run), error and standard output.
 */
public final class ShellResult {

	public final int exitCode;
	public final String error;
	public final String output;

	public ShellResult(int exitCode, String error, String output) {
		this.exitCode = exitCode;
		this.error = error;
		this.output = output;
	}
}
