/*
 * Lists the user's prizes. onCreate builds the shared awards list, its adapter and the
 * LotteryMyStockSender. requestAwards then asks the sender for a request, passing this activity as
 * both result and error listener, and binds it through the helper. onResult and onError dispatch
 * on the response's request id: the 1655 branch fills the prize list, and the 2 branch handles a
 * redemption result, after which the list is cleared and requested again.
 */
package com.zenlanor.fz.consolegamehelper.lottery;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.ModelList;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.lottery.adapter.MyAwardAdapter;
import com.zenlanor.fz.consolegamehelper.lottery.request.LotteryStockRequest;
import com.zenlanor.fz.consolegamehelper.lottery.sender.LotteryMyStockSender;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.util.ArrayList;

/*
 * Description 我的奖品Activity
 */
public class MyAwardActivity extends BaseActivity implements ResultListener {

	private ListView awardListView;

	private ArrayList awards;

	private MyAwardAdapter adapter;

	private LotteryStockRequest awardRequest;

	private LotteryMyStockSender awardLoader;

	/*
	 * Description 请求我的奖品
	 */
	private void requestAwards() {
		// A fresh LotteryStockRequest replaces the field on every call, so the 1655 branch of
		// onResult checks the state of the latest request.
		awardRequest = new LotteryStockRequest();
		HttpRequest request = awardLoader.createMyStockRequest(awardRequest, this, this);

		getHelper().bindActivity(this, request);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zenlanor.fz.consolegamehelper.lib.http.ResultListener#onResult(java
	 * .lang.Object, com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse)
	 */
	@Override
	public final void onResult(Object anObj, HttpResponse aResponse) {
		switch (aResponse.getRequestId()) {
		case 2:
			// 需要在奖品兑换我的奖品时，只要兑换成功就刷新我的奖品列表
			if (!aResponse.getRequest().getParser().isReady()) {
				// 提示一些错误信息
				ToolUtil.showToast(this, aResponse.getRequest().getParser().getText());
				break;
			}
			// The parsed result must be a Boolean here; only true triggers the toast and the
			// reload.
			if ((Boolean) anObj) {
				Toast.makeText(this, getString(R.string.getaward_phone_up), Toast.LENGTH_LONG).show();
				// Clearing before requestAwards matters because the 1655 branch appends with
				// addAll. Without it, a reload would list every prize twice.
				awards.clear();
				adapter.notifyDataSetChanged();
				requestAwards();
			}
			break;
		case 1655:
			if (!awardRequest.isReady()) {
				getHelper().showError(aResponse.getRequest());
				break;
			}

			// Items are added only when the request state is 0, but the empty-list toast still
			// shows whenever the list holds nothing.
			if (awardRequest.getState() == 0) {
				awards.addAll((ModelList) anObj);
				adapter.notifyDataSetChanged();
			}
			if (awards.size() == 0) {
				ToolUtil.showToast(this, getString(R.string.getaward_no_data));
			}
			getHelper().showContent(aResponse.getRequest());
			break;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaward_activity);
		awardListView = (ListView) findViewById(R.id.lvMyAward);

		TitleView global_title = (TitleView) this.findViewById(R.id.global_title);
		Resources res = getResources();
		global_title.setCenterTitle(res.getString(R.string.my_award));

		// awards, adapter and awardLoader must all exist before requestAwards runs, since it uses
		// the loader and results land in this list.
		awards = new ArrayList();
		adapter = new MyAwardAdapter(this, awards);
		awardListView.setAdapter(adapter);
		awardLoader = new LotteryMyStockSender(this);
		requestAwards();
	}

	@Override
	public void onError(HttpRequest aRequest, HttpResponse aResponse) {
		switch (aResponse.getRequestId()) {
		case 2:
			ToolUtil.showToast(this, getString(R.string.network_limit_content));
			break;
		case 1655:
			getHelper().showError(aRequest);
			break;
		// Errors for any other request id are ignored.
		default:
			break;
		}

	}
}
