/*
 * A settings screen for choosing the recording file extension, kept in the "file_format"
 * preference as ".wav", ".mp3", ".mp4" or ".amr". Each format has an icon and a radio button, and
 * all eight views route to the same onClick. onClick checks the matching radio, unchecks the other
 * three explicitly, saves the extension and shows a toast. checkSelectedFileFormat restores the
 * checked radio from the saved value when the view is built, and checks AMR when nothing has been
 * saved.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.util.OnFragmentBackPressed;

/**
 * Acts as the single click listener for the four format icons and the four radio buttons, told
 * apart by view id in onClick.
 */
public class FileFormatFragment extends Fragment implements View.OnClickListener {

    ImageView imgvamr, imgvWav, imgvMp3, imgvMp4;
    RadioGroup radioGroup;
    RadioButton radioAmr, radioWav, radiomp3, radioMp4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_file_format, null, false);
        new OnFragmentBackPressed(view, getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources()
                .getString(R.string.fil_format));
        radioGroup = view.findViewById(R.id.radioGroup);
        radioMp4 = view.findViewById(R.id.radioMp4);
        radiomp3 = view.findViewById(R.id.radiomp3);
        radioAmr = view.findViewById(R.id.radioAmr);
        radioWav = view.findViewById(R.id.radioWav);
        imgvamr = view.findViewById(R.id.imgvAmr);
        imgvMp3 = view.findViewById(R.id.imgvmp3);
        imgvMp4 = view.findViewById(R.id.imgvmp4);
        imgvWav = view.findViewById(R.id.imgvWav);
        imgvamr.setOnClickListener(this);
        imgvWav.setOnClickListener(this);
        imgvMp3.setOnClickListener(this);
        imgvMp4.setOnClickListener(this);
        radioAmr.setOnClickListener(this);
        radioWav.setOnClickListener(this);
        radioMp4.setOnClickListener(this);
        radiomp3.setOnClickListener(this);
        // Must run after all four radios are looked up, because it calls setChecked on them.
        checkSelectedFileFormat();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Icon cases check their own radio explicitly because clicking the image does not
            // touch it. The radio cases skip that step because the click has already checked the
            // button.
            case R.id.imgvWav:
                // The other three radios are cleared by hand in every case, so only one ever stays
                // checked without relying on the RadioGroup.
                radioWav.setChecked(true);
                radiomp3.setChecked(false);
                radioMp4.setChecked(false);
                radioAmr.setChecked(false);
                // The extension is stored with its leading dot; checkSelectedFileFormat compares
                // against these same four strings.
                new Prefrences(getActivity()).saveString("file_format", ".wav");
                // The toast reads the localized file_format_change text followed by a space and
                // the bare format name, e.g. "... wav".
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " wav"
                        , Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioWav:
                radiomp3.setChecked(false);
                radioMp4.setChecked(false);
                radioAmr.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".wav");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " wav",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgvmp3:
                radiomp3.setChecked(true);
                radioAmr.setChecked(false);
                radioMp4.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".mp3");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " mp3",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.radiomp3:
                radioAmr.setChecked(false);
                radioMp4.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".mp3");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " mp3",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgvmp4:
                radioMp4.setChecked(true);
                radiomp3.setChecked(false);
                radioAmr.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".mp4");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " mp4",
                        Toast.LENGTH_SHORT).show();

                break;
            case R.id.radioMp4:
                radiomp3.setChecked(false);
                radioAmr.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".mp4");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " mp4",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgvAmr:
                radioAmr.setChecked(true);
                radiomp3.setChecked(false);
                radioMp4.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".amr");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " amr",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioAmr:
                radiomp3.setChecked(false);
                radioMp4.setChecked(false);
                radioWav.setChecked(false);
                new Prefrences(getActivity()).saveString("file_format", ".amr");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_format_change) + " amr",
                        Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }
    }

    /**
     * Reads the saved extension and checks the radio it matches. String.matches takes its argument
     * as a regular expression over the whole value, so each stored string such as ".wav" matches
     * its own pattern.
     */
    public void checkSelectedFileFormat() {
        String fileFormat = new Prefrences(getActivity()).getString("file_format");

        if (fileFormat != null) {
            if (fileFormat.matches(".wav")) {
                radioWav.setChecked(true);
            }
            if (fileFormat.matches(".mp4")) {
                radioMp4.setChecked(true);
            }
            if (fileFormat.matches(".mp3")) {
                radiomp3.setChecked(true);
            }
            if (fileFormat.matches(".amr")) {
                radioAmr.setChecked(true);
            }
        } else {
            radioAmr.setChecked(true);
        }
    }
}
