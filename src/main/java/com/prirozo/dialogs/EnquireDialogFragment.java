/*
 * Shows an enquiry form as an alert dialog and posts the user's message, flags and optional phone
 * number as one JSON request. newInstance stores the item id, type and title as arguments, and
 * onCreate reads them back. onCreateDialog binds the views, shapes the form for the type and wires
 * the contact button. The type decides which sections appear and which option lists are fetched;
 * those fetches fill the spinners asynchronously, so submitEnquiry reads whatever they hold at
 * that moment. Submitting runs validateInput first, then sends the request and closes the form,
 * leaving the response to be shown on the activity.
 */
package com.prirozo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.models.ProjectType;
import com.prirozo.request.EmptyGetRequest;
import com.prirozo.request.PassthroughJsonRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.WebCategoryListRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.InputValidator;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquireDialogFragment extends DialogFragment {

    /**
     * Holds -1, which sends itemId as a card id, or one of the codes 15001 to 15004 handled in
     * setupViewsForType. Any other value gets no section changes.
     */
    private int type;
    private String itemId;
    private String title;

    /**
     * ButterKnife.bind assigns the view fields below in onCreateDialog, and they must not be used
     * before that.
     */
    @BindView(R.id.linService)
    LinearLayout linService;

    @BindView(R.id.linProduct)
    LinearLayout linProduct;

    @BindView(R.id.spnProject)
    Spinner spnProject;

    @BindView(R.id.spnService)
    Spinner spnService;

    @BindView(R.id.chkPrice)
    CheckedTextView chkPrice;

    @BindView(R.id.chkCatalogue)
    CheckedTextView chkCatalogue;

    @BindView(R.id.edtMsg)
    EditText edtMsg;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.linPhone)
    LinearLayout linPhone;

    @BindView(R.id.chkPhone)
    CheckedTextView chkPhone;

    @BindView(R.id.spinner_mobile_code)
    Spinner spinnerCountryCode;

    @BindView(R.id.edt_phone)
    EditText edt_mobileNo;

    /**
     * The project and service lists and adapters stay null until their responses arrive.
     * countryCodes is created before its background fill starts.
     */
    private ArrayAdapter<String> countryCodeAdapter;
    private ArrayAdapter<ProjectType> projectAdapter;
    private ArrayAdapter<ProjectType> serviceAdapter;
    private ArrayList<String> countryCodes;
    private ArrayList<ProjectType> projects;
    private ArrayList<ProjectType> services;

    /**
     * Shown while the enquiry request is pending and dismissed by either response listener.
     */
    private ProgressDialog progressDialog;

    /**
     * Index of the SIM's dialing code in countryCodes. ArrayAdapter.getPosition gives -1 when the
     * code is not in the list.
     */
    private int selectedCountryPosition = 0;


    public EnquireDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Arguments survive the system recreating the fragment. The keys must match those read in
     * onCreate.
     */
    public static EnquireDialogFragment newInstance(int type, String id, String title) {
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putInt("TYPE", type);
        args.putString("TITLE", title);
        EnquireDialogFragment fragment = new EnquireDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance. Without arguments, getArguments
        // returns null and this line throws.
        itemId = getArguments().getString("ID");
        type = getArguments().getInt("TYPE");
        title = getArguments().getString("TITLE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.enquiry_dialog, null);
        // Binding must come before setupViewsForType and setupListeners, which both use the bound
        // views.
        ButterKnife.bind(this, view);
        builder.setView(view);

        setupViewsForType();
        setupListeners();
        // The positive button's click is set on show, below.
        builder.setPositiveButton(R.string.conatct, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // The positive button is wired on show so that a failed validation keeps the form open. It
        // submits only when validateInput passes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog has been created and shown,
                // which is why this runs in onShow.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validateInput()) {
                            submitEnquiry();
                            dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    private void submitEnquiry() {

        // The positive button has closed this dialog by the time the answer comes, so its message
        // is shown on the activity kept here.
        final FragmentActivity context = getActivity();
        // The dialog is not cancelable, so the user cannot close it while the request runs. Only a
        // response listener closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        JSONObject object = new JSONObject();

        try {
            // Example: type -1 with itemId "42" sends istickerId 0, cardId "42" and istickerType
            // 0. Type 15001 with the same id sends istickerId "42", cardId 0 and istickerType
            // 15001.
            object.put("istickerId", type == -1 ? 0 : ("" + itemId));
            object.put("cardId", type == -1 ? itemId : 0);
            object.put("istickerType", type == -1 ? 0 : type);
            // isPrice goes out as a boolean, but isCatalouge as 1 or 0.
            object.put("isPrice", chkPrice.isChecked());
            object.put("isCatalouge", chkCatalogue.isChecked() ? 1 : 0);
            object.put("securityToken", AppPreferences.getAccessToken(getActivity()));
            object.put("message", edtMsg.getText().toString());
            object.put("contactOnPhone", chkPhone.isChecked());
            // Ids are read only when the service section is visible and its list has loaded,
            // otherwise 0. An untouched spinner still holds the "Select" entry, whose id is -1.
            object.put("projectTypeId", linService.getVisibility() == View.VISIBLE && spnProject.getSelectedItem() != null ? ((ProjectType) spnProject.getSelectedItem()).getId() : 0);
            object.put("serviceRequiredId", linService.getVisibility() == View.VISIBLE && spnService.getSelectedItem() != null ? ((ProjectType) spnService.getSelectedItem()).getId() : 0);
            // Phone number and country code are sent only when the phone box is checked, and as
            // empty strings otherwise.
            object.put("phoneNumber", chkPhone.isChecked() ? edt_mobileNo.getText().toString() : "");
            object.put("countryCode", chkPhone.isChecked() ? spinnerCountryCode.getSelectedItem().toString() : "");
        } catch (JSONException e) {
            // A failed put is only logged. The request below is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {

                    // Only code 200 shows the server's message. Any other code ends with just the
                    // progress dialog closed, and a missing field is only logged.
                    int code = response.getInt("code");

                    if (code == 200) {

                        // The alert is built on the kept activity because this fragment's own
                        // dialog is usually already gone.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.getString("message"));
                        builder.setCancelable(false);

                        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closes the confirmation, and this enquiry dialog if it is
                                // still open.
                                dismiss();

                            }
                        });

                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                error.printStackTrace();

                // The error can arrive after this dialog has closed, so the alert is shown on the
                // activity kept in context while it is not finishing.
                if (context != null && !context.isFinishing()) {
                    AppUtils.showAlertDialog(context, context.getString(R.string.alert_msg_invalid_response));
                }

            }
        };

        PassthroughJsonRequest request = new PassthroughJsonRequest(object, listener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);

    }

    /**
     * Checks in a fixed order and stops at the first failure: a non-empty message, then a valid
     * phone only when the phone box is checked, then a network connection. A false result keeps
     * the form open, since the positive button submits only on true.
     */
    private boolean validateInput() {

        if (edtMsg.getText().length() <= 0) {
            AppUtils.showAlertDialog(getActivity(), "Please enter your message");
            return false;
        }

        if (chkPhone.isChecked() && !InputValidator.isValidPhone(edt_mobileNo.getText().toString())) {
            AppUtils.showAlertDialog(getActivity(), getString(R.string.enter_valid_phone));
            return false;
        }

        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * CheckedTextView does not toggle itself on click outside a list, so each listener flips its
     * own state.
     */
    private void setupListeners() {

        chkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chkPhone.toggle();
                // Shows the phone fields only while the box is checked, matching what
                // submitEnquiry sends.
                linPhone.setVisibility(chkPhone.isChecked() ? View.VISIBLE : View.GONE);
            }
        });

        chkCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkCatalogue.toggle();
            }
        });

        chkPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkPrice.toggle();
            }
        });
    }

    /**
     * Types -1 and 15004 show the service section and load country codes, project types and
     * services. 15001 shows the product section and loads only country codes. 15002 and 15003 hide
     * the phone box and load nothing. Any other type leaves the layout's default visibility.
     */
    private void setupViewsForType() {
        switch (type) {

            case -1:
                txtTitle.setText("Connect With - " + title);
                linService.setVisibility(View.VISIBLE);
                loadCountryCodes();
                loadProjectTypes();
                loadServiceTypes();
                break;

            case 15001:
                txtTitle.setText("Send Enquiry - " + title);
                linProduct.setVisibility(View.VISIBLE);
                loadCountryCodes();
                break;

            case 15002:
                txtTitle.setText("Connect With - " + title);
                chkPhone.setVisibility(View.GONE);
                break;

            case 15003:
                txtTitle.setText("Connect With - " + title);
                chkPhone.setVisibility(View.GONE);
                break;

            case 15004:
                txtTitle.setText("Connect With - " + title);
                linService.setVisibility(View.VISIBLE);
                loadCountryCodes();
                loadProjectTypes();
                loadServiceTypes();
                break;
        }
    }

    private void loadProjectTypes() {

        // When offline nothing is requested and spnProject keeps no adapter, so submitEnquiry
        // sends projectTypeId 0.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Each response starts a new list whose first entry is the "Select"
                    // placeholder with id -1.
                    projects = new ArrayList<>();

                    ProjectType selectItem = new ProjectType();
                    selectItem.setId(-1);
                    selectItem.setName("Select");
                    projects.add(selectItem);
                    try {

                        int code = response.getInt("code");
                        // Entries are added only for code 200. Otherwise the list holds just the
                        // placeholder.
                        if (code == 200) {

                            JSONArray array = response.getJSONArray("result");
                            if (array != null && array.length() > 0) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    ProjectType project = new ProjectType();
                                    project.setId(object.getInt("id"));
                                    project.setName(object.getString("project"));
                                    projects.add(project);
                                }

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block sets the adapter even after a parse error, so the
                        // spinner still gets the placeholder. The null check skips it when the
                        // fragment has detached.
                        if (getActivity() != null) {
                            projectAdapter = new ArrayAdapter<ProjectType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, projects);
                            spnProject.setAdapter(projectAdapter);
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Alerts only while the fragment is still attached and visible.
                    if (getActivity() != null && isVisible()) {
                        AppUtils.showAlertDialog(getActivity(), getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            EmptyGetRequest request = new EmptyGetRequest(listener, errorListener);
            request.setTag(type);
            RequestManager.getInstance(getActivity()).addToRequestQueue(request);
        }

    }

    private void loadServiceTypes() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {

            // This request answers with a raw string that is parsed here. Unlike the project list,
            // success is code 0, and the code arrives as a string.
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    services = new ArrayList<>();
                    ProjectType selectItem = new ProjectType();
                    selectItem.setId(-1);
                    selectItem.setName("Select");
                    services.add(selectItem);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = Integer.parseInt(jsonObject.getString("code"));

                        if (code == 0) {

                            JSONObject object = jsonObject.getJSONObject("data");

                            // Only the array under the key "15004" is read. A missing key leaves
                            // just the placeholder.
                            if (object.has("15004")) {
                                JSONArray array = object.getJSONArray("15004");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject serviceObject = array.getJSONObject(j);
                                    int id = serviceObject.getInt("id");
                                    String label = serviceObject.getString("label");

                                    ProjectType service = new ProjectType();
                                    service.setId(id);
                                    service.setName(label);
                                    services.add(service);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (getActivity() != null) {
                            serviceAdapter = new ArrayAdapter<ProjectType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, services);
                            spnService.setAdapter(serviceAdapter);
                        }
                    }


                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so the service spinner stays without an adapter and
                    // serviceRequiredId goes out as 0.
                    error.printStackTrace();
                }
            };

            WebCategoryListRequest request = new WebCategoryListRequest(AppPreferences.getAccessToken(getActivity()), listener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(request);
        }


    }

    private void loadCountryCodes() {
        // A fresh list is made on the calling thread before the task fills it, so the field is not
        // null while the task runs.
        countryCodes = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Each entry is split on commas, and only the first field is kept, with a "+"
                // prefix. For example, an entry "12,xyz" adds "+12".
                String[] countries = getResources().getStringArray(R.array.DialingCountryCode);
                for (int i = 0; i < countries.length; i++) {
                    String[] country = countries[i].split(",");

                    countryCodes.add("+" + country[0]);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Skips the adapter when the fragment has detached while loading.
                if (getActivity() == null) return;

                countryCodeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, countryCodes);
                spinnerCountryCode.setAdapter(countryCodeAdapter);
                // Preselects the SIM's dialing code, written in the same "+" form the list uses.
                selectedCountryPosition = countryCodeAdapter.getPosition("+" + AppUtils.getSimDialingCode(getActivity()));
                spinnerCountryCode.setSelection(selectedCountryPosition);
            }
        }.execute();
    }
}
