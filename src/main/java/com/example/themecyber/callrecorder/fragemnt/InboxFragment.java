/*
 * Lists call recordings from the incoming or outgoing folder on external storage in a
 * RecyclerView, five files per page. setItemToRecyclerView reads the next page of files and adds a
 * date header row when a file's day is later than the last header on that page. It passes each
 * file to getNameOfContact, which looks up a contact by the part of the file name before "Record"
 * and appends one row model. EndlessRecyclerViewScrollListener triggers further pages through
 * onLoadMore, and count and filesRead carry the position between pages. inboxList is static,
 * rebuilt in each onCreateView and shared with InboxAdapter.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.adapter.InboxAdapter;
import com.example.themecyber.callrecorder.adapter.ViewPagerAdapter;
import com.example.themecyber.callrecorder.helper.EndlessRecyclerViewScrollListener;
import com.example.themecyber.callrecorder.model.InboxModel;
import com.example.themecyber.callrecorder.util.OnFragmentBackPressed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InboxFragment extends Fragment {
    ViewPagerAdapter adapter;
    private RecyclerView recyclerView;
    public static ArrayList<InboxModel> savedList;
    ArrayList<InboxModel> inboxSize, savedListSize;
    public static ArrayList<InboxModel> inboxList;
    private InboxAdapter inboxAdapter;
    /**
     * Index of the first file of the next page; set to filesRead after each page.
     */
    int count;
    String dirPath;
    /**
     * Total number of files turned into rows so far; when it reaches files.length, paging stops.
     */
    int filesRead = 0;
    private EndlessRecyclerViewScrollListener scrollListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_fragment, null, false);
        // Reset here so a recreated view lists again from the first file.
        count = 0;
        filesRead = 0;
        new OnFragmentBackPressed(view, getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        inboxList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        inboxAdapter = new InboxAdapter(inboxList, getActivity());
        recyclerView.setAdapter(inboxAdapter);
        // onLoadMore ignores page and totalItemsCount; it reads five more files, refreshes the
        // whole adapter and resets the listener's state for the next scroll.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                setItemToRecyclerView();
                inboxAdapter.notifyDataSetChanged();
                scrollListener.resetState();

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        setItemToRecyclerView();
        return view;
    }

    public void setItemToRecyclerView() {
        File[] files;
        // Local to each call, so the first file of every page gets a date header row, even when it
        // falls on the same day as the previous page's last file.
        long curTime = 0;


        // Requires arguments holding the "incoming" boolean: true lists Callrecorder/incoming,
        // false lists Callrecorder/outgoing.
        if (this.getArguments().getBoolean("incoming")) {
            dirPath = (Environment.getExternalStorageDirectory() + "/Callrecorder/incoming");
        } else {
            dirPath = (Environment.getExternalStorageDirectory() + "/Callrecorder/outgoing");
        }
        File dir = new File(dirPath);
        files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, and that is treated as an
        // empty folder. Its order is not fixed by java.io, so pages follow whatever order it
        // returns.
        if (files == null) {
            files = new File[0];
        }
        Log.e("files", "" + files.length);
        if (files.length == 0) {
            Log.e("dir", "The directory is empty");

        } else {

            // Reads at most five files from index count. filesRead counts the files taken in total,
            // and the loop stops once it reaches files.length; the next page starts after them.
            for (int i = count; i < count + 5; i++) {

                if (files.length > filesRead) {
                    Date lastModDate = new Date(files[i].lastModified());
                    long size = files[i].length();
                    Log.e("File  ", "" + lastModDate);
                    // Example: "5551234Record_1.amr" splits into "5551234" and "_1.amr", and the
                    // first part is used as the phone number.
                    String[] nameOfRecord = files[i].getName().split("Record");
                    // convertDate gives midnight of the file's day, so a header is added only when
                    // the day moves later than the last header's day.
                    if (curTime < convertDate(lastModDate)) {
                        InboxModel inboxModel = new InboxModel();
                        inboxModel.setTvCallTime(convertFullDateFormat(lastModDate.toString()));
                        inboxList.add(inboxModel);
                        curTime = convertDate(lastModDate);
                    }
                    getNameOfContact(nameOfRecord[0], lastModDate.toString(), getFileDuration(files[i].getAbsolutePath()), size
                            , files[i].getAbsolutePath(), files[i].getName());
                    Log.e("dir", files[i].getName() + " - " + files[i].length());
                    filesRead++;
                } else {
                    break;
                }
            }
            count = filesRead;
        }
    }

    /**
     * Queries PhoneLookup for the number. On a match it uses the contact's display name and, when
     * one exists, its photo. Otherwise it uses the number as the name and the default user
     * drawable. The rest of the row (time, duration, size, path, file name, folder) is filled the
     * same way in both branches.
     */
    public void getNameOfContact(String phoneNumber, String time, String duration
            , long size, String path, String fileName) {
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] columns = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
        InputStream photo = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.user);
        Cursor cur = cr.query(uri, columns, null, null, null);
        if (cur.moveToFirst()) {
            String name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String contactId = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            try {
                photo = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver()
                        , ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId)));
                if (photo != null) {
                    bitmap = BitmapFactory.decodeStream(photo);
                    photo.close();

                }
                assert photo != null;
            } catch (IOException e) {
                e.printStackTrace();
            }

            InboxModel inboxModel = new InboxModel();
            inboxModel.setTvName(name);
            inboxModel.setImgBitmap(bitmap);
            inboxModel.setTvCallTime(convertIntoTime(time));
            inboxModel.setTvSaveTime(duration);
            inboxModel.setImCloud(R.drawable.cloud_blank);
            inboxModel.setFilesize(getFileSize(size));
            inboxModel.setFilename(fileName);
            inboxModel.setPath(path);
            inboxModel.setPhonenumber(phoneNumber);
            inboxModel.setDirPath(dirPath + "/");
            inboxList.add(inboxModel);
        } else {
            InboxModel inboxModel = new InboxModel();
            inboxModel.setTvName(phoneNumber);
            inboxModel.setImgBitmap(bitmap);
            inboxModel.setTvCallTime(convertIntoTime(time));
            inboxModel.setTvSaveTime(duration);
            inboxModel.setImCloud(R.drawable.cloud_blank);
            inboxModel.setFilesize(getFileSize(size));
            inboxModel.setFilename(fileName);
            inboxModel.setPath(path);
            inboxModel.setPhonenumber(phoneNumber);
            inboxModel.setDirPath(dirPath + "/");
            inboxList.add(inboxModel);
        }
        cur.close();
    }


    /**
     * Uses MediaPlayer to read the length and returns null when the file cannot be opened. It
     * formats minutes and seconds without zero padding: 125000 ms gives "2:5".
     */
    public String getFileDuration(String uriOfFile) {
        //create a MediaPlayer to read the file's duration
        MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(uriOfFile));
        if (mp == null) {
            return null;
        }
        int dur = mp.getDuration();
        // Released right after reading the duration, since each file opens a new player.
        mp.release();
        String hms = String.format("%d:%d",


                TimeUnit.MILLISECONDS.toMinutes(dur),

                TimeUnit.MILLISECONDS.toSeconds(dur) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(dur)));

        return hms;

    }

    /**
     * Formats the date as dd/MM/yy and parses it back, which drops the time of day: 14:30 on any
     * day gives that day's local midnight. A parse failure returns 0.
     */
    public long convertDate(Date date) {

        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yy", Locale.US);

        String dateText = df2.format(date);

        long timeInMilliseconds = 0;
        try {
            Date mDate = df2.parse(dateText);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }


    /**
     * Parses text produced by Date.toString and returns a 12-hour hh:mm time with no AM/PM, so
     * 14:05 becomes "02:05".
     */
    public String convertIntoTime(String date) {
        SimpleDateFormat formatter_from = new SimpleDateFormat("EEE MMM dd hh:mm:ss ZZ yyyy", Locale.US);
        SimpleDateFormat formatter_to = new SimpleDateFormat("hh:mm", Locale.US);
        Date date1 = null;
        try {
            date1 = formatter_from.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter_to.format(date1);
    }

    /**
     * Parses the same Date.toString text and returns the full weekday name followed by MM/dd/yyyy,
     * used for the date header rows.
     */
    public String convertFullDateFormat(String date) {
        SimpleDateFormat formatter_from = new SimpleDateFormat("EEE MMM dd hh:mm:ss ZZ yyyy", Locale.US);
        SimpleDateFormat formatter_to = new SimpleDateFormat("EEEE MM/dd/yyyy", Locale.US);
        Date date1 = null;
        try {
            date1 = formatter_from.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter_to.format(date1);
    }

    /**
     * Sizes of 1024 bytes or more are shown in whole kilobytes by integer division: 1536 gives "1
     * Kb" and 5242880 gives "5120 Kb". Smaller sizes are shown as "N bytes".
     */
    public String getFileSize(long size) {
        String hr = "";
        if (size >= 1024) {
            hr = size / 1024 + " Kb";
        } else if (size >= 1048576) {
            hr = size + " Mb";
        } else {
            hr = size + " bytes";
        }
        return hr;
    }
}
