package com.zenlanor.fz.consolegamehelper.util.ui;

import android.view.View;

final class LinearListItemClickListener implements View.OnClickListener {

    final LinearListView linearListView;

    final View itemView;

    final int position;

    LinearListItemClickListener(final LinearListView linearListView, final View itemView,
            final int position) {
        this.linearListView = linearListView;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // Passes null as the parent AdapterView. The id comes from the adapter at the position
        // captured at construction. Rows bound earlier do nothing once the listener is cleared.
        if (linearListView.onItemClickListener != null) {
            linearListView.onItemClickListener.onItemClick(null, itemView, position,
                    linearListView.adapter.getItemId(position));
        }
    }

}
