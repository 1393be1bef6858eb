/* Stand-in for the Facebook Audience Network SDK (audience-network-sdk): SDK initialization. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        buildInitSettings(context).initialize();
    }

    /**
     * The context is ignored in this stub, while the real SDK uses it to set itself up.
     */
    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        /** Nothing to set up; the listener, if any, is told so on the main looper. */
        public void initialize() {
            final InitListener listener = initListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onInitialized(new InitResult("Audience Network stand-in initialized")));
            }
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
