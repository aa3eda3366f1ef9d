/*
 * Shows appraisal records in a RecyclerView, one item_record row per record. A caller passes the
 * list in through update, which swaps the reference and redraws every row; until then the adapter
 * reports no items. Each bind loads the photo with Glide and writes the title, a two-decimal price
 * read through BigDecimal, a status label chosen from the status code, and a count, all into views
 * cached once by the inner ViewHolder.
 */
package com.torvavik.artstation.main.appraisal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.main.appraisal.bean.RecordBean;
import com.torvavik.artstation.util.FormatUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as passed rather than copied, and null until update is first called.
     */
    private List<RecordBean.Record> recordList;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is accepted here and simply makes getItemCount return 0.
     */
    public void update(List<RecordBean.Record> recordList) {
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        RecordBean.Record record = recordList.get(position);

        Glide.with(context).load(record.getPhoto()).into(viewHolder.iv);
        viewHolder.tvName.setText(record.getCollectionTitle());
        BigDecimal exactPrice;
        // An empty or null price shows as zero; any other text that is not a valid decimal makes
        // the BigDecimal constructor throw NumberFormatException.
        if (TextUtils.isEmpty(record.getGoodsPrice())) {
            exactPrice = BigDecimal.ZERO;
        } else {
            exactPrice = new BigDecimal(record.getGoodsPrice());
        }
        // The decimal price is formatted as given, without passing through a double, so a price
        // of 12.1 stays 12.1 before it is formatted.
        viewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.amount), FormatUtils.getFormat2Decimal(exactPrice.toPlainString())));

        // Known codes map to fixed labels, with two pairs of codes sharing one label each; the
        // literal-first equals handles a null status, and any unmatched status sets no text on
        // tvStatus.
        String status = record.getStatus();
        if ("NoAuction".equals(status)) {
            viewHolder.tvStatus.setText("未开拍");
        } else if ("AtAuction".equals(status)) {
            viewHolder.tvStatus.setText("拍卖中");
        } else if ("AuctionOff".equals(status)) {
            viewHolder.tvStatus.setText("已拍出");
        } else if ("NoDeal".equals(status)) {
            viewHolder.tvStatus.setText("未处理");
        } else if ("AtDeal".equals(status)) {
            viewHolder.tvStatus.setText("处理中");
        } else if ("DealOff".equals(status)) {
            viewHolder.tvStatus.setText("已质押");
        } else if ("InHand".equals(status)) {
            viewHolder.tvStatus.setText("处理中");
        } else if ("HasPledged".equals(status)) {
            viewHolder.tvStatus.setText("已质押");
        }
        viewHolder.tvNum.setText(String.format(context.getResources().getString(R.string.num), record.getCollectionCount()));
    }

    @Override
    public int getItemCount() {
        // Zero before update is called, so onBindViewHolder never reads a null list.
        return recordList == null ? 0 : recordList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iv;
        private final TextView tvName;
        private final TextView tvStatus;
        private final TextView tvPrice;
        private final TextView tvNum;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);
            tvPrice = view.findViewById(R.id.tv_price);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
