/*
 * Confirmation popup built from an inflated layout with a message and two buttons; callers set the
 * text, register a listener and show it, and both buttons dismiss it, but only the confirm button
 * first calls back onOk, while a missing listener just means a plain dismiss.
 */
package com.cyvadex.common.ui.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.obor.R;

/**
 * 提示弹窗，确定时回调onOk后关闭，取消只关闭
 */
public class AlertPopup extends PopupWindow implements View.OnClickListener {
    private TextView txt_content;
    private TextView txt_cancel;
    private TextView txt_ok;
    private OnAlertListener mListener;

    public AlertPopup(Context context) {
        super(context);
        // Inflated with a null parent, so the layout's root params are ignored and the width and
        // height set below decide the size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_alert_popup, null);
        txt_content = (TextView) contentView.findViewById(R.id.txt_common_alert_content);
        txt_cancel = (TextView) contentView.findViewById(R.id.txt_common_alert_cancel);
        txt_ok = (TextView) contentView.findViewById(R.id.txt_common_alert_ok);
        txt_cancel.setOnClickListener(this);
        txt_ok.setOnClickListener(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.setContentView(contentView);
        // 宽度为屏幕的4/5
        this.setWidth(wm.getDefaultDisplay().getWidth() * 4 / 5);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // A non-null transparent background, together with outside touchability, lets a tap
        // outside or back dismiss the popup while the layout keeps its own look.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
    }

    public void setValue(String message) {
        txt_content.setText(message);
    }

    public void setBtnContent(String cancelText, String okText) {
        txt_cancel.setText(cancelText);
        txt_ok.setText(okText);
    }

    @Override
    public void onClick(View view) {
        // Identity comparison picks the confirm button; the cancel button and any other view skip
        // the callback and only dismiss.
        if (view == txt_ok && mListener != null) {
            mListener.onOk();
        }
        dismiss();
    }

    public void setOnAlertListener(OnAlertListener mListener) {
        this.mListener = mListener;
    }

    public interface OnAlertListener {
        void onOk();
    }
}
