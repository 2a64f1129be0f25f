/*
 * Shows a sticker passed in through the Intent and lets the user pin it to one or more areas of a
 * project, or create a new area first. On start it copies the Intent extras into fields and views,
 * then requests the area list. Each response refills three shared lists (all areas, pinned ones,
 * selected ones) and builds a fresh AreaPinAdapter over them. Creating an area and pinning both
 * end by reloading that list, so the screen then shows the server's pinned state. Every network
 * action checks connectivity first; when offline it opens a retry dialog keyed by a request code
 * that reruns the same action.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.AreaPinAdapter;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.dialogs.UpgradeDialog;
import com.prirozo.models.areaListModel.Datum;
import com.prirozo.models.areaListModel.RootObject;
import com.prirozo.request.AreaAddRequest;
import com.prirozo.request.AreaListRequest;
import com.prirozo.request.PinToAreaRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the add button and as the adapter's listener, so list
 * checks and saved customizations both arrive here as pin requests.
 */
public class PinStickerToAreaActivity extends BaseActivity implements View.OnClickListener, AreaPinAdapter.AreaPinListener {

    private static final String TAG = PinStickerToAreaActivity.class.getSimpleName();

    // Identify which request the retry dialog repeats once the network is back
    private int loadRequestCode = 1;
    private int createRequestCode = 2;
    /**
     * showRetryDialog compares against the first two values only; any other code is treated as a
     * pin retry.
     */
    private int pinRequestCode = 3;

    /**
     * Defaults to 0 when the extra is absent and is sent with both the list and the create
     * requests.
     */
    private int projectId;
    /**
     * Stays "" when the extra is missing; the analytics event then logs -1 in its place.
     */
    private String stickerId = "";
    private AreaPinAdapter adapter;
    /**
     * The three lists are handed by reference to every new adapter, and loadAreas clears and
     * refills them in place, so the same list objects live for the whole activity.
     */
    private ArrayList<Datum> areas = new ArrayList<>();
    /**
     * Source of the area ids sent by pinSticker; after each reload it holds only areas whose name
     * equals areaName.
     */
    private ArrayList<Datum> selectedAreas = new ArrayList<>();
    private ArrayList<Datum> pinnedAreas = new ArrayList<>();

    /**
     * Set by the add button before createArea and read again when a retry repeats it, so a retried
     * create sends the name typed at the first attempt.
     */
    private String areaDescription = "";
    private String areaName = "";
    /**
     * Defaults to "" and goes unchanged into the pin request body.
     */
    private String pinId = "";
    private String createdAreaName = "";
    private String stickerImage = "";
    private String stickerName = "";
    private String stickerCountry = "";
    private String stickerType = "";
    /**
     * Hold the arguments of the last pin call made while offline, because the retry dialog carries
     * only a request code; the defaults match the plain pin call (order 1, unfilled, no color, no
     * text).
     */
    private int retryOrder = 1;
    private boolean retryFilled = false;
    private String retryColor = "";
    private String retryText = "";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btn_add_project) Button btnAddProject;
    @BindView(R.id.edt_project_name) EditText edtProjectName;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.mainView) LinearLayout mainView;
    @BindView(R.id.recycler_view_projects) RecyclerView recyclerView;
    /**
     * Not bound by ButterKnife; setupRecyclerView replaces it on every load.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.txtCategory) TextView txtCategory;
    @BindView(R.id.tv_stickerName) TextView txtName;
    @BindView(R.id.tv_country) TextView txtCountry;
    @BindView(R.id.imgItem) ImageView imgItem;
    /**
     * Bound to R.id.txtName, while txtName above is bound to tv_stickerName; it is shown only when
     * the area list is non-empty.
     */
    @BindView(R.id.txtName) TextView txtPName;


    /**
     * Set only by showTour; onBackPressed checks it to block back while the tooltip is up.
     */
    private GuideTooltip tourHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_sticker_to_area);

        // Must run before readIntentData, which writes into the bound views.
        ButterKnife.bind(this);
        readIntentData();
        setupToolbar();

        btnAddProject.setOnClickListener(this);
        // The area list is still empty here, so the label starts hidden until a load completes.
        txtPName.setVisibility(areas.size() > 0 ? View.VISIBLE : View.GONE);
        edtProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any character, spaces included, enables the button; onClick trims and rejects
                // blank names. setText calls elsewhere in the class also pass through here.
                btnAddProject.setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadAreas();
        showTourIfNeeded();
    }

    private void readIntentData() {
        if (getIntent() != null && getIntent().getStringExtra("stickerId") != null)
            stickerId = getIntent().getStringExtra("stickerId");
        projectId = getIntent().getIntExtra("projectId", 0);
        if (getIntent() != null && getIntent().getStringExtra("pinId") != null)
            pinId = getIntent().getStringExtra("pinId");
        stickerImage = getIntent().getStringExtra("stickerImg");
        stickerName = getIntent().getStringExtra("stickerName");
        stickerCountry = getIntent().getStringExtra("stickerCountry");
        stickerType = getIntent().getStringExtra("stickerType");
        txtCategory.setText(stickerType);
        txtCountry.setText(stickerCountry);
        txtName.setText(stickerName);
        Picasso.with(this).load(stickerImage)
                .placeholder(R.drawable.isticker_image_placeholder)
                .into(imgItem);

//        Google Analytic Event
        Bundle params = new Bundle();
        params.putString("type", "pin");
        params.putInt("projectId", projectId);
        // Example: extra "42" logs 42, a missing extra logs -1.
        params.putInt("stickerId", stickerId.length() > 0 ? Integer.valueOf(stickerId) : -1);
        FirebaseAnalytics.getInstance(this).logEvent("My_Pin_To_Area", params);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every call, so it always reflects the lists just refilled.
        adapter = new AreaPinAdapter(areas, pinnedAreas, selectedAreas, this);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.stick_to_area));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The done item pins with default customization to whatever selectedAreas holds; the
            // super call still runs afterwards.
            pinSticker(1, false, "", "");
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAreas() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline: nothing is sent and no progress is shown until the dialog's retry succeeds.
            showRetryDialog(loadRequestCode);
        } else {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logDebug(TAG, "Area: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A malformed body throws here; the catch below leaves the lists as they
                        // were.
                        RootObject areaResponse = new GsonBuilder()
                                .create().fromJson(jsonObject.toString(), RootObject.class);
                        // When data is null the previous contents are kept.
                        if (areaResponse.getData() != null) {
                            // All three lists are cleared before refilling.
                            areas.clear();
                            pinnedAreas.clear();
                            selectedAreas.clear();
                            areas.addAll(areaResponse.getData());
                            for (Datum area : areas) {
                                if (area.getIsPinned() == 1) {
                                    pinnedAreas.add(area);
                                }
                                // Example: after creating "Garden", the reload selects every area
                                // named "Garden". Before any create, areaName is "", so only areas
                                // with an empty name match.
                                if (area.getName().equals(areaName))
                                    selectedAreas.add(area);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs even when parsing fails, so the name field is
                        // always reset and the adapter rebuilt. With no areas it prefills "My
                        // Space", which through the watcher enables the add button, and moves the
                        // cursor to the end.
                        if (areas.size() > 0) {
                            edtProjectName.setText("");
                        } else {
                            edtProjectName.setText("My Space");
                            edtProjectName.setSelection(edtProjectName.getText().length());
                        }
                        txtPName.setVisibility(areas.size() > 0 ? View.VISIBLE : View.GONE);
                        setupRecyclerView();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "response: " + error.getMessage());
                    // On error the adapter is rebuilt from whatever the lists already hold: the
                    // previous contents, or empty on the first load.
                    setupRecyclerView();
                    txtPName.setVisibility(areas.size() > 0 ? View.VISIBLE : View.GONE);
                    AppUtils.showAlertDialog(PinStickerToAreaActivity.this, error.getMessage());
                }
            };

            progressBar.setVisibility(View.VISIBLE);
            AreaListRequest areaRequest = new AreaListRequest(AppPreferences.getAccessToken(this), projectId, stickerId, listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(areaRequest);
        }
    }

    protected void showRetryDialog(final int requestCode) {
        // The positive button is fetched inside OnShowListener because AlertDialog only returns it
        // once shown. Replacing its click listener overrides the default handling, hence the
        // explicit dismiss.
        final AlertDialog dialog = createNoInternetDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        di.dismiss();
                        // Still offline: a fresh dialog opens, so the user can retry any number of
                        // times.
                        if (!NetworkUtils.isNetworkAvailable(PinStickerToAreaActivity.this))
                            showRetryDialog(requestCode);
                        else {
                            // Rebuilding the original action from the code; a pin retry reuses the
                            // retry fields saved when it went offline.
                            if (requestCode == loadRequestCode)
                                loadAreas();
                            else if (requestCode == createRequestCode)
                                createArea();
                            else pinSticker(retryOrder, retryFilled, retryColor, retryText);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Sends the areaName and areaDescription fields, so callers must set them first.
     */
    private void createArea() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showRetryDialog(createRequestCode);
        } else {
            // The button stays disabled until the response or error listener restores it.
            showAddingState();
//        Google Analytic Event
            Bundle params = new Bundle();
            params.putString("type", "pin");
            FirebaseAnalytics.getInstance(this).logEvent("Create_Area", params);
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DebugLog.logError(TAG, "response: " + response);
                    // Restored before parsing, so the button comes back whatever code arrives.
                    restoreAddButton();
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        int code = responseObject.getInt("code");
                        // Code 0 is success, code 9 triggers the upgrade prompt, and any other
                        // code gives no feedback.
                        if (code == 0) {
                            // Recorded from the field; loadAreas matches selections against
                            // areaName instead.
                            createdAreaName = edtProjectName.getText().toString();
                            loadAreas();
                            // This fires the watcher with empty text, disabling the button that
                            // restoreAddButton just enabled; the queued loadAreas later resets the
                            // field again.
                            edtProjectName.setText("");
                            AppUtils.hideKeyboard(PinStickerToAreaActivity.this, edtProjectName);
                        } else if (code == 9) {
                            showUpgradeDialog(getString(R.string.alert_dialog_upgrade_to_premium_msg_max_area_added));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    DebugLog.logError(TAG, "response: " + error.getMessage());
                    restoreAddButton();
                }
            };

            AreaAddRequest addAreaRequest = new AreaAddRequest(AppPreferences.getAccessToken(this),
                    "" + projectId,
                    areaDescription,
                    areaName,
                    listener,
                    errorListener);

            RequestManager.getInstance(this).addToRequestQueue(addAreaRequest);
        }
    }

    private void showUpgradeDialog(String message) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(this);
        upgradeDialog.setTitle(message);
        upgradeDialog.setPositiveText(getString(R.string.upgrade_to_premium));
        upgradeDialog.setNegativeText(getString(R.string.cancel));
        upgradeDialog.setNegativeListener(new UpgradeDialog.NegativeClickListener() {
            // Cancel performs no action of its own.
            @Override
            public void onNegativeClick(View v) {

            }
        });
        upgradeDialog.setPositiveListener(new UpgradeDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(View v) {
                openUpgradePage();
            }
        });
        upgradeDialog.show();
    }

    private void openUpgradePage() {
        // Checks connectivity before opening the upgrade screen; offline shows the base
        // no-internet dialog instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, UpgradeToPremiumActivity.class));
        } else {
            showNoInternetDialog();
        }
    }

    private void restoreAddButton() {
        btnAddProject.setText(getString(R.string.add_area));
        btnAddProject.setEnabled(true);
    }

    private void showAddingState() {
        btnAddProject.setText(getString(R.string.adding));
        btnAddProject.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_project:
                // Whitespace-only input reaches here because the watcher enables on raw length; it
                // gets the snackbar instead of a request.
                if (edtProjectName.getText().toString().trim().length() > 0) {
                    AppUtils.hideKeyboard(this, edtProjectName);
                    areaName = edtProjectName.getText().toString().trim();
                    // The description is always sent empty from this screen.
                    areaDescription = "";
                    createArea();
                } else {
                    AppUtils.showSnackbarOnView(this, mainView, getString(R.string.alert_enter_area_name));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChecked(int position) {
        // The position is ignored; the request uses whatever selectedAreas holds at call time,
        // with default customization.
        pinSticker(1, false, "", "");
    }

    @Override
    public void onCustomizationSaved(int size, int order, boolean isFilled, String customColor, String customText) {
        // The size argument is not forwarded.
        pinSticker(order, isFilled, customColor, customText);
    }

    private void pinSticker(int order, boolean isFilled, String customColor, String customText) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Saved so the retry dialog can replay this exact call.
            retryOrder = order;
            retryFilled = isFilled;
            retryColor = customColor;
            retryText = customText;
            showRetryDialog(pinRequestCode);
        } else {
            JSONArray areaIds = new JSONArray();
            // An empty selection sends an empty id array.
            for (int i = 0; i < selectedAreas.size(); i++) areaIds.put(selectedAreas.get(i).getId());
            JSONObject postData = PinToAreaRequest.buildAddStickerBody(PinStickerToAreaActivity.this,
                    projectId, Integer.parseInt(stickerId), areaIds, order, isFilled, customColor, pinId, customText);

            DebugLog.logError(TAG, "Post Data" + postData);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            Toast.makeText(PinStickerToAreaActivity.this, getString(R.string.sticker_area_done), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Reloads whatever the code or parse outcome, which also resets
                        // selectedAreas to the name matches.
                        loadAreas();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path shows an alert but does not reload the list.
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(PinStickerToAreaActivity.this, "" + error.getMessage());
                }
            };

            progressBar.setVisibility(View.VISIBLE);
            PinToAreaRequest pinSticker = new PinToAreaRequest(postData, listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(pinSticker);
        }
    }

    public void showTourIfNeeded() {
        // A stored 0 means the tour has not been acknowledged; the tooltip's button stores 1.
        if (AppPreferences.getStoredInt(recyclerView.getContext(), "webtour5") == 0) {
            // Posted to run 200 ms later, after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTour(1);
                }
            }, 200);
        }
    }

    private void showTour(int step) {
        // Cleared first so that only a tooltip built in this call is non-null below.
        tourHelper = null;
        switch (step) {
            case 1:
                if (recyclerView != null) {
                    // Modal, with both touch dismissals off, so only the Next button closes it.
                    tourHelper = new GuideTooltip.GuideTooltipBuilder(recyclerView.getContext())
                            .anchorView(recyclerView)
                            .text(R.string.hint_8)
                            .gravity(Gravity.CENTER)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(false).modal(true).contentView(R.layout.main_tooltip, R.id.txtDesc)
                            .transparentOverlay(true)
                            .animated(false)
                            .showArrow(false)
                            .build();

                    // A single step, so the back button is hidden and Next is relabelled.
                    tourHelper.findViewById(R.id.btnPrev).setVisibility(View.GONE);
                    ((Button) tourHelper.findViewById(R.id.btnNext)).setText("Got It");
                    tourHelper.show();
                }
                break;
            default:
                break;
        }

        if (tourHelper != null)
            tourHelper.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tourHelper.isShowing()) tourHelper.dismiss();
                    // Stored after dismissal so the tour never shows again.
                    AppPreferences.saveWebTour(recyclerView.getContext(), "webtour5", 1);
                }
            });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the tooltip's button has closed it.
        if (tourHelper != null && tourHelper.isShowing()) return;
        super.onBackPressed();
    }
}
