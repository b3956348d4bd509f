package com.example.themecyber.callrecorder.fragemnt;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.util.OnFragmentBackPressed;

/**
 * Two toggles backed by the "auto_record" and "always_ask" preferences. Turning on "always ask"
 * needs permission to draw over other apps on API 23 and up.
 */
public class RecordindSettingFragment extends Fragment {
    /**
     * Matched in onActivityResult to recognize the return from the overlay settings screen.
     */
    public static final int REQUEST_CODE = 121;
    ToggleButton tbEnableAuto, tbAlwaysAsk;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.recording_setting_fragment,null,false);
        new OnFragmentBackPressed(view, getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().
                getResources().getString(R.string.recording));

        tbAlwaysAsk=view.findViewById(R.id.askAlwaystorecord);
        tbEnableAuto=view.findViewById(R.id.enableAutoRecord);
        // Toggles start unchecked unless their preference reads true.
        if(new Prefrences(getActivity()).getBoolean("auto_record")){
            tbEnableAuto.setChecked(true);
        }
        tbEnableAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tbEnableAuto.isChecked()){
                    // The click has already flipped the toggle. This re-applies that state and
                    // mirrors it into the preference.
                    tbEnableAuto.setChecked(true);
                    new Prefrences(getActivity()).saveBoolean("auto_record",true);
                }else
         {   tbEnableAuto.setChecked(false);
          new Prefrences(getActivity()).saveBoolean("auto_record",false);}

            }
        });

        if(new Prefrences(getActivity()).getBoolean("always_ask")){
            tbAlwaysAsk.setChecked(true);
        }
        tbAlwaysAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tbAlwaysAsk.isChecked()){
                    // On API 23 and up, "always_ask" is saved only once overlay permission is
                    // confirmed.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        checkDrawOverlayPermission();
                    }
                    else
                    {
                        tbAlwaysAsk.setChecked(true);
                        new Prefrences(getActivity()).saveBoolean("always_ask",true);
                    }

                }else {
                    tbAlwaysAsk.setChecked(false);
                    new Prefrences(getActivity()).saveBoolean("always_ask",false);
                    // Turning "always ask" off also clears "auto_record", in the preferences and
                    // on its toggle.
                    new Prefrences(getActivity()).saveBoolean("auto_record",false);
                    tbEnableAuto.setChecked(false);
                }
            }
        });

        return view;
    }
    /**
     * Saves right away if permission is already held. Otherwise it opens this package's overlay
     * settings and waits for the result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (!Settings.canDrawOverlays(getActivity())) {
            /** if not construct intent to request permission */
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            /** request permission via start activity for result */
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            tbAlwaysAsk.setChecked(true);
            new Prefrences(getActivity())
                    .saveBoolean("always_ask",true);
        }
    }  @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** check if received result code
         is equal our requested code for draw permission  */
        if (requestCode == REQUEST_CODE) {
            /** if so check once again if we have permission */
            if (Settings.canDrawOverlays(getActivity())) {
                // The result code from the settings screen is ignored and the permission is
                // checked again. Nothing is saved if it is still missing, and the toggle goes off.
                tbAlwaysAsk.setChecked(true);
                new Prefrences(getActivity())
                        .saveBoolean("always_ask",true);
            } else {
                tbAlwaysAsk.setChecked(false);
            }
        }
    }

}
