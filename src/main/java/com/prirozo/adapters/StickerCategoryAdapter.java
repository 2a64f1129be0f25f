/*
 * Shows sticker categories as an expandable list, with each StickerCategoryGroup as a header row
 * with a title and an arrow, and its StickerCategory items as child rows. The expandable base
 * adapter calls the four overridden hooks, which forward to the public create and bind methods.
 * Child rows equal to the category given to the constructor get the selected text color. Tapping a
 * child reports its positions and category to the registered OnCategoryClickListener, and group
 * holders animate their arrow on expand and collapse.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirozo.R;
import com.prirozo.models.StickerCategory;
import com.prirozo.models.StickerCategoryGroup;
import com.prirozo.util.DebugLog;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class StickerCategoryAdapter extends ExpandableRecyclerViewAdapter {

    /**
     * Set only by the constructor, so the highlighted child stays the same after clicks.
     */
    private StickerCategory selectedCategory;
    private Context context;
    /**
     * Optional; child clicks do nothing while it is null.
     */
    private OnCategoryClickListener listener;


    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int position, ExpandableGroup group, int index) {
        bindCategory((CategoryViewHolder) holder, position, group, index);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int position, ExpandableGroup group) {
        bindGroup((CategoryGroupViewHolder) holder, position, group);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup group, int i) {
        return createChildViewHolder(group,i);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup group, int i) {
        return createGroupViewHolder(group,i);
    }


    public interface OnCategoryClickListener {
        /**
         * position is the adapter position given to onBindChildViewHolder, and subPos is the
         * child's index within its group's items.
         */
        public void onCategoryClick(int position, int subPos, StickerCategory category);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }


    /**
     * Each group must be a StickerCategoryGroup whose items are StickerCategory objects, because
     * bindCategory casts to both.
     */
    public StickerCategoryAdapter(List<? extends ExpandableGroup> groups, StickerCategory category, Context context) {
        super(groups);
        this.selectedCategory = category;
        this.context = context;
    }


    public CategoryGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_category_group, parent, false);
        return new CategoryGroupViewHolder(v);
    }

    public CategoryViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sticker_category, parent, false);
        return new CategoryViewHolder(v);
    }


    public void bindCategory(CategoryViewHolder holder, final int position, ExpandableGroup group, final int subPos) {
        StickerCategoryGroup currentGroup = (StickerCategoryGroup) group;
        // subPos indexes this group's own item list, so the third child of any group has subPos 2
        // no matter how many groups come before it.
        final StickerCategory category = (StickerCategory) ((StickerCategoryGroup) group).getItems().get(subPos);
        holder.txtCategoryName.setText(category.getName());

        // With a null context, the text color stays whatever the recycled holder last had.
        if (context != null) {
            // Selection is decided by StickerCategory.equals against the constructor's category.
            if (category.equals(selectedCategory))
                holder.txtCategoryName.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextSelected));
            else
                holder.txtCategoryName.setTextColor(ContextCompat.getColor(context, R.color.colorSelectionListItemTextNormal));
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; position and subPos are the values captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onCategoryClick(position, subPos, category);
                }
            }
        });

    }

    public void bindGroup(CategoryGroupViewHolder holder, final int position, final ExpandableGroup group) {
        DebugLog.logError("Group Name:", group.getTitle());
        // The title is trimmed only for display; the log line above prints it untrimmed.
        holder.txtGroupName.setText(group.getTitle().trim());
    }


    class CategoryViewHolder extends ChildViewHolder {

        @BindView(R.id.category_name)
        TextView txtCategoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    class CategoryGroupViewHolder extends GroupViewHolder {

        @BindView(R.id.list_item_arrow)
        ImageView arrow;
        @BindView(R.id.list_item_group_name)
        TextView txtGroupName;

        public CategoryGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void expand() {
            rotateArrowUp();
        }

        @Override
        public void collapse() {
            rotateArrowDown();
        }

        private void rotateArrowUp() {
            // Turns the arrow from 360 to 180 degrees around its center over 300 ms; setFillAfter
            // keeps the final angle once the animation ends.
            RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }

        private void rotateArrowDown() {
            // The reverse turn, 180 back to 360, so expanding then collapsing returns the arrow to
            // where it started.
            RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }
    }

}
