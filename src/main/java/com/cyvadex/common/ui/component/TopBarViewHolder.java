/*
 * Wraps the shared top bar of an activity: it finds the left image, left text, title, right image
 * and right text, lets callers change their text and visibility, and sends every tap to one
 * listener. The views come from the activity, so the layout must be set first, and the listener
 * can be attached or replaced at any time; with none attached, taps do nothing.
 */
package com.cyvadex.common.ui.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvadex.obor.R;

/**
 * 公共顶部栏，绑定布局common_top_bar。默认只显示返回图标和标题
 */
public class TopBarViewHolder implements View.OnClickListener {
    private ImageView img_leftImg;
    private TextView txt_leftTxt;
    private TextView txt_title;
    private ImageView img_rightImg;
    private TextView txt_rightTxt;
    private OnTopButtonClickedListener mListener;

    /**
     * Uses the activity's findViewById, so setContentView with a layout containing these ids must
     * come first or the lookups fail.
     */
    public TopBarViewHolder(Activity activity) {
        img_leftImg = (ImageView) activity.findViewById(R.id.img_common_top_leftImg);
        txt_leftTxt = (TextView) activity.findViewById(R.id.txt_common_top_leftTxt);
        txt_title = (TextView) activity.findViewById(R.id.txt_common_top_title);
        img_rightImg = (ImageView) activity.findViewById(R.id.img_common_top_rightImg);
        txt_rightTxt = (TextView) activity.findViewById(R.id.txt_common_top_rightTxt);

        // All five views share this object as listener, and onClick tells them apart by reference.
        img_leftImg.setOnClickListener(this);
        txt_leftTxt.setOnClickListener(this);
        txt_title.setOnClickListener(this);
        img_rightImg.setOnClickListener(this);
        txt_rightTxt.setOnClickListener(this);
    }

    public void setTitleContent(int resId) {
        txt_title.setText(resId);
    }

    public void setTitleContent(String text) {
        txt_title.setText(text);
    }

    public void setLeftImgVisibility(int visibility) {
        img_leftImg.setVisibility(visibility);
    }

    public void setRightImgVisibility(int visibility) {
        img_rightImg.setVisibility(visibility);
    }

    /**
     * 更换右侧图标并显示
     */
    public void changeRightImgDrawable(int resId) {
        img_rightImg.setImageResource(resId);
        img_rightImg.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the left text, even when the resource is an empty string, unlike the right-text
     * setters.
     */
    public void setLeftTextContent(int resId) {
        txt_leftTxt.setText(resId);
        txt_leftTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the resource through the view's context and delegates, so the same rule of hiding
     * on empty text applies to both overloads.
     */
    public void setRightTextContent(int resId) {
        setRightTextContent(txt_rightTxt.getContext().getString(resId));
    }

    /**
     * 空字符串时隐藏右侧文字
     */
    public void setRightTextContent(String text) {
        txt_rightTxt.setText(text);
        // An empty or null text collapses the view with GONE, so it takes no space and cannot be
        // tapped; any other text shows it.
        txt_rightTxt.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnTopButtonClickedListener(OnTopButtonClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View view) {
        // Taps arriving before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        if (view == img_leftImg) {
            mListener.onLeftImgClicked();
        } else if (view == txt_leftTxt) {
            mListener.onLeftTxtClicked();
        } else if (view == txt_title) {
            mListener.onTitleClicked();
        } else if (view == img_rightImg) {
            mListener.onRightImgClicked();
        } else {
            // Anything not matched above is treated as the right text, so all five views must stay
            // distinct.
            mListener.onRightTextClicked();
        }
    }

    public interface OnTopButtonClickedListener {
        void onLeftImgClicked();

        void onLeftTxtClicked();

        void onTitleClicked();

        void onRightImgClicked();

        void onRightTextClicked();
    }
}
