package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (not served by the registries): the full width, and
 * a height in dp.
 */
public final class AdSize {

    /**
     * This is fixed at 50 dp, while the library's smart banner height varies with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
