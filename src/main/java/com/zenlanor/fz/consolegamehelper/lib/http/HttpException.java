/*
 * Checked exception type for this HTTP layer, caught separately in FileDownloader's execute.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public final class HttpException extends Exception {

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

}
