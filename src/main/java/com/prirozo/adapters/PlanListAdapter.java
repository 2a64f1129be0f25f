/*
 * Shows a list of plan payloads in a RecyclerView, with one plan_list_item row per payload and row
 * backgrounds that alternate by position. The filter type given at construction decides whether
 * every row reads the free values or the paid values of its payload. onCreateViewHolder inflates a
 * row and its holder binds the views through ButterKnife. onBindViewHolder then hands the payload
 * at that position to bindPayload, which resets the value cell and sets the text, colours and
 * visibility. The payload list is stored as given and read on every bind, so whoever changes it
 * must notify the adapter.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.Payload;

import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.ViewHolder> {

    private List<Payload> payloads;
    private Context context;
    /**
     * Compared case-insensitively with "Free" in bindPayload. Any other value, including a
     * different word, shows the paid values.
     */
    private String filterType;

    public PlanListAdapter(List<Payload> payloads, String filterType, Context context) {
        this.payloads = payloads;
        this.filterType = filterType;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.plan_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindPayload(payloads.get(position));
        // Odd positions get colorPrimary and even positions get white. For example, position 3
        // gives 3 % 2 = 1 and so the primary colour. Both branches set a colour because a recycled
        // row keeps its last background.
        if (position % 2 != 0) {
            holder.itemView.setBackgroundResource(R.color.colorPrimary);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return payloads.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtSlug)
        TextView txtSlug;
        @BindView(R.id.txtValue)
        TextView txtValue;
        @BindView(R.id.imgValue)
        ImageView imgValue;


        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * Fills the row from one payload. The title is always set, the slug is shown only when it
         * is non-empty, and the value cell ends up showing a count, a tick image or a dash.
         */
        public void bindPayload(Payload payload) {
            txtTitle.setText(payload.getTitle());

            // An empty slug hides the view with GONE so that it takes no space. The text is set in
            // either case.
            txtSlug.setVisibility(payload.getSlug().length() > 0 ? View.VISIBLE : View.GONE);
            txtSlug.setText(payload.getSlug());

            // Holders are reused, and the tick branch sets no text, so without this reset a row
            // could keep the count or tick of an earlier payload.
            txtValue.setText("");
            imgValue.setVisibility(View.GONE);
            if (filterType.equalsIgnoreCase("Free")) {
                // Any count other than "0" is shown as text. "unlimited" turns the title, slug and
                // value black, and any other count turns them grey; for example, "5" shows 5 in
                // grey.
                if (!payload.getValues().getFreeCount().equalsIgnoreCase("0")) {
                    txtValue.setText(payload.getValues().getFreeCount());

                    if(payload.getValues().getFreeCount().equalsIgnoreCase("unlimited")) {
                        txtValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.colorBlack));

                    }else {
                        txtValue.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.darker_gray));

                    }
                } else {

                    // With a zero count the checkbox flag decides. "yes" gives black text, empty
                    // value text and the tick image; anything else gives grey text with a dash.
                    if (payload.getValues().getFreeCheckbox().equalsIgnoreCase("yes")) {
                        txtValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.colorBlack));

                        imgValue.setVisibility(View.VISIBLE);
                    } else {
                        txtValue.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.darker_gray));

                        txtValue.setText("-");
                    }
                }
            } else {
                // The paid branch mirrors the free one but reads getPaidCount and getPaidCheckbox
                // instead.
                if (!payload.getValues().getPaidCount().equalsIgnoreCase("0")) {
                    txtValue.setText(payload.getValues().getPaidCount());

                    if(payload.getValues().getPaidCount().equalsIgnoreCase("unlimited")) {
                        txtValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.colorBlack));

                    }else {
                        txtValue.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.darker_gray));

                    }

                } else {

                    if (payload.getValues().getPaidCheckbox().equalsIgnoreCase("yes")) {
                        txtValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.colorBlack));

                        imgValue.setVisibility(View.VISIBLE);
                    } else {
                        txtValue.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtTitle.setTextColor(context.getResources().getColor(R.color.darker_gray));
                        txtSlug.setTextColor(context.getResources().getColor(R.color.darker_gray));

                        txtValue.setText("-");
                    }
                }
            }


        }
    }
}
