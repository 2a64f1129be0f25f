/*
 * Shows two buttons for choosing how to authenticate, reports the choice to the hosting activity,
 * then removes itself. The host activity must implement AuthMethodListener, because
 * onActivityCreated casts the activity to that type and onClick calls it. Each button calls
 * onAuthMethodSelected with its own code, "password" or "smsOtp", before the fragment removes
 * itself.
 */
package com.prirozo.cca;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirozo.R;

public class AuthMethodFragment extends Fragment implements View.OnClickListener {
    Button passwordButton, smsOtpButton ;
    AuthMethodListener listener ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.city_bank_layout, container, false);

        passwordButton = (Button) rootView.findViewById(R.id.password) ;
        smsOtpButton = (Button) rootView.findViewById(R.id.smsOtp) ;

        passwordButton.setOnClickListener(this);
        smsOtpButton.setOnClickListener(this);


        return rootView;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // AuthMethodListener.
        listener = (AuthMethodListener) getActivity() ;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.password) {
            listener.onAuthMethodSelected("password");
            // The listener hears the choice before the removal is committed, and the commit is
            // carried out later on the main thread.
            getActivity().getFragmentManager().beginTransaction().remove(this).commit() ;
        } else if (v.getId() == R.id.smsOtp) {
            listener.onAuthMethodSelected("smsOtp");
            getActivity().getFragmentManager().beginTransaction().remove(this).commit() ;
        }
    }
}
