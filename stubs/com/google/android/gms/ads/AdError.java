/* Stand-in for the Google Mobile Ads SDK (play-services-ads): an error with a code, a domain and a message. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error code, one of the AdRequest.ERROR_CODE_* values for load errors. */
    public int getCode() {
        return code;
    }

    /** The error domain. */
    public String getDomain() {
        return domain;
    }

    /** The error message. */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", domain=" + domain + ", message=" + message + "}";
    }
}
