/*
 * Shows a twelve-key keypad grid whose taps build a phone number, which can then be called
 * directly or opened in the contacts app. Each key tap inserts one character into sb at the
 * EditText's cursor position, rewrites the whole field from sb and moves the cursor to the end. sb
 * is the one buffer shared by the key handler, the delete touch on the field and the add-contact
 * touch, and the field is always rewritten from it after a change. Separately, onViewCreated
 * writes a contacts CSV whenever the "backup" preference is true.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.adapter.DialerAdapter;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.helper.RestoreContact;

public class DialerFragment extends Fragment {
    /**
     * Cursor index saved by the delete handler so it can be restored after setText resets the
     * cursor.
     */
    int selection;
    EditText edtCall;
    ImageView imgCall;
    String contactId, phoneNumber;
    int PICK_CONTACT = 1;
    GridView gridView;
    String text;
    DialerAdapter dialerAdapter;
    /**
     * Text buffer behind the field; every insert or delete index taken from the field's cursor
     * must lie within 0..sb.length().
     */
    StringBuilder sb;

    /**
     * Drawables handed to DialerAdapter, one per grid cell; their order must match the switch in
     * onItemClick (0–8 are digits 1–9, 9 is 0, 10 is #, 11 is *).
     */
    Integer[] img = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e,
            R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j,
            R.drawable.k, R.drawable.l};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialer_fragment, container, false);
        // Sets FLAG_ALT_FOCUSABLE_IM on the host window, which inverts how the window interacts
        // with the input method, so digits come from the grid.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources()
                .getString(R.string.dialer_title));
        gridView = view.findViewById(R.id.grdiview);
        edtCall = view.findViewById(R.id.edtCall);
        imgCall = view.findViewById(R.id.imgCallBtn);
        dialerAdapter = new DialerAdapter(getActivity(), img);
        gridView.setAdapter(dialerAdapter);
        // Puts the cursor at the end before any insert, so getSelectionEnd gives a position for
        // sb.
        edtCall.setSelection(edtCall.getText().length());
        Bundle bundle = this.getArguments();
        sb = new StringBuilder();

        // When the fragment is opened with a "number" argument, that string seeds sb and the
        // field, with the cursor placed after it.
        if (bundle != null) {
            sb.insert(edtCall.getSelectionEnd(),bundle.getString("number"));
            edtCall.setText(sb.toString());
            edtCall.setSelection(edtCall.getText().length());
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the field holds "555" with the cursor at 3; tapping position 9 inserts
                // "0" at index 3, giving "5550".
                switch (position) {
                    case 0: {
                        Log.e("selection", "" + edtCall.getSelectionEnd());
                        sb.insert(edtCall.getSelectionEnd(), "1");
                        break;
                    }
                    case 1:
                        sb.insert(edtCall.getSelectionEnd(), "2");
                        break;
                    case 2:
                        sb.insert(edtCall.getSelectionEnd(), "3");
                        break;
                    case 3:
                        sb.insert(edtCall.getSelectionEnd(), "4");
                        break;
                    case 4:
                        sb.insert(edtCall.getSelectionEnd(), "5");
                        break;
                    case 5:
                        sb.insert(edtCall.getSelectionEnd(), "6");
                        break;
                    case 6:
                        sb.insert(edtCall.getSelectionEnd(), "7");
                        break;
                    case 7:
                        sb.insert(edtCall.getSelectionEnd(), "8");
                        break;
                    case 8:
                        sb.insert(edtCall.getSelectionEnd(), "9");
                        break;
                    case 9:
                        sb.insert(edtCall.getSelectionEnd(), "0");
                        break;
                    case 10:
                        sb.insert(edtCall.getSelectionEnd(), "#");
                        break;
                    case 11:
                        sb.insert(edtCall.getSelectionEnd(), "*");
                        break;
                }

                // Rewriting from sb and moving the cursor to the end means the next tap appends
                // unless the user moves the cursor first.
                edtCall.setText(sb.toString());
                edtCall.setSelection(edtCall.getText().length());
            }
        });
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field places no call.
                if (edtCall.length() > 0) {
                    call(edtCall.getText().toString());
                }
            }
        });
        setDrawableClickOnEdittext();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean backup = new Prefrences(getActivity()).getBoolean("backup");
        if (backup) {
            RestoreContact restoreContact = new RestoreContact(getActivity());
            restoreContact.createCSV();
        }
    }

    /**
     * Turns taps on the number field into actions, judged on ACTION_UP by raw screen X. A tap
     * inside the right compound drawable's width from the field's right edge deletes a character,
     * and a tap at X ≤ 200 opens the contacts app. Returning true consumes the touch, while every
     * other touch returns false so normal cursor placement still works. The field needs a right
     * compound drawable for the width check.
     */
    public void setDrawableClickOnEdittext() {

        edtCall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right drawable deletes the character before the cursor
                    if (event.getRawX() >= (edtCall.getRight() - edtCall.getCompoundDrawables()[2].getBounds().width())) {
                        Log.e("x", "" + (edtCall.getRight() - edtCall.getCompoundDrawables()[2].getBounds().width()));
                        // Example: the field holds "5551" with the cursor at 4; selection becomes
                        // 3, index 3 is removed leaving "555", and the cursor returns to 3. With
                        // the cursor at 0 nothing is deleted, but the touch is still consumed.
                        if (edtCall.getSelectionEnd() > 0) {
                            // Where the deleted character was: the cursor goes back there after
                            // setText, which moves it to 0.
                            selection = edtCall.getSelectionEnd() - 1;
                            sb.deleteCharAt(edtCall.getSelectionEnd() - 1);
                            edtCall.setText(sb.toString());
                            edtCall.setSelection(selection);
                            Log.e("sele", "" + selection);
                        }
                        return true;
                    } else if (event.getRawX() <= 200) {
                        addNumberToContact(getActivity(), sb.toString());
                        Log.e("y", "" + edtCall.getCompoundDrawables()[0].getBounds().width());
                        return true;
                    }
                    return false;
                } else {

                    return false;
                }
            }
        });
    }

    /**
     * ACTION_CALL starts the call without a dialer confirmation; it is only started when
     * CALL_PHONE is already granted, otherwise the tap does nothing.
     */
    public void call(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.fromParts("tel", number, null));
        if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    /**
     * SHOW_OR_CREATE_CONTACT with a tel: URI shows the contact that matches the number or offers
     * to create one; setData replaces the CONTENT_URI passed to the constructor.
     */
    public void addNumberToContact(Context context, String phone) {
        Intent contactIntent = new Intent(
                ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                ContactsContract.Contacts.CONTENT_URI);
        contactIntent.setData(Uri.fromParts("tel", phone, null));
        startActivity(contactIntent);
    }
}
