/*
 * Edge callbacks for a dragged image: left edge, right edge, and edge release.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

public interface DragImageEdgeListener {

    public void onEdgeRelease();

    public void onLeftEdge();

    public void onRightEdge();

}
