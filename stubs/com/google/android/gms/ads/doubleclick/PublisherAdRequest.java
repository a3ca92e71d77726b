// Stand-in for Google Mobile Ads' PublisherAdRequest: an empty request made by its Builder, not the
// real library (which no registry serves here). Nothing is ever sent.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
