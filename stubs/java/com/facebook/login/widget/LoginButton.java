// Stand-in for the unserved social sign-in SDK (Facebook): the sign-in button used in layouts.
// A click starts a sign-in through the stand-in LoginManager with the read permissions and the
// callback registered on this button.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A click starts a sign-in through LoginManager.getInstance() with the read permissions set here,
 * hands over the callback registered here if there is one, and only then runs the listener given
 * to setOnClickListener, which stores just that extra listener and never replaces the sign-in
 * handler.
 */
public class LoginButton extends Button {

    private final List<String> readPermissions = new ArrayList<String>();
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;
    private OnClickListener externalClickListener;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
                if (externalClickListener != null) {
                    externalClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalClickListener = listener;
    }

    public void setReadPermissions(String... permissions) {
        readPermissions.clear();
        if (permissions != null) {
            readPermissions.addAll(Arrays.asList(permissions));
        }
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        if (permissions != null) {
            readPermissions.addAll(permissions);
        }
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(readPermissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    private void startLogin() {
        LoginManager manager = LoginManager.getInstance();
        if (callback != null) {
            manager.registerCallback(callbackManager, callback);
        }
        manager.logInWithReadPermissions(findActivity(getContext()), readPermissions);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
