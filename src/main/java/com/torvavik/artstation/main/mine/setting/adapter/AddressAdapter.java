/*
 * Shows a list of address records as RecyclerView rows. Each row has the contact name, phone, an
 * address line whose prefix is coloured, and a default-address radio with its label. update
 * replaces the backing list and select overrides which row is drawn as the default; each call
 * redraws every row. Taps on a row, on edit, on delete and on ll_item go to the listener given to
 * setOnItemClickListener, along with the row's layout position. That listener must be set before
 * any row can be tapped, because the click handlers call it directly.
 */
package com.torvavik.artstation.main.mine.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.util.SpanUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * -1 means no local choice, so each row's radio follows the defaultFlag that came from the
     * server.
     */
    private int position=-1;
    private List<AddressBean.Address> addressList;
    private AddressAdapter.OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, not copied. A null list is allowed: getItemCount then reports
     * 0 and no row is bound.
     */
    public void update(List<AddressBean.Address> addressList){
        this.addressList=addressList;
        notifyDataSetChanged();
    }

    /**
     * The chosen row is drawn as the default and every other row as not default, whatever
     * defaultFlag says; passing -1 goes back to the server flags.
     */
    public void select(int position){
        this.position=position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddressAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        ViewHolder viewHolder = (ViewHolder) holder;
        AddressBean.Address address = addressList.get(i);
        viewHolder.tvName.setText(String.format(context.getResources().getString(R.string.consignee),address.getContactName()));
        viewHolder.tvPhone.setText(address.getContactPhone());
        // Province, city, district and street are joined with no separators before they are put
        // into the format string.
        String receiveAddress = String.format(context.getResources().getString(R.string.receiving_address),address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getAddress());

        // Only the ASCII colon is searched for. For "Address:Main St" the colon is at index 7, so
        // characters 0 to 8 ("Address:") get the theme colour. If there is no colon, indexOf
        // returns -1, so the range is 0 to 0 and nothing is coloured.
        int length = receiveAddress.indexOf(":");
        SpannableString spannableString= new SpannableString(receiveAddress);
        SpannableString spanStr = SpanUtils.setStr(context, R.color.themeColor, 0, length+1,spannableString);
        viewHolder.tvAddress.setText(spanStr);

        // Only the exact lowercase string "y" marks the server default; any other value, including
        // null, draws the unchecked radio.
        if ("y".equals(address.getDefaultFlag())){
            viewHolder.ivDefault.setImageResource(R.drawable.radio_checked);
            viewHolder.tvDefault.setText("默认地址");
        }else {
            viewHolder.ivDefault.setImageResource(R.drawable.radio_normal);
            viewHolder.tvDefault.setText("设为默认地址");
        }

        // This runs after the server-flag branch so that a local select() call overwrites what was
        // just drawn for the row.
        if (position!=-1){
            if (position==i){
                viewHolder.ivDefault.setImageResource(R.drawable.radio_checked);
                viewHolder.tvDefault.setText("默认地址");
            }else {
                viewHolder.ivDefault.setImageResource(R.drawable.radio_normal);
                viewHolder.tvDefault.setText("设为默认地址");
            }
        }

    }

    @Override
    public int getItemCount() {
        return addressList==null?0:addressList.size();
    }

    /**
     * Holds the row's views and wires its click handlers once per holder. Each handler reads
     * getLayoutPosition when the click happens, not at bind time, so the index matches the row
     * currently shown there.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvName;
        private final TextView tvPhone;
        private final TextView tvAddress;
        private final ImageView ivDefault;
        private final TextView tvEdit;
        private final TextView tvDelete;
        private final TextView tvDefault;
        private final LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivDefault = itemView.findViewById(R.id.iv_default);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvDefault = itemView.findViewById(R.id.tv_default);
            ll_item  =itemView.findViewById(R.id.ll_item);

            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });

            tvEdit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onEditClick(v,getLayoutPosition());
                }
            });

            tvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onDeleteClick(v,getLayoutPosition());
                }
            });

            // A tap on ll_item is reported as a default-address request, not as a row tap.
            ll_item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemClickListener.onDefaultClick(v,getLayoutPosition());
                }
            });

        }
    }

    public void setOnItemClickListener(AddressAdapter.OnItemClickListener onItemClickListener) {this.onItemClickListener = onItemClickListener;}

    /**
     * Each callback gets the view that was tapped and that row's layout position in the adapter's
     * list.
     */
    public interface OnItemClickListener{

        void onItemClick(View view,int position);

        void onEditClick(View view,int position);

        void onDeleteClick(View view,int position);

        void onDefaultClick(View view, int position);

    }

}
