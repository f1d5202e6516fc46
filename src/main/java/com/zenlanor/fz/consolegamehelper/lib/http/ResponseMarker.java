/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

public interface ResponseMarker {

}
