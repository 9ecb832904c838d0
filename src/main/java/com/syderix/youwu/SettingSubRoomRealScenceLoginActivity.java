/*
 * Shows the current user's rooms as a list with one on/off switch per row that sets whether the
 * room's real scene is shown. onCreate sets up the title bar, opens a LocalDBManager and builds
 * the adapter from getData. getData keeps only stored user-room records whose room name matches an
 * engine room with a non-null hm. Tapping a row or its switch flips the record's isShowRealScence
 * between 1 and 0, copies the value to the first engine room with that name, and writes the record
 * through the shared manager, which onDestroy closes. onResume shows a toast chosen by an int
 * extra in the launching intent.
 */
package com.syderix.youwu;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.db.dao.LocalDBManager;
import com.tordavia.home.db.model.UserandRoom;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.List;

public class SettingSubRoomRealScenceLoginActivity extends ListActivity 
implements  View.OnClickListener{
	/**
	 * Values expected in the "PASS_DATE_TO_STTING_LOGINACTIVITY" intent extra; onResume reads it
	 * with a default of -1, so a missing extra shows no toast.
	 */
	public static final int SET_PASSWORD_CANCLE = 0;
	public static final int SET_PASSWORD_OK = 1;
	/**
	 * Shared with the adapter, which writes toggled records through it; opened in onCreate before
	 * initSettingsMenus builds the adapter, and closed in onDestroy.
	 */
	private LocalDBManager mgr;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_real_sence);
		RelativeLayout relativeLayoutTop = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(
				R.string.title_activity_setting_security_activity));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter
				.setText(getResources().getString(R.string.room_real_sence_switch));
		mgr = new LocalDBManager(SettingSubRoomRealScenceLoginActivity.this);
		this.initSettingsMenus();
	}
    @Override
	protected void onResume() {
		// The extra is read on every resume, so while the intent is unchanged the same toast shows
		// again each time the activity comes back to the foreground.
		int mode = getIntent().getIntExtra(
				"PASS_DATE_TO_STTING_LOGINACTIVITY", -1);
		if (mode == SET_PASSWORD_OK) {
			Toast.makeText(SettingSubRoomRealScenceLoginActivity.this,
					R.string.graphical_password_set_ok, Toast.LENGTH_SHORT)
					.show();
		} else if (mode == SET_PASSWORD_CANCLE) {
			Toast.makeText(SettingSubRoomRealScenceLoginActivity.this,
					R.string.graphical_password_set_cancle,
					Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	private void initSettingsMenus() {
		// The list is built once in onCreate, so engine room changes made later do not appear
		// until the activity is created again.
		ListAdapter    simpleAdapter = new ListAdapter(
				SettingSubRoomRealScenceLoginActivity.this, getData(), this.mgr);
		setListAdapter(simpleAdapter);
	}

	/**
	 * Returns the current user's rooms that still exist in the engine and have a home module.
	 */
	private List<UserandRoom> getData() {
		 List<UserandRoom> UserandRoomlist = null;
		 // Records are looked up by the engine's current user name; a null result leaves the
		 // returned list empty.
		 UserandRoomlist =mgr.querybyuser(EngineConstants.currentUserName);
		 List<UserandRoom> UserandRoomlistexit = new ArrayList<UserandRoom>();
		 if(UserandRoomlist!=null){
			 for(UserandRoom tempuser:UserandRoomlist){
				 // A record is added once for each matching engine room, so two engine rooms with
				 // a hm and the same name as one record, say "Kitchen", give two rows for that
				 // record.
				 for(Room temproom: HomeService.homeControlEngine.rooms){
					 if(temproom.hm!=null &&tempuser.roomname.equals(temproom.name)){
						 UserandRoomlistexit.add(tempuser);
					 }
				 }
			 }
		 }
		return UserandRoomlistexit;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A tap on the row works its real-scene switch.
		v.findViewById(R.id.imageViewForRightIcon).performClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is closed only here, after the adapter can no longer be used.
		mgr.closeDB();
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the title text both leave the screen through onBackPressed.
		switch (v.getId()) {
		case R.id.txtwithback:
		case R.id.imgBtnBack:
			onBackPressed();
			break;
		}
	}

	/**
	 * Adapter listing the user's rooms, each with a real-scene switch.
	 * */
	public class ListAdapter extends BaseAdapter {
		Context context;
		LocalDBManager mgr;
		List<UserandRoom> UserandRoomlist;
		LayoutInflater flater;

		public ListAdapter(Context context,
				List<UserandRoom> UserandRoomlist, LocalDBManager mgr) {
			this.context = context;
			this.mgr = mgr;
			this.UserandRoomlist = UserandRoomlist;
			this.flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return UserandRoomlist.size();
		}

		@Override
		public Object getItem(int position) {
			return UserandRoomlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not database keys.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final UserandRoom userandRoom = (UserandRoom) getItem(position);
			ViewHolder holder;
			// The click listener is attached only when a row is first inflated; it reads its
			// record from the button's tag at click time, so a recycled row toggles whichever
			// record getView bound to it last.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.system_setting_real_scence_row, null);
				holder.imageViewForRightIcon = (ImageButton) convertView
						.findViewById(R.id.imageViewForRightIcon);
				holder.textViewForTitle = (TextView) convertView
						.findViewById(R.id.textViewForTitle);
				holder.imageViewForRightIcon
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageButton temp = (ImageButton) v;
								UserandRoom userandRoom = (UserandRoom) v.getTag();
								// Only the value 1 counts as on: 1 becomes 0 with the closed icon,
								// and any other value, for example 0, becomes 1 with the open
								// icon.
								if (userandRoom.isShowRealScence == 1) {
									temp.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.settings_radio_close));
									userandRoom.isShowRealScence = 0;
								} else {
									temp.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.settings_radio_open));
									userandRoom.isShowRealScence = 1;
								}
								// Only the first engine room with the same name gets the new
								// value, because of the break.
								for (Room room : HomeService.homeControlEngine.rooms) {
									if (room.name
											.equals(userandRoom.roomname)) {
										room.isShowRealScence = userandRoom.isShowRealScence;
										break;
									}
								}
								// Saves the changed record through the adapter's manager, the same
								// one onDestroy closes.
								mgr.updateshowsate(userandRoom);
							}
						});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A reused row gets the title and the room its switch works on anew.
			holder.textViewForTitle.setText(userandRoom.roomname);
			holder.imageViewForRightIcon.setTag(userandRoom);

			// The icon is set on every bind, so a recycled row never keeps the previous record's
			// state.
			if (userandRoom.isShowRealScence == 1) {
				holder.imageViewForRightIcon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.settings_radio_open));
			} else {
				holder.imageViewForRightIcon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.settings_radio_close));
			}
			return convertView;
		}

		/**
		 * Kept as the row view's tag so a recycled row skips the findViewById lookups.
		 */
		final class ViewHolder {
			ImageButton imageViewForRightIcon;
			TextView textViewForTitle;
		}
	}

}
