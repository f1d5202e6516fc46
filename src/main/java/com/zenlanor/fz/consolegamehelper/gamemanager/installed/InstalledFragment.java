/*
 * Shows the installed games page. Its loading state is kept process-wide through CyouService's
 * installed state: 0 starts a base load, 1 is set after a good reply, and 2 after a failure. A
 * normal load reuses a state already set. A refresh posts the device's package names to the
 * server, adds the parsed games to the package cache, sets the state, and posts message 1101. Each
 * page that handles 1101 turns the state into a base result or error. The adapter reads the games
 * straight from the package cache.
 */
package com.zenlanor.fz.consolegamehelper.gamemanager.installed;

import android.content.pm.PackageInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.gamemanager.APageFragment;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.service.CyouService;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstalledFragment extends APageFragment {

  @Override
  protected final View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_game_installed, null);
  }

  /**
   * The no-argument load does nothing; loading goes through loadData(boolean).
   */
  @Override
  public final void loadData() {

  }

  @Override
  public final void handleMessage(Message msg) {
    // For 1101, state 1 reports a result and state 2 an error, while any other state reports
    // neither. The base handleMessage runs after the switch for every message.
    switch (msg.what) {
    // installed list state changed
    case 1101:
      if (CyouService.getInstalledState() == 1) {
        super.onResult(null, null);
      } else if (CyouService.getInstalledState() == 2) {
        super.onError(null, null);
      }
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }

  @Override
  public final void onResult(Object obj, HttpResponse response) {
    JSONObject reply = (JSONObject) obj;
    // A missing errno counts as -1 and goes to the error path.
    if (reply.optInt("errno", -1) == 0) {
      JSONArray games = reply.optJSONArray("data");
      if (games != null && games.length() > 0) {
        // Entries without a package name are skipped. An exception stops the loop, but games added
        // before it stay in the cache and the state is still set to 1.
        try {
          CyouApplication application = (CyouApplication) packageRequest.getContext().getApplicationContext();
          for (int i = 0; i < games.length(); i++) {
            GameModel model = new GameModel();
            model.parseJson(games.getJSONObject(i));
            if (model.getPackageName() == null || model.getPackageName().length() == 0) {
              continue;
            }
            application.getPackageCache().addInstalledTask(model);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      CyouService.setInstalledState(1);
      // Read through the request, as the reply can come after this page has left its activity.
      CyouApplication application = (CyouApplication) packageRequest.getContext().getApplicationContext();
      Message msg = Message.obtain();
      msg.what = 1101;
      application.postMessage(msg);
      super.onResult(obj, response);
    } else {
      // A reply with a nonzero errno marks the shared state as failed and reports an error without
      // parsing the data.
      CyouService.setInstalledState(2);
      super.onError(null, null);
    }
  }

  @Override
  public void onError(HttpRequest request, HttpResponse response) {
    // Network failures also mark the shared state as failed, so other pages and later loads see
    // state 2.
    CyouService.setInstalledState(2);
    super.onError(request, response);
  }

  @Override
  protected final void loadData(boolean isRefresh) {
    // A normal load with state 0 runs the base load. Otherwise it reports the stored outcome right
    // away without a request.
    if (!isRefresh) {
      if (CyouService.getInstalledState() == 0) {
        super.loadData(isRefresh);
      } else if (CyouService.getInstalledState() != 1) {
        super.onError(null, null);
      } else {
        super.onResult(null, null);
      }
    } else {
      // The request is created once and reused for later refreshes. The same fragment is its
      // success and error listener.
      if (packageRequest == null) {
        packageRequest = RequestFactory.createPostRequest(getActivity(),
            StoragePaths.getConsoleGameDir(getActivity()) + "/mine/InstalledPackages");
        packageRequest.setSuccessListener(this);
        packageRequest.setErrorListener(this);
      }
      List<PackageInfo> packageList = ((CyouApplication) getActivity().getApplicationContext())
          .getPackageCache().getAllPackageInfos();
      // comma-separated upper-case package names
      StringBuffer buffer = new StringBuffer();
      for (PackageInfo packageInfo : packageList) {
        // Each name gets a trailing comma; for example, packages a.b and c.d give "A.B,C.D,".
        buffer.append(packageInfo.packageName.toUpperCase());
        buffer.append(",");
      }
      packageRequest.addParam("packages", (Object) buffer.toString());
      packageRequest.execute();
      super.loadData(isRefresh);
    }
  }

  @Override
  protected final BaseAdapter createAdapter() {
    // The content view is passed as a ListView, so the root of fragment_game_installed must be a
    // ListView.
    return new InstalledExpandAdapter((CyouApplication) getActivity().getApplication(), (ListView) contentView);
  }

  private HttpRequest packageRequest;
}
