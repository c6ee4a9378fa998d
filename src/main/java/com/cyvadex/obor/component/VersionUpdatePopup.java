/*
 * Presents an update prompt with a title, HTML content, an OK icon and a cancel icon, sized to a
 * fraction of the screen. setValue fills the text and records whether the update is forced, and a
 * forced update hides the cancel icon. The overridden dismiss does nothing while the update is
 * forced, so onClick's OK branch closes through the superclass instead. Each click first reports
 * onCancel or onOk to the listener set by setOnVersionUpdateListener, then closes the popup.
 */
package com.cyvadex.obor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvadex.obor.R;

public class VersionUpdatePopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mContentView;
    private RelativeLayout linear_version;
    private TextView txt_title;
    private TextView txt_content;
    private ImageView img_cancel;
    private ImageView img_ok;
    private OnVersionUpdateListener mListener;
    /**
     * The flag is false until setValue runs, so a popup shown before setValue closes like an
     * ordinary one.
     */
    private boolean force;

    public VersionUpdatePopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = inflater.inflate(R.layout.dialog_version_update, null);

        linear_version = (RelativeLayout) mContentView.findViewById(R.id.linear_version);
        txt_title = (TextView) mContentView.findViewById(R.id.txt_title);
        txt_content = (TextView) mContentView.findViewById(R.id.txt_content);

        img_cancel = (ImageView) mContentView.findViewById(R.id.img_cancel);
        img_ok = (ImageView) mContentView.findViewById(R.id.img_ok);

        img_ok.setOnClickListener(this);
        img_cancel.setOnClickListener(this);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // On a 1080 by 1920 display the content area becomes 864 by 1280.
        int width = wm.getDefaultDisplay().getWidth()* 4 / 5;
        int height = wm.getDefaultDisplay().getHeight()* 2 / 3;
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(width,height);
        linear_version.setLayoutParams(parmas);

        //设置SelectPicPopupWindow的View
        this.setContentView(mContentView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可获取焦点
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置SelectPicPopupWindow弹出窗体的软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.update();
        // Touching outside the popup or pressing back dismisses it without calling onCancel or
        // onOk, unless the update is forced.
        this.setOutsideTouchable(true);
    }

    public void setValue(String title,String content,boolean force){
        this.force = force;
        txt_title.setText(title);

        // The content is parsed as HTML, so tags such as <br> or <b> become line breaks and styled
        // text.
        txt_content.setText(Html.fromHtml(content));

        // Hiding the cancel icon leaves OK as the only button that can close a forced prompt.
        if (force){
            img_cancel.setVisibility(View.GONE);
        }
        else{
            img_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.img_cancel) {
            // The listener is told before the popup closes.
            if (mListener!=null){
                mListener.onCancel();
            }
            // Cancel goes through the overridden dismiss, so the popup closes here only when the
            // update is not forced.
            dismiss();

        }
        else if (viewId == R.id.img_ok) {
            if (mListener!=null){
                mListener.onOk();
            }
            // OK calls the superclass dismiss directly, which skips the force check.
            super.dismiss();
        }
    }

    /**
     * A forced update closes only through OK.
     */
    @Override
    public void dismiss() {
        if (!force) {
            super.dismiss();
        }
    }

    public void setOnVersionUpdateListener(OnVersionUpdateListener mListener) {
        this.mListener = mListener;
    }

    public interface OnVersionUpdateListener{
        void onCancel();
        void onOk();
    }
}
