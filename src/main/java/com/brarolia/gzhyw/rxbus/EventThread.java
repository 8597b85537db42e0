/*
 * Thread choices for RxSubscribe; MAIN is the only one.
 */
package com.brarolia.gzhyw.rxbus;

public enum EventThread {
    MAIN
}
