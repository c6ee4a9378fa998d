/*
 * Binds a list of hot-ranked news entries to list rows, each showing a rank badge and a title.
 * getView inflates a row once, keeps its two text views in a ViewHolder tag and rebinds them when
 * the row is reused. Ranks "1" to "3" get the selected state and their own circle background, and
 * any other rank gets an unselected empty circle. A tap on a row passes its entry and position to
 * the listener set through setOnNewsHotListListener. setData swaps the backing list and asks
 * attached views to redraw.
 */
package com.cyvadex.obor.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetNewsHotRankRetInfo;
import com.cyvadex.obor.R;

import java.util.List;

public class PlanHotRankListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The list is held by reference, and it must be non-null before the list view calls getCount.
     */
    private List<GetNewsHotRankRetInfo.NewsHotRankInfo> hotRankList ;
    private LayoutInflater mInflater;
    private OnNewsHotListListener mListener;

    public PlanHotRankListAdapter(Context context, List<GetNewsHotRankRetInfo.NewsHotRankInfo> newsHotRankList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.hotRankList = newsHotRankList;
    }

    @Override
    public int getCount() {
        return hotRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.plan_hot_rank_list_item, parent, false);
            holder.txt_rank = (TextView) convertView.findViewById(R.id.txt_rank);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the previous row's state, so the selected flag is cleared before
        // the rank sets it again.
        holder.txt_rank.setSelected(false);
        final GetNewsHotRankRetInfo.NewsHotRankInfo itemInfo = hotRankList.get(position);
        // The rank is compared as text and must be non-null. For example, "2" gives a selected
        // badge on the blue circle, while "10" or "" falls to the empty grey circle.
        String rdindex = itemInfo.getRdindex();
        if (rdindex.equals("1")) {
            holder.txt_rank.setSelected(true);
            holder.txt_rank.setBackgroundResource(R.drawable.rank_yellow_circle);
        } else if (rdindex.equals("2")) {
            holder.txt_rank.setSelected(true);
            holder.txt_rank.setBackgroundResource(R.drawable.rank_blue_circle);
        } else if (rdindex.equals("3")) {
            holder.txt_rank.setSelected(true);
            holder.txt_rank.setBackgroundResource(R.drawable.rank_grey_circle);
        } else {
            holder.txt_rank.setSelected(false);
            holder.txt_rank.setBackgroundResource(R.drawable.rank_grey_empty_circle);
        }
        holder.txt_rank.setText(""+rdindex);

        holder.txt_title.setText(itemInfo.getTitle());

        // A new click listener is set on every bind, so a reused row reports its current entry and
        // position. mListener is read at tap time, so a listener set after binding still gets the
        // click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemInfo,position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView txt_rank;
        private TextView txt_title;
    }

    public void setData(List<GetNewsHotRankRetInfo.NewsHotRankInfo> newsHotRankList) {
        this.hotRankList = newsHotRankList;
        this.notifyDataSetChanged();
    }

    public void setOnNewsHotListListener(OnNewsHotListListener mListener) {
        this.mListener = mListener;
    }

    public interface OnNewsHotListListener{
        void onItemClick(GetNewsHotRankRetInfo.NewsHotRankInfo newsHot,int index);
    }
}
