/*
 * Callback for transfer progress: bytes received so far and expected total.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public abstract interface ProgressListener
{
  public abstract void onProgress(HttpResponse response, long current, long total);
}
