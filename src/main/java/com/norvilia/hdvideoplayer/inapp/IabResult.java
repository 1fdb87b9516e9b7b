/*
 * Holds a billing response code and a message; success means code 0, and toString gives the
 * message followed by the code, for example "Success (response 0)".
 */
package com.norvilia.hdvideoplayer.inapp;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String toString() {
        return message + " (response " + response + ")";
    }
}
