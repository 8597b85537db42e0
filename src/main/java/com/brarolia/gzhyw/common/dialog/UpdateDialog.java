/*
 * Builds an update prompt dialog whose content is set up in prepare, which must run before show so
 * the text and buttons exist.
 */
package com.brarolia.gzhyw.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.listener.OnViewClickListener;

/**
 * 更新提示；强制更新(updtype为"2")时没有取消，也不能关闭
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final String updinfo;
    private final boolean force;
    private OnViewClickListener onViewClickListener;

    public UpdateDialog(Context context, String updtype, String updinfo, String forceType) {
        super(context);
        setTitle(R.string.update_title);
        this.updinfo = updinfo;
        // force is true only when forceType is exactly "2"; null or any other value gives a dialog
        // the user can close.
        this.force = "2".equals(forceType);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    public void prepare() {
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_content)).setText(updinfo);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        // In forced mode the cancel button is hidden, and neither back presses nor outside touches
        // close the dialog.
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog itself. Any other click, such as ok, goes to the listener with
        // a null object and leaves the dialog open; without a listener it does nothing.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (onViewClickListener != null) {
            onViewClickListener.onViewClick(v, null);
        }
    }
}
