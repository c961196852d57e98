/*
 * Inflates the about screen and fills in only the version label; the other two bound labels keep
 * whatever text the layout gives them.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;

public class AboutUsFragment extends Fragment {

    @BindView(R.id.tv_terms_and_conditions)
    TextView tvTermsAndCondition;
    @BindView(R.id.tv_website)
    TextView tvWebsite;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Binding must follow inflation, because it looks up the annotated ids in this view tree
        // to fill the three fields.
        ButterKnife.bind(this, view);

        // The version label gets a fixed string rather than a value read at runtime.
        tvVersion.setText("20.6");

        return view;
    }
}
