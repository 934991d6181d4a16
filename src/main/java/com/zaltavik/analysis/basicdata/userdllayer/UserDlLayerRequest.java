/*
 * Reuses ConversionDataRequest as is: same parameters, URL, headers and retry rule, sending the
 * given body.
 */
package com.zaltavik.analysis.basicdata.userdllayer;

import com.zaltavik.analysis.basicdata.conversion.ConversionDataRequest;

public class UserDlLayerRequest extends ConversionDataRequest {

    public UserDlLayerRequest(String body) {
        super(body);
    }

}
