package com.umeng.analytics;

/**
 * Stand-in for the analytics SDK's time stack, named only as a map's value type.
 */
public class UmengTimeStack {
}
