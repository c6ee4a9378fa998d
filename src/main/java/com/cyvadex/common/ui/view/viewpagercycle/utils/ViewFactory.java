/*
 * Builds one banner page: a FrameLayout with a center-cropped image loaded by Glide underneath,
 * and a single-line title bar laid over its bottom edge. It keeps no state between calls.
 */
package com.cyvadex.common.ui.view.viewpagercycle.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvadex.obor.R;

/**
 * 生成轮播页：图片铺满，底部显示标题
 */
public class ViewFactory {

    public static View getImageView(Context context, String url, String title) {
        FrameLayout layout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView);
        // The placeholder shows until the load finishes; the layout is returned before that,
        // because Glide loads asynchronously.
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.news_list_big_default_img).into(imageView);

        TextView txt_title = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        // 下方留出指示点的位置
        txt_title.setPadding(padding, padding, padding, padding * 2);
        // 0x66000000 is black at alpha 0x66 (about 40%), which keeps the image visible behind the
        // title.
        txt_title.setBackgroundColor(0x66000000);
        txt_title.setTextColor(0xFFFFFFFF);
        txt_title.setSingleLine(true);
        txt_title.setEllipsize(TextUtils.TruncateAt.END);
        txt_title.setText(title);
        // Added after the image, so the title is drawn on top of it.
        layout.addView(txt_title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return layout;
    }
}
