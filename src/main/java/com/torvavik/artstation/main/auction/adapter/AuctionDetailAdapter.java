/*
 * Binds auction lots to RecyclerView rows with a picture, a name and a red price, and the type
 * string given to update decides what the row shows. For type "0" the row shows the starting price
 * and maps the lot's status flag onto a status label. Any other type shows the auction price and
 * leaves the status label untouched. update replaces the list and the type together and redraws
 * every row. Row clicks pass the view and row position to the listener set through
 * setOnItemClickListener.
 */
package com.torvavik.artstation.main.auction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.OnItemClickListener;
import com.torvavik.artstation.main.auction.bean.AuctionFieldListBean;
import com.torvavik.artstation.util.SpanUtils;

import java.util.List;

public class AuctionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AuctionFieldListBean.AuctionFieldList> auctionFieldLists;
    private OnItemClickListener onItemClickListener;
    private String type;

    public AuctionDetailAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuctionFieldListBean.AuctionFieldList> auctionFieldLists,String type) {
        this.auctionFieldLists = auctionFieldLists;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_detail, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        AuctionFieldListBean.AuctionFieldList couponsList = auctionFieldLists.get(position);
        Glide.with(context).load(couponsList.getAuctionMainPicUrl()).into(viewHolder.iv);
        viewHolder.tvName.setText(couponsList.getAuctionName());

        // type is a single field, so this choice applies to every row of the current list at once.
        if ("0".equals(type)){
            // tvStartingPrice is hidden in both branches, so tvPrice holds the only price shown.
            viewHolder.tvStartingPrice.setVisibility(View.GONE);
            SpannableString sp = SpanUtils.setStr(context, R.string.start_price, R.color.red, 2, couponsList.getStartPrice());
            viewHolder.tvPrice.setText(sp);
            //预展中：PreviewIn,拍卖中：AuctionIn,拍卖结束:End,拍卖成功:AuctionSuccess,流拍:Flow,取消拍卖:Cancel
            String fieldInfoStatusFlag = couponsList.getFieldInfoStatusFlag();
            // A flag outside these six leaves tvStatus with its layout default or with whatever
            // text the recycled holder showed before.
            if ("0".equals(type)){
                if ("PreviewIn".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("预展中");
                }
                else if ("AuctionIn".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("拍卖中");
                }
                else if ("End".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("拍卖结束");
                }
                else if ("AuctionSuccess".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("拍卖成功");
                }
                else if ("Flow".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("流拍");
                }
                else if ("Cancel".equals(fieldInfoStatusFlag)){
                    viewHolder.tvStatus.setText("取消拍卖");
                }
            }
        }
        else {
            viewHolder.tvStartingPrice.setVisibility(View.GONE);
            // This branch formats the auction price rather than the start price and does not set
            // tvStatus.
            SpannableString sp = SpanUtils.setStr(context, R.string.price, R.color.red, 2, couponsList.getAuctionPrice());
            viewHolder.tvPrice.setText(sp);
        }
    }

    @Override
    public int getItemCount() {
        return auctionFieldLists == null ? 0 : auctionFieldLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvStartingPrice;
        private final TextView tvPrice;
        private final TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStartingPrice = itemView.findViewById(R.id.tv_starting_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvStatus = itemView.findViewById(R.id.tv_status);

            // 设置整个item的点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the listener gets the row's
                    // current position.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
