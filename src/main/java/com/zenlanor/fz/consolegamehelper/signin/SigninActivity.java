/*
 * Runs the daily sign-in screen. onCreate binds the views and requests this month's sign-in page,
 * and onResult fills the date header, point total, tips and calendar highlights from the parsed
 * SignPageBean. Tapping sign-in or fetch-points sends a request through SigninRequestFactory with
 * a fresh parser stored in signParser. On success the activity reloads the page, so what it shows
 * always comes from the server. Responses are told apart by request id: 0 for page data, 1 for
 * sign-in and 2 for a point fetch, matching the ids the factory assigns.
 */
package com.zenlanor.fz.consolegamehelper.signin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.BooleanParser;
import com.zenlanor.fz.consolegamehelper.api.ui.TitleView;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;
import com.zenlanor.fz.consolegamehelper.signin.bean.SignDayBean;
import com.zenlanor.fz.consolegamehelper.signin.bean.SignPageBean;
import com.zenlanor.fz.consolegamehelper.signin.request.SignInDataRequest;
import com.zenlanor.fz.consolegamehelper.signin.task.SigninRequestFactory;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.MyCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SigninActivity extends BaseActivity implements View.OnClickListener, ResultListener {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    private static final String[] WEEK_DAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * Holds strings of the form year-month-day, built in onResult and handed to the calendar view
     * as highlights.
     */
    private ArrayList signedDates = new ArrayList();
    private Button signButton;
    private BooleanParser signParser;
    private SignInDataRequest signInfoRequest;
    private ConfigStore configStore;
    private TextView currentDateView;
    private TextView currentDayView;
    private TextView signPointView;
    private TextView fetchTipView;
    private TextView nextTipView;
    private MyCalendarView calendarView;
    private SigninRequestFactory signRequestFactory;
    private Button getPointButton;
    private Button signedButton;

    /**
     * Each load replaces signInfoRequest with a fresh parser, which onResult inspects for id 0.
     * The request is queued with the helper and bound to this activity.
     */
    private void loadSignInfo() {
        signInfoRequest = new SignInDataRequest();
        HttpRequest signInfoHttpRequest = signRequestFactory.createSignInfoRequest(signInfoRequest, this, this);
        getHelper().addRequest(signInfoHttpRequest);
        getHelper().bindActivity(this, signInfoHttpRequest);
    }

    @Override
    public final void onResult(Object result, HttpResponse response) {
        // Ids are set in SigninRequestFactory: 0 for page info, 1 for sign-in and 2 for a point
        // fetch.
        switch (response.getRequestId()) {
        case 0:
            // If the page parser is not ready, the helper's error view replaces the content and
            // nothing else is updated.
            if (!signInfoRequest.isReady()) {
                getHelper().showError(response.getRequest());
                return;
            }

            // Only state 0 updates the screen; any other state leaves the views unchanged and does
            // not call showContent.
            if (signInfoRequest.getState() == 0) {
                final SignPageBean signMessage = (SignPageBean) result;
                Log.i("sign message is ", signMessage.toString());

                // Reads the device clock again, as the factory did when it chose the requested
                // year and month, so the header and highlights match the request unless the month
                // rolls over in between.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives the 0 to 6 range that
                // WEEK_DAY_NAMES needs.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                // Calendar.MONTH is zero-based. It is passed unchanged here but shifted by one for
                // the header text and the highlight strings.
                calendarView.setMonth(year, monthOfYear);

                currentDateView.setText(year + getString(R.string.sign_in_year) + (monthOfYear + 1) + getString(R.string.sign_in_month) + "  " + getString(R.string.sign_in_week)
                        + WEEK_DAY_NAMES[dayOfWeek]);
                currentDayView.setText(dayOfMonth + "");

                // An empty point string keeps whatever text the view already shows.
                if (!signMessage.getPoint().equals("")) {
                    signPointView.setText(signMessage.getPoint());
                }

                // The fetch button is shown only when the server sends a fetch tip, so claiming
                // points is offered only then.
                if (!signMessage.getFetchTip().equals("")) {
                    fetchTipView.setText(signMessage.getFetchTip());
                    fetchTipView.setVisibility(View.VISIBLE);
                    getPointButton.setVisibility(View.VISIBLE);
                } else {
                    fetchTipView.setVisibility(View.GONE);
                    getPointButton.setVisibility(View.GONE);
                }

                if (!signMessage.getNextTip().equals("")) {
                    nextTipView.setText(signMessage.getNextTip());
                    nextTipView.setVisibility(View.VISIBLE);
                } else {
                    nextTipView.setVisibility(View.GONE);
                }

                // Cleared first so a reload after signing in or fetching does not duplicate
                // highlights.
                signedDates.clear();
                int monthOfYearOffset = monthOfYear + 1;
                List<SignDayBean> days = signMessage.getSignDays();
                // Example: zero-based month 2 gives the prefix year + "-3-", and a day name of "5"
                // then gives a string ending in "-3-5".
                String yearMonth = year + "-" + monthOfYearOffset + "-";
                for (int i = 0; i < days.size(); i++) {
                    if (days.get(i).isRegistered()) {
                        String date = yearMonth + days.get(i).getDateName();
                        signedDates.add(date);

                        // The day name must be a numeric string; Integer.valueOf throws
                        // NumberFormatException for anything else, including an empty name.
                        int day = Integer.valueOf(days.get(i).getDateName());
                        // When today is already signed, the sign button is swapped for the signed
                        // button. Nothing in this class swaps them back.
                        if (dayOfMonth == day) {
                            signButton.setVisibility(View.GONE);
                            signedButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                calendarView.setHighlights(signedDates);
                getHelper().showContent(response.getRequest());
            }
            break;
        case 1:
            // For sign-in, a parser that is not ready supplies its own text, which is shown as a
            // toast, and no reload happens.
            if (!signParser.isReady()) {
                ToolUtil.showToast(this, signParser.getText());
                return;
            }
            ToolUtil.showToast(this, getString(R.string.sign_in_success));

            // Reloads the page so the points and highlights show the new sign-in, then records the
            // time locally against the current account.
            loadSignInfo();
            configStore.saveLastRegistrationTime(this, System.currentTimeMillis());
            break;
        case 2:
            // Same check as sign-in, but a successful fetch does not save a registration time.
            if (!signParser.isReady()) {
                ToolUtil.showToast(this, signParser.getText());
                return;
            }
            ToolUtil.showToast(this, getString(R.string.sign_getpoint_success));

            loadSignInfo();
            break;
        }
    }

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        // A failed page load shows the error view, while a failed sign-in or point fetch only
        // shows a network toast.
        switch (response.getRequestId()) {
        case 0:
            getHelper().showError(response.getRequest());
            break;
        case 1:
            ToolUtil.showToast(this, getString(R.string.network_limit_content));
            break;
        case 2:
            ToolUtil.showToast(this, getString(R.string.network_limit_content));
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap stores a new BooleanParser in signParser, and onResult reads that field for ids
        // 1 and 2.
        switch (v.getId()) {
        case R.id.btnSingin:
            signParser = new BooleanParser();
            HttpRequest request = signRequestFactory.createSignRequest(signParser, this, this);
            getHelper().addRequest(request);
            break;
        case R.id.btnGetPoint:
            signParser = new BooleanParser();
            HttpRequest fetchRequest = signRequestFactory.createFetchPointRequest(signParser, this, this);
            getHelper().addRequest(fetchRequest);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signin_activity);

        // 用户设置
        configStore = ConfigStore.getInstance(this);

        final TitleView title = (TitleView) findViewById(R.id.global_title);
        title.setCenterTitle(getResources().getString(R.string.sign_in));

        currentDateView = (TextView) findViewById(R.id.tvCurrentDate);
        currentDayView = (TextView) findViewById(R.id.tvCurrentDateDay);
        signPointView = (TextView) findViewById(R.id.tvSigninYouPoint);
        fetchTipView = (TextView) findViewById(R.id.tvFetchTip);
        nextTipView = (TextView) findViewById(R.id.tvNextTip);
        calendarView = (MyCalendarView) findViewById(R.id.calendarView);
        signButton = (Button) findViewById(R.id.btnSingin);
        signedButton = (Button) findViewById(R.id.btnSinginYet);
        // Only the sign and fetch buttons get this listener; the signed button has none.
        signButton.setOnClickListener(this);

        getPointButton = (Button) findViewById(R.id.btnGetPoint);
        getPointButton.setOnClickListener(this);

        // Must exist before loadSignInfo runs, because every request is built through it.
        signRequestFactory = new SigninRequestFactory(this);

        // Starts the first page load; its result arrives in onResult with id 0.
        loadSignInfo();

    }
}
