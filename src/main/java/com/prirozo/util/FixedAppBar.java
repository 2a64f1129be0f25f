package com.prirozo.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class FixedAppBar extends AppBarLayout.Behavior
{
    public FixedAppBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        //Simply set the behaviour to be used to a custom one that always returns false for this flag
        setDragCallback(new DragCallback()
        {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout)
            {
                return false;
            }
        });
    }
}
