/*
 * Shows a list of RubbishInfo rows, each with an app name, an icon and a checked or unchecked box
 * image, and reports row taps by position. New data comes in through replaseData, which copies the
 * list and redraws every row. onCreateViewHolder inflates the row layout, ViewHolder looks up its
 * views once, and onBindViewHolder fills them for each position. Tapping a row does not change any
 * check state here; the listener has to change the data and push it back in before the box image
 * changes.
 */
package com.oblavo.charging.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.model.RubbishInfo;

import java.util.ArrayList;
import java.util.List;

public class RubbishDetailAdapter extends RecyclerView.Adapter<RubbishDetailAdapter.ViewHolder> {

    private Context context;

    /**
     * The adapter owns this list and it is never null. Later edits to the caller's list are not
     * shown until replaseData runs again.
     */
    private List<RubbishInfo> dataLists;
    private ItemClickListener itemClickListener;

    public RubbishDetailAdapter(Context context) {
        this.context = context;
        dataLists = new ArrayList<>();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passing null empties the list. notifyDataSetChanged rebinds every visible row, not only the
     * rows that changed.
     */
    public void replaseData(List<RubbishInfo> dataLists) {
        this.dataLists.clear();
        if (dataLists != null) {
            this.dataLists.addAll(dataLists);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RubbishDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new RubbishDetailAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rubbish_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RubbishDetailAdapter.ViewHolder holder, final int position) {
        RubbishInfo rubbishInfo = dataLists.get(position);
        holder.tvTitleChild.setText(rubbishInfo.getAppName());
        // A row with no drawable falls back to the launcher icon.
        if (rubbishInfo.getAppIcon() != null) {
            holder.ivIconChild.setImageDrawable(rubbishInfo.getAppIcon());
        } else {
            holder.ivIconChild.setImageResource(R.mipmap.ic_launcher);
        }
        if (rubbishInfo.isChecked()) {
            holder.checkBoxChild.setImageResource(R.mipmap.cb_checked);
        } else {
            holder.checkBoxChild.setImageResource(R.mipmap.cb_uncheck);
        }
        // The listener is read when the tap happens, so a listener set after binding still gets
        // clicks.
        holder.layoutMain.setOnClickListener(view -> {
            ItemClickListener itemClickListener = this.itemClickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutMain;
        ImageView ivIconChild, checkBoxChild;
        TextView tvTitleChild;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            ivIconChild = itemView.findViewById(R.id.ivIconChild);
            checkBoxChild = itemView.findViewById(R.id.checkBoxChild);
            tvTitleChild = itemView.findViewById(R.id.tvTitleChild);
        }
    }

    /**
     * position is the index into the adapter's own copy of the list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
