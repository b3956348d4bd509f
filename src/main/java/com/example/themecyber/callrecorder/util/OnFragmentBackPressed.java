/*
 * Makes a view handle the hardware back key: on press it stores false under "backup", empties the
 * activity's fragment back stack and shows a new DialerFragment in the container. All the work
 * happens in the constructor, which gives the view focus so it receives key events. The context
 * must be an AppCompatActivity, since it is cast to one.
 */
package com.example.themecyber.callrecorder.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.fragemnt.DialerFragment;
import com.example.themecyber.callrecorder.helper.Prefrences;

public class OnFragmentBackPressed {

    public OnFragmentBackPressed(View v, final Context context) {
        // Without focus the view gets no key events and the listener never runs.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts on the key going down only, so one press opens the dialer once.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    new Prefrences(context).saveBoolean("backup",false);
                     ((AppCompatActivity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment fragment = new DialerFragment();
                    FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
                    fm.beginTransaction().replace(R.id.container, fragment).commit();

                    // Returning true consumes the press, so the activity's own back handling does
                    // not also run.
                    return true;
                }
                // Other keys, and the back key going up, pass on to default handling.
                return false;
            }
        } );
    }
}
