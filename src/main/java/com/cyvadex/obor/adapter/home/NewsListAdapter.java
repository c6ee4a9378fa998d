/*
 * Lists news items in news_list_item rows. Each row shows either a text-only block or a block with
 * picture, play icon, date and view count. When a search value is set, its first case-sensitive
 * occurrence in the title is drawn in the bg_theme color. setData replaces both the list and the
 * search value before redrawing. Row taps go, with the position, to the listener set with
 * setOnPlanListListener.
 */
package com.cyvadex.obor.adapter.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private RequestManager glideMng;
	private String scanStr;
	/**
	 * Search text to highlight in titles; an empty or null value turns highlighting off.
	 */
	private String searchValue;
	private int valueColor;
	private List<GetNewsListRetInfo.NewsItemInfo> newsList;
	private OnPlanListListener mListener;
	public NewsListAdapter(Context context, List<GetNewsListRetInfo.NewsItemInfo> list, String value){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		newsList = list;
		glideMng = Glide.with(mContext);
		scanStr = mContext.getResources().getString(R.string.news_detail_scan);
		searchValue = value;
		// The theme color is resolved once, so each bind only has to create a span.
		valueColor = mContext.getResources().getColor(R.color.bg_theme);
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return newsList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.news_list_item, arg2, false);
			
			//新闻没图片
			viewHolder.linear_news = (LinearLayout)view.findViewById(R.id.linear_news);
			viewHolder.txt_title = (TextView)view.findViewById(R.id.txt_title);
			viewHolder.txt_date = (TextView)view.findViewById(R.id.txt_date);
			viewHolder.txt_scan = (TextView)view.findViewById(R.id.txt_scan);
			
			//有图的新闻列表
			viewHolder.linear_image_news = (LinearLayout)view.findViewById(R.id.linear_image_news);
			viewHolder.news_img = (ImageView)view.findViewById(R.id.news_img);
			viewHolder.img_video = (ImageView)view.findViewById(R.id.img_video);
			viewHolder.txt_title2 = (TextView)view.findViewById(R.id.txt_title2);
			viewHolder.txt_date2 = (TextView)view.findViewById(R.id.txt_date2);
			viewHolder.txt_scan2 = (TextView)view.findViewById(R.id.txt_scan2);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		// Both layouts are hidden before one is chosen, because a recycled row may still have the
		// other one visible.
		viewHolder.linear_news.setVisibility(View.GONE);
		viewHolder.linear_image_news.setVisibility(View.GONE);
		final GetNewsListRetInfo.NewsItemInfo info = newsList.get(position);
		// The text-only layout is used when hasimage is "0" or no default picture is set.
		// getHasimage must not be null.
		if(info.getHasimage().equals("0") || TextUtils.isEmpty(info.getDefaultpic())){
			viewHolder.linear_news.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(searchValue)){
				String titleStr = info.getTitle();
				// indexOf finds only the first, case-sensitive match; later matches stay
				// uncolored.
				int index = titleStr.indexOf(searchValue);
				if(index >= 0){
					// Example: the title "trade route" with the search "route" gives index 6 and
					// endIndex 11, so characters 6 to 10 are colored.
					int endIndex = index + searchValue.length();
					SpannableStringBuilder style=new SpannableStringBuilder(titleStr);
					// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also
					// take the color, while text inserted at its start would not.
					style.setSpan(new ForegroundColorSpan(valueColor),index,endIndex,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.txt_title.setText(style);
				}else{
					viewHolder.txt_title.setText(titleStr);
				}
			}else{
				viewHolder.txt_title.setText(info.getTitle());
			}
			
			viewHolder.txt_date.setText(info.getPubdate());
			// Every %% in the scan template is replaced by the hit count; a null hit count makes
			// replace throw.
			viewHolder.txt_scan.setText(scanStr.replace("%%",info.getHits()));
		}else{
			viewHolder.linear_image_news.setVisibility(View.VISIBLE);
			// Same highlighting as in the text-only branch, applied to the second title view.
			if(!TextUtils.isEmpty(searchValue)){
				String titleStr = info.getTitle();
				int index = titleStr.indexOf(searchValue);
				if(index >= 0){
					int endIndex = index + searchValue.length();
					SpannableStringBuilder style=new SpannableStringBuilder(titleStr);
					style.setSpan(new ForegroundColorSpan(valueColor),index,endIndex,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.txt_title2.setText(style);
				}else{
					viewHolder.txt_title2.setText(titleStr);
				}
			}else{
				viewHolder.txt_title2.setText(info.getTitle());
			}
			
			viewHolder.txt_date2.setText(info.getPubdate());
			viewHolder.txt_scan2.setText(scanStr.replace("%%",info.getHits()));
			
			String url = Const.getPictureNewsDir(info.getDefaultpic());
			// Play icon visibility is set on every image bind, so a recycled row never keeps a
			// previous item's icon.
			if(info.getHasmedia().equals("1")){
				viewHolder.img_video.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_video.setVisibility(View.GONE);
			}
			
			glideMng.load(url)
			.asBitmap()
			.centerCrop()
			.placeholder(R.drawable.news_list_default_img)
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(viewHolder.news_img);
		}
		
		// The listener is rebuilt on each bind so it reports the item and position now displayed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onItemClick(info, position);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * A new search value here recolors the titles on the redraw that notifyDataSetChanged
	 * triggers.
	 */
	public void setData(List<GetNewsListRetInfo.NewsItemInfo> newsList, String value){
		this.newsList = newsList;
		searchValue = value;
		notifyDataSetChanged();
	}
	
	public void setOnPlanListListener(OnPlanListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		//新闻没图片
		private LinearLayout linear_news;
		private TextView txt_title;//标题
		private TextView txt_date;//日期
		private TextView txt_scan;//浏览量
		
		//有图
		private LinearLayout linear_image_news;
		private ImageView news_img;//图片
		private ImageView img_video;//播放
		private TextView txt_title2;//标题
		private TextView txt_date2;//日期
		private TextView txt_scan2;//浏览量
	}
	
	public interface OnPlanListListener{
		void onItemClick(GetNewsListRetInfo.NewsItemInfo itemInfo, int position);
	}
}
