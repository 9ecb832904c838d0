// Stand-in for the afinal library's FinalActivity (net.tsz.afinal), which is not served:
// an Activity whose setContentView fills the @ViewInject(id=...) fields with findViewById.
package net.tsz.afinal;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				View v = findViewById(vi.id());
				// a view of another type than the field leaves the field as it is
				if (v != null && !f.getType().isInstance(v))
					continue;
				try {
					f.setAccessible(true);
					f.set(this, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
