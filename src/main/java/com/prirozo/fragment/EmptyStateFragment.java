/*
 * Shows an empty-state screen made of a message, an icon and an add image, chosen by an integer
 * type and an optional section name. The factory methods put these two values into the fragment
 * arguments, onCreate copies them into fields, onCreateView inflates the layout and finds the
 * three views, and onActivityCreated fills them in. The public methods let a host change the text,
 * icon or visibility later. They work on the view fields, so they must only be called after
 * onCreateView has run.
 */
package com.prirozo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.session.RolePermissions;
import com.prirozo.util.AppPreferences;

public class EmptyStateFragment extends Fragment {
    private TextView messageView;
    private ImageView iconView, addView;
    /**
     * Stays 0 when no arguments are given, which matches no case in updateMessage, so the add
     * image is hidden and the layout's own icon and text are kept.
     */
    private int emptyType = 0;
    /**
     * Defaults to an empty string so the switches on section fall through to their default branch
     * instead of switching on null when no section was passed.
     */
    private String section = "";

    /**
     * Android recreates fragments through this no-argument constructor, so the type and section
     * are passed through arguments, which survive recreation, rather than through constructor
     * parameters.
     */
    public EmptyStateFragment() {

    }

    /**
     * Without a section, every switch on section later takes its default branch, so only the
     * type-based cases in updateMessage have an effect.
     */
    public static EmptyStateFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_MSG", id);
        EmptyStateFragment fragment = new EmptyStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The module name stored under "SUB" becomes section and picks the texts in showSectionHint,
     * showCollectionEmpty, showSearchEmpty and showOwnerEmpty.
     */
    public static EmptyStateFragment newInstance(int id, String moduleName) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_MSG", id);
        bundle.putString("SUB",moduleName);
        EmptyStateFragment fragment = new EmptyStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, which gives the same result as
            // passing no arguments.
            emptyType = args.getInt("PARAM_MSG");
            // Only overwrite the empty-string default when the key was actually supplied.
            if (args.containsKey("SUB")) {
                section = args.getString("SUB");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view to the container itself.
        final View view = inflater.inflate(R.layout.no_sticker_found_layout, container, false);
        messageView = (TextView) view.findViewById(R.id.txtMsg);
        iconView = (ImageView) view.findViewById(R.id.imgIcon);
        addView = (ImageView) view.findViewById(R.id.imgAdd);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The texts are applied here, not in onCreateView, because by now the views exist and an
        // activity is attached, which showSectionHint needs.
        updateMessage();
    }

    // emptyType is the value passed as PARAM_MSG
    private void updateMessage() {
        // The add image is hidden first so that only type 2 shows it. For example, type 5 ends
        // with the add image gone, the hotleads icon and the hot-leads message.
        addView.setVisibility(View.GONE);
        switch (emptyType) {
            case 2:
                addView.setVisibility(View.VISIBLE);
                showSectionHint();
                break;
            case 1:
                showCollectionEmpty();
                break;
            case 5:
                iconView.setBackgroundResource(R.mipmap.hotleads);
                messageView.setText("Create & Publish your Product or Service iStickers to start getting Hot Leads.");
                break;
            case 3:
                iconView.setBackgroundResource(R.mipmap.project);
                messageView.setText("Explore and Save Products & Designs on your Projects to view them here. Get instant cost estimate & more.");
                break;
            case 15:
                iconView.setBackgroundResource(R.mipmap.project);
                messageView.setText("Click on save to Space in Project to view your Products & Designs here.\nGet instant space wise cost estimate.");
                break;
            case 16:
                iconView.setBackgroundResource(R.mipmap.project);
                messageView.setText("If you have not yet saved a Product iSticker, save it now to get Cost Estimate.\nClick on shortlist icon on any product iSticker to get cost estimate for only Shortlisted Product.");
                break;
            case 17:
                iconView.setBackgroundResource(R.mipmap.project);
                messageView.setText("Click on Save to Space icon in Project to view your Products & Designs here. Get instant area wise cost estimate.");
                break;
            case 8:
                iconView.setBackgroundResource(R.mipmap.user);
                messageView.setText("Add unlimited users to your account.\nStart collaborating.");
                break;
            case 14:
                iconView.setBackgroundResource(R.mipmap.project);
                messageView.setText("Save iStickers to View them here.");
                break;
            default:
                break;
        }
    }

    // Called when emptyType is 1
    private void showCollectionEmpty() {
        // The icon is hidden and the text cleared first, so every listed section except "My
        // Collection" ends with a blank view. "My Collection" brings back the icon with the fav
        // image and the collection message.
        iconView.setVisibility(View.GONE);
        messageView.setText("");
        switch (section) {
            case "Find Products":
                break;
            case "Find Designs":
                break;
            case "Find Pros":
                break;
            case "Read Article":
                break;
            case "Watch Videos":
                break;
            case "Top Likes":
                break;
            case "My Collection":
                addView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.fav);
                messageView.setText("Click on the Collection icon on any iSticker to save to your collection.\n You view your collections here.");
                break;
            case "Magazine":
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty message replaces the current text. An empty one rebuilds the default text from
     * emptyType. For example, setMessage("") on a type 3 fragment shows the project message again.
     */
    public void setMessage(final String msg) {
        if (msg.length() > 0)
            messageView.setText(msg);
        else
            updateMessage();
    }

    /**
     * Only the text changes; icon and add-image visibility stay as they were. A section not listed
     * here keeps whatever text was shown before.
     */
    public void showSearchEmpty() {
        switch (section) {
            case "Magazine":
                messageView.setText("Sorry, we couldn’t find any iSticker for this search.Please try again");
                break;
            case "My Collection":
                messageView.setText("Sorry, we couldn’t find any iSticker for this search in your collection.Please try again");
                break;
            case "Find Products":
                messageView.setText("Sorry, we couldn’t find any Product for this search. Please try again.");
                break;
            case "Find Designs":
                messageView.setText("Sorry, we couldn’t find any Design for this search.Please try again.");
                break;
            case "Find Pros":
                messageView.setText("Sorry, we couldn’t find any Service for this search.Please try again.");
                break;
            case "Read Article":
                messageView.setText("Sorry, we couldn’t find any Information or Article  for this search.Please try again.");
                break;
            case "Watch Videos":
                messageView.setText("Sorry, we couldn’t find any Video for this search.Please try again.");
                break;
            case "Top Likes":
                messageView.setText("Sorry, we couldn’t find any iSticker for this search.Please try again.");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same section names as showSectionHint ("Product", "Design", "Service", ...), unlike
     * showSearchEmpty. With no default branch, other sections keep the current text.
     */
    public void showOwnerEmpty(){
        switch (section){
            case "Product":
                messageView.setText("Sorry, we couldn’t find any product iSticker created by you for this search.Please try again.");
                break;
            case "Design":
                messageView.setText("Sorry, we couldn’t find any design iSticker created by you for this search.Please try again.");
                break;
            case "Service":
                messageView.setText("Sorry, we couldn’t find any service iSticker created by you for this search.Please try again.");
                break;
            case "Articles":
                messageView.setText("Sorry, we couldn’t find any information or article created by you for this search.Please try again.");
                break;
            case "My Likes":
                messageView.setText("Sorry, we couldn’t find any iSticker liked by any user which is created by you for this search.Please try again.");
                break;
            //My Collection
            case "My Collection":
                messageView.setText("Sorry, we couldn’t find any iSticker for this search in your collection.Please try again");
                break;
        }
    }

    /**
     * Replaces the icon's background without touching its visibility. The host passes a drawable
     * or mipmap resource id.
     */
    public void setIconBackground(int id) {
        iconView.setBackgroundResource(id);
    }

    /**
     * Shows the icon, and the add image for every section except "Service". The search_bg
     * background is set only when the type is not 2, so type 2 keeps the section icon chosen by
     * showSectionHint.
     */
    public void showPlaceholder() {
        if (!section.equals("Service"))
            addView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        if (emptyType != 2)
            iconView.setBackgroundResource(R.mipmap.search_bg);
    }

    private void showSectionHint() {
        // Built from the current activity, so this path relies on being reached from
        // onActivityCreated, or later while attached.
        RolePermissions rolePermissions = new RolePermissions(getActivity());
        Boolean isB2C = rolePermissions.isB2CAccount();
        switch (section) {
            case "Product":
                // The long library message is shown for B2C accounts, a missing account category,
                // or any category other than "Seller" (ignoring case). Only non-B2C sellers get
                // the hot-leads message.
                iconView.setBackgroundResource(R.mipmap.product);
                if (isB2C || AppPreferences.getUserAccountCategory(getActivity()) == null || !AppPreferences.getUserAccountCategory(getActivity()).equalsIgnoreCase("Seller"))
                    messageView.setText("Create your Product iStickers to enrich your Product Library. Save them on Projects to get room wise selection and instant Cost Estimate.");
                else
                    messageView.setText("Create your Product iStickers, Publish them to get new Hot Leads & Likes.");
                break;
            case "Service":
                iconView.setBackgroundResource(R.mipmap.service);
                messageView.setText("Create your Service iStickers, Publish them to get new Hot Leads & Likes.");
                break;
            case "Articles":
                iconView.setBackgroundResource(R.mipmap.info);
                messageView.setText("Create your Info iStickers to enrich your knowledge Library. You can also Publish some of your Info iStickers to get likes.");
                break;
            case "My Likes":
                iconView.setBackgroundResource(R.mipmap.mylike);
                messageView.setText("If you have Published your iStickers, your likes will appear here.");
                break;
            case "Design":
                iconView.setBackgroundResource(R.mipmap.design);
                // B2C accounts get the personal-library wording. All other accounts get the
                // publish-and-likes wording.
                if (isB2C)
                    messageView.setText("Whenever you see a beautiful design, create your own Design iSticker. Soon you will have your own library of designs. You can save them on Projects to get room wise selection.");
                else
                    messageView.setText("Create your Design iStickers to enrich your Design Library. You can also Publish some of your designs to get likes.\n\nStcik your designs on your projects to get space wise selection.");
                break;
            case "My Collection":
                iconView.setBackgroundResource(R.mipmap.mycollection);
                messageView.setText("Click on the Collection icon on any iSticker to save to your collection.\n You view your collections here.");
                break;
            default:
                break;
        }
    }
}
