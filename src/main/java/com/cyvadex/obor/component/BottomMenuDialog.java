/*
 * Shows a full-width dialog pinned to the bottom of the window with camera, album and cancel
 * entries. The constructor builds the window and wires cancel, and the two setters attach the
 * caller's handlers to the other entries.
 */
package com.cyvadex.obor.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvadex.obor.R;

/**
 * Menu at the bottom of the screen: camera, album and cancel. Cancel only dismisses.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context);
        // The title feature has to be dropped before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_menu);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.white);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Binds the camera entry. Nothing dismisses the dialog after this handler runs, so the caller
     * closes it when needed.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.txt_camera).setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        findViewById(R.id.txt_album).setOnClickListener(listener);
    }
}
