package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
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
     * A single flag shared by every row, not one per clinic.
     */
    boolean flag = true;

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
        // time.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.clinics_list_item, null);
        final ImageView imgSelectClinic = view.findViewById(R.id.img_select_clinic);
        // Each tap flips the shared flag and this row's icon, so what a tap shows depends on the
        // last tap on any row, not only this one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flag){
                    imgSelectClinic.setImageResource(R.drawable.ic_services_selected);
                    flag = false;
                } else {
                    imgSelectClinic.setImageResource(R.drawable.tab_check_normal);
                    flag = true;
                }
            }
        });

        return view;
    }

}
