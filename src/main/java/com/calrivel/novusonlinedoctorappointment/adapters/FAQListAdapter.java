/*
 * Shows each FAQ entry as a row with its question and answer text.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.FAQ;

import java.util.List;

public class FAQListAdapter extends RecyclerView.Adapter<FAQListAdapter.ViewHolder> {
    private Context mContext;
    private List<FAQ> faqArrayList;

    /**
     * Keeps the caller's list by reference, so any later change to it needs a notify call before
     * the rows match.
     */
    public FAQListAdapter(Context context, List<FAQ> faqArrayList) {
        this.mContext = context;
        this.faqArrayList = faqArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faq_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // text.
        holder.tvQuestions.setText(faqArrayList.get(position).getQuestion());
        holder.tvAnsware.setText(faqArrayList.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return faqArrayList.size();
    }

    /**
     * Looks up the question and answer views once per inflated row; binding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuestions, tvAnsware;

        public ViewHolder(View itemView) {
            super(itemView);

            tvQuestions = itemView.findViewById(R.id.tv_question);
            tvAnsware = itemView.findViewById(R.id.tv_answare);

        }
    }

}
