/*
 * A RoundedImageView with all four corners clipped at a 12dp radius, which is twice the rounding
 * of RoundedAllImageView.
 */
package com.cyvadex.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角矩形头像
 */
public class XCRoundRectImageView extends RoundedImageView {

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 12, true);
    }
}
