package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.BrandListAdapter;
import com.prirozo.models.Brand;
import com.prirozo.request.BrandDetailRequest;
import com.prirozo.request.BrandListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.DeactivateBrandRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's brands: list, add, rename and deactivate them, and pick one. The brand passed in and
 * the one picked travel under "brand".
 */
public class BrandActivity extends BaseActivity implements BrandListAdapter.BrandActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view_brand)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add_brand)
    Button btnAddBrand;
    @BindView(R.id.edt_brand_name)
    EditText edtBrandName;

    private List<Brand> brands = new ArrayList<>();
    private BrandListAdapter adapter;
    /** The brand being renamed, -1 while adding a new one. */
    private int editBrandId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.title_brand));

        adapter = new BrandListAdapter(this, brands, (Brand) getIntent().getParcelableExtra("brand"));
        adapter.setShowActions(true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btnAddBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBrand();
            }
        });
        loadBrands();
    }

    private void loadBrands() {
        send(new BrandListRequest(this, new CodeListener<String>(this) {
            @Override
            void onSuccess(JSONObject response) throws JSONException {
                brands.clear();
                brands.addAll(BrandListRequest.parseBrands(response.getJSONArray("data")));
                adapter.notifyDataSetChanged();
            }
        }, errorListener));
    }

    private void saveBrand() {
        String name = edtBrandName.getText().toString().trim();
        if (name.isEmpty()) {
            edtBrandName.setError(getString(R.string.blank_name));
            return;
        }
        send(new BrandDetailRequest(this, editBrandId, name, new CodeListener<String>(this) {
            @Override
            void onSuccess(JSONObject response) {
                edtBrandName.setText("");
                editBrandId = -1;
                loadBrands();
            }
        }, errorListener));
    }

    @Override
    public void onItemSelected(int pos) {
        Intent intent = new Intent();
        intent.putExtra("brand", brands.get(pos));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEdit(int pos) {
        edtBrandName.setText(brands.get(pos).getName());
        editBrandId = brands.get(pos).getCode();
    }

    @Override
    public void onDelete(int pos) {
        final Brand brand = brands.get(pos);
        AlertDialog.Builder builder = createMessageBuilder(null, getString(R.string.alert_dialog_deactivate_brand_msg));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                send(new DeactivateBrandRequest(BrandActivity.this, brand.getCode(), new CodeListener<String>(BrandActivity.this) {
                    @Override
                    void onSuccess(JSONObject response) {
                        loadBrands();
                    }
                }, errorListener));
            }
        });
        builder.show();
    }

    private void send(Request<?> request) {
        showDefaultProgressDialog();
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            hideProgressDialog();
            Toast.makeText(BrandActivity.this, getString(R.string.temporary_glitch), Toast.LENGTH_SHORT).show();
        }
    };
}
