/*
 * Refreshes a download speed label on a timer. Each message with code 0 reads the byte count from
 * the DownloadInfo tagged on the layout's progress bar. It turns the change since the previous
 * tick into bytes per second and re-posts itself 800 ms later. The layout is held weakly, and the
 * loop ends once the layout is collected or has no window token, because then no further message
 * is sent.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressBar;

import java.lang.ref.WeakReference;

/**
 * Handle download speed
 */
final class DownloadSpeedHandler extends Handler {
    private final WeakReference layoutRef;
    private long lastBytes;

    public DownloadSpeedHandler(RelativeLayout layout) {
        layoutRef = new WeakReference(layout);
    }

    @Override
    public final void handleMessage(Message msg) {
        RelativeLayout layout = (RelativeLayout)layoutRef.get();
        if (layout == null || layout.getWindowToken() == null) {
            return;
        }

        switch (msg.what) {
        case 0:
            TextView view = (TextView)layout.findViewById(R.id.downloadSpeed);
            DownloadProgressBar progress = (DownloadProgressBar)layout
                    .findViewById(R.id.downloadProgressBar);

            DownloadInfo info = (DownloadInfo)progress.getTag();
            if (info instanceof DownloadInfo) {
                // On the first tick, or after the tag was missing, lastBytes is 0. It is seeded
                // with the current size, so this tick shows 0/s instead of the whole download so
                // far.
                if (lastBytes == 0) {
                    lastBytes = info.getDownloadSize();
                }

                // bytes received in the last 800 ms, scaled to bytes per second
                long speed = ((info.getDownloadSize() - lastBytes) * 1000 / 800);
                view.setText(TextUtil.formatSize(speed) + "/s");
                // Storing the size here makes the next tick measure only the following 800 ms;
                // e.g. sizes 400,000 then 480,000 give (80,000 × 1000) / 800 = 100,000 bytes per
                // second.
                lastBytes = info.getDownloadSize();
            } else {
                // Without a tagged DownloadInfo the baseline is reset, so a later download is
                // seeded fresh rather than measured against a stale count.
                lastBytes = 0;
                view.setText(TextUtil.formatSize(0) + "/s");
            }

            sendEmptyMessageDelayed(0, 800);
            break;

        default:
            break;
        }
    }
}
