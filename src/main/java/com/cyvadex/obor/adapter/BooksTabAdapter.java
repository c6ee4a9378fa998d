/*
 * Turns a list of level items into text tabs. The tab at selectedIndex is coloured bg_theme and
 * the rest text_main, and taps are reported to an optional listener. The list is held by
 * reference, not copied, and setData swaps the list and the selection together.
 */
package com.cyvadex.obor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

/**
 * Category tabs for the tab grid; the selected tab is drawn in the theme colour.
 */
public class BooksTabAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetLevelListRetInfo.LevelItemInfo> tabList;
	private int selectedIndex;
	private OnBookTabListener mListener;

	public BooksTabAdapter(Context context, List<GetLevelListRetInfo.LevelItemInfo> list, int selectedIndex) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		tabList = list;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return tabList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tabList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			// The root of tab_item must be a TextView, because the view is cast to one below.
			view = mInflater.inflate(R.layout.tab_item, arg2, false);
		}
		final GetLevelListRetInfo.LevelItemInfo info = tabList.get(position);
		TextView txt_tab = (TextView) view;
		txt_tab.setText(info.getSecond());
		txt_tab.setTextColor(mContext.getResources().getColor(position == selectedIndex ? R.color.bg_theme : R.color.text_main));
		// The click listener is reset on every bind, so a recycled view reports its current item
		// and position rather than the ones it was first made for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(info, position);
				}
			}
		});
		return view;
	}

	public void setData(List<GetLevelListRetInfo.LevelItemInfo> list, int selectedIndex) {
		tabList = list;
		// An index outside the list leaves every tab coloured text_main.
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public void setOnBookTabListener(OnBookTabListener listener) {
		mListener = listener;
	}

	public interface OnBookTabListener {
		void onItemClick(GetLevelListRetInfo.LevelItemInfo info, int position);
	}
}
