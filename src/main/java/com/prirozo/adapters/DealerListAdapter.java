/*
 * Renders a numbered list of dealers with name, location, website, contact name, email and mobile,
 * and shows a header above the first row only. onBindViewHolder fills each row from the
 * DealerInformation at its position and toggles the website container and the profile link from
 * the data. The holder's profile click opens LikesWebView with that dealer's profile link.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.activity.LikesWebView;
import com.prirozo.models.DealerInformation;

import java.util.ArrayList;

public class DealerListAdapter extends RecyclerView.Adapter<DealerListAdapter.Dealer> {

    private Context context;
    private ArrayList<DealerInformation> dealers;
    
    @Override
    public Dealer onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_dealer_list_layout, parent, false);
        Dealer holder = new Dealer(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Dealer dealer, int position) {

        // Visibility is set in both branches because holders are recycled; a holder that once
        // showed row 0 would otherwise keep the header in another row.
        if (position == 0) {
            dealer.dealerHeader.setVisibility(View.VISIBLE);
        } else
         {
            dealer.dealerHeader.setVisibility(View.GONE);
        }
        // The addition runs before the concatenation, so position 4 shows "5", not "41"; numbering
        // starts at one.
        dealer.dealerCount.setText(position + 1 + "");
        dealer.dealerName.setText(dealers.get(position).getName());
        // replace removes every occurrence of the text "null", so a value stored as that word
        // becomes empty and falls into the branches below.
        String city = dealers.get(position).getCity().replace("null", "");
        String country = dealers.get(position).getCountry().replace("null", "");
        // For example, city "Lyon" with country "France" gives "Lyon, France", and "Lyon" alone
        // gives "Lyon".
        if (city.length() > 0 && country.length() > 0) {
            dealer.dealerCityCountry.setText(city + ", " + country);
        } else if (city.length() > 0 && country.length() <= 0) {
            dealer.dealerCityCountry.setText(city);
        } else {
            // Reached when the city is empty; if the country is empty too, the view is left blank.
            dealer.dealerCityCountry.setText(country);
        }
        dealer.dealerWebsite.setText(dealers.get(position).getWebsite());

        // The website text is still set above even when it is empty, so a recycled row never keeps
        // another dealer's website while its container is hidden.
        if (dealers.get(position).getWebsite().length() > 0) {
            dealer.ll_websiteContainer.setVisibility(View.VISIBLE);
        } else {
            dealer.ll_websiteContainer.setVisibility(View.GONE);
        }
        dealer.dealerContactName.setText(dealers.get(position).getContactName());
        dealer.dealerEmail.setText(dealers.get(position).getEmail());
        dealer.dealerMobile.setText(dealers.get(position).getMobile());
        // The profile view is disabled for an empty link, and the click handler below checks the
        // link again before opening anything.
        if (!"".equals(dealers.get(position).getProfileLink())) {
            dealer.viewdealerProfile.setEnabled(true);
        } else {
            dealer.viewdealerProfile.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return dealers.size();
    }

    public DealerListAdapter(ArrayList<DealerInformation> dealers, Context context){
        this.dealers = dealers;
        this.context = context;
    }

    public class Dealer extends RecyclerView.ViewHolder {
        @BindView(R.id.dealerHeader)
        TextView dealerHeader;
        @BindView(R.id.tv_dealerCount)
        TextView dealerCount;
        @BindView(R.id.tv_name)
        TextView dealerName;
        @BindView(R.id.tv_cityCountry)
        TextView dealerCityCountry;
        @BindView(R.id.tv_website)
        TextView dealerWebsite;
        @BindView(R.id.tv_viewProfile)
        TextView viewdealerProfile;
        @BindView(R.id.tv_contactName)
        TextView dealerContactName;
        @BindView(R.id.tv_emailId)
        TextView dealerEmail;
        @BindView(R.id.tv_mobileNumber)
        TextView dealerMobile;
        @BindView(R.id.ll_websiteContainer)
        LinearLayout ll_websiteContainer;
        
        public Dealer(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewdealerProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the handler follows the row's
                    // current data rather than the position at construction.
                    if (!"".equals(dealers.get(getAdapterPosition()).getProfileLink())) {
                        Intent fullImage = new Intent(context, LikesWebView.class);
                        fullImage.putExtra("EXTRA_MESSAGE", dealers.get(getAdapterPosition()).getProfileLink());
                        context.startActivity(fullImage);
                    }
                }
            });
        }
    }
}
