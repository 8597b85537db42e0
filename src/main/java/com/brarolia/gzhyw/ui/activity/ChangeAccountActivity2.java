/*
 * Behaves the same as WebViewUserActivity, with no overrides of its own.
 */
package com.brarolia.gzhyw.ui.activity;

public class ChangeAccountActivity2 extends WebViewUserActivity {
}
