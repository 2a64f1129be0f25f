/*
 * Lists the categories stored in the local SQLite database and sends the chosen one on to
 * ProfessionSubCategoryActivity. onCreate opens the shared database through StickerDatabaseHelper,
 * wraps it in a CategoryDao and fills a vertical RecyclerView through CategoryAdapter, which is
 * handed this activity. selectCategory records the chosen row's id and name and opens the next
 * screen at once, while the next arrow opens it only after such a choice. Both paths forward the
 * incoming DAO extra unchanged, and onDestroy closes the database opened in onCreate.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.adapters.CategoryAdapter;
import com.prirozo.dao.CategoryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.CategoryDetails;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

public class ProfessionChooseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ProfessionChooseActivity.class.getSimpleName();
    @BindView(R.id.recycler_profession)
    RecyclerView recycler_profession;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    private CategoryDao repository;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Empty strings mean nothing is chosen yet; onClick checks the id's length.
     */
    private String selectedCategoryId = "", selectedCategoryName = "";
    ArrayList<CategoryDetails> categories;
    Context context;
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession_choose);
        ButterKnife.bind(this);
        context = this;
        // Opened before the DAO is built; the close call in onDestroy releases it.
        database = StickerDatabaseHelper.getInstance(this).openDatabase();
        repository = new CategoryDao(database);
        setUpRecycler();

    }

    private void setUpRecycler() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_profession.setLayoutManager(layoutManager);
        categories = loadCategories();
        adapter = new CategoryAdapter(categories, selectedCategoryId, this);
        recycler_profession.setAdapter(adapter);
        imgNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgNext:
                // The length is above zero only after selectCategory has run.
                if (selectedCategoryId.length() > 0) {
                    startActivity(new Intent(ProfessionChooseActivity.this, ProfessionSubCategoryActivity.class)
                            .putExtra("ID", selectedCategoryId).putExtra("NAME", selectedCategoryName)
                            .putExtra("DAO",getIntent().getSerializableExtra("DAO")));
                } else {
                    Toast.makeText(context, "Please select one", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * pos indexes categories, so it must lie in 0..size-1; for pos 0, the first row's id and name
     * are stored and sent.
     */
    public void selectCategory(int pos) {
        selectedCategoryId = categories.get(pos).getCategoryId();
        selectedCategoryName = categories.get(pos).getCategoryName();
        startActivity(new Intent(ProfessionChooseActivity.this, ProfessionSubCategoryActivity.class)
                .putExtra("ID", selectedCategoryId).putExtra("NAME", selectedCategoryName)
                .putExtra("DAO",getIntent().getSerializableExtra("DAO")));
    }

    private ArrayList<CategoryDetails> loadCategories() {
        // The cast requires getCategories to return an ArrayList, else a ClassCastException stops
        // onCreate.
        return (ArrayList<CategoryDetails>) repository.getCategories();
    }


    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.logDebug(TAG,"onStop called");

    }

    @Override
    protected void onDestroy() {
        // Matches the open in onCreate and runs before super.onDestroy.
        StickerDatabaseHelper.getInstance(this).closeDatabase();
        super.onDestroy();
    }
}
