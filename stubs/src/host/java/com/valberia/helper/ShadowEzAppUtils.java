package com.valberia.helper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game library: a Robolectric shadow of EzAppUtils' native methods. It
 * records each call, its name and arguments, in calls (read and cleared by tests), and the thread
 * of the latest call; the id getters answer null and onIAPSuccess false.
 */
@Implements(EzAppUtils.class)
public class ShadowEzAppUtils {

    public static final List<List<Object>> calls = new CopyOnWriteArrayList<List<Object>>();
    public static volatile String lastThread = null;

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
        lastThread = Thread.currentThread().getName();
    }

    @Implementation
    protected static String getGameClientLocalID() {
        record("getGameClientLocalID");
        return null;
    }

    @Implementation
    protected static String getGameLocalID(String gameName) {
        record("getGameLocalID", gameName);
        return null;
    }

    @Implementation
    protected static void onGiftCardKey(String giftKey) {
        record("onGiftCardKey", giftKey);
    }

    @Implementation
    protected static void onIAPPaied(String productId, String orderId) {
        record("onIAPPaied", productId, orderId);
    }

    @Implementation
    protected static void onIAPShipped(String productId, String orderId) {
        record("onIAPShipped", productId, orderId);
    }

    @Implementation
    protected static boolean onIAPSuccess(int iapProductId, int clientUserId) {
        record("onIAPSuccess", iapProductId, clientUserId);
        return false;
    }
}
