/*
 * Loads the profile of the user id kept in shared preferences through the presenter, fills the
 * form, and only then asks for countries. The loaded profile stays in a field so each list, as it
 * arrives, can select the stored id; selecting the stored country fires the country listener,
 * which loads its states, and the stored state in turn loads its cities. Saving copies every text
 * field and spinner into a parameter object and hands it to the presenter, whose result comes back
 * through the view callbacks. A photo picked through the system chooser is shrunk, encoded into
 * userImage, and goes out with the next save.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.CityAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.CountryAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.StateAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.contracts.ProfileActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.City;
import com.calrivel.novusonlinedoctorappointment.pojo.Country;
import com.calrivel.novusonlinedoctorappointment.pojo.State;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileData;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileParam;
import com.calrivel.novusonlinedoctorappointment.presenters.ProfileActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.ProfileActivityView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows and edits the logged-in user's profile. Country, state and city are chosen in turn, each
 * list loading for the one chosen before it. After a save the drawer header's stored name, phone
 * and address are rewritten.
 */
public class ProfileActivity extends AppCompatActivity implements ProfileActivityView {
    /**
     * Request code of the photo chooser, matched again in onActivityResult.
     */
    private static final int SELECT_PHOTO = 1;
    @BindView(R.id.img_back_profil)
    ImageView imgBackProfile;
    @BindView(R.id.img_user_photo_profile)
    ImageView imgUserPhoto;
    @BindView(R.id.img_edit_user_photo)
    ImageView imgEditPhoto;
    @BindView(R.id.edt_user_name_profile)
    EditText edtName;
    @BindView(R.id.edt_date_of_birth_profile)
    EditText edtDOB;
    @BindView(R.id.sp_blood_group_profile)
    Spinner spBloodGroup;
    @BindView(R.id.edt_weight_profile)
    EditText edtWeight;
    @BindView(R.id.edt_hight_profile)
    EditText edtHight;
    @BindView(R.id.edt_blood_pressure_profile)
    EditText edtBloodPressure;
    @BindView(R.id.edt_suger_profile)
    EditText edtSugar;
    @BindView(R.id.sp_gender_profile)
    Spinner spGender;
    @BindView(R.id.sp_marital_status_prifile)
    Spinner spMaritalStatus;
    @BindView(R.id.sp_city_profile)
    Spinner spCity;
    @BindView(R.id.sp_state_profile)
    Spinner spState;
    @BindView(R.id.sp_country_profile)
    Spinner spCountry;
    @BindView(R.id.edt_address_profile)
    EditText edtAddress;
    @BindView(R.id.edt_contact_numbe_profile)
    EditText edtContactNumber;
    @BindView(R.id.edt_email_id_profile)
    EditText edtEmailId;
    @BindView(R.id.edt_alergi_profile)
    EditText edtAlergi;
    @BindView(R.id.edt_pincode_profile)
    EditText edtPincode;
    @BindView(R.id.btn_save_profile)
    Button btnSave;
    @BindView(R.id.ll_profile)
    LinearLayout ll_profile;

    ProfileActivityPresenter presenter;
    /**
     * Null until the profile load succeeds; the list callbacks and saveProfile check it, so
     * without it nothing is preselected and no registration date is sent.
     */
    UserProfileData profile;
    // the photo chosen here, Base64 PNG; null keeps the stored photo
    String userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        presenter = new ProfileActivityContract(this, this);
        // Sends user id 0 when none is stored.
        presenter.getUserProfileInfo(getCurrentUserId());

        imgBackProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgEditPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Photo"), SELECT_PHOTO);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // Picking a country loads its states, and picking a state its cities; the placeholder
        // (id 0) loads nothing.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row id is the country id, the same kind of id selectId compares
                // with the stored profile.
                if (id != 0) presenter.loadStates((int) id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (id != 0) presenter.loadCities((int) id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int getCurrentUserId() {
        // Falls back to 0 when the key is absent.
        return getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE).getInt(Constants.KEY_USER_ID_NAME, 0);
    }

    @Override
    public void getUserProfileSuccess(UserProfileInfoResponse response) {
        // Kept for the list callbacks that arrive later and for the registration date on save.
        profile = response.getData();
        edtName.setText(profile.getUserName());
        edtContactNumber.setText(profile.getContactNo());
        edtEmailId.setText(profile.getEmailId());
        edtAddress.setText(profile.getAddress());
        edtPincode.setText(profile.getPincode());
        edtDOB.setText(profile.getDateOfBirth());
        edtWeight.setText(profile.getWeight());
        edtHight.setText(profile.getHeight());
        edtBloodPressure.setText(profile.getBloodPressure());
        edtSugar.setText(profile.getSugar());
        edtAlergi.setText(profile.getAllergies());
        // These three match by entry text, unlike the location spinners, which match by id.
        selectValue(spBloodGroup, profile.getBloodGroup());
        selectValue(spGender, profile.getGender());
        selectValue(spMaritalStatus, profile.getMaritalStatus());
        // A null or empty image URL leaves the layout's own image in place.
        if (!TextUtils.isEmpty(profile.getUserImage())) {
            Glide.with(this).load(profile.getUserImage())
                    .apply(new RequestOptions().placeholder(R.drawable.avatar))
                    .into(imgUserPhoto);
        }
        // Requested only here, so when showCountries runs the profile is always set and the stored
        // country can be selected.
        presenter.loadCountries();
    }

    /**
     * Selects the entry whose text equals value; an unknown value keeps the placeholder.
     */
    private void selectValue(Spinner spinner, String value) {
        // The loop does not stop at the first match, so the last equal entry wins; a null value
        // matches nothing, because equals(null) is false.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Selects the row whose id (country, state or city id) equals id.
     */
    private void selectId(Spinner spinner, Integer id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The Integer is unboxed and widened to compare with the long item id; a null id
            // selects nothing.
            if (id != null && spinner.getAdapter().getItemId(i) == id) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public void getUSerProfileFailure() {
        Toast.makeText(this, "Unable to load profile.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCountries(List<Country> countries) {
        spCountry.setAdapter(new CountryAdapter(this, countries));
        // Selecting the stored country triggers its listener, which loads that country's states
        // for showStates.
        if (profile != null) selectId(spCountry, profile.getCountryId());
    }

    @Override
    public void showStates(List<State> states) {
        spState.setAdapter(new StateAdapter(this, states));
        // As with countries, the selected state's listener loads its cities next.
        if (profile != null) selectId(spState, profile.getStateId());
    }

    @Override
    public void showCities(List<City> city) {
        spCity.setAdapter(new CityAdapter(this, city));
        if (profile != null) selectId(spCity, profile.getCityId());
    }

    private String selectedValue(Spinner spinner) {
        // Position 0 is the placeholder and gives null; for example, a blood group left unchosen
        // is sent as null.
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : null;
    }

    private Integer selectedId(Spinner spinner) {
        // Null while a list has not loaded; otherwise the selected row's id, so a placeholder row
        // gives 0.
        return spinner.getAdapter() == null ? null : (int) spinner.getSelectedItemId();
    }

    /**
     * Nothing is validated here; text fields are trimmed, and empty ones go out as empty strings.
     */
    private void saveProfile() {
        UserProfileParam param = new UserProfileParam();
        param.setGetUserId(getCurrentUserId());
        param.setGetUserName(edtName.getText().toString().trim());
        param.setGetContactNo(edtContactNumber.getText().toString().trim());
        param.setGetEmailId(edtEmailId.getText().toString().trim());
        param.setGetAddress(edtAddress.getText().toString().trim());
        param.setGetPincode(edtPincode.getText().toString().trim());
        param.setGetDateOfBirth(edtDOB.getText().toString().trim());
        param.setGetWeight(edtWeight.getText().toString().trim());
        param.setGetHeight(edtHight.getText().toString().trim());
        param.setGetBloodPressure(edtBloodPressure.getText().toString().trim());
        param.setGetSugar(edtSugar.getText().toString().trim());
        param.setGetAllergies(edtAlergi.getText().toString().trim());
        param.setGetBloodGroup(selectedValue(spBloodGroup));
        param.setGetGender(selectedValue(spGender));
        param.setGetMaritalStatus(selectedValue(spMaritalStatus));
        param.setGetCountryId(selectedId(spCountry));
        param.setGetStateId(selectedId(spState));
        param.setGetCityId(selectedId(spCity));
        // Sent only when the profile was loaded; otherwise the registration date is left unset.
        if (profile != null) param.setGetRegistrationDate(profile.getRegistrationDate());
        param.setGetUserImage(userImage);
        presenter.updateUserProfileInfo(param);
    }

    @Override
    public void updateUserProfileSuccess() {
        // The drawer header and the patient form read these when offline.
        SharedPreferences.Editor editor = getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.KEY_USER_NAME, edtName.getText().toString().trim());
        editor.putString(Constants.KEY_USER_PHONE, edtContactNumber.getText().toString().trim());
        editor.putString(Constants.KEY_USER_ADDRESS, edtAddress.getText().toString().trim());
        // commit writes before returning, so the values are stored before the screen closes.
        editor.commit();
        Toast.makeText(this, "Profile updated.", Toast.LENGTH_SHORT).show();
        // Closes only on success; on failure the screen stays open with the user's edits.
        finish();
    }

    @Override
    public void updateUserProfileFailure() {
        // The form keeps its edits, so the user can retry the save directly.
        Toast.makeText(this, "Profile not updated. Try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectionError() {
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without data leaves the photo and userImage unchanged.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full-size image, which is shown as picked; only the copy sent to the
                // server is scaled.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imgUserPhoto.setImageBitmap(bitmap);
                // sent like the lab prescription: a 400-pixel-wide PNG in Base64
                Bitmap small = Bitmap.createScaledBitmap(bitmap, 400, bitmap.getHeight() * 400 / bitmap.getWidth(), true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                small.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // NO_WRAP gives one line with no inserted newlines.
                userImage = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                // A failed decode is only logged; the preview and any earlier choice stay as they
                // were.
                e.printStackTrace();
            }
        }
    }
}
