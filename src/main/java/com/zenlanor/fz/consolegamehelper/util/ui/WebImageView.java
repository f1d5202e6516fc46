/*
 * Image view that shows a placeholder while a web image loads, then swaps in the result.
 * displayImageWithRes stores the address and any placeholder overrides. It then loads through the
 * memory cache and an ImageLoadTask, unless economization is on, the network isn't Wi-Fi and the
 * load isn't forced. In that case it shows only a memory or disk cached copy, or else a default
 * image that loads when tapped. onLoaded and onLoadFailed both end in onImageLoaded, which shows
 * the bitmap only for the address still current. setResIds runs during construction so subclasses
 * can supply their own placeholder drawables.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.NetworkUtil;
import com.zenlanor.fz.consolegamehelper.settings.ConfigStore;

/**
 * 处理图片加载的控件。设置好图片路径后异步加载图片并缓存
 * 
 */
public class WebImageView extends ImageView implements View.OnClickListener,
        ImageLoadListener {
    /**
     * Placeholder drawables: default for images held back to save data, loading while fetching,
     * broken for a failure or a null address; displayImageWithRes can override the last two.
     */
    protected int defaultResId;
    protected int loadingResId;
    protected int brokenResId;
    private ImageCache cache = ImageCache.getInstance();
    private ConfigStore settings;
    private Context context;
    private String imageUrl;

    /**
     * When set and reporting that it is scrolling, network loads are skipped and loaded bitmaps
     * are not applied.
     */
    private IScrollStateView scrollStateView;

    public WebImageView(Context context) {
        super(context);
        init(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setScrollStateView(IScrollStateView view) {
        scrollStateView = view;
    }

    private void init(Context context) {
        settings = ConfigStore.getInstance(context);
        this.context = context;
        setResIds();
    }

    @Override
    public final void onLoadFailed(String currentUrl) {
        onImageLoaded(currentUrl, null);
    }

    @Override
    public final void onLoaded(String currentUrl, Bitmap bitmap) {
        onImageLoaded(currentUrl, bitmap);
    }

    private void onImageLoaded(String currentUrl, Bitmap bitmap) {
        // 加载期间图片地址可能已变更，此时改用当前地址的磁盘缓存
        // A null address keeps the broken image that displayImage showed for it.
        if (!currentUrl.equals(imageUrl)) {
            bitmap = imageUrl == null ? null : cache.getDiskBitmap(imageUrl);
        }

        if (bitmap != null) {
            // While scrolling, a loaded bitmap is dropped and whatever image was already shown
            // stays.
            if (scrollStateView == null || !scrollStateView.isScrolling()) {
                setImageBitmap(bitmap);
            }
        } else {
            setImageResource(brokenResId);
        }
    }

    protected void setResIds() {
        defaultResId = R.drawable.i_global_listview_loading1_default;
        loadingResId = R.drawable.i_global_listview_loading1;
        brokenResId = R.drawable.i_global_listview_loading1_broke;
    }

    private void loadImage() {
        setImageResource(loadingResId);
        // A recycled bitmap from the cache counts as a miss.
        Bitmap bitmap = cache.getMemoryBitmap(imageUrl);
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        } else if (scrollStateView == null || !scrollStateView.isScrolling()) {
            // Skipped while scrolling; the loading placeholder stays until another load is
            // started.
            ImageLoadTask task = new ImageLoadTask(context, this.imageUrl, this);
            task.execute();
        }
    }

    /**
     * 显示图片
     */
    public final void displayImage(String imageUrl, boolean forceLoad) {
        displayImageWithRes(imageUrl, forceLoad, 0, 0);
    }

    /**
     * 显示图片，同时设置加载完成前的图片与出错时的图片
     */
    public final void displayImageWithRes(String imageUrl, boolean forceLoad,
            int loadingResId, int brokenResId) {
        this.imageUrl = imageUrl;
        // Zero keeps the current id, so the ids from setResIds or an earlier override persist.
        if (loadingResId != 0) {
            this.loadingResId = loadingResId;
        }
        if (brokenResId != 0) {
            this.brokenResId = brokenResId;
        }
        if (imageUrl == null) {
            setImageResource(this.brokenResId);
        } else {
            // 先显示加载完成前的图片
            setImageResource(this.loadingResId);
            // 获取网络状态
            int netType = NetworkUtil.getNetType(context);
            String networkType = "NONE";
            // Type codes from NetworkUtil.getNetType: 1 is Wi-Fi, 3 is 3G, 2 is WAP, and anything
            // else counts as no network; only the Wi-Fi result changes what happens below.
            if (netType == 1) {
                networkType = "WIFI";
            } else if (netType == 3) {
                networkType = "3G";
            } else if (netType == 2) {
                networkType = "WAP";
            }
            // 如果当前不是Wifi环境，优先加载缓存图片
            if (!settings.getEconomization() || networkType.equals("WIFI")
                    || forceLoad) {
                loadImage();
            } else {
                // Memory is checked first, then disk, and a disk hit is copied into the memory
                // cache.
                Bitmap bitmap = cache.getMemoryBitmap(imageUrl);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = cache.getDiskBitmap(imageUrl);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    cache.putMemoryBitmap(imageUrl, bitmap);
                    setImageBitmap(bitmap);
                } else {
                    setImageResource(defaultResId);
                    // The default image becomes a tap target, and onClick then starts the load.
                    setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Loads only while economization is still on, and turns clickability off so later taps do
        // nothing.
        if (settings.getEconomization()) {
            loadImage();
            setClickable(false);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

}
