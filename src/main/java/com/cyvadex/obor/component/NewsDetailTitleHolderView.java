/*
 * Wraps the title bar of a news detail screen, found by the linear_top id either in an activity or
 * in a given view. It offers setters for the bar's title, user, time, unit and scan-count text.
 */
package com.cyvadex.obor.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.obor.R;

/**
 * 新闻详情的标题栏
 */

public class NewsDetailTitleHolderView {
    private View titleBar;
    private TextView txt_title;
    private TextView txt_user;
    private TextView txt_time;

    private TextView txt_unit;
    private TextView txt_scan;

    private Activity mContent;

    private String scanStr;

    public NewsDetailTitleHolderView(Activity activity) {
        mContent = activity;

        titleBar = activity.findViewById(R.id.linear_top);
        // When the bar is missing, the text views and the template stay null, so the setters may
        // only be used when linear_top was found.
        if (titleBar!=null){
            initView();
        }
    }

    public NewsDetailTitleHolderView(Activity activity,View view) {
        mContent = activity;

        titleBar = view.findViewById(R.id.linear_top);
        if (titleBar!=null){
            initView();
        }
    }

    private void initView() {
        txt_title = (TextView) titleBar.findViewById(R.id.txt_title);
        txt_user = (TextView) titleBar.findViewById(R.id.txt_user);
        txt_time = (TextView) titleBar.findViewById(R.id.txt_time);

        txt_unit = (TextView) titleBar.findViewById(R.id.txt_unit);
        txt_scan = (TextView) titleBar.findViewById(R.id.txt_scan);

        // The string is read once here and becomes the template that setScan fills in.
        scanStr = mContent.getResources().getString(R.string.news_detail_scan);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setUser(String user) {
        txt_user.setText(user);
    }

    public void setTime(String time) {
        txt_time.setText(time);
    }

    public void setUnit(String unit) {
        txt_unit.setText(unit);
    }

    public void setScan(String scan) {
        // Every "%%" in the template is replaced with the count, so a template such as "%% reads"
        // with "120" shows "120 reads".
        String scanMsg = scanStr.replace("%%", scan);
        txt_scan .setText(scanMsg);
    }
}
