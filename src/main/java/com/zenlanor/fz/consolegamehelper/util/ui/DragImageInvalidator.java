/*
 * A Runnable that calls invalidate on the DragImageView it holds, so a redraw of that view can be
 * requested from a queued task.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

final class DragImageInvalidator implements Runnable {
	final DragImageView view;

	DragImageInvalidator(final DragImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.invalidate();
	}
}
