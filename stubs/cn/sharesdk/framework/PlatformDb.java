// Stand-in for ShareSDK: what a platform knows of the signed-in account.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    /** The account id, or "" when nobody is signed in. */
    public String getUserId() {
        return userId;
    }
}
