/*
 * Lists the subcategories of the profession category passed in the "ID" and "NAME" extras, read
 * from the local SQLite database through SubCategoryDao. Picking one through selectSubCategory
 * records the firm flag and subcategory id in TempCategoryDetails and fetches the subscription
 * type from the server. A non-empty answer is stored there too, and ProfessionDetailsActivity is
 * opened with the firm flag, the mobile flag and any social profile forwarded. The database is
 * opened in onCreate and closed in onDestroy.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.SubCategoryAdapter;
import com.prirozo.dao.SubCategoryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.SubCategoryDetails;
import com.prirozo.models.TempCategoryDetails;
import com.prirozo.request.SubscriberTypesRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

public class ProfessionSubCategoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = com.prirozo.activity.ProfessionSubCategoryActivity.class.getSimpleName();

    Context context;
    @BindView(R.id.recycler_profession)
    RecyclerView recyclerView;

    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    private RecyclerView.Adapter adapter;
    /**
     * Id of the chosen subcategory; it stays empty until selectSubCategory runs, and the next
     * button checks for that.
     */
    private String selectedSubCategoryId = "";
    /**
     * "1" or "0", sent to ProfessionDetailsActivity as "is_firm".
     */
    private String isFirm = "0";
    private String categoryId;
    private String categoryName;
    private SQLiteDatabase database;
    private SubCategoryDao subCategoryDao;

    ArrayList<SubCategoryDetails> subCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession_subcategory_choose);
        ButterKnife.bind(this);
        context = ProfessionSubCategoryActivity.this;

        // Paired with closeDatabase in onDestroy.
        database = StickerDatabaseHelper.getInstance(this).openDatabase();
        subCategoryDao = new SubCategoryDao(database);

        initViews();
    }

    private void initViews() {
        categoryId = getIntent().getStringExtra("ID");
        categoryName = getIntent().getStringExtra("NAME");
        txtTitle.setText(categoryName);
        imgNext.setOnClickListener(this);
        showSubCategories(categoryId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgNext:
                // The next button repeats the fetch for an existing choice; with nothing chosen it
                // only shows a toast.
                if (selectedSubCategoryId.length() > 0) {
                    fetchSubscriptionType();
                } else {
                    Toast.makeText(context, "Please select one", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the list and adds a trailing row with id "-1" whose name is a message. The message is
     * the second entry of professionPopupMessage for names containing "Manufacturer/Seller", none
     * for "Home/Project Owner", and the first entry otherwise.
     */
    public void showSubCategories(String pCategoryId) {
        subCategories = loadSubCategories(pCategoryId);
        String professionPopupMessage = "";
        String[] popupStrings = getResources().getStringArray(R.array.professionPopupMessage);
        if (categoryName.contains("Manufacturer/Seller")) {
            professionPopupMessage = popupStrings[1];
        } else if (categoryName.contains("Home/Project Owner")) {
            professionPopupMessage = "";
        } else {
            professionPopupMessage = popupStrings[0];
        }
        SubCategoryDetails details = new SubCategoryDetails();
        details.setSubCategoryId("-1");
        details.setSubCategoryName(professionPopupMessage);

        if (professionPopupMessage.length()>0){
            subCategories.add(details);
        }


        // The adapter receives the selection as it stands when the list is built.
        adapter = new SubCategoryAdapter(subCategories, selectedSubCategoryId, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    // Fetches the subscription type, then opens the profession details screen
    private void fetchSubscriptionType() {
        // Without a network the no-internet dialog is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetDialog();
        } else {
            showDefaultProgressDialog();
            // Response handler
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleSubscriptionResponse(response);
                }

                private void handleSubscriptionResponse(String response) {
                    DebugLog.logError(TAG, "SubscriptionTypeRequest Response: " + response);
                    try {
                        // The response is the subscription type as plain text; blank text means
                        // none was found, and no screen opens.
                        if (response.trim().length() <= 0) {
                            AppUtils.showAlertDialog(ProfessionSubCategoryActivity.this,
                                    getString(R.string.subscription_type_not_found));
                        } else {

                            TempCategoryDetails.setSubscriptionType(response.trim().toString());

                            Intent intent = new Intent(context, ProfessionDetailsActivity.class);
                            intent.putExtra("is_firm", isFirm);
                            // Home/Project Owner categories hide the mobile row on the next
                            // screen.
                            intent.putExtra("MOBILE", !categoryName.contains("Home/Project Owner"));
                            // The social profile this screen received, if any, is passed on so the
                            // next screen can register the account.
                            intent.putExtra("DAO", getIntent().getSerializableExtra("DAO"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                    // Hidden after both outcomes and after an exception.
                    hideProgressDialog();
                }
            };

            // Error handler
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "SubscriptionTypeRequest Response Error: " + error.getMessage());
                }
            };


            SubscriberTypesRequest subscriptionTypeRequest = new SubscriberTypesRequest(
                    TempCategoryDetails.getSubscriptionCategoryId(), listener, errorListener);
            RequestManager.getInstance(context).addToRequestQueue(subscriptionTypeRequest);
        }
    }

    /**
     * The id extra must be numeric, since it is parsed as an int.
     */
    private ArrayList<SubCategoryDetails> loadSubCategories(String id) {
        ArrayList<SubCategoryDetails> filteredCategoryList =
                (ArrayList<SubCategoryDetails>) subCategoryDao.getSubCategories(this, Integer.parseInt(id));
        return filteredCategoryList;
    }

    public void selectSubCategory(int pPosition) {
        selectedSubCategoryId = subCategories.get(pPosition).getSubCategoryId();
        // Category ids "3" and "4" count as firms; any other id does not.
        isFirm = categoryId.equalsIgnoreCase("3") || categoryId.equalsIgnoreCase("4") ? "1" : "0";
        TempCategoryDetails.setIsFirm(isFirm);
        // Stored in TempCategoryDetails so the subscription request below and
        // ProfessionDetailsActivity's submission can read it.
        TempCategoryDetails.setSubscriptionCategoryId(subCategories.get(pPosition).getSubCategoryId());
        fetchSubscriptionType();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.logDebug(TAG, "onStop called");
    }

    @Override
    protected void onDestroy() {
        // Releases the database opened in onCreate.
        StickerDatabaseHelper.getInstance(this).closeDatabase();
        super.onDestroy();
    }
}
