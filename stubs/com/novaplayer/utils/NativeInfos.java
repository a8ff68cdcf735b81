// Stand-in for the maker's player SDK (com.novaplayer, native code): flags the app sets for the native player before a start.
package com.novaplayer.utils;

public class NativeInfos {
    public static boolean mIfNative3gpOrMp4;
    public static boolean mIsLive;
    public static boolean mOffLinePlay;
}
