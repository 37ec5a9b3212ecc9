/*
 * Keeps ad providers in a registry by string key and passes show, hide, load-state and lifecycle
 * calls on to them. It also tracks whether a banner is on screen. Every public method is
 * synchronized on the manager, so registration and display calls from different threads run one
 * after another. Before a banner is shown, every provider is told to hide its banner if the flag
 * says one is already shown. Pause, resume and destroy go to every registered provider in turn.
 */
package app.ads;

import java.util.Map;
import java.util.TreeMap;

public final class AdManager {

    // global settings
    private boolean adShown = false;

    // Providers
    private final Map<String, AdProvider> adProviders;

    public AdManager() {
        // A TreeMap keeps keys sorted, so the loops visit providers in key order; it rejects a
        // null key with an exception.
        adProviders = new TreeMap<>();
    }

    public synchronized void hideAll() {
        for (Map.Entry<String, AdProvider> p : adProviders.entrySet()) {
            AdProvider provider = p.getValue();
            if (provider != null) {
                provider.hideBanner();
            }
        }
        adShown = false;
    }

    public synchronized boolean addProvider(String key,
                         AdProvider provider) {
        // A provider already under the same key is replaced with no hide or destroy call on it;
        // the result is true in every case.
        if (adProviders.containsKey(key)) {
            adProviders.remove(key);
        }
        adProviders.put(key, provider);
        return true;
    }

    public synchronized boolean isShown() {
        return adShown;
    }

    public synchronized void showTopBanner(String key) {
        // The flag is set only when the key is registered, so an unknown key leaves every banner
        // hidden and isShown false.
        if (adShown) {
            hideAll();
        }
        AdProvider p = adProviders.get(key);
        if (p != null) {
            p.showTopBanner();
            adShown = true;
        }
    }

    public synchronized void showBottomBanner(String key) {
        if (adShown) {
            hideAll();
        }
        AdProvider p = adProviders.get(key);
        if (p != null) {
            p.showBottomBanner();
            adShown = true;
        }
    }

    /**
     * An unknown key reports false instead of failing.
     */
    public synchronized boolean isBannerLoaded(String key) {
        boolean isLoaded = false;
        AdProvider p = adProviders.get(key);
        if (p != null) {
            isLoaded = p.isBannerLoaded();
        }
        return isLoaded;
    }

    public synchronized boolean isInterstitialLoaded(String key) {
        boolean isLoaded = false;
        AdProvider p = adProviders.get(key);
        if (p != null) {
            isLoaded = p.isInterstitialLoaded();
        }
        return isLoaded;
    }

    public synchronized void pauseAll() {
        for (Map.Entry<String, AdProvider> p : adProviders.entrySet()) {
            AdProvider provider = p.getValue();
            if (provider != null) {
                provider.pause();
            }
        }
    }

    public synchronized void resumeAll() {
        for (Map.Entry<String, AdProvider> p : adProviders.entrySet()) {
            AdProvider provider = p.getValue();
            if (provider != null) {
                provider.resume();
            }
        }
    }

    public synchronized void destroyAll() {
        for (Map.Entry<String, AdProvider> p : adProviders.entrySet()) {
            AdProvider provider = p.getValue();
            if (provider != null) {
                provider.destroy();
            }
        }
    }

    /**
     * Showing an interstitial does not change the banner flag.
     */
    public synchronized void showInterstitial(String key) {
        AdProvider p = adProviders.get(key);
        if (p != null) {
            p.showInterstitial();
        }
    }
}
