/*
 * Backs a list of library items in which each cell shows a cover, a name and a collection icon.
 * The cell and cover sizes come once from the display width in the constructor, and getView
 * applies them on every bind. The icon's selected state follows the item's collection state. Taps
 * on the icon and taps on the rest of the cell go to two separate listener callbacks.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import java.util.List;

/**
 * @desc 图文信息列表适配器
 */
public class LibraryListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private RequestManager glideMng;//Glide请求管理器

    private List<GetLibraryListRetInfo.LibraryItemInfo> infoList;
    /**
     * Cell width, cover height and full cell height, in pixels, fixed at construction.
     */
    private int width;
    private int height;
    private int height2;
    private OnLibraryListListener mListener;


    public LibraryListAdapter(Context mContext, List<GetLibraryListRetInfo.LibraryItemInfo> infoList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.infoList = infoList;

        this.glideMng = Glide.with(mContext);

        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is a third of the display width after subtracting size_160. For example, with
        // a 1080 px display and size_160 resolving to 120 px, (1080-120)/3 gives 320.
        width = (wm.getDefaultDisplay().getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.size_160)) / 3;
        // Continuing the example, 320*297/210 = 95040/210, which truncates to 452.
        height = width * 297 / 210;
        // The cell is taller than the cover by size_180, which leaves space below the image for
        // the name.
        height2 = height + mContext.getResources().getDimensionPixelOffset(R.dimen.size_180);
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
            convertView = mInflater.inflate(R.layout.library_list_item, parent, false);
            holder.linear_library = (RelativeLayout) convertView.findViewById(R.id.linear_library);
            holder.img_library = (ImageView) convertView.findViewById(R.id.img_library);
            holder.img_collection = (ImageView) convertView.findViewById(R.id.img_collection);
            holder.txt_name= (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetLibraryListRetInfo.LibraryItemInfo itemInfo = infoList.get(position);

        //动态设置宽高
        holder.linear_library.setLayoutParams(new LinearLayout.LayoutParams(width, height2));
        holder.img_library.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        holder.txt_name.setText(itemInfo.getTitle());

        // Only the exact string "1" marks an item as collected, and a null state throws here. Both
        // branches set the state explicitly, because a recycled view keeps the previous row's
        // selected flag.
        if (itemInfo.getCollectionState().equals("1")) {
            holder.img_collection.setSelected(true);
        } else {
            holder.img_collection.setSelected(false);
        }

        String imgUrl = Const.getPictureVideoDir(itemInfo.getImg());

        // Unlike the other adapters, this load has no centerCrop, so Glide fits the cover using
        // the ImageView's own scale settings.
        glideMng.load(imgUrl).asBitmap().placeholder(R.mipmap.common_book_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_library);

        // The icon has its own click listener, so a tap on it reports onCollectionClick instead of
        // the row's onItemClick.
        holder.img_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCollectionClick(itemInfo, position);
                }
            }
        });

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
     * The list is replaced by reference and the list redraws, which also refreshes the collection
     * icons.
     */
    public void setData(List<GetLibraryListRetInfo.LibraryItemInfo> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void setOnLibraryListListener(OnLibraryListListener listener){
        this.mListener = listener;
    }


    private class ViewHolder {
        private RelativeLayout linear_library;
        private ImageView img_library;
        private ImageView img_collection;
        private TextView txt_name;

    }

    public interface OnLibraryListListener {
        void onCollectionClick(GetLibraryListRetInfo.LibraryItemInfo itemInfo, int position);
        void onItemClick(GetLibraryListRetInfo.LibraryItemInfo itemInfo, int position);
    }
}
