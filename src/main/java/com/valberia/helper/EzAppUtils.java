/*
 * Static bridge between game code and Android services. Most methods either forward straight to
 * the store manager's ad and billing calls, or wrap their arguments in a small Runnable task and
 * post it to the UI thread of the activity or application singleton. Methods declared native get
 * their bodies from native code. Package checks all go through getLocalPackageVerCode, which turns
 * a missing package into -1; the install checks compare that result against PACKAGE_NOT_EXISTED.
 * Most methods read the static instance singletons, so those must be set before the methods are
 * called.
 */
package com.valberia.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.billing.StoreManager;
import com.valberia.popcandy.GameApp;
import com.valberia.render.GameActivity;
import game.GameAgent;

import java.io.IOException;

public class EzAppUtils {
	
    /**
     * Package name of the Google Play store app, checked by isGoogleMarketExisted.
     */
    private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";
    
    /**
     * Sentinel that must equal the -1 that getLocalPackageVerCode returns when a lookup fails.
     */
    public static final int PACKAGE_NOT_EXISTED = -1;
    
    /**
     * Posted to the application's UI thread because views may only be changed on the thread that
     * owns them.
     */
    public static void clearLoading() {
        GameApp.instance.runOnUiThread(new ClearLoadingTask());
    }

    /**
     * Posted to the activity's UI thread, where the task opens the offer wall and logs an
     * "offer_wall" event.
     */
    public static void freeCoins() {
    	GameActivity.instance.runOnUiThread(new FreeCoinsTask());
    }
    
    /**
     * Always ends the cache directory path with a slash so callers can append a file name
     * directly; for example "/x/cache" becomes "/x/cache/".
     */
    public static String getCachePath() {
	  String cachePath = GameActivity.instance.getCacheDir().getAbsolutePath();
	  if (!cachePath.endsWith("/")) {
	      cachePath = cachePath + "/";
	  }
	  return cachePath;
    }
    
    /**
     * Keeps the text after the last slash, up to the first dot after that slash. For example,
     * "a/b.png" gives slashIdx 2 and dotIdx 3, so the result is "b"; a name with no dot is
     * returned whole.
     */
    private static String getFileNameFromURL(String url) {
	// A missing slash makes lastIndexOf return -1, so slashIdx becomes 0 and the whole string is
	// the name.
	int slashIdx = url.lastIndexOf('/') + 1;
	// The search starts at slashIdx, so dots in earlier segments are ignored; the first dot wins,
	// so "c.tar.gz" yields "c".
	int dotIdx = url.indexOf('.', slashIdx);
	if (dotIdx != -1) {
	    return url.substring(slashIdx, dotIdx);
	} else {
	    return url.substring(slashIdx);
	}
    }
    
    /**
     * Native method: calling it before its native library is loaded throws UnsatisfiedLinkError.
     */
    public native static String getGameClientLocalID();
    
    public native static String getGameLocalID(String gameName);
    
    /**
     * Reports the versionCode of the running app's own package through getLocalPackageVerCode.
     */
    public static int getGameVersion() {
	String pkName = GameActivity.instance.getApplication().getPackageName();
	return getLocalPackageVerCode(pkName);
    }
    
    /**
     * Returns the telephony device ID, falling back to the Settings.Secure ANDROID_ID when
     * getDeviceId returns null.
     */
    public static String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) GameActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceUdid = telephonyManager.getDeviceId();
        if (deviceUdid == null) {
        	deviceUdid = Settings.Secure.getString(GameActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUdid;
    }
    
    /**
     * Returns the installed versionCode of pkName, or -1 when the package manager throws
     * NameNotFoundException; flag 0 requests no extra package data.
     */
    public static int getLocalPackageVerCode(String pkName) {
      int versionCode = -1;  
      try {
        PackageInfo packageInfo = GameActivity.instance.getPackageManager().getPackageInfo(pkName, 0);
        versionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
      }
      return versionCode;
    }
    
    /**
     * This ad query and the ad forwarders below it call the store manager on the caller's thread,
     * with no posting to the UI thread.
     */
    public static boolean hasBannerAvailable(final String placement) {
        return StoreManager.instance.isBannerLoaded(placement);
    }
    
    public static boolean hasBannerShown() {
    	return StoreManager.instance.isAnyAdShown();
    }
    
    public static boolean hasInterstitialAvailable(final String placement) {
        return StoreManager.instance.isInterstitialLoaded(placement);
    }
    
    public static void hideAd() {
    	StoreManager.instance.hideAds();
    }
    
    public static void hideAllBanners() {
    	StoreManager.instance.hideAllAds();
    }
    
    public static void initAdVender(String vender, String placement, String adID) {
    	StoreManager.instance.setupAdProvider(vender, placement, adID);
    }
    
    /**
     * Posts billing setup to the UI thread, then lists the "music" and "sounds" asset folders on
     * the calling thread. Each .mp3 is preloaded as background music and each .ogg as a sound
     * effect, and files with other extensions are skipped. Billing setup runs separately, so it
     * may finish before or after the preloading. An IOException from either listing stops the
     * remaining preloading and is only printed.
     */
    public static void initService() {   
        GameActivity.instance.runOnUiThread(new BillingInitTask());
        AssetManager asm = GameActivity.instance.getAssets();
        try {
        	// Music preloading 
        	String musics[] = asm.list("music");
        	for (String musicFile : musics) { 
        		// The asset list holds bare names, so the folder prefix is added back to form the
        		// full asset path.
        		String musicName = "music/" + musicFile;
        		// The extension check is case-sensitive: "THEME.MP3" is not preloaded.
        		if (musicName.endsWith(".mp3")) {
        			GameActivity.preloadBackgroundMusic(musicName); 
        		}
                }
        	// Sound effect preloading
        	String sfx[] = asm.list("sounds");
        	for (String sfxFile : sfx) {
        		String sfxName = "sounds/" + sfxFile;
        		if (sfxName.endsWith(".ogg")) {
        			GameActivity.preloadEffect(sfxName);
        		}
        	}	 
        } catch (IOException e) {
    		e.printStackTrace();
    	} 
    }
    
    /**
     * Posts a market task carrying gURL to the UI thread; RateTask and UpdateOkListener both route
     * through here.
     */
    public static void invokeURLOnMarket(String gURL) {
        GameActivity.instance.runOnUiThread(new InvokeMarketTask(gURL));
    }
    
    /**
     * Browser counterpart, chosen by UpdateOkListener when marketUpdate is false.
     */
    public static void invokeURLOnWeb(String wURL) {
        GameActivity.instance.runOnUiThread(new InvokeWebTask(wURL));
    }
    
    public static boolean isAdShown() {
    	return StoreManager.instance.isAdShown();
    }
    
    public static boolean isFullAdReady() {
    	return StoreManager.instance.isDefaultInterstitialLoaded();
    }
    
    /**
     * Any version code other than -1, including 0, counts as installed.
     */
    public static boolean isGameInstalled(String gamePackage) {
	int localVersion = EzAppUtils.getLocalPackageVerCode(gamePackage);
        if (localVersion == PACKAGE_NOT_EXISTED) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Uses the same -1 test against the Google Play store package.
     */
    public static boolean isGoogleMarketExisted() {
        int localVersion = getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET);
        if (localVersion == PACKAGE_NOT_EXISTED) {
            return false;
        } else {
            return true;
        }
    }
    
    public native static void onGiftCardKey(String giftKey);
    
    public static void onGiftCardWorkDone() {
    	GameApp.instance.runOnUiThread(new GiftCardWorkDoneTask());
    }
    
    public static void onIAP(int iapProductId, int clientUserId) {
    	return;
    }
    
    /**
     * Client side IAP code
     */
    public static void onIAPBuy(String productId, String orderId) {
	// Posts a buy task with the product and order IDs to the UI thread.
	GameActivity.instance.runOnUiThread(new IapBuyTask(productId, orderId));
    }
    
    public native static void onIAPPaied(String productId, String orderId);
    
    /**
     * Posts IapShipTask, which consumes the purchase through the store manager on the UI thread.
     */
    public static void onIAPShip(String productId, String orderId) {
	GameActivity.instance.runOnUiThread(new IapShipTask(productId, orderId));
    }
    
    public native static void onIAPShipped(String productId, String orderId);
    
    public native static boolean onIAPSuccess(int iapProductId, int clientUserId);

    /**
     * The task issues the market request and logs "app_rate"; the market request is then posted to
     * the UI thread a second time.
     */
    public static void rate(String pkName) {
	GameActivity.instance.runOnUiThread(new RateTask(pkName));
    }
    
    /**
     * Runs on the caller's thread, unlike most helpers here, and starts the system chooser
     * directly from the activity.
     */
    public static void share(String appName, String txt) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject is a fixed prefix plus appName; for example, appName "Pop" gives "I Love
        // This Game: Pop".
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I Love This Game: " + appName);

        // Add data to the intent, the receiving app will decide what to do with it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, txt);

        GameActivity.instance.startActivity(Intent.createChooser(shareIntent, "Share This Game!"));
        // startActivity returns without waiting, so "app_share" is logged whether or not the user
        // actually shares.
        GameAgent.onEvent(GameActivity.instance,  "app_share");
    }
    
    public static void showAdBottom(){ 
    	StoreManager.instance.showDefaultBottomBanner();
    }
    
    public static void showAdTop(){
        StoreManager.instance.showDefaultTopBanner();
    }

    public static void showBannerAtBottom(final String filepath) {
    	StoreManager.instance.showBottomBanner(filepath);
    }
    
    public static void showBannerAtTop(final String filepath) {
    	StoreManager.instance.showTopBanner(filepath);
    }

    /**
     * show full screen ad
     */
    public static boolean showFullAd() {
    	// Returns the store manager's result directly, without switching threads.
    	return StoreManager.instance.showInterstitialIfLoaded();
    }

    /**
     * Posted to the application's UI thread because the task builds a dialog.
     */
    public static void showGiftCardDialog() {
    	GameApp.instance.runOnUiThread(new ShowGiftCardDialogTask());
    }
    
    public static void showInterstitial(final String placement) {
    	StoreManager.instance.showInterstitial(placement);
    }

    /**
     * The task shows a long toast on the application context from the UI thread.
     */
    public static void showMsg(final String aMsg) {
	GameActivity.instance.runOnUiThread(new ShowToastTask(aMsg));
    }
    
    /**
     * The task takes the arguments in the opposite order: marketUpdate first, then url.
     */
    public static void showUpdateDialog(final String url, final boolean marketUpdate) {
	GameActivity.instance.runOnUiThread(new UpdateDialogTask(marketUpdate, url));
    }

    /**
     * Each umeng* method wraps its arguments in a task that logs through GameAgent on the UI
     * thread, so the call returns before the event is recorded.
     */
    public static void umengBuy(final String item, final int amount, final double price) {
        GameActivity.instance.runOnUiThread(new UmengBuyTask(item, amount, price));
    }
    
    public static void umengMsg(final String eventName) {
	GameActivity.instance.runOnUiThread(new UmengMsgTask(eventName));
    }

    /**
     * In this overload the task also drives level tracking for the "level_start", "level_pass" and
     * "level_fail" events.
     */
    public static void umengMsg(final String eventName, final String eventVal) {
	GameActivity.instance.runOnUiThread(new UmengMsgPairTask(eventName, eventVal));
    }

    /**
     * The arguments become the task's cash, coin and source, in that order.
     */
    public static void umengPay(final double pay, final double sub, final int channel) {
        GameActivity.instance.runOnUiThread(new UmengPayTask(pay, sub, channel));
    }

    public static void umengUse(final String item, final int amount, final double price) {
        GameActivity.instance.runOnUiThread(new UmengUseTask(item, amount, price));
    }
}
