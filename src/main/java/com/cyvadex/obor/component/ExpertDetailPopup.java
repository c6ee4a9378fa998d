/*
 * Shows an expert's header image and description in a popup sized from the screen. The constructor
 * inflates the layout and sizes the card to four fifths of the display in each direction. It also
 * sizes the header image to a fixed proportion of that width and wires the close icon to dismiss.
 * setData then fills the text and loads the image through Glide, and each call replaces what the
 * previous call showed.
 */
package com.cyvadex.obor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.obor.R;

public class ExpertDetailPopup extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout linear_expert;
    private ImageView img_header;
    private TextView txt_description;

    private ImageView img_close;

    private RequestManager glideMng;

    public ExpertDetailPopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        View mMenuView = inflater.inflate(R.layout.dialog_expert_detail, null);

        linear_expert = (RelativeLayout) mMenuView.findViewById(R.id.linear_expert);
        img_header = (ImageView) mMenuView.findViewById(R.id.img_header);
        txt_description = (TextView) mMenuView.findViewById(R.id.txt_description);

        img_close = (ImageView) mMenuView.findViewById(R.id.img_close);

        // The Glide request manager is bound to the context given here, so image loads follow that
        // context's lifecycle.
        glideMng = Glide.with(context);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The sizes use integer arithmetic on the current display, so on a 1080 by 1920 display
        // the card becomes 864 by 1536.
        int itemWidth = wm.getDefaultDisplay().getWidth() * 4 / 5;
        int itemHeight = wm.getDefaultDisplay().getHeight() * 4 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
        linear_expert.setLayoutParams(layoutParams);

        // The header height is 53/60 of the card width, rounded down, so 864 * 53 / 60 gives 763.
        int headHeight = itemWidth * 53 / 60;
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(itemWidth,headHeight);
        img_header.setLayoutParams(headParams);

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体不可获取焦点
        this.setFocusable(false);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置SelectPicPopupWindow弹出窗体的软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // With focus off, key events such as back go to the window underneath instead of to this
        // popup.
        this.update();
        this.setOutsideTouchable(true);
    }

    public void setData(String headUrl, String description) {
        txt_description.setText(description);

        // The bitmap is center-cropped to the header's fixed size, and the default video image
        // shows while it loads. SOURCE caches the downloaded original on disk, so later loads of
        // the same URL can skip the network.
        glideMng.load(headUrl).asBitmap().centerCrop()
                .placeholder(R.mipmap.common_video_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);


    }
}
