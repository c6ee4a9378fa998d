/*
 * Backs an audio or video list that reuses the search result row layout with a play overlay always
 * shown. The model string passed to setData decides which count template and placeholder image
 * each row uses. getView calls model.equals, so setData must run before any row is bound, because
 * the constructor leaves model unset.
 */
package com.cyvadex.obor.adapter.books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

/**
 * @desc 图文信息列表适配器
 */
public class VideoListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private RequestManager glideMng;//Glide请求管理器

    private List<GetVideoListRetInfo.VideoItemInfo> infoList;
    /**
     * Compared with WebMethodUtil.model_audio and model_video; it is only set through setData.
     */
    private String model;
    private String videoStr;
    private String audioStr;
    private OnVideoListListener mListener;


    public VideoListAdapter(Context context, List<GetVideoListRetInfo.VideoItemInfo> infoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.infoList = infoList;

        this.glideMng = Glide.with(context);

        // Count templates with a "%%" marker that getView replaces with the record count.
        this.videoStr = context.getResources().getString(R.string.news_detail_look);
        this.audioStr = context.getResources().getString(R.string.news_detail_listener);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated and their views cached in a holder; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_image_list_item, parent, false);
            holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
            holder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title2);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date2);
            holder.txt_scan = (TextView) convertView.findViewById(R.id.txt_scan2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetVideoListRetInfo.VideoItemInfo itemInfo = infoList.get(position);
        // The overlay is made visible on every bind, since this list holds only media items.
        holder.img_video.setVisibility(View.VISIBLE);
        holder.txt_title.setText(itemInfo.getTitle());

        holder.txt_date.setText(itemInfo.getCreateTime());
        String imgUrl = Const.getPictureVideoDir(itemInfo.getImg());
        // When model matches neither constant, txt_scan and news_img are not touched in this bind.
        if (model.equals(WebMethodUtil.model_audio)) {
            holder.txt_scan.setText(audioStr.replace("%%", itemInfo.getRecordCount()));
            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_audio_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.news_img);
        } else if (model.equals(WebMethodUtil.model_video)) {
            holder.txt_scan.setText(videoStr.replace("%%", itemInfo.getRecordCount()));
            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_video_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.news_img);
        }


        // A new listener is attached on each bind and captures this row's position and item. Note
        // the argument order is position first, as in the search adapter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, itemInfo);
                }
            }
        });
        return convertView;
    }

    /**
     * The list and model are replaced together before the redraw, so every row is bound with the
     * new model.
     */
    public void setData(List<GetVideoListRetInfo.VideoItemInfo> infoList, String model) {
        this.infoList = infoList;
        this.model = model;
        notifyDataSetChanged();
    }

    public void setOnVideoListListener(OnVideoListListener listener){
        this.mListener = listener;
    }


    private class ViewHolder {
        private ImageView news_img;
        private ImageView img_video;
        private TextView txt_title;
        private TextView txt_date;
        private TextView txt_scan;
    }

    public interface OnVideoListListener {
        void onItemClick(int position, GetVideoListRetInfo.VideoItemInfo itemInfo);
    }
}
