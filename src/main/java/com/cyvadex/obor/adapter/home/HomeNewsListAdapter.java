/*
 * Renders news items as rows of home_news_list_item. For each item it picks an image layout or a
 * text-only layout, and it can show a category header above the row. The constructor computes one
 * picture size from the display width and loads the view-count template once; getView applies both
 * to every row. Pictures are fetched with Glide from a path built by Const.getPictureNewsDir. Row
 * taps go to onItemClick and header taps to onMoreClick on the listener set with
 * setOnHomeNewsCvListListener. setData swaps the list and redraws.
 */
package com.cyvadex.obor.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.view.RoundedImageView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

public class HomeNewsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private RequestManager glideMng;
	private String scanStr;
	private List<GetNewsListRetInfo.NewsItemInfo> newsList;
	private OnHomeNewsCvListListener mListener;
	private int width;
	private int height;
	public HomeNewsListAdapter(Context context, List<GetNewsListRetInfo.NewsItemInfo> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		glideMng = Glide.with(mContext);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels minus the size_60 dimension. For example, a 1080 px display
		// with size_60 resolving to 90 px gives 990 px.
		width = wm.getDefaultDisplay().getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.size_60);
		// Division happens before multiplication: the width is first divided by BANNER_width and
		// then multiplied by BANNER_height, giving the picture the banner's proportions.
		height = width / WebMethodUtil.BANNER_width * WebMethodUtil.BANNER_height;
		
		// The template is read once here; each text-only row replaces its %% marker with the
		// item's hit count.
		scanStr = mContext.getResources().getString(R.string.news_detail_scan);
		newsList = list;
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
	public View getView(int i, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.home_news_list_item, arg2, false);
			
			viewHolder.linear_title = (RelativeLayout)view.findViewById(R.id.linear_title);
			viewHolder.txt_cv = (TextView)view.findViewById(R.id.txt_cv);
			viewHolder.img_more = (ImageView)view.findViewById(R.id.img_more);
			
			viewHolder.linear_news = (RelativeLayout)view.findViewById(R.id.linear_news);
			
			//有图
			viewHolder.linear_image_news = (LinearLayout)view.findViewById(R.id.linear_image_news);
			viewHolder.img_picture = (RoundedImageView)view.findViewById(R.id.img_picture);
			viewHolder.img_play = (ImageView)view.findViewById(R.id.img_play);
			viewHolder.txt_title = (TextView)view.findViewById(R.id.txt_title);
			
			//无图
			viewHolder.linear_no_image = (LinearLayout)view.findViewById(R.id.linear_no_image);
			viewHolder.txt_title2 = (TextView)view.findViewById(R.id.txt_title2);
			viewHolder.txt_date = (TextView)view.findViewById(R.id.txt_date);
			viewHolder.txt_scan = (TextView)view.findViewById(R.id.txt_scan);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		
		// All three optional sections are hidden first, because a recycled row may still show
		// sections from the item it held before.
		viewHolder.linear_title.setVisibility(View.GONE);
		viewHolder.linear_image_news.setVisibility(View.GONE);
		viewHolder.linear_no_image.setVisibility(View.GONE);
		
		final GetNewsListRetInfo.NewsItemInfo itemInfo = newsList.get(i);
		// The header appears only for items flagged by isTitleCv and displays codeidname. Tapping
		// it calls onMoreClick rather than onItemClick.
		if(itemInfo.isTitleCv()){
			viewHolder.linear_title.setVisibility(View.VISIBLE);
			viewHolder.txt_cv.setText(itemInfo.getCodeidname());
			viewHolder.linear_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onMoreClick(itemInfo);
					}
				}
			});
		}
		
		// Falls back to the text-only layout when hasimage is "0" or there is no default picture.
		// getHasimage must be non-null, since equals is called on it.
		if(itemInfo.getHasimage().equals("0") || TextUtils.isEmpty(itemInfo.getDefaultpic())){
			viewHolder.linear_image_news.setVisibility(View.GONE);
			viewHolder.linear_no_image.setVisibility(View.VISIBLE);
			viewHolder.txt_title2.setText(itemInfo.getTitle());
			viewHolder.txt_date.setText(itemInfo.getPubdate());
			viewHolder.txt_scan.setText(scanStr.replace("%%",itemInfo.getHits()));
		}else{
			viewHolder.linear_image_news.setVisibility(View.VISIBLE);
			viewHolder.linear_no_image.setVisibility(View.GONE);
			// Reuses the view's existing LayoutParams and overwrites their size with the
			// precomputed width and height, so every picture gets the same dimensions whatever the
			// image.
			ViewGroup.LayoutParams ps = viewHolder.img_picture.getLayoutParams();
			ps.width = width;
			ps.height = height;
			viewHolder.img_picture.setLayoutParams(ps);
			
			viewHolder.txt_title.setText(itemInfo.getTitle());
	
			String url = Const.getPictureNewsDir(itemInfo.getDefaultpic());
			// Glide decodes the image as a bitmap, crops it to fill the view, shows the large
			// placeholder while loading, and caches the source data on disk.
			glideMng.load(url)
			.asBitmap()
			.centerCrop()
			.placeholder(R.drawable.news_list_big_default_img)
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(viewHolder.img_picture);
			
			
			// The play icon shows only when hasmedia is exactly "1"; any other value hides it.
			if(itemInfo.getHasmedia().equals("1")){
				viewHolder.img_play.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_play.setVisibility(View.GONE);
			}
		}
		
		// The whole row reports onItemClick with the item bound this time, and the listener is
		// replaced on every bind.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onItemClick(itemInfo);
				}
			}
		});
		
		return view;
	}
	
	public void setData(List<GetNewsListRetInfo.NewsItemInfo> newsList){
		this.newsList = newsList;
		notifyDataSetChanged();
	}
	
	public void setOnHomeNewsCvListListener(OnHomeNewsCvListListener listener){
		mListener = listener;
	}
	
	private class ViewHolder{
		RelativeLayout linear_title;
		private TextView txt_cv;
		private ImageView img_more;//更多
		
		private RelativeLayout linear_news;
		//有图
		private LinearLayout linear_image_news;
		private RoundedImageView img_picture;//图片
		private ImageView img_play;//播放按钮
		private TextView txt_title;//标题
		
		//无图
		private LinearLayout linear_no_image;
		private TextView txt_title2;//标题
		private TextView txt_date;//日期
		private TextView txt_scan;//阅读
	}
	
	public interface OnHomeNewsCvListListener{
		void onItemClick(GetNewsListRetInfo.NewsItemInfo itemInfo);
		void onMoreClick(GetNewsListRetInfo.NewsItemInfo itemInfo);
	}
}
