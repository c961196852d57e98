/*
 * Runs the app's main screen: a drawer, a bottom bar of four image tabs and one content container
 * (R.id.flcontent) into which each screen is swapped as a fragment with replace-and-commit.
 * onCreate binds the views, shows the Home fragment, registers the click handlers and starts an
 * update check. Drawer rows go through onClick, while each bottom tab has its own listener that
 * also swaps the tab icons between selected and normal. onResume refreshes the drawer header: it
 * asks the presenter for the profile when connected and otherwise reads cached values from
 * SharedPreferences, and the presenter answers through getUserProfileRequestSuccess. The back
 * button returns to Home before it offers to close the activity.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.javiersantos.appupdater.AppUpdater;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.contracts.MainActivityContract;
import com.calrivel.novusonlinedoctorappointment.fragments.AboutUsFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.AmbulanceFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.AppointmentHistoryFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.ArticlesFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.EmergencyCallFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.FAQFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.FeedbackFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.HomeFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.MedicinReminderFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.MyCardFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.MyDoctorsFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.PathologyFragment;
import com.calrivel.novusonlinedoctorappointment.fragments.YourReportFragment;
import com.calrivel.novusonlinedoctorappointment.pojo.UserProfileInfoResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.MainActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.services.ConnectivityReceiver;
import com.calrivel.novusonlinedoctorappointment.views.MainActivityView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, MainActivityView {
    private Toolbar toolbar;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_doctors_artcles)
    LinearLayout llArticles;
    @BindView(R.id.ll_payment_history)
    LinearLayout llPaymentHistory;
    @BindView(R.id.ll_medicine_reminder)
    LinearLayout llMedicineReminder;
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_faq)
    LinearLayout llFAQ;
    /**
     * Holds the four image tabs. Drawer rows other than Home hide it, and Home (from the row or
     * from a back press) shows it again.
     */
    @BindView(R.id.ll_botom_bar)
    LinearLayout llBotomBar;
    @BindView(R.id.ll_pathology)
    LinearLayout llPathology;
    @BindView(R.id.ll_your_report)
    LinearLayout llYourReport;

    @BindView(R.id.img_ambulance)
    ImageView imgBtnAmbulance;
    @BindView(R.id.img_my_doctors)
    ImageView imgBtnMyDoctors;
    @BindView(R.id.img_emmergency_call)
    ImageView imgBtnEmmergencyCall;
    @BindView(R.id.img_my_card)
    ImageView imgBtnMyCard;

    @BindView(R.id.ll_nav_header)
    LinearLayout llNavHeader;

    @BindView(R.id.img_user_image)
    ImageView imgUserPhoto;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_user_Contact_number)
    TextView tvContactNumber;
    PermissionUtil permissionUtil;
    /**
     * Created in onCreate with this activity as both the context and the view. onResume calls it,
     * and results come back through the MainActivityView callbacks below.
     */
    private MainActivityPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run right after setContentView. It fills every @BindView field from the inflated
        // layout, and the listener setup below dereferences those fields.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the items inflated in onCreateOptionsMenu appear on
        // it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.tab_menu_normal);
        permissionUtil = new PermissionUtil(this);
        presenter = new MainActivityContract(this,this);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // With the hamburger indicator turned off, the toggle no longer opens the drawer from its
        // own icon. The custom icon set above and the navigation click listener below open it
        // instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawer.addDrawerListener(toggle);
        // Keeps the toggle's state matched to whether the drawer is open.
        toggle.syncState();
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Home is the starting content. Every screen switch in this class uses replace on
        // R.id.flcontent, so only one screen fragment sits in the container at a time.
        Fragment fragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
        toolbar.setTitle("Home");
        drawer.closeDrawer(Gravity.START);

        // All drawer rows share this activity as their listener, and onClick tells them apart by
        // view id.
        llHome.setOnClickListener(this);
        llArticles.setOnClickListener(this);
        llPaymentHistory.setOnClickListener(this);
        llMedicineReminder.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llFAQ.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llPathology.setOnClickListener(this);
        llYourReport.setOnClickListener(this);

        // The four bottom tabs share one pattern: mark the clicked tab with its selected icon,
        // reset the other three to normal, set the title and replace the content fragment. Adding
        // a tab means adding its reset line to every other tab listener, to onBackPressed and to
        // the Home case of onClick.
        imgBtnAmbulance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_selected);
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_normal);
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_normal);
                imgBtnMyCard.setImageResource(R.drawable.img_card_normal);
                toolbar.setTitle("Ambulance Service");
                Fragment fragment = new AmbulanceFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
            }
        });

        imgBtnMyDoctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_selected);
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_normal);
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_normal);
                imgBtnMyCard.setImageResource(R.drawable.img_card_normal);
                toolbar.setTitle("My Doctors");
                Fragment fragment = new MyDoctorsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
            }
        });

        imgBtnEmmergencyCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_selected);
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_normal);
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_normal);
                imgBtnMyCard.setImageResource(R.drawable.img_card_normal);
                toolbar.setTitle("Emergency Contacts");
                Fragment fragment = new EmergencyCallFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
            }
        });
        imgBtnMyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBtnMyCard.setImageResource(R.drawable.img_card_selected);
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_normal);
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_normal);
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_normal);
                toolbar.setTitle("My Card");
                Fragment fragment = new MyCardFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
            }
        });
        // The header opens the profile screen. When the user comes back, onResume reloads the
        // header.
        llNavHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        // The update checker looks for a newer app version and, if there is one, shows a dialog
        // with these three button labels.
        new AppUpdater(this)
                .setButtonUpdate("Update")
                .setButtonDismiss("Later")
                .setButtonDoNotShowAgain("Cancel").start();

    }

    /**
     * Fills the drawer header from values saved in preferences, and is used by onResume when there
     * is no connection. Name and phone are trimmed before display. Glide loads the photo only when
     * the stored URL is non-empty and shows the avatar drawable while it loads.
     */
    void setUserInfo(){
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(Constants.KEY_USER_NAME, null);
        String userImageURL = sharedPreferences.getString(Constants.KEY_USER_IMAGE_URL, null);
        String contactNumber = sharedPreferences.getString(Constants.KEY_USER_PHONE, null);
        String address = sharedPreferences.getString(Constants.KEY_USER_ADDRESS, null);

        tvUserName.setText(userName.trim());
        tvContactNumber.setText(contactNumber.trim());

        if (!TextUtils.isEmpty(userImageURL)) {

            Glide.with(this)
                    .load(userImageURL)
                    .apply(new RequestOptions().placeholder(R.drawable.avatar))
                    .into(imgUserPhoto);
        }
    }

    /**
     * Back is handled in order. An open drawer is closed first. If the container holds anything
     * other than HomeFragment, Home is restored, the bottom bar is shown and all tab icons are
     * reset. Only from Home does back ask to close. super.onBackPressed is never called, so the
     * activity ends only through the dialog's finish().
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            HomeFragment homeFragment = null;
            // Gets the fragment now in the container. After the Articles row is tapped, for
            // example, this is an ArticlesFragment, so Home replaces it.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flcontent);
            if (!(fragment instanceof HomeFragment)) {
                homeFragment = new HomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, homeFragment).commit();
                toolbar.setTitle("Home");
                llBotomBar.setVisibility(View.VISIBLE);
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_normal);
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_normal);
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_normal);
                imgBtnMyCard.setImageResource(R.drawable.img_card_normal);
            } else {
                showAlertDialog();
            }
        }
    }

    /**
     * "Yes" finishes this activity and "No" only dismisses the dialog, leaving the current screen
     * as it was.
     */
    void showAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Are you sure. You want to close application.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Share sends the app name and store text as plain text through the system chooser. Logout
     * removes only the stored user id key, so the cached name, phone and image URL stay in
     * preferences. commit() writes synchronously before LoginActivity starts, and finish() keeps
     * back from returning here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent();
            String shareBody = "Novus - Online Doctor Appointment Booking App , https://play.google.com/store/apps/details?id=com.calrivel.novusonlinedoctorappointment ";
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Novus - Online Doctor Appointment Booking App ");
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
            return true;
        }

        if (id == R.id.action_logout) {
            SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(Constants.KEY_USER_ID_NAME);
            editor.commit();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return true;
        }

        // Items not handled above fall through to the framework default.
        return super.onOptionsItemSelected(item);
    }

    /**
     * NavigationView menu items are not routed to screens here. The handler only closes the drawer
     * and returns true so the item is shown as selected. Screen switching from the drawer goes
     * through the LinearLayout rows in onClick.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps each drawer row id to a fragment class and a title, creates the fragment by reflection,
     * replaces the content and closes the drawer. Home shows the bottom bar and resets all tab
     * icons, and every other row hides the bar. An unknown id falls back to HomeFragment without
     * changing the title or the bar.
     */
    @Override
    public void onClick(View v) {
        Class fragmentClass;
        switch (v.getId()) {
            case R.id.ll_home:
                fragmentClass = HomeFragment.class;
                toolbar.setTitle("Home");
                llBotomBar.setVisibility(View.VISIBLE);
                imgBtnEmmergencyCall.setImageResource(R.drawable.tab_emergency_call_normal);
                imgBtnAmbulance.setImageResource(R.drawable.tab_ambulance_normal);
                imgBtnMyDoctors.setImageResource(R.drawable.tab_my_doctor_normal);
                imgBtnMyCard.setImageResource(R.drawable.img_card_normal);
                break;
            case R.id.ll_doctors_artcles:
                fragmentClass = ArticlesFragment.class;
                toolbar.setTitle("Articles");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_payment_history:
                fragmentClass = AppointmentHistoryFragment.class;
                toolbar.setTitle("Appointment History");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_medicine_reminder:
                fragmentClass = MedicinReminderFragment.class;
                toolbar.setTitle("Medicine Reminder");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_about_us:
                fragmentClass = AboutUsFragment.class;
                toolbar.setTitle("About us");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_feedback:
                fragmentClass = FeedbackFragment.class;
                toolbar.setTitle("Feedback");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_faq:
                fragmentClass = FAQFragment.class;
                toolbar.setTitle("FAQ");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_pathology:
                fragmentClass = PathologyFragment.class;
                toolbar.setTitle("Pathology");
                llBotomBar.setVisibility(View.GONE);
                break;
            case R.id.ll_your_report:
                fragmentClass = YourReportFragment.class;
                toolbar.setTitle("Reports");
                llBotomBar.setVisibility(View.GONE);
                break;
            default:
                fragmentClass = HomeFragment.class;
                break;
        }
        Fragment fragment = null;
        try {
            // newInstance needs each listed fragment class to have a public no-argument
            // constructor.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.flcontent, fragment).commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Runs each time the activity comes to the front, including on return from ProfileActivity.
     * When ConnectivityReceiver reports a connection, the presenter fetches the profile by the
     * stored user id. Otherwise the cached preferences fill the header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectivityReceiver.isConnected()){
            presenter.getUserProfile(getCurrentUserID());
        }else{
            setUserInfo();
        }
    }

    /**
     * Shows the name and contact number from the response data. The photo loads only when the
     * image value is non-empty, with the same placeholder as the offline path. Nothing here writes
     * the values back to preferences.
     */
    @Override
    public void getUserProfileRequestSuccess(UserProfileInfoResponse userProfileInfoResponse) {
        tvUserName.setText(userProfileInfoResponse.getData().getUserName());
        tvContactNumber.setText(userProfileInfoResponse.getData().getContactNo());

        String userImage = userProfileInfoResponse.getData().getUserImage();
        if (!TextUtils.isEmpty(userImage)) {
            Glide.with(this)
                    .load(userImage)
                    .apply(new RequestOptions().placeholder(R.drawable.avatar))
                    .into(imgUserPhoto);
        }
    }

    /**
     * A failed request changes nothing on screen, and the header keeps whatever it last showed.
     */
    @Override
    public void getUserProfileRequestError() {

    }
    /**
     * Reads the id stored under KEY_USER_ID_NAME and returns 0 when it is absent, for example
     * after logout has removed the key.
     */
    public int getCurrentUserID() {
        return getSharedPreferences(Constants.PREFRENCES_NAME, MODE_PRIVATE)
                .getInt(Constants.KEY_USER_ID_NAME, 0);
    }
}
