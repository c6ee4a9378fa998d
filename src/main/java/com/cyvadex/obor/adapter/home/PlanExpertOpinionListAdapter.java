/*
 * Shows NewsExpertInfo entries as opinion rows of plan_expert_opinion_list_item. Entries flagged
 * by isExpertTitle also get a header carrying the expert name. Tapping the header calls
 * onMoreClick, and tapping the opinion title calls onItemClick, on the listener set with
 * setOnExpertListListener; neither reports a position. setData replaces the backing list and
 * redraws.
 */
package com.cyvadex.obor.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

public class PlanExpertOpinionListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GetNewsExpertListRetInfo.NewsExpertInfo> expertList;
	private OnExpertListListener mListener;
	public PlanExpertOpinionListAdapter(Context context, List<GetNewsExpertListRetInfo.NewsExpertInfo> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		expertList = list;
	}
	
	@Override
	public int getCount() {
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
		if(view == null){
			viewHolder = new ViewHolder();
			
			// The header views and the opinion title are looked up once per inflated row and kept
			// in the ViewHolder tag.
			view = mInflater.inflate(R.layout.plan_expert_opinion_list_item, arg2, false);
			viewHolder.linear_title = (LinearLayout)view.findViewById(R.id.linear_title);
			viewHolder.txt_title = (TextView)view.findViewById(R.id.txt_title);		
			viewHolder.img_more = (ImageView)view.findViewById(R.id.img_more);
			viewHolder.txt_news_title = (TextView)view.findViewById(R.id.txt_news_title);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		// The header is hidden before binding, so a recycled row that had a header does not keep
		// it for a plain entry.
		viewHolder.linear_title.setVisibility(View.GONE);
		
		final GetNewsExpertListRetInfo.NewsExpertInfo expertInfo = expertList.get(position);
		// Only flagged entries show the header. The else branch repeats the hide, so both paths
		// set the header's visibility explicitly.
		if(expertInfo.isExpertTitle()){
			viewHolder.linear_title.setVisibility(View.VISIBLE);
			viewHolder.txt_title.setText(expertInfo.getExpertName());
			// The header listener is attached only when the header is visible, and it reports the
			// same entry as the title below it.
			viewHolder.linear_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onMoreClick(expertInfo);
					}
				}
			});
		}else{
			viewHolder.linear_title.setVisibility(View.GONE);
		}

		viewHolder.txt_news_title.setText(expertInfo.getTitle());
		// The title listener is rebuilt on every bind so it points at the entry currently in this
		// row.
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
	
	public void setOnExpertListListener(OnExpertListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		LinearLayout linear_title;
		private TextView txt_title;
		private ImageView img_more;//更多
		private TextView txt_news_title;//专家意见
	}
	
	public interface OnExpertListListener{
		void onItemClick(GetNewsExpertListRetInfo.NewsExpertInfo itemInfo);
		void onMoreClick(GetNewsExpertListRetInfo.NewsExpertInfo itemInfo);
	}
}
