/*
 * Stand-in for Mob's MobSDK, which no package registry serves: it only records the user's privacy grant,
 * which the ShareSDK stand-in checks before it answers.
 */
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
