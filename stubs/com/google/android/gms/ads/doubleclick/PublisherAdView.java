// Stand-in for Google Mobile Ads' PublisherAdView: a plain placeholder view, not the real library
// (which no registry serves here). No ad is fetched; once loadAd is called it shows a grey box of
// the first ad size.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    private AdSize[] adSizes;
    private PublisherAdRequest lastRequest;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched, so the unit is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
        requestLayout();
    }

    /** No network: the request is kept and the placeholder takes the place of the ad. */
    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        setBackgroundColor(PLACEHOLDER_COLOR);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lastRequest == null || adSizes == null || adSizes.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        AdSize size = adSizes[0];
        int width = resolveSize(dpToPx(size.getWidth()), widthMeasureSpec);
        int height = resolveSize(dpToPx(size.getHeight()), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
