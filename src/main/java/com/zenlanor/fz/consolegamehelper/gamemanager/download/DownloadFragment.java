/*
 * Download page that shows DownloadExpandAdapter in an expandable list and picks the loading,
 * error or list view from CyouService's scan state. A manual retry refreshes the application's
 * downloads, marks the scan done and shows the list, while message 1103 reveals the list once the
 * scan state reaches 1.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.download;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamemanager.APageFragment;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;

/**
 * 下载列表
 */
public class DownloadFragment extends APageFragment {

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_game_download, null);
    }
    
    @Override
    protected final BaseAdapter createAdapter() {
    	// onCreateView has already set contentView, so the adapter can register its click
    	// listeners on it.
    	return new DownloadExpandAdapter((CyouApplication) getActivity().getApplication(), (ExpandableListView)contentView);
    }

    /**
     * Left empty; loading runs through loadData(boolean) from APageFragment.
     */
    @Override
    public final void loadData() {
    }
    
    @Override
    protected final void loadData(boolean isRefresh) {
        // Automatic load: state 0 keeps the loading view, 1 shows the list and any other state the
        // error view; handleMessage later moves a loading page on.
        if (!isRefresh) {
            if (CyouService.getScanState() == 0) {
                super.loadData(isRefresh);
            } else if (CyouService.getScanState() != 1) {
                super.onError(null, null);
            } else {
                super.onResult(null, null);
            }
        } else {
            ((CyouApplication) getActivity().getApplicationContext()).refreshDownloads();
            CyouService.markScanDone();
            super.onResult(null, null);
        }
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1103:
            if (CyouService.getScanState() == 1) {
                super.onResult(null, null);
            }
            break;
        default:
            break;
        }
        // The adapter is refreshed on every message, whether or not the view state changed.
        super.handleMessage(msg);
    }
}
