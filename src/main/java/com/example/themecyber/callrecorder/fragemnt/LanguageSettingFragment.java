/*
 * Shows four language radio buttons and pre-checks the one matching the code saved under the
 * "language" preference. On a new selection it restarts HomeActvity and stores the chosen code.
 * The saved value is read once, when the view is built. Each selection first calls changeLanguage,
 * which starts HomeActvity and finishes the current activity, and then saves the two-letter code
 * ("en", "fr", "es" or "ja") through Prefrences.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.util.OnFragmentBackPressed;

public class LanguageSettingFragment extends Fragment {
    RadioGroup radioGroup;
    /**
     * Code read from preferences when the view is created; if it is null, no button starts
     * checked.
     */
    String language;
    RadioButton rbEng, rbFrench ,rbJapanese, rbSpanish;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.setting_language,null,false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().
                getResources().getString(R.string.langugae));
        // Constructed only for its effect on this view and activity; the instance is not kept.
        new OnFragmentBackPressed(view, getActivity());
        radioGroup=view.findViewById(R.id.radio);
        language= new Prefrences(getActivity()).getString("language");
        rbEng=view.findViewById(R.id.radioEnglish);
        rbFrench=view.findViewById(R.id.radioFrance);
        rbJapanese=view.findViewById(R.id.radioJapanese);
        rbSpanish=view.findViewById(R.id.radioSpanish);

            // The saved code must equal one of the four codes exactly, because matches tests the
            // whole string against the literal pattern, and any other value leaves every button
            // unchecked. These checks run before the listener below is attached, so restoring the
            // saved choice does not trigger a restart.
            if(language!=null)
            {
                if(language.matches("en")) {
                    rbEng.setChecked(true);
                }

                if(language.matches("fr")) {
                    rbFrench.setChecked(true);
                }
                if(language.matches("ja")) {
                    rbJapanese.setChecked(true);
                }
                if(language.matches("es")) {
                    rbSpanish.setChecked(true);
                }
            }

        radioGroup.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // checkedId is the id of the newly checked button; an id outside the four cases
                // neither restarts nor saves.
                switch (checkedId){
                    case R.id.radioEnglish:
                        changeLanguage("en");
                        new Prefrences(getActivity())
                                .saveString("language","en");

                        break;
                    case R.id.radioFrance:
                        changeLanguage("fr");
                        new Prefrences(getActivity())
                                .saveString("language","fr");

                        break;
                    case R.id.radioSpanish:
                        changeLanguage("es");
                        new Prefrences(getActivity())
                                .saveString("language","es");
                        break;
                    case R.id.radioJapanese:
                        changeLanguage("ja");
                        new Prefrences(getActivity())
                                .saveString("language","ja");
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Starts a fresh HomeActvity and finishes the hosting activity, so the home screen is rebuilt;
     * the listener saves the code only after this returns.
     */
    public void changeLanguage(String languageCode){

            startActivity(new Intent(getActivity(), HomeActvity.class));
            getActivity().finish();

    }
}
