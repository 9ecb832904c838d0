/*
 * Shows one room as a four-page pager with a matching row of tab buttons and a microphone button.
 * The caller must pass the room with setRoomScene and the background fragment with setFragmentBK
 * before the view is created, because onCreateView reads the room's lists and page changes call
 * the background fragment. onCreateView builds the four sub-fragments once. Both swipes and tab
 * clicks go through setCurrentType to swap the tab icons. The background fragment calls back
 * through ButtoncCick to switch the current page between its scene list and its device list.
 */
package com.syderix.youwu;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.MysubViewPagerRoom;
import com.syderix.youwu.model.BackGroundButtoncCickListener;

public class RoomFragment extends Fragment implements View.OnClickListener,
		BackGroundButtoncCickListener {
	/**
	 * These values are the pager page positions and the slots in roomFragmentsubitemArray;
	 * onClick, setCurrentType and the page listener all rely on the two matching.
	 */
	public static final int COMMON_USE_ITEM = 0;
	public static final int lIGHT_ITEM = 1;
	public static final int ENVIRONMENT_ITEM = 2;
	public static final int FUN_ITEM = 3;
	/**
	 * Sizes the sub-fragment array, and so sets the adapter's page count.
	 */
	public static final int ITEM_NUMBER = 4;
	private MysubViewPagerRoom fragment_room_pag;
	/**
	 * Built once per onCreateView and handed to the pager adapter, which returns these same
	 * instances from getItem.
	 */
	private RoomSubItemBaseFragment[] roomFragmentsubitemArray;
	private Button room_fragment_common_use_button;
	private Button room_fragment_light_button;
	private Button room_fragment_environment_button;
	private Button room_fragment_fun_button;
	/**
	 * Each tab has a plain icon and a _pre icon; setCurrentType gives the _pre one to the selected
	 * tab and the plain one to the rest.
	 */
	private Drawable img_common, img_common_pre, img_light, img_light_pre,
			img_environment, img_environment_pre, img_fun, img_fun_pre;
	LayoutInflater flater;
	private Room room;
	ImageButton fragment_room_micro;
	RoomBackGroundFragment m_RoomBackGroundFragment;
	String TAG = this.getClass().toString();

	/**
	 * Must be called before onCreateView, which reads this room's scene and device lists. Each
	 * call appends room.name to TAG, so a second call leaves both names in the tag.
	 */
	public void setRoomScene(Room room) {
		this.room = room;
		TAG = TAG + room.name;
	}

	/**
	 * Also registers this fragment as the background fragment's listener, so its ButtoncCick calls
	 * land here. It must run before any page change or tab click, because those call into the
	 * background fragment.
	 */
	public void setFragmentBK(RoomBackGroundFragment m_RoomBackGroundFragment) {
		this.m_RoomBackGroundFragment = m_RoomBackGroundFragment;
		m_RoomBackGroundFragment.setRoomFragmentListener(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		flater = inflater;
		View view = inflater.inflate(R.layout.fragment_room, container, false);
		fragment_room_pag = (MysubViewPagerRoom) view
				.findViewById(R.id.fragment_room_pag);
		room_fragment_common_use_button = (Button) view
				.findViewById(R.id.room_fragment_common_use_button);
		room_fragment_light_button = (Button) view
				.findViewById(R.id.room_fragment_light_button);
		room_fragment_environment_button = (Button) view
				.findViewById(R.id.room_fragment_environment_button);
		room_fragment_fun_button = (Button) view
				.findViewById(R.id.room_fragment_fun_button);
		room_fragment_common_use_button.setOnClickListener(this);
		room_fragment_light_button.setOnClickListener(this);
		room_fragment_environment_button.setOnClickListener(this);
		room_fragment_fun_button.setOnClickListener(this);
		fragment_room_micro = (ImageButton) view
				.findViewById(R.id.fragment_room_micro);
		fragment_room_micro.setOnClickListener(this);
		// --------------------初始化四个子页面-----------------------//

		roomFragmentsubitemArray = new RoomSubItemBaseFragment[ITEM_NUMBER];
		// The icons are loaded here because setCurrentType, called at the end of this method,
		// needs them with their bounds already set.
		initTableView();

		// The common-use page gets a RoomSubItemCommentFragment with only the room's
		// scene-and-setting list. The other three pages get a RoomSubItemNormalFragment with their
		// index, scene list and device list; for example, page 1 receives lightSceneandSetList and
		// lightDeciceList.
		for (int i = 0; i < ITEM_NUMBER; i++) {
			switch (i) {
			case COMMON_USE_ITEM:
				RoomSubItemCommentFragment COMMON_temp = new RoomSubItemCommentFragment();
				COMMON_temp.setcontext(room.sceneandSetList);
				roomFragmentsubitemArray[i] = COMMON_temp;
				break;
			case lIGHT_ITEM:
				RoomSubItemNormalFragment lIGHT_temp = new RoomSubItemNormalFragment();
				lIGHT_temp.setcontext(lIGHT_ITEM, room.lightSceneandSetList,
						room.lightDeciceList);
				roomFragmentsubitemArray[i] = lIGHT_temp;
				break;
			case ENVIRONMENT_ITEM:
				RoomSubItemNormalFragment ENVIRONMENT_temp = new RoomSubItemNormalFragment();
				ENVIRONMENT_temp.setcontext(ENVIRONMENT_ITEM,
						room.environmentSceneandSetList,
						room.environmentDeviceList);
				roomFragmentsubitemArray[i] = ENVIRONMENT_temp;
				break;
			case FUN_ITEM:
				RoomSubItemNormalFragment FUN_temp = new RoomSubItemNormalFragment();
				FUN_temp.setcontext(FUN_ITEM, room.funSceneandSetList,
						room.funDeviceList);
				roomFragmentsubitemArray[i] = FUN_temp;
				break;
			}
		}

		fragment_room_pag.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Runs on swipes and on setCurrentItem calls that change the page. It keeps the tab
			// icons in step and passes the new page index to the background fragment.
			public void onPageSelected(int arg0) {
				Log.d(TAG, "onPageSelected " + arg0);
				setCurrentType(arg0);
				m_RoomBackGroundFragment.setsubItemtype(arg0);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The child fragment manager keeps the pages inside this fragment. FragmentPagerAdapter
		// calls getItem only when it holds no fragment for a position yet, and otherwise reuses
		// the one it has.
		fragment_room_pag.setAdapter(new FragmentPagerAdapter(
				getChildFragmentManager()) {
			@Override
			public int getCount() {

				return roomFragmentsubitemArray.length;
			}
			

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public Fragment getItem(int position) {
				return roomFragmentsubitemArray[position];
			}
		});
		// The pager starts on page 0 without firing onPageSelected, so the first icons are set
		// here directly.
		setCurrentType(COMMON_USE_ITEM);
		return view;
	}

	/**
	 * setCompoundDrawables draws each drawable at its own bounds, so every icon is given bounds of
	 * its minimum size before use.
	 */
	private void initTableView() {
		img_common_pre = getResources().getDrawable(
				R.drawable.tab_regular_use_pre);
		img_common_pre.setBounds(0, 0, img_common_pre.getMinimumWidth(),
				img_common_pre.getMinimumHeight());

		img_common = getResources().getDrawable(R.drawable.tab_regular_use);
		img_common.setBounds(0, 0, img_common.getMinimumWidth(),
				img_common.getMinimumHeight());

		img_light_pre = getResources().getDrawable(R.drawable.tab_light_pre);
		img_light_pre.setBounds(0, 0, img_light_pre.getMinimumWidth(),
				img_light_pre.getMinimumHeight());

		img_light = getResources().getDrawable(R.drawable.tab_light);
		img_light.setBounds(0, 0, img_light.getMinimumWidth(),
				img_light.getMinimumHeight());

		img_fun_pre = getResources().getDrawable(R.drawable.tab_fun_pre);
		img_fun_pre.setBounds(0, 0, img_fun_pre.getMinimumWidth(),
				img_fun_pre.getMinimumHeight());

		img_fun = getResources().getDrawable(R.drawable.tab_fun);
		img_fun.setBounds(0, 0, img_fun.getMinimumWidth(),
				img_fun.getMinimumHeight());

		img_environment_pre = getResources().getDrawable(
				R.drawable.tab_environment_pre);
		img_environment_pre.setBounds(0, 0,
				img_environment_pre.getMinimumWidth(),
				img_environment_pre.getMinimumHeight());

		img_environment = getResources().getDrawable(R.drawable.tab_environment);
		img_environment.setBounds(0, 0, img_environment.getMinimumWidth(),
				img_environment.getMinimumHeight());
	}

	/**
	 * Each tab button updates the icons and moves the pager, and only the light, environment and
	 * fun tabs also call setRoomBackGround. The microphone button starts SpeechListenerActivity
	 * for a result under the speech-listener request code.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.room_fragment_common_use_button:
			setCurrentType(COMMON_USE_ITEM);
			fragment_room_pag.setCurrentItem(COMMON_USE_ITEM);
			break;
		case R.id.room_fragment_light_button:
			setCurrentType(lIGHT_ITEM);
			fragment_room_pag.setCurrentItem(lIGHT_ITEM);
			setRoomBackGround(lIGHT_ITEM);
			break;
		case R.id.room_fragment_environment_button:
			setCurrentType(ENVIRONMENT_ITEM);
			fragment_room_pag.setCurrentItem(ENVIRONMENT_ITEM);
			setRoomBackGround(ENVIRONMENT_ITEM);
			break;
		case R.id.room_fragment_fun_button:
			setCurrentType(FUN_ITEM);
			fragment_room_pag.setCurrentItem(FUN_ITEM);
			setRoomBackGround(FUN_ITEM);
			break;

		case R.id.fragment_room_micro:
			Intent intent = new Intent(getActivity(),
					SpeechListenerActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_FOR_SPEECH_LISTENER);
			break;
		}

	}

	public void setRoomBackGround(int index) {
		m_RoomBackGroundFragment.showscenceordevice();

	}

	/**
	 * Exactly one tab gets its _pre icon. For index 2, environment gets img_environment_pre, while
	 * common, light and fun get their plain icons. An index outside 0 to 3 leaves all icons
	 * unchanged.
	 */
	public void setCurrentType(int index) {
		switch (index) {
		case COMMON_USE_ITEM:
			room_fragment_common_use_button.setCompoundDrawables(null,
					img_common_pre, null, null);
			room_fragment_light_button.setCompoundDrawables(null, img_light,
					null, null);
			room_fragment_environment_button.setCompoundDrawables(null,
					img_environment, null, null);
			room_fragment_fun_button.setCompoundDrawables(null, img_fun, null,
					null);
			break;
		case lIGHT_ITEM:
			room_fragment_common_use_button.setCompoundDrawables(null,
					img_common, null, null);
			room_fragment_light_button.setCompoundDrawables(null, img_light_pre,
					null, null);
			room_fragment_environment_button.setCompoundDrawables(null,
					img_environment, null, null);
			room_fragment_fun_button.setCompoundDrawables(null, img_fun, null,
					null);
			break;
		case ENVIRONMENT_ITEM:
			room_fragment_common_use_button.setCompoundDrawables(null,
					img_common, null, null);
			room_fragment_light_button.setCompoundDrawables(null, img_light,
					null, null);
			room_fragment_environment_button.setCompoundDrawables(null,
					img_environment_pre, null, null);
			room_fragment_fun_button.setCompoundDrawables(null, img_fun, null,
					null);
			break;
		case FUN_ITEM:
			room_fragment_common_use_button.setCompoundDrawables(null,
					img_common, null, null);
			room_fragment_light_button.setCompoundDrawables(null, img_light,
					null, null);
			room_fragment_environment_button.setCompoundDrawables(null,
					img_environment, null, null);
			room_fragment_fun_button.setCompoundDrawables(null, img_fun_pre, null,
					null);
			break;
		}
	}

	/**
	 * Called by the background fragment. instantiateItem returns the fragment the adapter already
	 * holds for the current page. That page shows its scene list when the argument is 1, and its
	 * device list for any other value.
	 */
	@Override
	public void ButtoncCick(int deviceorsenceshow) {
		int index = fragment_room_pag.getCurrentItem();
		RoomSubItemNormalFragment currentPage = (RoomSubItemNormalFragment) fragment_room_pag
				.getAdapter().instantiateItem(fragment_room_pag, index);
		if (deviceorsenceshow == 1) {
			currentPage.setSceneListshow();
		} else {
			currentPage.setDeviceshow();
		}

	}

}
