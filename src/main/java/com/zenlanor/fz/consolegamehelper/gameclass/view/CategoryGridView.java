/*
 * Shows the game categories for one info id as a grid loaded lazily over HTTP. load builds a fresh
 * request for the category list URL, with this view as both success and error listener. onResult
 * copies the parsed list into the items list shared with the adapter, sorts it by each category's
 * sort value and tells the adapter to redraw. Tapping a cell opens ClassGameListActivity for that
 * category.
 */
package com.zenlanor.fz.consolegamehelper.gameclass.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.model.GameClassListParser;
import com.zenlanor.fz.consolegamehelper.gameclass.ClassGameListActivity;
import com.zenlanor.fz.consolegamehelper.gameclass.model.ClassBean;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ui.LazyLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryGridView extends LazyLoadView implements AdapterView.OnItemClickListener {
    private static String TAG = "CategoryGridView";
    private CategoryGridAdapter adapter;
    private Context context;
    private GridView gridView;
    private GameClassListParser parser;
    private HttpRequest request;
    private List items;
    /**
     * Sent as the info_id query value, and mapped to the class_info extra when a cell is tapped.
     */
    private int infoId;
    private LayoutInflater inflater;
	
    public CategoryGridView(Context context,int infoId) {
        super(context);
        this.items = new ArrayList();
        this.parser = new GameClassListParser();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.infoId = infoId;
        this.gridView = (GridView) inflater.inflate(R.layout.global_2_column_gridview, null);
        this.gridView.setOnItemClickListener(this);
        this.adapter = new CategoryGridAdapter(this,this.context, this.items);
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Releases any earlier request before building a new one, so only one list request is held at
     * a time. The URL puts infoId into info_id, and the new request is registered through
     * addRequest.
     */
    private void createRequest() {
        if (this.request != null) {
            this.request.release();
            this.request = null;
        }
        this.request = RequestFactory.createWithListener(this.context, String.format(
        		StoragePaths.getConsoleGameDir(this.context) + "/category/list?info_id=%s", this.infoId), this.parser);
        this.request.setSuccessListener(this);
        this.request.setErrorListener(this);
        addRequest(this.request);
    }

    @Override
    public final void load() {
        super.load();
        // load() depends on createRequest() having just set request, because execute() is called on
        // it right after.
        createRequest();
        this.request.execute();
    }

    @Override
    public final void onResult(Object obj, HttpResponse response) {
        List categoryList = (List) obj;
        super.onResult(categoryList, response);
        // Items are replaced, not appended: each result clears the list first, so repeated loads
        // never duplicate categories.
        this.items.clear();
        this.items.addAll(categoryList);
        Collections.sort(this.items, new CategoryGridSorter(this,(byte) 0));
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected final View createContentView() {
        return this.gridView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClassBean classBean = (ClassBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(context,ClassGameListActivity.class);
		// infoId 1 sends class_info "type" and 2 sends "status"; any other id adds no class_info
		// extra, so the target activity gets only the name and id.
		switch (infoId) {
		case 1:
			intent.putExtra("class_info", "type");
			break;
		case 2:
			intent.putExtra("class_info", "status");
			break;
		default:
			break;
		}
		intent.putExtra("class_name", classBean.getClassName());
		intent.putExtra("class_id", classBean.getClassId());
		context.startActivity(intent);
	}

	@Override
	public void onError(HttpRequest request, HttpResponse response) {
		super.onError(request, response);
	}
}
