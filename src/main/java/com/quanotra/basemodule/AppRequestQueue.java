package com.quanotra.basemodule;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's Volley request queue. The queue and its threads are made on the first request,
 * not when the holder is created.
 */
public class AppRequestQueue {

    private final Context context;
    private RequestQueue requestQueue;

    public AppRequestQueue(Context context) {
        this.context = context;
    }

    /**
     * The tag lets queued requests be found or cancelled later.
     */
    public synchronized <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
