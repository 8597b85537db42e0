/*
 * Click callback that carries the clicked view and an optional payload object.
 */
package com.brarolia.gzhyw.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View v, Object o);
}
