/*
 * Feeds a list of H5Info entries into an AdapterView, with one row per entry showing its page name
 * in the expert_detail_list_item layout. Every getCount and getView call reads whichever list was
 * last given to the constructor or to setData. A tap on a row goes to the listener registered
 * through setOnDataCountListListener, together with the row's position.
 */
package com.cyvadex.obor.adapter.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetH5ListRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

public class DataCountListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetH5ListRetInfo.H5Info> h5List;
	private OnDataCountListListener mListener;
	public DataCountListAdapter(Context context, List<GetH5ListRetInfo.H5Info> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		h5List = list;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; an empty list yields no rows.
		return h5List.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return h5List.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		// Row ids are just positions, so the same id can name a different entry after setData.
		return arg0;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Rows are recycled. A row is inflated, and its TextView cached in a ViewHolder tag, only
		// when no old view is passed in.
		if(view == null){
			viewHolder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.expert_detail_list_item, arg2, false);
			
			viewHolder.txt_news_title = (TextView)view.findViewById(R.id.txt_news_title);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final GetH5ListRetInfo.H5Info itemInfo = h5List.get(position);

		viewHolder.txt_news_title.setText(itemInfo.getPagename());
		
		// The listener is replaced on every bind, so a recycled row reports the item it shows now,
		// not the one it was created for.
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
	
	public void setData(List<GetH5ListRetInfo.H5Info> hotList){
		this.h5List = hotList;
		notifyDataSetChanged();
	}
	
	public void setOnDataCountListListener(OnDataCountListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		private TextView txt_news_title;
	}
	
	public interface OnDataCountListListener{
		void onItemClick(GetH5ListRetInfo.H5Info itemInfo, int position);
	}
}
