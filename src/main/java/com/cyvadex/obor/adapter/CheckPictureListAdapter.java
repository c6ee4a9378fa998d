/*
 * Lists a string array as text rows using the tab_item layout, and reports the tapped row's text
 * and index. No row is highlighted.
 */
package com.cyvadex.obor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.obor.R;

/**
 * One text row per picture option; a tap reports the option text and its index.
 */
public class CheckPictureListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] items;
	private OnCheckPictureListListener mListener;

	public CheckPictureListAdapter(Context context, String[] items) {
		mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int arg0) {
		return items[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			// A recycled row keeps its view and only gets new text and a new listener, so
			// tab_item's root must be a TextView.
			view = mInflater.inflate(R.layout.tab_item, arg2, false);
		}
		final String title = items[position];
		((TextView) view).setText(title);
		// The listener is rebound on each call so a reused row reports its new position; with no
		// listener set, taps are ignored.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(title, position);
				}
			}
		});
		return view;
	}

	public void setData(String[] items) {
		// The new array replaces the old one outright, and the list redraws.
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnCheckPictureListListener(OnCheckPictureListListener listener) {
		mListener = listener;
	}

	public interface OnCheckPictureListListener {
		void onItemClick(String title, int index);
	}
}
