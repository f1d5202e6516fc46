/*
 * Opens the URL of the related product tapped in the sliding view. It looks the product up by
 * position in the PageInfo's item list.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.PageInfo;
import com.zenlanor.fz.consolegamehelper.util.ui.slidingview.SlidingItemClickListener;

final class RelatedProductClickListener implements SlidingItemClickListener{
	final AboutMeActivity activity;
	
	RelatedProductClickListener(AboutMeActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(int position, PageInfo adapter) {
		// The position indexes the adapter's full item list, whose elements are RelatedProduct.
		RelatedProduct item = (RelatedProduct)adapter.getItems().get(position);
		// 打开产品地址
		ToolUtil.openUrl(activity, item.getUrl());
	}

}
