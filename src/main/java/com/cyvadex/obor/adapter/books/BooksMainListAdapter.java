/*
 * Feeds a home-screen list in which each row is either a media card for audio or video or a book
 * card. Both cards live in one inflated layout, and getView shows one section and hides the other.
 * The constructor works out the card sizes once from the screen width, and getView applies them on
 * every bind. Data comes in through the constructor or setData, and taps go to the registered
 * listener.
 */
package com.cyvadex.obor.adapter.books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetHomeDataRetInfo;
import com.cyvadex.common.ui.view.RoundedAllImageView;
import com.cyvadex.common.ui.view.RoundedImageView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

public class BooksMainListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private RequestManager glideMng;//Glide请求管理器

    private List<GetHomeDataRetInfo.HomeDataInfo> homeDataList;
    /**
     * Card width and height, and the narrower book-cover width. All are in pixels and fixed at
     * construction, so they do not follow later display changes.
     */
    private int width;
    private int height;
    private int width2;
    private OnBooksMainListListener mListener;

    public BooksMainListAdapter(Context context, List<GetHomeDataRetInfo.HomeDataInfo> homeDataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        this.glideMng = Glide.with(context);

        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // The card width is the display width less the size_60 dimension in pixels.
        width = wm.getDefaultDisplay().getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.size_60);
        // The integer division runs first and drops the fraction before scaling. For example, with
        // width 1020, BANNER_width 500 and BANNER_height 250, 1020/500 gives 2, so height is 500
        // and not 510.
        height = width / WebMethodUtil.BANNER_width * WebMethodUtil.BANNER_height;
        // Multiplying before dividing keeps precision. A height of 500 gives 500*210/297 =
        // 105000/297 = 353.
        width2 = height * 210 / 297;

        this.homeDataList = homeDataList;
    }

    @Override
    public int getCount() {
        return homeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeDataList.get(position);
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
            convertView = mInflater.inflate(R.layout.books_main_list_item, parent, false);
            holder.linear_video = (LinearLayout) convertView.findViewById(R.id.linear_video);
            holder.img_picture = (RoundedImageView) convertView.findViewById(R.id.img_picture);
            holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            holder.txt_flag = (TextView) convertView.findViewById(R.id.txt_flag);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);

            holder.linear_book = (LinearLayout) convertView.findViewById(R.id.linear_book);
            holder.img_book_picture = (RoundedAllImageView) convertView.findViewById(R.id.img_book_picture);
            holder.txt_book_flag = (TextView) convertView.findViewById(R.id.txt_book_flag);
            holder.txt_book_title = (TextView) convertView.findViewById(R.id.txt_book_title);
            holder.txt_author = (TextView) convertView.findViewById(R.id.txt_author);
            holder.txt_data= (TextView) convertView.findViewById(R.id.txt_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetHomeDataRetInfo.HomeDataInfo itemInfo = homeDataList.get(position);
        String dataTypeNum = itemInfo.getDataTypeNum();
        // getDataTypeNum is called on the item value, so an item with a null type throws here.
        // Audio and video share the media card, and every other type falls to the book card.
        if (dataTypeNum.equals(WebMethodUtil.model_audio_codeid) || dataTypeNum.equals(WebMethodUtil.model_video_codeid)) {
            // 3.音频 or 4.视频
            holder.linear_video.setVisibility(View.VISIBLE);
            holder.linear_book.setVisibility(View.GONE);

            //动态修改视频宽高
            ViewGroup.LayoutParams params = holder.img_picture.getLayoutParams();
            params.width = width;
            params.height = height;
            holder.img_picture.setLayoutParams(params);

            holder.txt_title.setText(itemInfo.getTitle());
            holder.txt_flag.setText(itemInfo.getCategory());

            String imgUrl = Const.getPictureVideoDir(itemInfo.getImg());
            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.drawable.news_list_big_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_picture);
        } else {
            holder.linear_video.setVisibility(View.GONE);
            holder.linear_book.setVisibility(View.VISIBLE);

            //动态修改图书宽高
            holder.linear_book.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            ViewGroup.LayoutParams params = holder.img_book_picture.getLayoutParams();
            params.width = width2;
            params.height = height;
            holder.img_book_picture.setLayoutParams(params);

            holder.txt_book_title.setText(itemInfo.getTitle());
            holder.txt_book_flag.setText(itemInfo.getCategory());
            // The author and date labels are fixed Chinese text joined to the item values. They do
            // not come from string resources.
            holder.txt_author.setText("作者：" + itemInfo.getAuthor());
            holder.txt_data.setText("出版日期：" + itemInfo.getPublicationDate());

            String imgUrl = Const.getPictureVideoDir(itemInfo.getImg());
            glideMng.load(imgUrl).asBitmap().centerCrop()
                    .placeholder(R.mipmap.common_book_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_book_picture);
        }

        // A new listener is attached on each bind and captures this row's item and position. Note
        // the argument order is item first, then position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemInfo, position);
                }
            }
        });
        return convertView;
    }

    /**
     * The list is replaced by reference and the list redraws. The cached sizes are not recomputed.
     */
    public void setData(List<GetHomeDataRetInfo.HomeDataInfo> homeDataList) {
        this.homeDataList = homeDataList;
        notifyDataSetChanged();
    }

    public void setOnBooksMainListListener(OnBooksMainListListener listener){
        this.mListener = listener;
    }

    private class ViewHolder {
        private LinearLayout linear_video;
        private RoundedImageView img_picture;
        private ImageView img_play;
        private TextView txt_flag;
        private TextView txt_title;

        private LinearLayout linear_book;
        private RoundedAllImageView img_book_picture;
        private TextView txt_book_flag;
        private TextView txt_book_title;
        private TextView txt_author;
        private TextView txt_data;
    }

    public interface OnBooksMainListListener {
        void onItemClick(GetHomeDataRetInfo.HomeDataInfo itemInfo, int position);
    }
}
