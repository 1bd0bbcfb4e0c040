/*
 * Lets the user create a location reminder, or edit one passed in as the "model" argument, from a
 * note, a place, a radius and a date, and sends them as one JSON request. The place is set in one
 * of three ways: by a typed search whose PlacesTask results fill a list, by a tap on the map, or
 * by reverse geocoding the ConfigData coordinates when the map is set up. Each of these writes
 * userLatitude and userLongitude, which addReminderService sends. The seek bar works in meters;
 * seekBarValue takes its value only when a drag ends, snapped up to a minimum that depends on the
 * km or miles preference. callAddReminderMethod validates the fields, then sends addReminder or
 * updateReminder, and a true status closes the screen.
 */
package com.elrerex.app.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elrerex.app.R;
import com.elrerex.app.common.ConfigData;
import com.elrerex.app.customview.CustomButtonMedium;
import com.elrerex.app.customview.CustomMapView;
import com.elrerex.app.location.FxLocation;
import com.elrerex.app.location.LocationParserResponce;
import com.elrerex.app.location.LocationResponce;
import com.elrerex.app.location.MyAdapter;
import com.elrerex.app.location.PlacesTask;
import com.elrerex.app.model.MyReminderModel;
import com.elrerex.app.network.NetworkManager;
import com.elrerex.app.network.NetworkResponse;
import com.elrerex.app.utility.DateUtility;
import com.elrerex.app.utility.LogPrint;
import com.elrerex.app.utility.ProjectUtility;
import com.elrerex.app.utility.SharedPrefUtility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateRemindFragment extends Fragment implements OnMapReadyCallback {

    private final String TAG = "Save Reminder";

    @BindView(R.id.dragTVRadius)
    TextView dragTVRadius;
    @BindView(R.id.et_enter_location)
    EditText etEnterLocation;
    @BindView(R.id.et_add_your_choice)
    EditText etAddYourChoice;
    @BindView(R.id.selectedDate)
    TextView selectedDate;
    @BindView(R.id.selectedRadiusTV)
    TextView selectedRadiusTV;
    @BindView(R.id.btn_add_reminder)
    CustomButtonMedium btnAddReminder;
    @BindView(R.id.label_add_reminder)
    TextView mLabelTitle;
    @BindView(R.id.radius_seek_bar)
    AppCompatSeekBar radiusSeekBar;
    @BindView(R.id.minUnitTV)
    TextView minUnitTV;
    @BindView(R.id.maxUnitTV)
    TextView maxUnitTV;
    @BindView(R.id.alterSearchLocation_list)
    ListView alterSearchLocationList;
    /**
     * Inflated once and kept, so when the fragment's view is created again the same view tree,
     * with its typed values, is returned.
     */
    private View fragmentView;

    /**
     * Activity Object
     */
    private FragmentActivity mActivityFragment;

    /**
     * Stays null until the delayed runnable in onMapReady runs, so code that touches the map
     * checks it first.
     */
    private GoogleMap mMap = null;
    /**
     * The coordinates sent as lat and lng; every way of choosing a place overwrites them.
     */
    private double userLatitude = 0.0, userLongitude = 0.0;
    /**
     * Holds only the most recently started search, so a cancel reaches that one task and no
     * earlier ones.
     */
    private PlacesTask placesTask = null;
    private MyAdapter mAdapter;
    /**
     * Radius in meters, whichever unit is shown; it changes only in initView, updateUI and
     * onStopTrackingTouch.
     */
    private double seekBarValue =0;
    /**
     * Sent as gps_interval_time after the minutes-to-milliseconds scaling in addReminderService.
     */
    private float gpsIntervalValue=0;

    /**
     * Non-null switches the screen to edit mode: update labels, prefilled fields, the
     * updateReminder action and an rm_id in the request.
     */
    private MyReminderModel.Datum model = null;
    /**
     * Request code passed with the location permission request in setUpMap.
     */
    public int REQUEST_PERMISSIONS = 0x08;
    private SupportMapFragment mMapFragment;
    private SharedPrefUtility mSharedPrefUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes inflation happen only on the first call; later calls return the
        // cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_add_reminder, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mActivityFragment = getActivity();
        // Binding uses the cached fragmentView, so the annotated fields point into the view tree
        // that onCreateView returned.
        ButterKnife.bind(this, fragmentView);
        ConfigData.hideKeybord(mActivityFragment, fragmentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before initView and setListeners, because setListeners branches on model and
            // calls updateUI.
            model = bundle.getParcelable("model");
        }
        // initView must run first: it sets mSharedPrefUtility, which updateUI (called from
        // setListeners) reads.
        initView();
        setListeners();
    }

    private void initView() {
        // Default for kilometer mode: the 500 m minimum that onStopTrackingTouch also snaps to.
        seekBarValue = 500;
        selectedDate.setText(DateUtility.getCurrentDate("yyyy-MM-dd"));
        mSharedPrefUtility = SharedPrefUtility.getInstance(mActivityFragment);
        // getRadiusKm picks kilometer labels; the else branch covers every other case, while the
        // listener below also checks getRadiusMiles.
        if(mSharedPrefUtility.getRadiusKm()){
            minUnitTV.setText("Min(500 m.)");
            maxUnitTV.setText("Max(50 Km.)");
            dragTVRadius.setText("500 m.");
        }else {
            // The one-mile value onStopTrackingTouch snaps to, in meters like every seekBarValue.
            seekBarValue = 1700;
            dragTVRadius.setText("1 mile");
            minUnitTV.setText("Min("+ ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(1610.00))+" mile)");
            maxUnitTV.setText("Max("+ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(50000.00))+" miles)");
        }
        // Progress is the radius in meters, so the bar covers 0 to 50000 m and one step is one
        // meter.
        radiusSeekBar.setMax(50000);
        // Set before the listener is attached, so this first value fires no label update.
        radiusSeekBar.setProgress(500);
        // Label text and position follow the thumb during a drag; seekBarValue and
        // selectedRadiusTV change only when the drag ends.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The label follows the drag: it shows progress, which is committed to
                // seekBarValue only when the drag ends.
                dragTVRadius.setX(getSeekBarThumbPosX(radiusSeekBar) - 25);
                if(mSharedPrefUtility.getRadiusKm()){
                    // Below 500 m the label shows the minimum, from 500 to 899 m it shows meters,
                    // and from 900 m up kilometers with two decimals, e.g. progress 750 gives "750
                    // m.".
                    if (progress / 1000.0 < 0.5) {
                        dragTVRadius.setText("500 m.");
                    } else if (progress / 1000.0 < 0.9) {
                        dragTVRadius.setText(progress + " m.");
                    } else {
                        dragTVRadius.setText(ProjectUtility.twoDigitDecimal(progress / 1000.0) + " km.");
                    }
                }else if(mSharedPrefUtility.getRadiusMiles()){
                    // Under one mile the label shows the one-mile minimum instead of a fraction.
                    if(ProjectUtility.getMilesFromMeters(progress)<1){
                        dragTVRadius.setText("1 mile");
                    }else{
                        dragTVRadius.setText(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters((progress)))
                                + " miles");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragTVRadius.setX(getSeekBarThumbPosX(radiusSeekBar) - 25);
                // Commits the drag; the bar's own progress is not moved when the value is snapped
                // below.
                seekBarValue = radiusSeekBar.getProgress();
                if(mSharedPrefUtility.getRadiusKm()){
                    // Same bands as the drag label, e.g. a release at 320 stores 500 and shows
                    // "500 m.", while a release at 2500 keeps 2500 and shows kilometers.
                    if (seekBarValue / 1000.0 < 0.5) {
                        seekBarValue = 500;
                        selectedRadiusTV.setText("500 m.");
                        dragTVRadius.setText("500 m.");
                    } else if (seekBarValue / 1000.0 < 0.9) {
                        selectedRadiusTV.setText((int) seekBarValue + " m.");
                        dragTVRadius.setText((int) seekBarValue + " m.");
                    } else {
                        selectedRadiusTV.setText(ProjectUtility.twoDigitDecimal(seekBarValue / 1000.0) + " km.");
                        dragTVRadius.setText(ProjectUtility.twoDigitDecimal(seekBarValue / 1000.0) + " km.");
                    }
                }else if(mSharedPrefUtility.getRadiusMiles()){
                    // Compares the two-decimal mile figure, so a distance that rounds to 1.00 mile
                    // is not snapped.
                    if(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(seekBarValue))<1){
                        seekBarValue=1700;
                        selectedRadiusTV.setText("1 mile.");
                        dragTVRadius.setText("1 mile.");
                    }else{
                        selectedRadiusTV.setText(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(seekBarValue)) + " miles");
                        dragTVRadius.setText(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters((seekBarValue ))) + " miles");
                    }
                }
            }
        });
        // Places the label over the thumb's starting position; unlike the drag handlers, no 25 px
        // shift is applied here.
        dragTVRadius.setX(getSeekBarThumbPosX(radiusSeekBar));

        // getMapAsync is requested only while no map is stored; onMapReady fills mMap later.
        if (mMap == null) {
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
            mMapFragment.getMapAsync(this);
        }
    }

    /*Set Listener*/
    private void setListeners() {

        // For a new reminder the start coordinates come from ConfigData; in edit mode updateUI
        // takes them from the model.
        if (model == null) {
            userLatitude = ConfigData.latitude;
            userLongitude = ConfigData.longitude;
            mLabelTitle.setText("New Remind Me");
        } else {
            mLabelTitle.setText("Update Remind Me");
            btnAddReminder.setText("Update Reminder");
            updateUI();
        }

        /*Search place field set TextChangedListener*/
        etEnterLocation.setEnabled(true);
        etEnterLocation.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change starts a new search task; clearing the text starts none
                // and leaves the list as it was.
                if (s.toString().length() > 0) {
                    placesTask = new PlacesTask();
                    placesTask.setCallBack(new LocationParserResponce() {

                        @Override
                        public void requestLocationParserResponce(final FxLocation[] strings) {

                            /*Set FX Adapter*/
                            mAdapter = new MyAdapter(mActivityFragment, strings);
                            mAdapter.setCallBack(new LocationResponce() {
                                @Override
                                public void requestLocationResponce(FxLocation result) {
                                    alterSearchLocationList.setVisibility(View.GONE);
                                    // Setting the text fires onTextChanged again, so another
                                    // search starts for the chosen name; it is cancelled, so its
                                    // list does not open over the choice.
                                    etEnterLocation.setText(result.getLocationName());
                                    placesTask.cancel(true);
                                    userLatitude = result.getLatitude();
                                    userLongitude = result.getLongitude();
                                    if (mMap != null) {
                                        mMap.clear();
                                        LatLng myLocation = new LatLng(userLatitude, userLongitude);
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16.0f));
                                        MarkerOptions markerOptions = new MarkerOptions().position(myLocation).title("ElreRex");
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                                        markerOptions.anchor(0.3f, 0.3f);
                                        mMap.addMarker(markerOptions);
                                    }
                                }
                            });
                            // Each finished search replaces the adapter and shows the list again.
                            alterSearchLocationList.setVisibility(View.VISIBLE);
                            alterSearchLocationList.setAdapter(mAdapter);
                        }
                    });
                    // Runs on the thread pool, so searches started by fast typing can run in
                    // parallel, and results may arrive in any order.
                    placesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void updateUI() {
        // Parsed from the model's strings; a non-numeric lat or lng throws NumberFormatException
        // here.
        userLatitude = Double.parseDouble(model.getLat());
        userLongitude = Double.parseDouble(model.getLng());
        LogPrint.logP("Location updateUI ", "lat: " + userLatitude + " longi: " + userLongitude);
        // Runs before setListeners adds the text watcher, so filling the saved location starts no
        // place search.
        etEnterLocation.setText(model.getLocation());
        etAddYourChoice.setText(model.getNotice());
        selectedDate.setText(model.getRmDate());
        radiusSeekBar.setMax(50000);
        // setProgress now reaches the attached listener, which sets the drag label; the lines
        // below then overwrite that text.
        radiusSeekBar.setProgress(Integer.parseInt(model.getRmRadius()));
        if (mSharedPrefUtility.getRadiusKm()) {
            // Stored as meters without snapping, so a saved radius under the minimum stays as it
            // is until the user drags.
            seekBarValue = (Double.parseDouble(model.getRmRadius()));
            // The same labels as onStopTrackingTouch gives this value.
            if (ProjectUtility.twoDigitDecimal((Float.parseFloat(model.getRmRadius()) / 1000)) < 0.9) {
                selectedRadiusTV.setText((int) Double.parseDouble(model.getRmRadius()) + " m.");
                dragTVRadius.setText((int) seekBarValue + " m.");
            } else {
                selectedRadiusTV.setText(ProjectUtility.twoDigitDecimal(Double.parseDouble(model.getRmRadius()) / 1000) + " km.");
                dragTVRadius.setText(ProjectUtility.twoDigitDecimal(seekBarValue / 1000.0) + " km.");
            }
        } else {
            // seekBarValue stays in meters; only the labels are in miles.
            seekBarValue = Double.parseDouble(model.getRmRadius());
            // Both labels use the same two-decimal mile figure; only the suffix differs.
            selectedRadiusTV.setText(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(seekBarValue)) + " mile.");
            dragTVRadius.setText(ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(seekBarValue)) + " miles");
        }
        dragTVRadius.setX(getSeekBarThumbPosX(radiusSeekBar));
    }


    /*
    *
    * Function to get Thumb Position of SeekBar
    *
    * */
    public int getSeekBarThumbPosX(SeekBar seekbar) {
        // On API 16 and later the thumb drawable's bounds give its center x, which is measured
        // inside the seek bar.
        if (Build.VERSION.SDK_INT >= 16) {
            return seekbar.getThumb().getBounds().centerX();
        }
        int absPos;
        int dif;
        int leftBounds;
        int rightBounds;
        // The fallback works out the thumb offset from progress: usable width = right edge minus
        // left padding and right padding.
        leftBounds = seekbar.getLeft() + seekbar.getPaddingLeft();
        rightBounds = seekbar.getRight() - seekbar.getPaddingRight();
        dif = rightBounds - leftBounds;
        // E.g. a 1000 px track at progress 25000 of 50000 gives 25000000 / 50000 = 500 px, and the
        // thumb offset is then added.
        float ratio = seekbar.getProgress() * dif;
        absPos = Math.round(ratio / seekbar.getMax());
        return absPos + seekbar.getThumbOffset();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // The map is stored and set up 500 ms after it is ready; until then mMap is null and a
        // chosen search result moves no camera.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMap = googleMap;
                if (model == null) {
                    userLatitude = ConfigData.latitude;
                    userLongitude = ConfigData.longitude;
                }
                // A new reminder is reset to the ConfigData coordinates first, so any place picked
                // within the delay is replaced.
                setUpMap();
            }
        }, 500);

    }

    @SuppressWarnings({"MissingPermission"})
    public void setUpMap() {

        // The map lives inside this ScrollView, which would otherwise take vertical drags meant
        // for the map.
        ScrollView mScrollView = (ScrollView) fragmentView.findViewById(R.id.scrollMap);
        CustomMapView mMapFrag = (CustomMapView) getChildFragmentManager().findFragmentById(R.id.mapView);

        if (mMapFrag != null) {
            // On a map touch the scroll view is told not to intercept the gesture, so the map can
            // pan and zoom.
            mMapFrag.setListener(new CustomMapView.OnTouchListener() {
                @Override
                public void onTouch() {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
            });
        }

        // Without fine location permission no camera, geocoding or click handling is set up in
        // this call.
        if ((ActivityCompat.checkSelfPermission(mActivityFragment.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The request is made only when no rationale should be shown; in the other case this
            // call does nothing more.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivityFragment, Manifest.permission.ACCESS_FINE_LOCATION)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(mActivityFragment,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSIONS);
            }
        } else {

            // The my-location layer is enabled only on API 23 and later, and only after a second
            // permission check.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(mActivityFragment, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }
            }
            mMap.getUiSettings().setMapToolbarEnabled(true);
            LogPrint.logP("Location setUpMap ", "lat: " + userLatitude + " longi: " + userLongitude);
            // Centers on userLatitude and userLongitude: the ConfigData values for a new reminder,
            // or the saved ones in edit mode.
            LatLng myLocation = new LatLng(userLatitude, userLongitude);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 14.0f));
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                }
            });

            // Geocoder does blocking I/O, so the lookup runs off the main thread and its result is
            // taken on the main thread.
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... params) {
                    List<Address> addressList = null;
                    Geocoder geocoder = new Geocoder(mActivityFragment);
                    try {
                        // It throws IllegalArgumentException for latitude outside -90..90 or
                        // longitude outside -180..180. A null or empty result leaves the field and
                        // coordinates unchanged.
                        addressList = geocoder.getFromLocation(userLatitude, userLongitude, 1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return addressList;
                }

                @Override
                protected void onPostExecute(List<Address> addressList) {
                    // Applied only for a new reminder, so in edit mode the saved location text and
                    // coordinates are kept.
                    if (addressList != null && addressList.size() > 0 && model == null) {
                        Address address = addressList.get(0);
                        etEnterLocation.setText(address.getAddressLine(0) + (address.getMaxAddressLineIndex() >= 3 ? ", " + address.getAddressLine(3) : ""));
                        userLatitude = address.getLatitude();
                        userLongitude = address.getLongitude();
                    }
                }
            }.execute();

            // A tap moves the marker at once, while the location text and coordinates change only
            // if geocoding finds an address.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng mLatLong) {
                    mMap.clear();
                    Log.d("", "selected lat - " + mLatLong.latitude + " selected longi - " + mLatLong.longitude);
                    MarkerOptions markerOptions = new MarkerOptions().position(mLatLong).title("ElreRex");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                    // Anchored at its center, unlike the 0.3 anchor used for search results.
                    markerOptions.anchor(0.5f, 0.5f);
                    mMap.addMarker(markerOptions);

                    // Looked up off the main thread, as in setUpMap.
                    new AsyncTask<Void, Void, List<Address>>() {
                        @Override
                        protected List<Address> doInBackground(Void... params) {
                            List<Address> addressList = null;
                            Geocoder geocoder = new Geocoder(mActivityFragment);
                            try {
                                addressList = geocoder.getFromLocation(mLatLong.latitude, mLatLong.longitude, 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return addressList;
                        }

                        @Override
                        protected void onPostExecute(List<Address> addressList) {
                            // A null or empty result leaves the previous coordinates, even though
                            // the marker has moved to the tapped point.
                            if (addressList != null && addressList.size() > 0) {
                                Address address = addressList.get(0);
                                // The tapped coordinates are stored, not the address's own ones;
                                // this text change also starts a place search.
                                etEnterLocation.setText(address.getAddressLine(0) + (address.getMaxAddressLineIndex() >= 3 ? " , " + address.getAddressLine(3) : ""));
                                userLatitude = mLatLong.latitude;
                                userLongitude = mLatLong.longitude;
                            }
                        }
                    }.execute();
                }
            });

            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            }
        }
    }


    @OnClick({R.id.selectedDate, R.id.btn_add_reminder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectedDate:
                selectDate();
                break;
            case R.id.btn_add_reminder:
                callAddReminderMethod();
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops.
     */
    private void callAddReminderMethod() {
        // seekBarValue is always in meters, so this is kilometers whichever unit is shown, e.g.
        // 500 gives 0.5, which passes the next check.
        double radiusKm;
        radiusKm = seekBarValue / 1000.0;
        LogPrint.logP("callAddReminderMethod ", "seekBarValue: " + seekBarValue);
        if (etAddYourChoice.getText().toString().trim().length() == 0) {
            LogPrint.showToastMessage(mActivityFragment, "Enter your Choice");
        } else if (etEnterLocation.getText().toString().trim().length() == 0) {
            LogPrint.showToastMessage(mActivityFragment, "Enter your location");
        } else if (mSharedPrefUtility.getRadiusKm() && (radiusKm)< 0.5) {
            LogPrint.showToastMessage(mActivityFragment, "Please select radius between 500 m. to 50 km.");
        } else if (mSharedPrefUtility.getRadiusMiles() && ProjectUtility.twoDigitDecimal(ProjectUtility.getMilesFromMeters(seekBarValue)) < 1) {
            LogPrint.showToastMessage(mActivityFragment, "Please select radius between 1 mile. to 25 miles.");
        } else if (selectedDate.getText().toString().trim().length() == 0) {
            LogPrint.showToastMessage(mActivityFragment, "Please select date for reminder.");
        } else {
            // Edit mode updates the existing reminder; otherwise a new one is added.
            if (model != null) {
                addReminderService("updateReminder");
            } else {
                addReminderService("addReminder");
            }
        }
    }

    private void addReminderService(String action) {

        // Fixed values: the sound flag "1" and a sound time of "5" are sent with every request.
        String sound_on_off="1";
        String sound_time="5";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", action);
            // Every value is sent as a string built by concatenation, e.g. the radius 500 becomes
            // "500.0".
            jsonParam.put("user_ID", "" + mSharedPrefUtility.getUserId());
            jsonParam.put("notice", "" + etAddYourChoice.getText());
            jsonParam.put("lat", "" + userLatitude);
            jsonParam.put("lng", "" + userLongitude);
            // In kilometer mode the meter value is sent as it is.
            if (mSharedPrefUtility.getRadiusKm()) {
                jsonParam.put("rm_radius", "" + seekBarValue);
            } else {
                // Converts the mile figure back with 1609.344, the number of meters in a statute
                // mile, before sending.
                double radius = ProjectUtility.getMilesFromMeters(seekBarValue) * 1609.344;
                LogPrint.logP("callAddReminderMethod ", "radius: " + radius);
                jsonParam.put("rm_radius", "" + radius);
            }

            jsonParam.put("location", "" + etEnterLocation.getText());
            jsonParam.put("sound_on_off", "" + sound_on_off);
            jsonParam.put("sound_time", ""+sound_time);
            // The value is read as minutes and sent as milliseconds, e.g. 2 becomes 2 × 60 × 1000
            // = 120000.
            jsonParam.put("gps_interval_time", "" + 1000*gpsIntervalValue*60);
            jsonParam.put("rm_date", "" + selectedDate.getText().toString());

            // rm_id is added only for updates, identifying which reminder the server should
            // change.
            if (model != null) {
                jsonParam.put("rm_id", model.getRmId());
            }

            LogPrint.logD("action params : ",jsonParam.toString());

        } catch (JSONException e) {
            LogPrint.logD(TAG, action+" API Param making error " + e.getMessage());
        }
        LogPrint.logD(TAG, action+" API Param " + jsonParam.toString());

        // A JSON error above is only logged; the request is still sent with the fields put before
        // the failure.
        NetworkManager mNetworkManager = new NetworkManager(mActivityFragment);
        mNetworkManager.makeNetworkCall(jsonParam, new NetworkResponse() {
            @Override
            public void onResponse(final JSONObject response) {
                responseAddReminder(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogPrint.logD(TAG, " addReminder API Param Error " + error.getMessage());
                LogPrint.showToastMessage(mActivityFragment, "Reminder not saved. Please try again.");
            }
        });

    }

    private void responseAddReminder(JSONObject result) {
        LogPrint.logD(TAG, " addReminder API Param Response " + result.toString());
        try {
            // status is compared as the string "true"; any other value shows the server message
            // and keeps the screen open.
            if (result.getString("status").equals("true")) {
                LogPrint.showToastMessage(mActivityFragment, result.getString("message"));
                // Success shows the message and leaves this screen through the activity's back
                // handling.
                mActivityFragment.onBackPressed();
            } else {
                LogPrint.showToastMessage(mActivityFragment, result.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void selectDate() {
        ConfigData.showDatePickerDialog(mActivityFragment, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear counts from zero, hence the +1; the result is not padded, e.g. month
                // 3 and day 5 give "-3-5".
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date1 = "";
                try {
                    // Parsing and formatting again pads month and day to two digits, matching the
                    // yyyy-MM-dd form used elsewhere.
                    date1 = sdf.format(sdf.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing failed, the field is set to empty text, which callAddReminderMethod
                // then rejects.
                selectedDate.setText(date1);
            }
        });

    }
}
