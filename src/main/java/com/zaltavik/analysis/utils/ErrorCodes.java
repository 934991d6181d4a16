/*
 * Maps the numeric error codes of the SDK's data requests to the text their listeners are given.
 */
package com.zaltavik.analysis.utils;

/**
 * Texts for the error codes that the data requests report to their listeners.
 */
public class ErrorCodes {

    public static String getMessage(int code) {
        // Every code not listed here, any http status among them, gets the same text "http error".
        switch (code) {
            case 90001:
                return "conversion data is empty";
            case 90002:
                return "conversion data has no af_status";
            case 90004:
                return "the response has no data";
            case 30001:
                return "the server refused the request";
            case 99999:
                return "the response could not be read";
            case 10004:
                return "the network is not available";
            case -400:
                return "the url is empty";
            default:
                return "http error";
        }
    }
}
