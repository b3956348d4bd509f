/*
 * Lists recordings from the Callrecorder/saved folder under external storage in a RecyclerView,
 * five files per page, and adds a page as the user scrolls. Each page walks the folder from the
 * index left by the previous page. A file whose day is later than the last header's day in that
 * page first adds a header row, then getNameOfContactforSaved looks its number up in the contacts
 * and appends a row with name, photo, time, duration and size. All rows go into the static
 * savedList that the adapter shows, which is recreated together with inboxList each time the view
 * is built.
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

public class SaveFragment extends Fragment {
    /**
     * Static, so they outlive this instance; onCreateView replaces both with new empty lists, and
     * savedList backs the adapter.
     */
    public static ArrayList<InboxModel>inboxList, savedList;
    ArrayList<InboxModel>inboxSize, savedListSize;
    private RecyclerView recyclerView;
    private InboxAdapter inboxAdapter;
    ViewPagerAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Truncates a timestamp to the start of its day by formatting it as dd/MM/yy and parsing that
     * back, so two times on one day compare equal; 15:42 and 09:10 of the same day both become
     * that day's midnight in the default time zone. Returns 0 if the parse fails.
     */
    public long convertDate(java.util.Date date) {

        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yy", Locale.US);

        String date1 = df2.format(date);
        long timeInMilliseconds = 0;

        try {

            Date mDate = df2.parse(date1);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }
    /**
     * Turns Date.toString() text into hour and minute on the 12-hour clock with no AM/PM marker,
     * so 15:42 shows as 03:42.
     */
    public String convertIntoTime(String dateTime) {
        SimpleDateFormat formatter_from = new SimpleDateFormat("EEE MMM dd hh:mm:ss ZZ yyyy", Locale.US);
        SimpleDateFormat formatter_to = new SimpleDateFormat("hh:mm", Locale.US);
        Date date = null;
        try {
            date = formatter_from.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter_to.format(date);
    }
    /**
     * Turns the same Date.toString() text into the full weekday name followed by month/day/year,
     * used as the text of a day header row.
     */
    public String convertFullDateFormat(String dateTime) {
        SimpleDateFormat formatter_from = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy", Locale.US);
        SimpleDateFormat formatter_to = new SimpleDateFormat("EEEE MM/dd/yyyy",Locale.US);
        Date date = null;
        try {
            date = formatter_from.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter_to.format(date);
    }
    /**
     * count is the index of the next page's first file, and filesRead is the number of files
     * consumed so far. Both persist across calls and start again at 0 with each new view.
     */
    int count=0;
    int filesRead=0;
    String dirPath;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.save_fragment,null,false);
        // Paging starts again at the first file each time the view is built, and the static lists
        // are recreated just below, so old rows are not kept.
        count=0;
        filesRead=0;
        new OnFragmentBackPressed(view, getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        inboxList=new ArrayList<>();
        savedList=new ArrayList<>();;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds savedList itself, so rows appended to it later appear after
        // notifyDataSetChanged.
        inboxAdapter = new InboxAdapter(savedList, getActivity());
        recyclerView.setAdapter(inboxAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                setSavedCallToRecyclerView();

                inboxAdapter.notifyDataSetChanged();
                scrollListener.resetState();

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Loads the first page at once, before any scrolling.
        setSavedCallToRecyclerView();
        return view;
    }
    /**
     * Lists the folder again on each call and tries indices count to count+4. Because count equals
     * filesRead when the loop starts and both advance together, i equals filesRead whenever the
     * guard passes, so files[i] stays in range. With 12 files, successive calls read indices 0 to
     * 4, 5 to 9 and then 10 to 11, and later calls read nothing.
     */
    public void setSavedCallToRecyclerView() {
        dirPath = Environment.getExternalStorageDirectory() + "/Callrecorder/saved";

        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // Day of the last header added in this call; it restarts at 0 on every page, so a page's
        // first file can get a header even when its day matches the previous page's last header.
        long curTime = 0;

        if (files == null || files.length == 0) {
            // A missing or unreadable folder gives null and an empty one gives zero files; both
            // cases only log, and count is still set from filesRead.
            Log.e("dir", "The directory is empty");
        } else {
            // loads the next page of five recordings
            for (int i = count; i < count+5 ; i++) {
                if (files.length > filesRead) {
                    Date lastModDate = new Date(files[i].lastModified());
                    long size = files[i].length();
                    Log.e("File  ", "" + lastModDate);
                    String name = files[i].getName();
                    // The file name is split on the text of R.string.record, which split treats as
                    // a regular expression, and the part before it is used as the phone number.
                    String[] arr = name.split(getResources().getString(R.string.record));
                    // A header is added only when this file's day is later than the previous
                    // header's day in this call; a file from an earlier or equal day adds none.
                    if (convertDate(lastModDate) > curTime) {
                        InboxModel model = new InboxModel();
                        model.setTvCallTime(convertFullDateFormat(lastModDate.toString()));
                        savedList.add(model);
                        curTime = convertDate(lastModDate);

                    }
                    // Every file read yields one row after any header; its duration comes from
                    // opening the file with a temporary MediaPlayer.
                    getNameOfContactforSaved(arr[0], lastModDate.toString(), getFileDuration(files[i].getAbsolutePath()), size, files[i].getAbsolutePath(), files[i].getName());


                    Log.e("dir", files[i].getName() + " - " + files[i].length());
                    filesRead++;
                }
            }

        }
        // The next page starts after the files read so far.
        count=filesRead;



    }
    /**
     * Looks the number up with PhoneLookup and appends one row. With a match, the row uses the
     * first contact's display name and, if that contact has one, its photo. Without a match, it
     * uses the number itself and the default user image.
     */
    public void getNameOfContactforSaved(String number, String time, String duration, long size, String path, String fileName) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
        // Default image, kept when there is no match or the contact has no photo stream.
        Bitmap photo= BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.user);
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor.moveToFirst()){
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            try {
                // The id from the lookup builds the contact's URI for its photo; a null stream
                // means the contact has no photo.
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(),
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id)));
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                assert inputStream != null;

            } catch (IOException e) {
                e.printStackTrace();
            }
            InboxModel model = new InboxModel();
            model.setTvName(name);
            model.setImgBitmap(photo);
            model.setTvCallTime(convertIntoTime(time));
            model.setTvSaveTime(duration);
            model.setImCloud(R.drawable.cloud_dark);
            model.setFilesize(getFileSize(size));
            model.setFilename(fileName);
            model.setPath(path);
            model.setPhonenumber(number);
            model.setDirPath(dirPath + "/");

            savedList.add(model);
        } else
        {
            InboxModel model = new InboxModel();
            model.setTvName(number);
            model.setImgBitmap(photo);
            model.setTvCallTime(convertIntoTime(time));
            model.setTvSaveTime(duration);
            model.setImCloud(R.drawable.cloud_dark);
            model.setFilesize(getFileSize(size));
            model.setFilename(fileName);
            model.setPath(path);
            model.setPhonenumber(number);
            model.setDirPath(dirPath + "/");

            savedList.add(model);
        }
        cursor.close();

    }

    /**
     * Integer division gives whole kilobytes: 5000 bytes shows as "4 Kb" and 900 bytes as "900
     * bytes".
     */
    public String getFileSize(long size) {

        String hrSize = "";
        if (size >= 1024) {

            hrSize = (size / 1024) + " Kb";

        } else if (size >= 1048576) {
            hrSize = size + " Mb";

        } else {
            hrSize = size + " bytes";

        }
        return hrSize;
    }
    /**
     * Opens the file with MediaPlayer only to read its length and releases it at once; returns
     * null if the player cannot be created.
     */
    public String getFileDuration(String uriOfFile) {
        MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(uriOfFile));
        if (mp == null) {
            return null;
        } else {

            int duration = mp.getDuration();
            mp.release();
            // Minutes and leftover seconds are not zero-padded: 65000 ms gives 1 minute and 65 -
            // 60 = 5 seconds, shown as "1:5".
            return String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(duration),

                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        }
    }
}
