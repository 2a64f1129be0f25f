/*
 * Shows one project's areas in a list and lets the user rename or delete an area, rename the
 * project, or delete the whole project, each through a network request. onCreate reads the project
 * from the "project_detail" intent extra, sets up the views and starts the area load; when that
 * extra is missing, nothing is set up. Each operation first checks connectivity and, when offline,
 * passes its action code to retryAction, whose dialog runs the same method again once the user
 * retries online. The area list, the selected position and the pending new name are shared fields:
 * the adapter callback and the dialogs write them, and the request methods and their listeners
 * read them later.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.ProjectAreaAdapter;
import com.prirozo.models.ProjectDetails;
import com.prirozo.models.areaDetailModel.Datum;
import com.prirozo.models.areaDetailModel.RootObject;
import com.prirozo.request.AreaAddRequest;
import com.prirozo.request.AreaDetailRequest;
import com.prirozo.request.DeleteAreaRequest;
import com.prirozo.request.ProjectOperationRequest;
import com.prirozo.request.RenameProjectRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProjectActivity extends BaseActivity implements View.OnClickListener, ProjectAreaAdapter.ActionListener {
    private static final String TAG = EditProjectActivity.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Project being edited, taken from the intent. Its id goes into every request, and its title
     * is updated locally after a successful rename.
     */
    public ProjectDetails project;
    private TextView projectNameView;
    private ImageView editButton;
    private ImageView deleteButton;
    private ProjectAreaAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Action codes passed to retryAction so it knows which request method to run again. They only
     * need to differ from one another.
     */
    private int loadAction = 1;
    private int deleteAreaAction = 2;
    private int deleteProjectAction = 3;
    private int renameProjectAction = 4;
    private int renameAreaAction = 5;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter notified, so
     * the adapter keeps the same list instance.
     */
    private ArrayList<Datum> areaList = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private int defaultPosition=-1;
    /**
     * Name typed in the edit dialog, used by both renameProject and renameArea. It stays set, so a
     * retry after a connection failure resends the same name.
     */
    private String newName="";
    /**
     * Index in areaList of the area the user last acted on. onActionClick sets it, and deleteArea
     * or renameArea read it when they run, including through a retry.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);
        ButterKnife.bind(this);
        // Both the extras bundle and the parcelable are checked. An activity started without a
        // project shows only the bare layout and never touches project.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getParcelable("project_detail") != null) {
            project = getIntent().getExtras().getParcelable("project_detail");
            // initViews must run before loadAreas, because the load's listeners use progressBar,
            // adapter and recyclerView, which initViews assigns.
            initViews();
            loadAreas();
        }
    }

    private void initViews() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.edit_project_title));
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        // The adapter is created over the still-empty areaList with this activity as its
        // ActionListener, so row taps arrive in onActionClick.
        adapter = new ProjectAreaAdapter(areaList, this);

        projectNameView = (TextView) findViewById(R.id.edtProjectName);
        projectNameView.setText(project.getProjectTitle());
        editButton = (ImageView) findViewById(R.id.imgEdit);
        editButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        deleteButton.setOnClickListener(this);
        enableHomeUp(true);
    }

    private void loadAreas() {
        if (!NetworkUtils.isConnected(this)) {
            retryAction(loadAction);
        } else {
            // The raw listener receives an Object and casts it to JSONObject before the real
            // handling in handleResponse.
            Response.Listener<JSONObject> responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    // The adapter is attached on the first response rather than in initViews, and
                    // the list is made visible before the data is checked.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                    if(response!=null){
                        try {
                            DebugLog.logError(TAG, " Response: " + response.toString());
                            Gson gson = new GsonBuilder().create();
                            RootObject pd = gson.fromJson(response.toString(), RootObject.class);
                            // When data is null, the old contents of areaList are kept; otherwise
                            // the list is replaced in full. For example, a previous list of 3 and
                            // a response with 2 areas leaves exactly those 2.
                            if(pd.getData()!=null){
                                areaList.clear();
                                areaList.addAll(pd.getData());
                            }
                            // An empty result hides the list, and so does any parse or data
                            // exception. A null response leaves the list visible and unchanged.
                            if(areaList.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }else{
                                recyclerView.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            recyclerView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    // The adapter is attached on error too, so later notify calls from the other
                    // operations reach a bound adapter even when the load failed.
                    recyclerView.setAdapter(adapter);
                    error.printStackTrace();
                    DebugLog.logError(TAG, error.getMessage());
                    AppUtils.showAlertDialog(EditProjectActivity.this, error.getMessage());
                }
            };

            JSONArray stickerIdArray = new JSONArray();
            JSONObject jsonObject = AreaDetailRequest.buildAreaDetailBody(AppPreferences.getAccessToken(this), project.getProjectId(), stickerIdArray, stickerIdArray, 0, 0, 0, 0);
            DebugLog.logError(TAG, "json: " + jsonObject);
            AreaDetailRequest request = new AreaDetailRequest(jsonObject, responseListener, onErrorResponse);
            // This load goes through RequestManager's queue, like every other request here.
            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    protected void retryAction(final int action) {
        // The positive button's listener is replaced in onShow because the dialog's buttons are
        // only available once it is shown. Replacing it also stops the button closing the dialog
        // by itself, hence the explicit dismiss.
        final AlertDialog dialog = createNoInternetDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();
                        // Still offline opens another dialog for the same action, so the user can
                        // retry again and again. When online, the code is matched against the five
                        // action fields and that method is called; an unknown code does nothing.
                        if (!NetworkUtils.isConnected(EditProjectActivity.this)) {
                            retryAction(action);
                        } else {
                            if (action == loadAction) {
                                loadAreas();
                            } else if (action == deleteAreaAction) {
                                deleteArea();
                            } else if (action == deleteProjectAction) {
                                deleteProject();
                            } else if (action == renameProjectAction) {
                                renameProject();
                            }else if (action == renameAreaAction) {
                                renameArea();
                            }
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    @Override
    public void onActionClick(int position, int action) {
        this.selectedPosition = position;
        if (action == 1) {
            showDeleteAreaDialog();
        } else {
            showEditDialog(false, areaList.get(position).getName());
        }
    }

    /**
     * Method to ask for confirmation on tapping delete area option.
     */
    public void showDeleteAreaDialog() {
        try {
            // The message is built as part1, a space, the area name, "? " and part2. Back presses
            // and outside taps can't close the dialog, so only Delete or Cancel does. Any
            // exception while building it, such as a selectedPosition outside the list, is caught
            // and no dialog appears.
            new AlertDialog.Builder(EditProjectActivity.this).setMessage(getString(R.string.area_delete_msg_part1) + " " + areaList.get(selectedPosition).getName() + "? "
                    +getString(R.string.area_delete_msg_part2)).setCancelable(false).setTitle(getString(R.string.area_delete_title))
                    .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            deleteArea();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isProject picks the dialog's title and message and decides whether Save renames the project
     * or the selected area. oldName fills the input.
     */
    public void showEditDialog(final boolean isProject, String oldName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditProjectActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.edit_project_layout, null);
        builder.setView(layout);
        final EditText nameInput = (EditText) layout.findViewById(R.id.edit1);
        if(isProject){
            builder.setTitle(getString(R.string.edit_project));
        }else{
            builder.setTitle(getString(R.string.edit_area));
        }
        if(isProject){
            builder.setMessage(getString(R.string.edit_msg));
        }else{
            builder.setMessage(getString(R.string.edit_space_msg));
        }
        nameInput.setText(oldName);
        // For non-empty text the cursor moves to its end; a 7-character name gives selection 7.
        if (!nameInput.getText().toString().equals("")) {
            int lenght = nameInput.getText().length();
            nameInput.setSelection(lenght);
        }
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only an exactly empty string is rejected, so a name made only of spaces is still
                // sent. A valid name is stored in newName before the rename method reads it.
                if (nameInput.getText().toString().equals("")) {
                    AppUtils.showAlertDialog(EditProjectActivity.this,getString(R.string.blank_name));
                } else {
                    newName = nameInput.getText().toString();
                    if(isProject){
                        renameProject();
                    }else{
                        renameArea();
                    }
                }
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.create().show();
    }

    /**
     * Method to ask for confirmation on tapping delete project option.
     */
    public void confirmDeleteProject() {
        try {
            // Uses the area message's first part with the project title and the project's own
            // second part. Delete calls deleteProject.
            new AlertDialog.Builder(EditProjectActivity.this).setMessage(getString(R.string.area_delete_msg_part1) + " " + project.getProjectTitle() + "? "
                    +getString(R.string.project_delete_part2)).setCancelable(false).setTitle(getString(R.string.project_delete_title))
                    .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            deleteProject();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteArea() {
        if (!NetworkUtils.isConnected(this)) {
            retryAction(deleteAreaAction);
        } else {
            // The area object is captured now, so the response removes that area even if the list
            // changed after the request was sent.
            final Datum deletedArea = areaList.get(selectedPosition);
            JSONObject jsonObject = DeleteAreaRequest.buildAreaListParams(AppPreferences.getAccessToken(this), project.getProjectId(), deletedArea.getId());
            DebugLog.logError(TAG, "" + jsonObject.toString());
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        // Only code 0 counts as success. Other codes leave the list as it is and
                        // tell the user nothing.
                        if (response.getInt("code") == 0) {
                            // The index is looked up again when the response arrives. If the area
                            // has moved from 4 to 3, index 3 is removed and notified; -1 means it
                            // is already gone and nothing changes.
                            int removedIndex = areaList.indexOf(deletedArea);
                            if (removedIndex >= 0) {
                                areaList.remove(removedIndex);
                                adapter.notifyItemRemoved(removedIndex);
                            }
                            // Removing the last area hides the list, matching how loadAreas treats
                            // an empty result.
                            if(areaList.size()==0){
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(EditProjectActivity.this,""+error.getMessage());
                }
            };
            DeleteAreaRequest request = new DeleteAreaRequest(jsonObject, responseListener, onErrorResponse);
            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    private void deleteProject() {
        if (!NetworkUtils.isConnected(this)) {
            retryAction(deleteProjectAction);
        } else {
            // The delete body takes an array of project ids, and here it holds only this project's
            // id.
            JSONArray idArray=new JSONArray();
            idArray.put(project.getProjectId());
            JSONObject jsonObject = ProjectOperationRequest.buildProjectOperationBody(AppPreferences.getAccessToken(this), idArray);
            DebugLog.logError(TAG, "" + jsonObject.toString());
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        if (response.getInt("code") == 0) {
                            // On success the activity returns RESULT_OK to its caller and closes.
                            setResult(RESULT_OK);
                            EditProjectActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(EditProjectActivity.this,""+error.getMessage());
                }
            };
            ProjectOperationRequest request = new ProjectOperationRequest(jsonObject, responseListener, onErrorResponse);
            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    private void renameProject() {
        if (!NetworkUtils.isConnected(this)) {
            retryAction(renameProjectAction);
        } else {
            JSONObject jsonObject = RenameProjectRequest.buildRenameProjectBody(AppPreferences.getAccessToken(this), project.getProjectId(), newName);
            DebugLog.logError(TAG, "" + jsonObject.toString());
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        // On code 0 the local project title and the header text take newName, so
                        // the screen matches without a reload.
                        if (response.getInt("code") == 0) {
                            project.setProjectTitle(newName);
                            projectNameView.setText(project.getProjectTitle());
                            Toast.makeText(EditProjectActivity.this, R.string.rename_project, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtils.showAlertDialog(EditProjectActivity.this,""+error.getMessage());
                }
            };
            RenameProjectRequest request = new RenameProjectRequest(jsonObject, responseListener, onErrorResponse);
            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    private void renameArea() {
        if (!NetworkUtils.isConnected(this)) {
            retryAction(renameAreaAction);
        } else {
            // The area and the new name are captured when the request is made. A later change to
            // newName or selectedPosition can't alter which area is updated or what it is renamed
            // to.
            final Datum renamedArea = areaList.get(selectedPosition);
            final String renamedTo = newName;
            // The response arrives as a String and is parsed into a JSONObject. A body that isn't
            // JSON is caught and ignored.
            Response.Listener<String> responseListener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {
                    DebugLog.logError(TAG,"response: "+response);
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response);
                    try {
                        JSONObject stickerResponse = new JSONObject(response);
                        if (stickerResponse.getInt("code") == 0) {
                            renamedArea.setName(renamedTo);
                            // The row is refreshed at the area's current index rather than at the
                            // old selectedPosition.
                            adapter.notifyItemChanged(areaList.indexOf(renamedArea));
                            Toast.makeText(EditProjectActivity.this, R.string.rename_project, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // A failed area rename is logged and shown to the user in a dialog.
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    DebugLog.logError(TAG,"response: "+error.getMessage());
                    AppUtils.showAlertDialog(EditProjectActivity.this,""+error.getMessage());
                }
            };
            // The rename is sent through AreaAddRequest with the existing area id and the new
            // name. The project id becomes a String by joining it to an empty string.
            AreaAddRequest request = new AreaAddRequest(AppPreferences.getAccessToken(this), project.getProjectId() + "",
                    renamedArea.getId(), renamedTo, responseListener, onErrorResponse);
            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    @Override
    public void onClick(View view) {
        // The header's delete icon asks for confirmation before deleting the project. The edit
        // icon opens the rename dialog in project mode with the current title.
        switch (view.getId()) {
            case R.id.imgDelete:
                confirmDeleteProject();
                break;
            case R.id.imgEdit:
                showEditDialog(true,project.getProjectTitle());
                break;
        }
    }
}
