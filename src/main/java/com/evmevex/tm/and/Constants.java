/*
 * Compile-time constants for the app: the game page url, id strings, a preload path, three boolean
 * flags all set to false, and a Facebook page url.
 */
package com.evmevex.tm.and;

public final class Constants {

    public static final String sdk = "unlock";
    public static final String gchn = "";
    // 服务器
    public static final String gameUrl = "https://game.studio.example/play/index.html";
    // 游戏代码
    public static final String app_id = "101";
    // 厂商代码
    public static final String zoc_id = "100";
    public static final boolean isMiniWeb = false;
    public static final boolean DEBUG = false;
    public static final boolean isTestServer = false;

    // 下载文件路径
    public static final String preLoadPath = ".nomedia/";
    // 默认使用https加密链接
    public static final String ssl = "1";
    // facebook page url
    public static final String sdk_facebook_page_url = "https://www.facebook.com/GamePage.Example";

    /**
     * The private constructor, with the final class, keeps these constants from being instantiated
     * or subclassed.
     */
    private Constants() {

    }
}
