/*
 * A RoundedImageView with all four corners clipped at a 6dp radius.
 */
package com.cyvadex.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 四角均为圆角的图片
 */
public class RoundedAllImageView extends RoundedImageView {

    public RoundedAllImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 6, true);
    }
}
