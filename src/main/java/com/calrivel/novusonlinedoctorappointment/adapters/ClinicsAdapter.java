package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.models.Clinic;

import java.util.List;

public class ClinicsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Clinic> clinicList;
    private LayoutInflater mInflater = null;
    /**
     * Whether each clinic is selected, by position.
     */
    SparseBooleanArray selected = new SparseBooleanArray();

    public ClinicsAdapter(Context mContext, List<Clinic> clinicList) {
        this.mContext = mContext;
        this.clinicList = clinicList;
    }

    @Override
    public int getCount() {
        return clinicList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so its icon starts from the layout default each
        // time and is set to selected when this clinic is.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.clinics_list_item, null);
        final ImageView imgSelectClinic = view.findViewById(R.id.img_select_clinic);
        if (selected.get(position)) {
            imgSelectClinic.setImageResource(R.drawable.ic_services_selected);
        }
        // Each tap flips this clinic's selection and this row's icon.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!selected.get(position)){
                    imgSelectClinic.setImageResource(R.drawable.ic_services_selected);
                    selected.put(position, true);
                } else {
                    imgSelectClinic.setImageResource(R.drawable.tab_check_normal);
                    selected.put(position, false);
                }
            }
        });

        return view;
    }

}
