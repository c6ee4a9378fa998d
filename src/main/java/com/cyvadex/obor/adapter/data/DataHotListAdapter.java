/*
 * Binds a list of AllHotData entries to rows of data_new_list_item, each showing the entry's name
 * and datetime text. Every call reads the list held in hotList. setData swaps that list and asks
 * the view to redraw. Row taps go, with the row position, to the listener set through
 * setOnDataHotListListener.
 */
package com.cyvadex.obor.adapter.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetAllHotDataRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

public class DataHotListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetAllHotDataRetInfo.AllHotData> hotList;
	private OnDataHotListListener mListener;
	public DataHotListAdapter(Context context, List<GetAllHotDataRetInfo.AllHotData> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		hotList = list;
	}
	
	@Override
	public int getCount() {
		return hotList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return hotList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Both TextViews are looked up once per inflated row and kept in the ViewHolder tag, so
		// recycled rows skip findViewById.
		if(view == null){
			viewHolder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.data_new_list_item, arg2, false);
			viewHolder.txt_date = (TextView)view.findViewById(R.id.txt_date);
			viewHolder.txt_title = (TextView)view.findViewById(R.id.txt_title);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final GetAllHotDataRetInfo.AllHotData itemInfo = hotList.get(position);
		
		viewHolder.txt_title.setText(itemInfo.getName());
		viewHolder.txt_date.setText(itemInfo.getDatetime());
		
		// A new listener is attached on each bind. It captures this position's item and does
		// nothing until a listener is registered.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onItemClick(itemInfo, position);
				}
			}
		});
		
		return view;
	}
	
	public void setData(List<GetAllHotDataRetInfo.AllHotData> hotList){
		// The adapter keeps the caller's list reference, so the list must stay non-null for later
		// getCount and getView calls.
		this.hotList = hotList;
		notifyDataSetChanged();
	}
	
	public void setOnDataHotListListener(OnDataHotListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		private TextView txt_date;
		private TextView txt_title;
	}
	
	public interface OnDataHotListListener{
		void onItemClick(GetAllHotDataRetInfo.AllHotData itemInfo, int position);
	}
}
