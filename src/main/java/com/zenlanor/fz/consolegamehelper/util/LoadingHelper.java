package com.zenlanor.fz.consolegamehelper.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.SparseArray;
import android.view.View;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;

import java.util.ArrayList;

/**
 * LoadingHelper is the main logic class used for asynchronous calls in
 * activities. The class provides management capabilities for one or more
 * {@link HttpRequest} objects in an activity, which are managed as a set.
 */
public final class LoadingHelper {
	
	/**
	 * Package-private so that CancelListener can clear it when the user cancels the dialog.
	 */
	ProgressDialog progressDialog;
	private ArrayList<Callback> releasables;
	private ArrayList<HttpRequest> requests;
	private SparseArray stateViews;
	
	/**
	 * Cancels and releases the current progress dialog.
	 */
	public final void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	/**
	 * Binds to a standard Activity layout.
	 * 
	 * @param activity
	 *     The Activity to bind.
	 * @param request
	 *     The pending HttpRequest.
	 */
	public final void bindActivity(final Activity activity, final HttpRequest request) {
		bindStateViews(activity.findViewById(R.id.global_container), activity.findViewById(R.id.global_loading), activity.findViewById(R.id.global_error), request);
	}
	
	
    /**
     * Binds the container, loading and error views to a request and shows
     * the loading view.
     * 
     * @param pendingRequest
     *     The request that is currently in progress.
     */
    public final void bindStateViews(final View container, final View loading, final View error, final HttpRequest pendingRequest) {
        StateViews holder = new StateViews(this);
        holder.container = container;
        holder.loading = loading;
        holder.error = error;
        holder.request = pendingRequest;
        if (stateViews == null) {
            stateViews = new SparseArray();
        }
        // Holders are keyed by the request's id at bind time. A second bind under the same id
        // replaces the first holder. showError and showContent look the holder up by the id at
        // the time they are called.
        stateViews.put(pendingRequest.getRequestId(), holder);
        holder.container.setVisibility(View.GONE);
        holder.error.setVisibility(View.GONE);
        holder.loading.setVisibility(View.VISIBLE);
        
        // The retry button is optional; an error view without it simply offers no retry.
        View errorButton = holder.error.findViewById(R.id.global_button_error);
        if (errorButton != null) {
            errorButton.setOnClickListener(new RetryClickListener(this, container, loading, error, pendingRequest));
        }
    }
	
	/**
	 * Shows the error view bound to the request.
	 * 
	 * @param request
	 *     The request.
	 */
	public final void showError(final HttpRequest request) {
		final int requestId = request.getRequestId();
		// Does nothing when no views were bound under the request's current id.
		if ((stateViews != null) && (stateViews.get(requestId) != null)) {
			final StateViews views = ((StateViews)stateViews.get(requestId));
			views.container.setVisibility(View.GONE);
			views.error.setVisibility(View.VISIBLE);
			views.loading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a progress view for a request.
	 * 
	 * @param request
	 *     The request.
	 * @param message
	 *     The message to show.
	 */
	public final void showProgress(final HttpRequest request, final String message) {
		// Only one dialog exists at a time. Cancelling the earlier one fires its CancelListener,
		// which releases the earlier request.
		cancelProgress();
		progressDialog = new ProgressDialog(request.getContext());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnCancelListener(new CancelListener(this, request));
		if (message != null) {
			progressDialog.setMessage(message);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * Releases any resources held by the helper.
	 */
	public final void releaseAll() {
		// dismiss() rather than cancel(), so the CancelListener does not fire; the requests are
		// released by the loop below instead.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (releasables != null) {
			// Each releasable gets onDone once; dropping the list afterwards keeps a second
			// releaseAll from calling it again.
			for (Callback callback : releasables) {
				callback.onDone();
			}
			releasables = null;
		}
		
		if (requests != null) {
			for (HttpRequest request : requests) {
				// Null entries are skipped because addRequest accepts null.
				if (request != null) {
					request.release();
				}
			}
			requests = null;
		}
	}
	
	/**
	 * Shows the container view bound to the request.
	 * 
	 * @param request
	 *     The request.
	 */
	public final void showContent(final HttpRequest request) {
		final int requestId = request.getRequestId();
		if ((stateViews != null) && (stateViews.get(requestId) != null)) {
			final StateViews views = ((StateViews)stateViews.get(requestId));
			views.container.setVisibility(View.VISIBLE);
			views.error.setVisibility(View.GONE);
			views.loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds a request to the internal request list so that releaseAll()
	 * releases it.
	 * 
	 * @param request
	 *     The request.
	 */
	public final void addRequest(final HttpRequest request) {
		if (requests == null) {
			requests = new ArrayList<HttpRequest>();
		}
		requests.add(request);
	}
}
