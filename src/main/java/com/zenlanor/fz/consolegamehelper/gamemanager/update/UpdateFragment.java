/*
 * This page finds installed games that have newer versions and shows them through
 * UpdateExpandAdapter. A refresh posts the installed package names to the server. onResult adds
 * each returned game whose installed versionCode is lower to the package cache, reconciles tasks
 * and posts message 1102. CyouService's latest state records whether the request succeeded or
 * failed. A non-refresh load and message 1102 replay that stored state into the base page instead
 * of sending a new request.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.update;

import android.content.pm.PackageInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.gamemanager.APageFragment;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安装、更新的fragment
 * 
 */
public class UpdateFragment extends APageFragment {

    /** 已安装游戏包名列表请求对象 */
    private HttpRequest installedRequest;

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_game_update, null);
    }

    @Override
    protected final void loadData(boolean isRefresh) {
        if (!isRefresh) {
            // 状态：0 未请求，1 成功，其他为失败
            int latestState = CyouService.getLatestState();
            // A non-refresh load reuses the last outcome: 0 starts the base loading, while 1 and
            // the failure values replay success or error without sending a request.
            if (latestState == 0) {
                super.loadData(isRefresh);
            } else if (latestState == 1) {
                super.onResult(null, null);
            } else {
                super.onError(null, null);
            }
        } else {
            // The request is built once and reused, with this fragment listening for both success
            // and error.
            if (installedRequest == null) {
                installedRequest = RequestFactory.createPostRequest(getActivity(), StoragePaths.getConsoleGameDir(getActivity()) + "/mine/LatestPackages");
                installedRequest.setSuccessListener(this);
                installedRequest.setErrorListener(this);
            }
            CyouApplication app = (CyouApplication) getActivity().getApplicationContext();
            List<PackageInfo> packageList = app.getPackageCache().getAllPackageInfos();
            // Package names are sent comma-joined with a trailing comma, for example
            // "com.a,com.b,". With no packages in the cache the parameter is empty.
            StringBuffer pkgsBuffer = new StringBuffer();
            for (PackageInfo info : packageList) {
                pkgsBuffer.append(info.packageName);
                pkgsBuffer.append(",");
            }
            installedRequest.addParam("packages", (Object) pkgsBuffer.toString());
            installedRequest.execute();
            super.loadData(isRefresh);
        }
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        CyouService.setLatestState(2);
        super.onError(request, response);
    }

    @Override
    public final void onResult(Object resultObj, HttpResponse httpResponse) {
        JSONObject jsonObject = (JSONObject) resultObj;
        // A missing errno reads as -1 and is treated as a failure.
        int errno = jsonObject.optInt("errno", -1);
        if (errno == 0) {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    CyouApplication app = (CyouApplication) getActivity().getApplicationContext();
                    GameModel hgGame;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        hgGame = new GameModel();
                        hgGame.parseJson(jsonArray.getJSONObject(i));
                        // Entries without a package name are skipped. A game is added only when it
                        // is installed locally and its installed versionCode is lower than the
                        // server's, for example 5 installed against 7 listed.
                        if (hgGame.getPackageName() != null && hgGame.getPackageName().length() != 0) {
                            PackageInfo info = app.getPackageCache().getPackageInfo(hgGame.getPackageName());
                            if (info != null && info.versionCode < hgGame.getVersionCode()) {
                                app.getPackageCache().addUpdatableTask(hgGame);
                            }
                        }
                    }
                    // After the cache is updated, the tasks are reconciled and message 1102 is
                    // posted. handleMessage turns that message into a success or error display
                    // based on the stored state.
                    app.reconcileTasks();
                    Message message = Message.obtain();
                    message.what = 1102;
                    app.postMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An errno of 0 counts as success even when the data array is empty or absent.
            CyouService.setLatestState(1);
            super.onResult(resultObj, httpResponse);
        } else {
            CyouService.setLatestState(2);
            super.onError(null, null);
        }
    }

    @Override
    public final void loadData() {

    }

    @Override
    protected final BaseAdapter createAdapter() {
        // The cast requires contentView to be an ExpandableListView, because the adapter hooks its
        // click listeners onto it.
        return new UpdateExpandAdapter((CyouApplication) getActivity().getApplication(),
                (ExpandableListView) contentView);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1102:
                // Only states 1 and 2 are acted on; in any other state the message goes straight
                // to the base handler.
                if (CyouService.getLatestState() == 1) {
                    super.onResult(null, null);
                } else if (CyouService.getLatestState() == 2) {
                    super.onError(null, null);
                }
                break;
        }
        super.handleMessage(message);
    }
}
