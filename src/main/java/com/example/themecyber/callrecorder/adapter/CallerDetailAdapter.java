package com.example.themecyber.callrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.database.BlackListDatabase;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.interfaces.Global;

/**
 * Rows of the caller detail page; the row count follows img, so strText must be at least as long.
 */
public class CallerDetailAdapter extends BaseAdapter implements Global {

    Integer[] img;
    Context context;
    String[] strText;
    /**
     * Static and overwritten on every getView call, so it holds whichever row's toggle was built
     * last.
     */
    public static ToggleButton toggleButton;
    BlackListDatabase blackListDatabase;
    String name;

    //Constructor
    public CallerDetailAdapter(Context _context, Integer[] _imgRec, String[] _strText, String subTitle) {
        img = _imgRec;
        context = _context;
        strText = _strText;
        name = subTitle;
        blackListDatabase = new BlackListDatabase(context);
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_caller_detail, null, false);
        ImageView imageButton = view.findViewById(R.id.imageView);
        imageButton.setImageResource(img[position]);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(strText[position]);
        /*
        Based on condition
         * when position is 7 have toggle for non-record in call detail page
         * when position is 6 have toggle for block in call detail page*/
        toggleButton = view.findViewById(R.id.toggleButton);
        // Display only: the toggle shows the stored preference and taps do not change it.
        toggleButton.setClickable(false);
        //Taking prefrences from to perform different toggle button function
        boolean block = new Prefrences(context).getBoolean("block");
        boolean nonrecord = new Prefrences(context).getBoolean("nonrecord");
        // Row 7 shows the "nonrecord" preference and row 6 the "block" preference; reordering rows
        // means changing these indices.
        if (position == 7) {
            toggleButton.setVisibility(View.VISIBLE);
            if (nonrecord) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
        } else if (position == 6) {
            toggleButton.setVisibility(View.VISIBLE);
            if (block) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
        } else {
            toggleButton.setVisibility(View.GONE);
        }

        /*
        Here it fillter the note is it exits in database then it will show in callnerdetail page.
         * */
        String name = new Prefrences(context).getString("name");
        // Without a stored name, row 3 keeps its label from strText; with one, the stored note
        // replaces it.
        if (name != null) {
            String str = blackListDatabase.getNote(name);
            if (position == 3) {
                textView.setText(str);
            }
        }


        return view;
    }
}
