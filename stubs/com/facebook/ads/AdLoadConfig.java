/* Stand-in for Facebook Audience Network: the load configuration of an ad, carrying its listener. */
package com.facebook.ads;

public class AdLoadConfig<L extends AdListener> {
    final L listener;

    AdLoadConfig(L listener) {
        this.listener = listener;
    }

    public static class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
