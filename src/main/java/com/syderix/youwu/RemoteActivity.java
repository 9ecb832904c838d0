/*
 * Shows a three-page remote control for the device passed in the intent, where each button's tag
 * is a key value and buttons with a learned Control are labeled and enabled. In normal mode (step
 * 0) a tap sends the tag as a command through HomeService.homeControlEngine. The title-bar Learn
 * button switches to step 1, which rewires the buttons to open a learning screen; results come
 * back through onActivityResult and relabel the buttons. Done copies the device's control list
 * into the current room's device, saves it with ControlDao, re-initialises the engine and
 * finishes. The static step flag and the static view list vs are shared by the activity and all
 * three page fragments.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.db.dao.ControlDao;
import com.tordavia.home.db.model.Control;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Handles the title-bar back controls itself; the Learn/Done button and the remote buttons use
 * their own listeners.
 */
public class RemoteActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
	 * derivative, which will keep every loaded fragment in memory. If this
	 * becomes too memory intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	public SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	private RelativeLayout relativeLayoutTop;
	/**
	 * 0 means a tap sends a command and 1 means a tap opens learning. It is static so the nested
	 * static fragment class can read it, and it outlives the activity instance, hence the reset in
	 * onCreate.
	 */
	private static int step = 0;
	/**
	 * Starts as the intent's device with its control list taken from the room, and is replaced by
	 * each learning result.
	 */
	private DeviceAdvance m_device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any learn mode left over from an earlier instance of this screen.
		step = 0;
		setContentView(R.layout.activity_remote);

		findView();

		// Create the adapter that will return a fragment for each of the three
		// primary sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page within range of the current one, so all
		// three fragments and their buttons stay created.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// The list must be fresh before the page views inflate, because every onCreateView appends
		// to it.
		DummySectionFragment.vs = new ArrayList<View>();

		getResources().getDisplayMetrics();
		m_device = (DeviceAdvance) getIntent().getSerializableExtra(
				"DEVICE_REMOTE_PASS_DATE");

		// A missing device or room device list ends the screen with a toast, so nothing below runs
		// without both.
		if (m_device == null || Constants.CURRENT_ROOM.DeviceList == null) {
			Toast.makeText(this.getApplicationContext(),
					getResources().getString(R.string.scence_not_exit),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			for (DeviceAdvance temp_device : Constants.CURRENT_ROOM.DeviceList) {
				if (temp_device.m_device.getDeviceID() == m_device.m_device
						.getDeviceID()) {
					// The device takes the room device's list object itself. If no ID matches, it
					// keeps the control list it arrived with.
					m_device.controlList = temp_device.controlList;
					break;
				}
			}
		}
	}

	/**
	 * Wires the title bar: a right button that toggles Learn/Done, plus a back arrow and a back
	 * text that both call onBackPressed.
	 */
	protected void findView() {
		relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		final Button imgBtnRight = (Button) relativeLayoutTop
				.findViewById(R.id.imgBtnRight);
		imgBtnRight.setVisibility(View.VISIBLE);
		imgBtnRight.setText(R.string.learn);

		imgBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On the first tap the flag moves to learn mode. Pages index and index+1 mod 3 are
				// fetched (for example, index 2 gives pages 2 and 0). Because vs is static, each
				// pass walks the same shared list of every registered view.
				if (step == 0) {
					step = 1;
					imgBtnRight.setText(R.string.done);
					int index = mViewPager.getCurrentItem();
					for (int i = 0; i < 2; i++) {
						DummySectionFragment fragment = (DummySectionFragment) mViewPager
								.getAdapter().instantiateItem(mViewPager,
										(index + i) % 3);
						for (final View temp : fragment.vs) {
							temp.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = null;
									// Tags Custom1 to Custom8 open the screen that first asks for
									// a button name; any other tag opens the standard learning
									// step screen.
									if (temp.getTag().toString()
											.equals("Custom1")
											|| temp.getTag().toString()
													.equals("Custom2")
											|| temp.getTag().toString()
													.equals("Custom3")
											|| temp.getTag().toString()
													.equals("Custom4")
											|| temp.getTag().toString()
													.equals("Custom5")
											|| temp.getTag().toString()
													.equals("Custom6")
											|| temp.getTag().toString()
													.equals("Custom7")
											|| temp.getTag().toString()
													.equals("Custom8")) {
										intent = new Intent(RemoteActivity.this,
												RemoteLearnCustomActivity.class);
									} else {
										intent = new Intent(RemoteActivity.this,
												DevcierLearnSubnormalSetpActivity.class);
									}
									// The learning screen receives the device, the key tag and 0.
									// Request code 0 is what onActivityResult checks for.
									intent.putExtra(
											"DEVICE_AIR_CONDITIONER_PASS_DATE",
											m_device);
									intent.putExtra(
											"DEVICE_AIR_CONDITIONER_PASS_DATE2",
											temp.getTag().toString());
									intent.putExtra(
											"DEVICE_AIR_CONDITIONER_PASS_DATE3",
											0);
									startActivityForResult(intent, 0);
								}
							});
							// Every registered button becomes clickable and is drawn pressed,
							// including keys that onCreateView disabled because they had no
							// learned control.
							temp.setEnabled(true);
							temp.setPressed(true);
						}
					}
				} else if (step == 1) {
					// The second tap writes the learned list back to the matching room device,
					// persists it and reloads the control engine. The screen finishes even when no
					// device matches.
					for (DeviceAdvance temp_device : Constants.CURRENT_ROOM.DeviceList) {
						if (temp_device.m_device.getDeviceID() == m_device.m_device
								.getDeviceID()) {
							temp_device.controlList = m_device.controlList;
							ControlDao.updateControllist(temp_device.controlList);
							HomeService.homeControlEngine.initControl();
							break;
						}
					}
					finish();
				}
			}
		});

		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getString(R.string.back));
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setText(R.string.title_tv);
		txtViewcenter.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result for request 0 is used. A null returned device leaves the labels
		// unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			m_device = (DeviceAdvance) intent
					.getSerializableExtra("DEVICE_AIR_CONDITIONER_PASS_RESULT");
			if (m_device != null) {
				// Only this fragment's reference is used, to reach the static list, so the loop
				// covers the buttons of every page.
				DummySectionFragment fragment = mSectionsPagerAdapter.fragment;
				for (View v : fragment.vs) {
					String tag = v.getTag().toString();
					if (m_device.controlList != null) {
						for (Control sc : m_device.controlList) {
							if (sc.getKeyValue().equals(tag)) {
								if (v instanceof Button) {
									Button temv = (Button) v;
									// Return and Option get fixed labels, other keys show their
									// key name, and views that are not Buttons keep their look.
									// The first matching Control wins.
									if (sc.getKeyName().equals("Return")) {
										temv.setText("返回");
									} else if (sc.getKeyName().equals("Option")) {
										temv.setText("选项");
									} else
										temv.setText(sc.getKeyName());
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the fragment most recently built by getItem, which the activity uses to reach the
		 * shared view list.
		 */
		public DummySectionFragment fragment;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for a position with no existing fragment, so
			// each page is built once while attached.
			fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			// The device is handed over by setter, not by arguments, and is the activity's
			// m_device at creation time; a page the FragmentManager restores gets no setter call
			// and takes the activity's m_device in onCreateView.
			fragment.setDevice(m_device);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}

		/**
		 * Leaving this empty means no page fragment is detached when it leaves the offscreen
		 * range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased in the default locale. Any position outside 0 to 2 has no
			// title.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.title_section1).toUpperCase(l);
			case 1:
				return getString(R.string.title_section2).toUpperCase(l);
			case 2:
				return getString(R.string.title_section3).toUpperCase(l);
			}
			return null;
		}
	}

	/**
	 * A fragment showing one page of remote control buttons.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Shared by every page and the activity. Each page appends its buttons when its view is
		 * created, so the list holds the buttons of all inflated pages.
		 */
		public static List<View> vs;

		private Activity activity;
		private DeviceAdvance m_device;

		public void setDevice(DeviceAdvance m_device) {
			this.m_device = m_device;
		}

		public DummySectionFragment() {
		}

		private ViewGroup rootView = null;

		/**
		 * Brings the pressed look in line with the mode: every shared button is drawn pressed
		 * while learning and released otherwise.
		 */
		@Override
		public void onResume() {
			super.onResume();
			for(View v: vs){
        		if(step==0) v.setPressed(false);
        		else v.setPressed(true);
        	}
		}
		
		@Override
		public void onAttach(Activity activity) {
			this.activity = activity;
			super.onAttach(activity);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Section 0 inflates the main keys, 1 the media and eight custom keys, and 2 the digit
			// pad. Any other number inflates the first layout without registering buttons.
			int index = getArguments().getInt(ARG_SECTION_NUMBER);
			if (m_device == null) {
				m_device = ((RemoteActivity) getActivity()).m_device;
			}
			switch (index) {
			case 1:
				rootView = (ViewGroup) inflater.inflate(
						R.layout.fragment_remote_dummy2, container, false);
				vs.add(rootView.findViewById(R.id.ibMenu));
				vs.add(rootView.findViewById(R.id.ibMute));
				vs.add(rootView.findViewById(R.id.ibSub));
				vs.add(rootView.findViewById(R.id.ibGuide));
				vs.add(rootView.findViewById(R.id.ibList));
				vs.add(rootView.findViewById(R.id.ibExit));
				vs.add(rootView.findViewById(R.id.ibPlay));
				vs.add(rootView.findViewById(R.id.ibNext));
				vs.add(rootView.findViewById(R.id.ibStop));
				vs.add(rootView.findViewById(R.id.ibBack));
				vs.add(rootView.findViewById(R.id.ibPause));
				vs.add(rootView.findViewById(R.id.ibIncress));
				vs.add(rootView.findViewById(R.id.ibRecord));
				vs.add(rootView.findViewById(R.id.ibPrevious));
				vs.add(rootView.findViewById(R.id.ibMute));
				vs.add(rootView.findViewById(R.id.ibMute));
				vs.add(rootView.findViewById(R.id.ibMute));
				vs.add(rootView.findViewById(R.id.custom1));
				vs.add(rootView.findViewById(R.id.custom2));
				vs.add(rootView.findViewById(R.id.custom3));
				vs.add(rootView.findViewById(R.id.custom4));
				vs.add(rootView.findViewById(R.id.custom5));
				vs.add(rootView.findViewById(R.id.custom6));
				vs.add(rootView.findViewById(R.id.custom7));
				vs.add(rootView.findViewById(R.id.custom8));
				break;
			case 2:
				rootView = (ViewGroup) inflater.inflate(
						R.layout.fragment_remote_dummy3, container, false);
				vs.add(rootView.findViewById(R.id.ibNum1));
				vs.add(rootView.findViewById(R.id.ibNum2));
				vs.add(rootView.findViewById(R.id.ibNum3));
				vs.add(rootView.findViewById(R.id.ibNum4));
				vs.add(rootView.findViewById(R.id.ibNum5));
				vs.add(rootView.findViewById(R.id.ibNum6));
				vs.add(rootView.findViewById(R.id.ibNum7));
				vs.add(rootView.findViewById(R.id.ibNum8));
				vs.add(rootView.findViewById(R.id.ibNum9));
				vs.add(rootView.findViewById(R.id.ibNum0));
				vs.add(rootView.findViewById(R.id.ibNumj));
				vs.add(rootView.findViewById(R.id.ibNumx));
				vs.add(rootView.findViewById(R.id.ibEnter));
				break;
			case 0:
				rootView = (ViewGroup) inflater.inflate(
						R.layout.fragment_remote_dummy, container, false);
				vs.add(rootView.findViewById(R.id.item2));
				vs.add(rootView.findViewById(R.id.ibMute));
				vs.add(rootView.findViewById(R.id.ibPower));
				vs.add(rootView.findViewById(R.id.ibChannelPlus));
				vs.add(rootView.findViewById(R.id.ibUP));
				vs.add(rootView.findViewById(R.id.ibVolumePlus));
				vs.add(rootView.findViewById(R.id.ibLeft));
				vs.add(rootView.findViewById(R.id.ibSure));
				vs.add(rootView.findViewById(R.id.ibRight));
				vs.add(rootView.findViewById(R.id.ibChannelMinus));
				vs.add(rootView.findViewById(R.id.ibDown));
				vs.add(rootView.findViewById(R.id.ibVolumeMinus));
				vs.add(rootView.findViewById(R.id.ibOption));
				break;
			default:
				rootView = (ViewGroup) inflater.inflate(
						R.layout.fragment_remote_dummy, container, false);
				break;
			}

			// Walks the whole shared list, so buttons registered by earlier pages are disabled,
			// relabeled and given new listeners again. Each button starts disabled and is enabled
			// only when a Control's key value equals its tag; for example, tag Custom1 matching a
			// Control named Light shows Light.
			for (View v : vs) {
				v.setEnabled(false);
				// Every registered view needs a tag in its layout, since the tag is turned into
				// the key value here.
				final String tag = v.getTag().toString();
				// With no control list, every button stays disabled.
				if (m_device.controlList != null) {
					for (Control sc : m_device.controlList) {
						if (sc.getKeyValue().equals(tag)) {
							if (v instanceof Button) {
								Button temp = (Button) v;
								if (sc.getKeyName().equals("Return")) {
									temp.setText("返回");
								} else if (sc.getKeyName().equals("Option")) {
									temp.setText("选项");
								} else
									temp.setText(sc.getKeyName());
							}
							v.setEnabled(true);
							break;
						}
					}
				}
				// The listener is chosen once, from the mode at creation time. In normal mode the
				// tag captured here is sent to the engine as the command for this device.
				if (step == 0) {
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeService.homeControlEngine.processCommand(m_device.m_device,
									tag);
						}
					});
				} else {
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same routing as the activity's learn-mode listener, but started from
							// the fragment with its own saved activity as context.
							Intent intent = null;
							if (v.getTag().toString().equals("Custom1")
									|| v.getTag().toString().equals("Custom2")
									|| v.getTag().toString().equals("Custom3")
									|| v.getTag().toString().equals("Custom4")
									|| v.getTag().toString().equals("Custom5")
									|| v.getTag().toString().equals("Custom6")
									|| v.getTag().toString().equals("Custom7")
									|| v.getTag().toString().equals("Custom8")) {
								intent = new Intent(activity,
										RemoteLearnCustomActivity.class);
							} else {
								intent = new Intent(activity,
										DevcierLearnSubnormalSetpActivity.class);
							}
							intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE",
									m_device);
							intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE2",
									v.getTag().toString());
							intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE3",
									0);
							startActivityForResult(intent, 0);
						}
					});
				}
			}

			return rootView;
		}
	}
}
