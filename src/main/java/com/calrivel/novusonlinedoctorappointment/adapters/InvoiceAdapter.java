/*
 * Lists invoice services with their name and fee, and lets every row but the first be removed. A
 * tap on a row's remove icon hands that row's position to the InvoiceOnDelete callback, which
 * decides what removal means.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.models.Invoice;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {
    private Context mContext;
    private List<Invoice> invoiceArrayList;
    /**
     * Receives the position of the row whose remove icon was tapped.
     */
    private InvoiceOnDelete invoiceOnDelete;

    public InvoiceAdapter(Context mContext, List<Invoice> invoiceArrayList, InvoiceOnDelete invoiceOnDelete) {
        this.mContext = mContext;
        this.invoiceArrayList = invoiceArrayList;
        this.invoiceOnDelete = invoiceOnDelete;
    }

    public InvoiceAdapter(Context mContext, List<Invoice> invoiceArrayList) {
        this.mContext = mContext;
        this.invoiceArrayList = invoiceArrayList;
        this.invoiceOnDelete = invoiceOnDelete;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvServicename.setText(invoiceArrayList.get(position).getServiceName());
        holder.tvServiceFee.setText(invoiceArrayList.get(position).getServiceFee());
        // The first row's remove icon is hidden with INVISIBLE, which keeps its space in the
        // layout, so the first service cannot be removed from this list. The else branch restores
        // the icon when a holder that showed row 0 is recycled for another row.
        if (position == 0) {
            holder.imgRemoveService.setVisibility(View.INVISIBLE);
        } else {
            holder.imgRemoveService.setVisibility(View.VISIBLE);
        }

        // Passes the position given to this bind; for example, tapping remove on the third row
        // calls removeService(2).
        holder.imgRemoveService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceOnDelete.removeService(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return invoiceArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvServicename, tvServiceFee;
        ImageView imgRemoveService;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvServicename = itemView.findViewById(R.id.tv_service_name_list_item);
            this.tvServiceFee = itemView.findViewById(R.id.tv_service_fee_list_item);
            this.imgRemoveService = itemView.findViewById(R.id.img_remove_service);
        }
    }
}
