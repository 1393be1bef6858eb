/* Stand-in for the Google Mobile Ads SDK (play-services-ads): video playback options for native ads. */
package com.google.android.gms.ads;

public class VideoOptions {
    final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        /** Sets whether videos start muted. */
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
