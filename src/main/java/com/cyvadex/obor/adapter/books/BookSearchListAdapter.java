/*
 * Backs a list of search results in which each row shows a cover image, the item's name with the
 * first match of the search text coloured, a date and a count line. getView reuses inflated rows
 * through a ViewHolder kept in the view's tag, then picks one of three looks from the item's data
 * type: video, audio, or anything else. setData swaps the list and search text together and asks
 * the list to redraw, and row taps go to the registered listener with the row position and item.
 */
package com.cyvadex.obor.adapter.books;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetLibrarySearchRetInfo;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

/**
 * @desc 图文信息列表适配器
 */
public class BookSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private RequestManager glideMng;//Glide请求管理器

    /**
     * Held by reference as passed in; getCount, getItem and getView all read it, and setData
     * replaces it.
     */
    private List<GetLibrarySearchRetInfo.SearchItemInfo> infoList;
    /**
     * Text searched for in each name; getView calls name.indexOf with it, so it must not be null
     * once rows are drawn.
     */
    private String searchValue;
    /**
     * Count templates, read once in the constructor; getView replaces the "%%" marker in them with
     * the item's record count.
     */
    private String videoStr;
    private String audioStr;
    private String libraryStr;
    /**
     * Highlight colour resolved once here, so getView does not look up resources for each row.
     */
    private int valueColor;
    private OnBookSearchListListener mListener;


    public BookSearchListAdapter(Context context, List<GetLibrarySearchRetInfo.SearchItemInfo> infoList,String searchValue) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.infoList = infoList;

        this.glideMng = Glide.with(context);

        this.videoStr = context.getResources().getString(R.string.news_detail_look);
        this.audioStr = context.getResources().getString(R.string.news_detail_listener);
        this.libraryStr = context.getResources().getString(R.string.library_search_hit);

        this.searchValue = searchValue;
        this.valueColor = context.getResources().getColor(R.color.bg_theme);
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
        // The position is the id, so ids follow list order and are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // child views are cached in a holder; recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_image_list_item, parent, false);
            holder.linear_img = (RelativeLayout) convertView.findViewById(R.id.linear_img);
            holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
            holder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            holder.linear_content = (LinearLayout) convertView.findViewById(R.id.linear_content);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title2);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date2);
            holder.txt_scan = (TextView) convertView.findViewById(R.id.txt_scan2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img_video.setVisibility(View.GONE);
        final GetLibrarySearchRetInfo.SearchItemInfo itemInfo = infoList.get(position);
        String name = itemInfo.getName();
        // indexOf is case-sensitive and finds only the first match. For the name "Silk Road Road"
        // and search text "Road", start is 5 and end is 9, so only characters 5 to 8 are coloured.
        int start = name.indexOf(searchValue);
        if(start < 0){
            holder.txt_title.setText(name);
        }else{
            int end = start + searchValue.length();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name);
            // The span flags only matter if the text is later edited; here the builder is built
            // once and handed straight to the TextView.
            stringBuilder.setSpan(new ForegroundColorSpan(valueColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.txt_title.setText(stringBuilder);
        }

        String imgUrl = Const.getPictureVideoDir(itemInfo.getCover());
        // getDatatype is called on the item value, so an item with a null data type throws here.
        // Video and audio rows use the wider size_375 by size_267 box; all others fall to the
        // taller size_267 by size_378 box.
        if(itemInfo.getDatatype().equals(WebMethodUtil.model_video_codeid)){
            // Layout params are set on every bind, not only when inflating, because a recycled row
            // may last have shown an item of another type with other sizes.
            holder.linear_img.setLayoutParams(new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size_375), mContext.getResources().getDimensionPixelSize(R.dimen.size_267)));
            holder.linear_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.size_267)));

            holder.img_video.setVisibility(View.VISIBLE);
            holder.txt_date.setText(itemInfo.getCreateTime());
            // The "%%" in the template is replaced with the record count. If the count is "12",
            // the marker becomes "12" and the rest of the template text stays as it is.
            holder.txt_scan.setText(videoStr.replace("%%", itemInfo.getRecordCount()));

            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_video_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.news_img);
        }else if(itemInfo.getDatatype().equals(WebMethodUtil.model_audio_codeid)){
            holder.linear_img.setLayoutParams(new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size_375), mContext.getResources().getDimensionPixelSize(R.dimen.size_267)));
            holder.linear_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.size_267)));

            holder.img_video.setVisibility(View.VISIBLE);
            holder.txt_date.setText(itemInfo.getCreateTime());
            holder.txt_scan.setText(audioStr.replace("%%", itemInfo.getRecordCount()));

            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_audio_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.news_img);
        }else{
            // Rows that are neither video nor audio take the portrait box, and the play overlay is
            // hidden explicitly because a recycled media row may have left it visible.
            holder.linear_img.setLayoutParams(new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size_267), mContext.getResources().getDimensionPixelSize(R.dimen.size_378)));
            holder.linear_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.size_378)));

            holder.img_video.setVisibility(View.GONE);
            // These rows show the publication date instead of the creation time, with the hit
            // template for the count.
            holder.txt_date.setText(itemInfo.getPublicationDate());
            holder.txt_scan.setText(libraryStr.replace("%%", itemInfo.getRecordCount()));

            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_video_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.news_img);
        }

        // A new listener is attached on each bind, so it captures this bind's position and item. A
        // recycled view therefore reports the row it shows now, not the one it was made for.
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
     * Both values are replaced before notifyDataSetChanged, so the redrawn rows highlight matches
     * against the new search text.
     */
    public void setData(List<GetLibrarySearchRetInfo.SearchItemInfo> infoList,  String searchValue) {
        this.infoList = infoList;
        this.searchValue = searchValue;
        notifyDataSetChanged();
    }

    public void setOnBookSearchListListener(OnBookSearchListListener listener){
        this.mListener = listener;
    }


    private class ViewHolder {
        private RelativeLayout linear_img;
        private ImageView news_img;
        private ImageView img_video;

        private LinearLayout linear_content;
        private TextView txt_title;
        private TextView txt_date;
        private TextView txt_scan;
    }

    public interface OnBookSearchListListener {
        void onItemClick(int position, GetLibrarySearchRetInfo.SearchItemInfo itemInfo);
    }
}
