/*
 * Stand-in for ShareSDK (not served): hands out the one platform the app uses.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Platform WECHAT = new Wechat();

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? WECHAT : null;
    }
}
