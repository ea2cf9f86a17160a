/*
 * Holds only a log tag, taken from the simple class name.
 */
package com.pelvara.connect;

public class ServiceFailResponseHandler {

    private static final String TAG = ServiceFailResponseHandler.class.getSimpleName();

}
