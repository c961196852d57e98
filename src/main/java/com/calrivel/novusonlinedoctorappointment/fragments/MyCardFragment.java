/*
 * Shows the user's card fetched through a presenter and lets the user activate a card by number.
 * onCreateView binds the views, creates the presenter with this fragment as its view, and requests
 * card details for the user id stored in shared preferences. The card area stays hidden until a
 * callback arrives: the success callback fills the card and hides the activate link, and the
 * failure callback shows the link instead. The link opens a dialog that sends the card number and
 * patient id to the presenter. A successful activation closes the dialog and fetches the details
 * again.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.AppPreferences;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.MyCardFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.activatecard.ActivateCardParam;
import com.calrivel.novusonlinedoctorappointment.pojo.mycard.MyCardResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.MyCardFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.MyCardFragmentView;

public class MyCardFragment extends Fragment implements MyCardFragmentView {
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    @BindView(R.id.tv_card_activate)
    TextView tvActivateMyCard;

    @BindView(R.id.tv_card_validity)
    TextView tvCardValidity;
    @BindView(R.id.tv_holder_name)
    TextView tvHolderName;
    @BindView(R.id.ll_card_root_view)
    LinearLayout llRootView;
    MyCardFragmentPresenter presenter;
    /**
     * Kept as a field so activateCardSuccess can dismiss it; replaced each time the dialog is
     * opened.
     */
    Dialog dialog;

    public MyCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_my_card, container, false);
        ButterKnife.bind(this, view);
        // The fragment is passed as the view, so results come back through the MyCardFragmentView
        // callbacks below.
        presenter = new MyCardFragmentContract(this, getActivity());
        presenter.myCardDetail(getCurrentUserID());

        // Hidden until MyCardDetailSuccess or MyCardDetailFail runs; both make it visible again.
        llRootView.setVisibility(View.GONE);

        tvActivateMyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardActivationDialog();
            }
        });


        return view;
    }

    private void showCardActivationDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it closes only through the Cancel button or a successful activation.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activate_nm_card_dialog);

        final EditText edtCardNumber = dialog.findViewById(R.id.edt_card_number);


        Button btnCancel = dialog.findViewById(R.id.btn_cancel_card_activation_dialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btnActivate = dialog.findViewById(R.id.btn_activat_card);
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardNumber = edtCardNumber.getText().toString().trim();
                // Input is trimmed first, so whitespace-only input counts as empty and gets an
                // inline error; no request is sent.
                if (TextUtils.isEmpty(cardNumber)) {
                    edtCardNumber.setError("Enter the Card number");
                    edtCardNumber.requestFocus();
                } else {
                    ActivateCardParam activateCardParam = new ActivateCardParam();
                    activateCardParam.setCardNo(cardNumber);
                    activateCardParam.setPatientId(getCurrentUserID());
                    // The dialog stays open while the request runs; the outcome arrives at
                    // activateCardSuccess or activateCardFail.
                    presenter.activateCard(activateCardParam);

                }

            }
        });


        dialog.show();
    }

    @Override
    public void activateCardSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // The field is set only once the activation dialog has been opened, hence the null check.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Refetches the details so the card shows its new status and the activate link is hidden.
        presenter.myCardDetail(getCurrentUserID());

    }

    @Override
    public void activateCardFail(String message) {
        // The dialog is left open so the user can correct the number and try again.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void MyCardDetailSuccess(MyCardResponse mycardRes) {
        llRootView.setVisibility(View.VISIBLE);
        tvCardStatus.setVisibility(View.VISIBLE);
        tvCardStatus.setText("Card is " + mycardRes.getData().getCardStatus());
        // The empty-string concatenation turns the card number into text before formatting.
        tvCardNumber.setText(CommanUtils.getCardNumberFormat(4, mycardRes.getData().getCardNo() + ""));
        tvCardValidity.setText("VALID THRU " + mycardRes.getData().getExpiryDate());
        // The holder name comes from stored preferences, not from the card response.
        tvHolderName.setText(AppPreferences.getUserName(getActivity()));
        tvHolderName.setAllCaps(true);
        tvActivateMyCard.setVisibility(View.GONE);


    }

    @Override
    public void MyCardDetailFail(String message) {
        // Failure still reveals the card area, but only with the activate link and without a
        // status line.
        llRootView.setVisibility(View.VISIBLE);
        tvActivateMyCard.setVisibility(View.VISIBLE);
        tvCardStatus.setVisibility(View.GONE);
    }

    /**
     * The stored int is widened to long; 0 is returned when no user id has been saved.
     */
    private long getCurrentUserID() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(Constants.KEY_USER_ID_NAME, 0);
    }


}
