/*
 * Lists doctor categories by name and supports narrowing them with a search text. Tapping a row
 * opens CategoryWiseDoctorActivity with that category's id and name, but only if a location id is
 * stored in AppPreferences; otherwise a toast asks for a location. filter rebuilds the displayed
 * list from a copy taken when the adapter was built.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.CategoryWiseDoctorActivity;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoctorCategoryAdapter extends RecyclerView.Adapter<DoctorCategoryAdapter.CategoryViewHolder> {
    private Context mContext;
    private List<DoctorCategory> mCategoryList;
    /**
     * Holds the full set of categories as it was at construction. filter refills the displayed
     * list from it, so categories added to the caller's list later are lost on the next filter
     * call.
     */
    private List<DoctorCategory> mNewCategoryList;

    public DoctorCategoryAdapter(Context context, List<DoctorCategory> doctorTypeArrayList) {
        this.mContext = context;
        // The displayed list is the caller's own list, so filter's clear and add change it in
        // place.
        this.mCategoryList = doctorTypeArrayList;
        mNewCategoryList = new ArrayList<>();
        mNewCategoryList.addAll(mCategoryList);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.category_list_item, viewGroup, false);

        return new CategoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, final int position) {
        categoryViewHolder.tvCategory.setText(mCategoryList.get(position).getDoctorType());

        categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long locationId = AppPreferences.getLocationId(mContext);
                // A stored location id of 0 counts as no location chosen.
                if (locationId != 0) {

                    // The id is narrowed to an int, then widened, so the extra is put as a long.
                    // The receiver must read it as a long.
                    long doctorTypeId = mCategoryList.get(position).getDoctorTypeId().intValue();

                    Intent intent = new Intent(mContext, CategoryWiseDoctorActivity.class);
                    intent.putExtra("doctor_type_id", doctorTypeId);
                    intent.putExtra("doctor_type", mCategoryList.get(position).getDoctorType());
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Select your location.", Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so the generated binding class in this package can assign it during
         * ButterKnife.bind.
         */
        @BindView(R.id.tv_category_list_item)
        TextView tvCategory;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Matches in lower case in the default locale, by substring. For example, "CARD" becomes
     * "card" and keeps a type such as "Cardiologist". An empty text restores every category. A
     * null text, or a category with a null type, throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mCategoryList.clear();

        if (charText.length() == 0) {
            mCategoryList.addAll(mNewCategoryList);

        } else {
            for (DoctorCategory category : mNewCategoryList) {
                String doctorType = category.getDoctorType();
                if (doctorType.toLowerCase(Locale.getDefault()).contains(charText)) {
                    mCategoryList.add(category);
                }
            }
        }

        notifyDataSetChanged();
    }
}
