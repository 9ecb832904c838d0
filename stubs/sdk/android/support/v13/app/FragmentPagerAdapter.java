// Stand-in for the support-v13 FragmentPagerAdapter (android.support.v13.app), which is not served:
// a PagerAdapter whose pages are framework android.app.Fragment instances given by getItem(int),
// added to and detached from the pager through the FragmentManager; the primary page gets the
// user-visible hint (true), and the page it replaces false.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fm;
	private FragmentTransaction transaction;
	private Fragment primary;
	/** The primary page is told it is visible once it has been added (after the first commit). */
	private boolean pending;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm;
	}

	public abstract Fragment getItem(int position);

	/** Names the page's fragment in its tag; a fragment already under that tag is reused. */
	public long getItemId(int position) {
		return position;
	}

	private FragmentTransaction transaction() {
		if (transaction == null)
			transaction = fm.beginTransaction();
		return transaction;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "pager:" + container.getId() + ":" + getItemId(position);
		Fragment f = fm.findFragmentByTag(tag);
		if (f != null) {
			transaction().attach(f);
		} else {
			f = getItem(position);
			transaction().add(container.getId(), f, tag);
		}
		if (f != primary)
			f.setMenuVisibility(false);
		return f;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment f = (Fragment) object;
		if (f != primary) {
			if (primary != null) {
				primary.setMenuVisibility(false);
				primary.setUserVisibleHint(false);
			}
			if (f != null)
				f.setMenuVisibility(true);
			primary = f;
			pending = f == null || !f.isAdded();
			if (!pending)
				f.setUserVisibleHint(true);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fm.executePendingTransactions();
		}
		if (pending && primary != null) {
			pending = false;
			primary.setUserVisibleHint(true);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
