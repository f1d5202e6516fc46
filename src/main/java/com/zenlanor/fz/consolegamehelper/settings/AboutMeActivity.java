/*
 * Shows the about screen: a version label, a fixed list of three websites, and a paged strip of
 * related products fetched over HTTP. onCreate wires the views first. It then builds the website
 * rows from three index-aligned resource arrays through initWebsites. Last, it starts one request;
 * the parsed list arrives in onResult and becomes a PageData for the sliding view and its
 * lightbar. Tapping the back button finishes the activity. Tapping the about_me_ll area, a website
 * row or a product opens a URL through ToolUtil.openUrl.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.SettingsParser;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.api.AppInfo;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.LinearListView;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageData;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.CommonLightbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们Activity
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener {
	
    /**
     * Holds AboutMeItem objects built by initWebsites; the website adapter is constructed on this
     * same list.
     */
    private List websiteItems = new ArrayList(); // 网站项目
    private AboutMeAdapter websiteAdapter; //  网站项目适配器
    private LinearListView websiteList; // 网站项目列表
    /**
     * Receives the parsed related products in onResult; it is cleared and refilled there rather
     * than replaced, so the field itself never changes.
     */
    private List relatedProducts = new ArrayList();; // 相关产品
    /**
     * Pixel size read from the app_size dimension; onResult passes it to PageData as both of its
     * first two arguments.
     */
    private int appSize; //  图片尺寸
    private RelatedProductsSlidingView relatedSlidingView; // 相关产品滑动视图
    /**
     * Rebuilt on every onResult and handed to the sliding view; RelatedProductClickListener reads
     * items back through the PageInfo it is given.
     */
    private PageInfo slidingAdapter; // 相关产品滑动适配器
    private CommonLightbar lightbar; //  图片导航器
    /**
     * Parser passed to RequestFactory.createWithListener; what it produces is what onResult
     * receives as its result object.
     */
    private SettingsParser productParser = new SettingsParser(); // 相关产品解析器
    private HttpRequest productRequest; // 相关产品请求
    /**
     * The logo, name and URL arrays are index-aligned: entry i of each describes one site.
     * initWebsites loops over websiteLogos.length, so the other two must be at least that long or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    private final int[] websiteLogos = {
            R.drawable.about_me_weibo_logo_sina,
            R.drawable.about_me_weibo_logo_qq,
            R.drawable.about_me_logo_bbs };
    private final int[] websiteNames = {
            R.string.about_me_sina_weibo,
            R.string.about_me_qq_weibo,
            R.string.about_me_bbs };
    private final int[] websiteUrls = {
            R.string.about_me_sina_weibo_url,
            R.string.about_me_qq_weibo_url,
            R.string.about_me_bbs_url };

    /**
     * 初始化界面，返回键监听，版本号，相关网站列表，相关产品，以及点击跳到官网
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about_me_activity);

        // 显示版本号
        ((TextView) findViewById(R.id.about_me_version)).setText(getString(R.string.about_me_version, AppInfo.getVersionName(this)) + " beta");

        // 初始化网站列表属性
        websiteList = (LinearListView) findViewById(R.id.about_me_relative_website);
        websiteList.setOrientation(LinearLayout.VERTICAL);
        // Row taps come back to onItemClick, which resolves the URL from the tapped item.
        websiteList.setOnItemClickListener(this);

        // 返回按钮监听器
        findViewById(R.id.ivBack).setOnClickListener(this);
        
        // 网站界面监听器
        findViewById(R.id.about_me_ll).setOnClickListener(this);
        
        // 初始化相关产品滑动界面
        relatedSlidingView = (RelatedProductsSlidingView) findViewById(R.id.relate_sliding_view);
        
        // 初始化lightbar
        lightbar = (CommonLightbar) findViewById(R.id.relate_lightbar);
        lightbar.setNormalDrawable(getResources().getDrawable(R.drawable.radio_btn_unselected));
        lightbar.setSelectedDrawable(getResources().getDrawable(R.drawable.radio_btn_selected));
        // The lightbar gets both drawables before it is attached, so the sliding view receives it
        // fully configured.
        relatedSlidingView.setLightbar(lightbar);
        // The listener opens the URL of the tapped RelatedProduct.
        relatedSlidingView.setItemClickListener(new RelatedProductClickListener(this));
        
        // 设置图片的尺寸
        appSize = getResources().getDimensionPixelSize(R.dimen.app_size);
        // Must run after websiteList is looked up above, because initWebsites sets the adapter on
        // it.
        initWebsites();
     // 如果存在正在取得产品的请求，关闭之
        if (productRequest != null) {
            productRequest.release();
            productRequest = null;
        }
        
        // 获得相关产品请求
        productRequest = RequestFactory.createWithListener(this, StoragePaths.getConsoleGameDir(this) + "/setting/RelativeProduct", productParser);
        // Only a success listener is set here; a failed request never reaches onResult, so the
        // sliding view keeps no adapter.
        productRequest.setSuccessListener(this);
        productRequest.execute();
        // Released with the activity's other requests when it is destroyed.
        getHelper().addRequest(productRequest);
    }

    /**
     * 初始化网站列表，指明图标，网站名称等
     * 
     */
    private void initWebsites() {
        for (int i = 0; i < websiteLogos.length; ++i) {
            // For i = 0 this pairs the first logo, the first name string and the first URL string
            // into one row.
            websiteItems.add(new AboutMeItem(this, websiteNames[i], websiteUrls[i], websiteLogos[i]));
        }
        // The adapter receives the activity both as its owner and as the Context used for
        // inflating rows.
        websiteAdapter = new AboutMeAdapter(this, this, websiteItems);
        websiteList.setAdapter(websiteAdapter);
    }

    /**
     * 点击返回按钮退出，
     * 点击官网区域跳转到官网
     */
    @Override
    public void onClick(View v) {
        // The two ids below are the only views given this listener in onCreate; any other id falls
        // to default and does nothing.
        switch (v.getId()) {
        case R.id.ivBack:
            finish();
            break;

        case R.id.about_me_ll:
            ToolUtil.openUrl(this, getString(R.string.about_me_url));
            break;

        default:
            break;
        }
    }

    /**
     * 点击条目跳转到其网站相应的地址
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list, which is websiteItems. urlRes is a string
        // resource id, so getString turns it into the actual address.
        ToolUtil.openUrl(this, getString(((AboutMeItem) websiteList.getAdapter().getItem(position)).urlRes));
    }

    @SuppressWarnings("unchecked")
	@Override
    public final void onResult(Object result, HttpResponse response) {
        // The result is the parser's output. Its elements are RelatedProduct, since the sliding
        // view and the click listener both cast items to that type.
        List items = (List) result;
        // 加载相关产品数据
        relatedProducts.clear();
        // Clearing before addAll replaces the old products, so a second result does not append to
        // the first.
        relatedProducts.addAll(items);
        // A new PageData is built for each result, using appSize for both of its first two
        // arguments and the fixed value 4.
        slidingAdapter = new PageData(appSize, appSize, 4, relatedProducts);
        relatedSlidingView.setAdapter(slidingAdapter);
    }

}
