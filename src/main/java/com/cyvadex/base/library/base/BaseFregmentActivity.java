/*
 * Adds the two-press back exit to BaseActivity, using its m_handler for the timed reset message.
 */
package com.cyvadex.base.library.base;

import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;

/**
 * 承载Fragment的Activity基类
 */
public abstract class BaseFregmentActivity extends BaseActivity {
    protected boolean isExit;

    /**
     * 按两次返回键退出：第一次提示，2秒内（m_handler收到36前）再按一次才退出
     */
    public void exit() {
        if (isExit) {
            doFinish();
            return;
        }
        // Set before the delayed message is queued, so a second press inside the window takes the
        // doFinish branch.
        isExit = true;
        CommonUtils.showToast(this, "再按一次退出程序", Toast.LENGTH_SHORT);
        m_handler.sendEmptyMessageDelayed(36, 2000);
    }
}
