package com.example.themecyber.callrecorder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.fragemnt.CallerDetailFragment;
import com.example.themecyber.callrecorder.interfaces.Global;
import com.example.themecyber.callrecorder.model.InboxModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * One list holds both date header rows and call rows, told apart by a null name.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> implements Global {
    private ArrayList<InboxModel> inboxList;
    Context context;

    /**
     * View holder class which holds every data row views.
     * This way it acts like an row object.
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvCallTime, tvSavedTime, tvMaindate;
        CircleImageView imgName;
        ImageView imgCloud;
        LinearLayout linearLayout;
        /**
         * Only filled for call rows; headers leave whatever value the holder had before.
         */
        String fileSize;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.textName);
            tvCallTime = view.findViewById(R.id.textCallTime);
            tvSavedTime = view.findViewById(R.id.callSaveTime);
            imgName = view.findViewById(R.id.profilePic);
            tvMaindate = view.findViewById(R.id.textMaindate);
            imgCloud = view.findViewById(R.id.imgCloud);
            linearLayout = view.findViewById(R.id.linearLout);
        }
    }

    public InboxAdapter(ArrayList<InboxModel> inboxModel, Context context) {
        this.inboxList = inboxModel;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * IN this function view is created at that
     * particular position
     * based on there it set task to perform
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final InboxModel inboxModel = inboxList.get(position);
        //Rows without a name are date headers, the others show the call details
        if (inboxModel.getTvName() == null) {
            holder.tvMaindate.setVisibility(View.VISIBLE);
            holder.tvMaindate.setText(inboxModel.getTvCallTime());
            holder.linearLayout.setVisibility(View.GONE);
        } else {
            holder.tvMaindate.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.tvName.setText(inboxModel.getTvName());
            holder.tvCallTime.setText(inboxModel.getTvCallTime());
            holder.tvSavedTime.setText(inboxModel.getTvSaveTime());
            holder.imgCloud.setImageResource(inboxModel.getImCloud());
            holder.imgName.setImageBitmap(inboxModel.getImgBitmap());
            holder.fileSize = inboxModel.getFilesize();
        }
        //this will open when specific view will opened where client click on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date headers have no recording to show.
                if (inboxModel.getTvName() == null) return;
                callDetailPage(holder.tvName.getText().toString(), inboxModel.getImgBitmap(), inboxModel.getTvSaveTime(), inboxModel.getFilesize(), inboxModel.getPath(), inboxModel.getFilename(), inboxModel.getPhonenumber(), inboxModel.getDirPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return inboxList.size();
    }

    /**
     * open their specified page based on inbox list views
     *
     * @param name        this is name data
     * @param image       this is image data
     */
    public void callDetailPage(String name, Bitmap image, String savedTime, String fileSize, String path, String fileName, String phonenumber, String dirpath) {
        //store name and image into fragment page and base data
        Bundle bundle = new Bundle();
        // The bitmap goes into the fragment arguments as a Parcelable.
        bundle.putParcelable("image_name", image);
        bundle.putString("name", name);
        bundle.putString("saved_time", savedTime);
        bundle.putString("file_size", fileSize);
        bundle.putString("file_path", path);
        bundle.putString("file_name", fileName);
        bundle.putString("mob_no", phonenumber);
        bundle.putString("dir_path", dirpath);
        Fragment objFragment = new CallerDetailFragment();
        objFragment.setArguments(bundle);
        // The context must be an AppCompatActivity, or this cast throws; its layout must contain
        // R.id.container.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Added to the back stack so Back returns to the inbox list.
        fragmentTransaction.replace(R.id.container, objFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
