/*
 * Callback receiving a parsed result alongside the response it came from.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public abstract interface ResultListener
{
  public abstract void onResult(Object result, HttpResponse res);
}
