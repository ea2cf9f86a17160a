/*
 * Lets callers read HTTP request and response details from an object such as an exception.
 */
package com.pelvara.connect.common.core.http;

import com.pelvara.connect.model.common.HttpInfo;

public interface HttpInfoable {

    HttpInfo getHttpInfo();
}
