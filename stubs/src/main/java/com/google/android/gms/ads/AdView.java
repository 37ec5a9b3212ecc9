package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner (not served by the registries): a solid green bar of the
 * ad size that loads at once, reporting onAdLoaded on the main thread; a click reports that the
 * user left the application.
 */
public final class AdView extends View {
    private AdListener listener = null;
    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId = null;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /**
     * No ad unit id is needed and every load succeeds. The library throws without an id.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (adSize.heightDp * density));
    }
}
