/*
 * Shows NewsExpertInfo entries as single-line rows of expert_detail_list_item, each displaying the
 * entry's title. Only the title TextView reacts to taps; it passes the entry, without its
 * position, to the listener set through setOnExpertDetailListListener. setData replaces the
 * backing list and triggers a redraw.
 */
package com.cyvadex.obor.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

public class ExpertDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetNewsExpertListRetInfo.NewsExpertInfo> expertList;
	private OnExpertDetailListListener mListener;
	public ExpertDetailListAdapter(Context context, List<GetNewsExpertListRetInfo.NewsExpertInfo> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		expertList = list;
	}
	
	@Override
	public int getCount() {
		// The row count follows the current list, which must not be null.
		return expertList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return expertList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A row is inflated, and its title view cached in the tag, only when the AdapterView has
		// no old row to recycle.
		if(view == null){
			viewHolder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.expert_detail_list_item, arg2, false);
			
			viewHolder.txt_news_title = (TextView)view.findViewById(R.id.txt_news_title);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final GetNewsExpertListRetInfo.NewsExpertInfo expertInfo = expertList.get(position);

		viewHolder.txt_news_title.setText(expertInfo.getTitle());
		// The click handler sits on the title TextView, not on the row. It is rebuilt on each bind
		// so it refers to the entry currently shown.
		viewHolder.txt_news_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onItemClick(expertInfo);
				}
			}
		});
		return view;
	}
	
	public void setData(List<GetNewsExpertListRetInfo.NewsExpertInfo> newsList){
		this.expertList = newsList;
		notifyDataSetChanged();
	}
	
	public void setOnExpertDetailListListener(OnExpertDetailListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		private TextView txt_news_title;//专家意见
	}
	
	public interface OnExpertDetailListListener{
		void onItemClick(GetNewsExpertListRetInfo.NewsExpertInfo itemInfo);
	}
}
