/*
 * Turns raw touches on a RecyclerView into item clicks and long presses. Each intercepted event is
 * fed to a GestureDetector; a recognised single tap is reported through onItemClick with the child
 * view under the touch and its adapter position, while long presses are reported from the
 * detector's own callback. The listener never intercepts, so scrolling and child views keep
 * receiving touches.
 */
package com.prirozo.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private ItemClickListener itemListener;
    private GestureDetector gestureDetector;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.itemListener = listener;
        // The same detector serves both gestures; taps are detected by the return value, long
        // presses by callback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true makes the detector report the tap's up event as handled, which is
            // what fires onItemClick below.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up at the press point; its adapter position can be
                // RecyclerView.NO_POSITION while the view is being removed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override

    public boolean onInterceptTouchEvent(RecyclerView rv, final MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector is only fed when a child is under the touch and a listener exists, so
        // touches between items are not tracked.
        if (childView != null && itemListener != null && gestureDetector.onTouchEvent(e)) {

            itemListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }

        // Returning false leaves the event to the RecyclerView and its children.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
