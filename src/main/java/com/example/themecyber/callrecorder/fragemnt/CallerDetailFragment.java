/*
 * Shows the details of one call recording (caller name, duration, size and picture, all taken from
 * the fragment arguments) above a list of eight actions, and carries out whichever one is tapped.
 * onCreateView reloads the blocked and non-recordable number lists into static fields, builds the
 * list, then fills the header through getDataFromBundle. Item clicks are dispatched by row
 * position; save and add-note open a dialog whose buttons call back into onClick, which reads
 * btnId to tell the two apart and shares the alert field with both. File actions build paths from
 * dir_path plus file_name, block and recording toggles go through the two database classes keyed
 * by the mob_no argument, and notes are keyed by the displayed name.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.adapter.CallerDetailAdapter;
import com.example.themecyber.callrecorder.database.BlackListDatabase;
import com.example.themecyber.callrecorder.database.NonRecordableCallerDatabase;
import com.example.themecyber.callrecorder.helper.Prefrences;
import com.example.themecyber.callrecorder.interfaces.Global;
import com.example.themecyber.callrecorder.model.Blacklist;
import com.example.themecyber.callrecorder.util.NestedListView;
import com.example.themecyber.callrecorder.util.OnFragmentBackPressed;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CallerDetailFragment extends Fragment implements Global, AdapterView.OnItemClickListener,
		View.OnClickListener{
	/**
	 * Icon order must match strText in onCreateView and the case numbers in onItemClick: index 0
	 * is play, 1 save, 2 share, 3 add note, 4 save contact, 5 delete, 6 block, 7 don't record.
	 */
	Integer[] img={R.drawable.play,R.drawable.save,R.drawable.share,R.drawable.add_not,
			R.drawable.save_contact,R.drawable.delete, R.drawable.block,R.drawable.dont_record };
	CallerDetailAdapter callerDetailAdapter;
	NestedListView listView;
	CircleImageView circleImageView;
	AlertDialog alert;
	EditText edtNote;
	/**
	 * Set to 0 before the save dialog opens and 1 before the add-note dialog opens; onClick reads
	 * it because both dialogs send their buttons to the same handler.
	 */
	int btnId;
	TextView tvName,tvSavedTime,tvFileSize;
	/**
	 * Static, so one copy is shared by every instance of this class; it is replaced on each view
	 * creation and after every block or unblock.
	 */
	public static List<Blacklist> blockList;
	public static List<Blacklist> nonRecordList;
	BlackListDatabase blackListDatabase;
	NonRecordableCallerDatabase nonRecordableCallerDatabase;
	/**
	 * Matches a string made only of digits, including the empty string; saveContacts uses it to
	 * tell a bare number from a contact name.
	 */
	String regexStr = "^[0-9]*$";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.caller_detail_fragment, null, false);
	    new OnFragmentBackPressed(view, getActivity());
		blackListDatabase = new BlackListDatabase(getActivity());
		nonRecordableCallerDatabase=new NonRecordableCallerDatabase(getActivity());


		// An empty table gets a fresh list instead of a query; either way both static lists are
		// reset each time the view is created.
		if(blackListDatabase.getCount()>0){

			blockList=blackListDatabase.getAllBlacklist();
		}else {
			blockList=new ArrayList<Blacklist>();
		}
		if(nonRecordableCallerDatabase.getCount()>0){
			nonRecordList=nonRecordableCallerDatabase.getAllBlacklist();
		}else {
			nonRecordList=new ArrayList<Blacklist>();
		}
		listView=view.findViewById(R.id.listview);
		circleImageView=view.findViewById(R.id.profilePic);
		tvName=view.findViewById(R.id.textName);
		tvSavedTime=view.findViewById(R.id.textDuration);
		tvFileSize=view.findViewById(R.id.textSize);
		final String strText[]={getActivity().getResources().getString(R.string.play),
				getActivity().getResources().getString(R.string.save_file),
				getActivity().getResources().getString(R.string.share_detail),
				getActivity().getResources().getString(R.string.add_note),
				getActivity().getResources().getString(R.string.save_contact),
				getActivity().getResources().getString(R.string.delete),
				getActivity().getResources().getString(R.string.block),
				getActivity().getResources().getString(R.string.dont_record)
		};

		//set adapter
		callerDetailAdapter=new CallerDetailAdapter(getActivity(),img,strText, tvName.getText().toString().trim());

		listView.setAdapter(callerDetailAdapter);
		listView.setOnItemClickListener(this);

		// Must run after the findViewById calls above, since it writes into those views.
		getDataFromBundle();
		return  view;
	}

	public void getDataFromBundle(){
		// Expects arguments under the keys image_name, name, saved_time and file_size; a missing
		// string is concatenated as "null" into the duration and size labels.
		Bitmap bitmapimage=getArguments().getParcelable("image_name");

		tvName.setText(getArguments().getString("name"));

		// Saves the displayed name under the preference key "name" each time the details are
		// shown.
		new Prefrences(getActivity()).saveString("name", tvName.getText().toString());

		tvSavedTime.setText(getActivity().getResources().getString(R.string.duration)+"  "+getArguments().getString("saved_time"));
		tvFileSize.setText(getActivity().getResources().getString(R.string.size) + " : "+getArguments().getString("file_size"));
		circleImageView.setImageBitmap(bitmapimage);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of img and strText, so adding or moving a row means changing
		// all three together.
		switch (position){

			case 0:


				Bundle bundle=new Bundle();
				// Plain concatenation, so dir_path has to end with a separator: "/rec/" plus
				// "a.mp3" gives "/rec/a.mp3".
				bundle.putString("songpath", getArguments().getString("dir_path") + getArguments().getString("file_name"));
				bundle.putString("name", tvName.getText().toString());
				bundle.putParcelable("image_name", getArguments().getParcelable("image_name"));
				Fragment fragment=new MusicPlayerFragment();
				fragment.setArguments(bundle);
				FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
				// addToBackStack lets Back return from the player to this fragment.
				fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.container, fragment).commit();
				break;

			case 1:
				btnId=0;
				showAlertDialogSave(getActivity().getResources().getString(R.string.are_u_sure),
						getActivity().getResources().getString(R.string.yes), getActivity().getResources().getString(R.string.no));
				break;

			case 2:

				String sharePath = getArguments().getString("dir_path") + getArguments().getString("file_name");
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("audio/*");
				File fileToShare = new File(sharePath);
				// A content: Uri from the app's FileProvider, which the receiving app is let read.
				Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", fileToShare);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(share);



				break;

			case 3:
				btnId=1;
				showAlertDialog(getActivity().getResources().getString(R.string.add_note),
						getActivity().getResources().getString(R.string.save), getActivity().getResources().getString(R.string.cancel));
				break;
			case 4:
			    saveContacts();
				break;
			case 5:
			    deleteRecording();
				break;
			case 6:
				// The toggle is looked up in the tapped row, flipped here by hand, and its state
				// stored under the single preference key "block", which is not tied to a number.
				ToggleButton itemcheck= view.findViewById(R.id.toggleButton);


				// Unchecked to checked adds mob_no to the blacklist table; checked to unchecked
				// deletes it.
				if (!itemcheck.isChecked()) {
					itemcheck.setChecked(true);


					new Prefrences(getActivity()).saveBoolean("block", true);
					addToBlackList();


				} else {

					itemcheck.setChecked(false);
					new Prefrences(getActivity()).saveBoolean("block", false);
					unBlockCaller();

				}


				break;
			case 7:
				ToggleButton itemCheck= view.findViewById(R.id.toggleButton);



				// Same flip as the block row, but written to the non-recordable table and the
				// "nonrecord" preference.
				if (!itemCheck.isChecked()) {
					itemCheck.setChecked(true);


					new Prefrences(getActivity()).saveBoolean("nonrecord", true);
					disableRecording();


				} else {
					itemCheck.setChecked(false);

					new Prefrences(getActivity()).saveBoolean("nonrecord", false);
					enableRecording();
				}
				break;




		}
	}
	//custom method for alert dailog
	public  void showAlertDialog(String title, String posText, String negText){

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity(), R.style.CustomDialog);
		LayoutInflater inflater= LayoutInflater.from(getActivity());
		View view=inflater.inflate(R.layout.custom_dialog_box,null);

		TextView tv=view.findViewById(R.id.title);
		tv.setText(title);


		// This EditText becomes the dialog's content view and is hidden right after; the note is
		// typed into edtNote, which comes from the custom title layout.
		EditText input = new EditText(getActivity());
		edtNote=view.findViewById(R.id.edtNote);



		Button btnYes=view.findViewById(R.id.btnYes);
		btnYes.setText(posText);

		Button btnNo=view.findViewById(R.id.btnNo);
		btnNo.setText(negText);


		btnNo.setOnClickListener(this);
		btnYes.setOnClickListener(this);

		builder.setCustomTitle(view);

		alert  = builder.create();
		alert.setView(input);
		input.setVisibility(View.GONE);
		// Opens the soft keyboard with the dialog so the note can be typed at once; hideKeyBoard
		// closes it again.
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Showing Alert Message
		alert.show();
	}


	public	void showAlertDialogSave(String title, String posText, String negText){

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity(), R.style.CustomDialog);
		LayoutInflater inflater= LayoutInflater.from(getActivity());
		View view=inflater.inflate(R.layout.custom_alert_save,null);
		TextView tv=view.findViewById(R.id.title);
		tv.setText(title);

		Button btnYes=view.findViewById(R.id.btnYes);
		btnYes.setText(posText);

		Button btnNo=view.findViewById(R.id.btnNo);
		btnNo.setText(negText);


		btnNo.setOnClickListener(this);
		btnYes.setOnClickListener(this);

		builder.setCustomTitle(view);

		alert  = builder.create();

		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Showing Alert Message
		alert.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.btnYes:
				if(btnId==0){

					// Destination is a folder under the external storage root; moveFile creates it
					// when missing and keeps the file name.
					String savedDir =Environment.getExternalStorageDirectory()+"/Callrecorder/saved/";
					moveFile(getArguments().getString("dir_path"),getArguments().getString("file_name"),savedDir);

				}else{
					// An empty note leaves the dialog open and only shows a toast.
					if(edtNote.length()>0){
						hideKeyBoard();

						// Notes are keyed by the trimmed displayed name, which may be a contact
						// name rather than the mob_no number used for blocking.
						String strStatus=blackListDatabase.getStatus(tvName.getText().toString().trim());


						// "false1" is what getStatus returns when no note row exists for this
						// name, so the first note is inserted and every later one updates that
						// row.
						if(strStatus.matches("false1")){

							blackListDatabase.addNote(edtNote.getText().toString(), tvName.getText().toString().trim(), "true1");

						}else{
							blackListDatabase.updateNote(edtNote.getText().toString(), tvName.getText().toString().trim(), true);
						}
						// Lets the list redraw its rows after the note is saved.
						callerDetailAdapter.notifyDataSetChanged();
						alert.dismiss();
					}else {
						Toast.makeText(getActivity(),"Please add note",Toast.LENGTH_SHORT).show();
					}

				}

				break;
			case R.id.btnNo:
				// Only the note dialog sets edtNote, and hideKeyBoard needs its window token, so
				// the keyboard is hidden only when btnId is 1.
				if(btnId==1){
					hideKeyBoard();
				}

				alert.dismiss();
				break;


		}
	}
	/**
	 * Moves by copying in 1 KB chunks and then deleting the source. Any exception skips the
	 * delete, the dismiss and the toast, so the dialog stays open; the streams are closed either way.
	 */
	private void moveFile(String inputPath, String inputFile, String outputPath) {

		InputStream in = null;
		OutputStream out = null;
		try {

			//create output directory if it doesn't exist
			File dir = new File (outputPath);
			if (!dir.exists())
			{
				dir.mkdirs();
			}


			in = new FileInputStream(inputPath + inputFile);
			out = new FileOutputStream(outputPath + inputFile);

			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at end of stream; writing only read bytes keeps a short last chunk,
			// such as 300 of 1024, from adding stale buffer data.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}


			in.close();

			// write the output file
			out.flush();
			out.close();

			// delete the original file
			(new File(inputPath + inputFile) ).delete();
			alert.dismiss();

			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.saved_sucesfully),Toast.LENGTH_SHORT).show();



		}

		catch (FileNotFoundException fnfe1) {

			Log.e("tag", "Save failed", fnfe1);
		}
		catch (Exception e) {
			Log.e("tag", "Save failed", e);
		}
		finally {
			// Closes the streams that an exception left open; closing them twice does no harm.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				Log.e("tag", "Close failed", e);
			}
		}

	}

	public void deleteRecording(){
		// File.delete returns false when the file is missing or can't be removed, and then no
		// message is shown.
		if (new File(getArguments().getString("dir_path") + getArguments().getString("file_name")).delete())
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_sucesfully),Toast.LENGTH_SHORT).show();

	}
	public void saveContacts(){

		// a plain number (digits or containing "+") means the caller isn't a saved contact yet
		if(tvName.getText().toString().trim().matches(regexStr)||tvName.getText().toString().trim().contains("+")){
			addNumberToContact(getActivity(),tvName.getText().toString());

		}else{
			Toast.makeText(getActivity(),"Contact Already Saved",Toast.LENGTH_SHORT).show();

		}
	}
	//method to save contact
	public void addNumberToContact(Context context, String number)
	{
		// SHOW_OR_CREATE_CONTACT with a tel: Uri has the contacts app show the existing contact
		// for that number or offer to create one.
		Intent contactIntent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, ContactsContract.Contacts.CONTENT_URI);
		contactIntent.setData(Uri.parse("tel:"+number));
		startActivity(contactIntent);
	}
	 //block caller
	public void addToBlackList(){

		Blacklist phone = new Blacklist();
		phone.phoneNumber = getArguments().getString("mob_no");
		// No duplicate check is made, so blocking the same number again inserts another row;
		// delete later removes them all together.
		blackListDatabase.create(phone);
		Toast.makeText(getActivity(), "Blocked Successfully", Toast.LENGTH_SHORT).show();
		// The static list is reloaded after every write so it matches the table.
		blockList = blackListDatabase.getAllBlacklist();
	}

	//unblock caller
	public void unBlockCaller(){

		Blacklist blacklist=new Blacklist();
		blacklist.phoneNumber=getArguments().getString("mob_no");
		Log.e("araey",""+blacklist);
		blackListDatabase.delete(blacklist);
		blockList = blackListDatabase.getAllBlacklist();

		Toast.makeText(getActivity(), "Unblocked Successfully", Toast.LENGTH_SHORT).show();

	}
	//disable recording
	public void disableRecording(){

		Blacklist phone = new Blacklist();
		phone.phoneNumber = getArguments().getString("mob_no");
		nonRecordableCallerDatabase.create(phone);
		Toast.makeText(getActivity(), "Disabled Recording Successfully", Toast.LENGTH_SHORT).show();
		nonRecordList = nonRecordableCallerDatabase.getAllBlacklist();

	}
	//enable recording
	public void enableRecording(){
		Blacklist blacklist=new Blacklist();
		blacklist.phoneNumber=getArguments().getString("mob_no");
		Log.e("araey",""+blacklist);
		nonRecordableCallerDatabase.delete(blacklist);
		// Reloaded after the delete so the static list no longer holds this number.
		nonRecordList=nonRecordableCallerDatabase.getAllBlacklist();
		Toast.makeText(getActivity(), "Enabled Recording Successfully", Toast.LENGTH_SHORT).show();
	}
    /**
     * Depends on edtNote, which is set only in showAlertDialog.
     */
    public void hideKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtNote.getWindowToken(), 0);
	}
	/**
	 * Focus is requested so the view receives key events; Back then replaces this fragment with
	 * InboxFragment without adding a back stack entry.
	 */
	public void  onBackPressed(View view){

		view.setFocusableInTouchMode(true);
		view.requestFocus();

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {


				if (keyCode == KeyEvent.KEYCODE_BACK) {

					Fragment fragment=new InboxFragment();
					FragmentManager fm=getActivity().getSupportFragmentManager();
					fm.beginTransaction().replace(R.id.container,fragment).commit();
					// Returning true consumes Back; other keys return false and pass on.
					return true;

				}
				return false;
			}
		});
	}


}
