/*
 * A base class that stores a HelperHost client for subclasses to use through a protected field.
 */
package com.zenlanor.fz.consolegamehelper.api.base;

import com.zenlanor.fz.consolegamehelper.util.HelperHost;

public class BaseRequest {
	
	/**
	 * 使用的client
	 */
	protected HelperHost client;
	
	/**
	 * @param client
	 */
	public BaseRequest(HelperHost client) {
		super();
		this.client = client;
	}
	
}
