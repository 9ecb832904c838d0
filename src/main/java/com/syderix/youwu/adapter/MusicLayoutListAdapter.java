/*
 * Serves one of two sources, chosen by the constructor: exactly one of programs and files is
 * non-null, and each accessor branches on programs != null. A row holds a non-clickable CheckBox
 * and a title. The row's click listener flips the mark in the data through setChecked and mirrors
 * it on the box, so the mark survives row recycling because getView reads it back from the data. A
 * non-null list given to a constructor is kept rather than copied, so the caller sees the changed
 * flags.
 */
package com.syderix.youwu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.model.ArticlePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Check list of songs for the music arrangement screen: either the server's songs (the check mark
 * is the MusicProgram's select flag) or local files (the check mark is the map's "ischecked"
 * value). A tap on a row toggles its mark.
 */
public class MusicLayoutListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Program> programs;
	private final ArrayList<HashMap<String, Object>> files;

	/** Server songs; a null pair gives no rows. */
	public MusicLayoutListAdapter(Context context, ArticlePair articlePair) {
		this.context = context;
		// A null pair, or a pair without programs, gives an empty list, so programs stays non-null
		// and the server branch is chosen.
		this.programs = articlePair != null && articlePair.programs != null ? articlePair.programs
				: new ArrayList<Program>();
		this.files = null;
	}

	/** Local files, each a map with "musicTitle" and "ischecked". */
	public MusicLayoutListAdapter(Context context, ArrayList<HashMap<String, Object>> files) {
		this.context = context;
		this.programs = null;
		// A null list becomes an empty one, so that getCount returns 0 instead of failing.
		this.files = files != null ? files : new ArrayList<HashMap<String, Object>>();
	}

	@Override
	public int getCount() {
		return programs != null ? programs.size() : files.size();
	}

	@Override
	public Object getItem(int position) {
		return programs != null ? programs.get(position) : files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String title(int position) {
		if (programs != null)
			return programs.get(position).getTitle();
		Object title = files.get(position).get("musicTitle");
		// Falls back to "DISPLAY_NAME"; if that is missing too, String.valueOf shows "null".
		return title != null ? title.toString() : String.valueOf(files.get(position).get("DISPLAY_NAME"));
	}

	private boolean isChecked(int position) {
		if (programs != null) {
			Program p = programs.get(position);
			// An entry that is not a MusicProgram always shows unchecked, and setChecked ignores
			// it, so tapping such a row changes nothing.
			return p instanceof MusicProgram && ((MusicProgram) p).getselect();
		}
		// A missing or non-Boolean "ischecked" value counts as unchecked.
		return Boolean.TRUE.equals(files.get(position).get("ischecked"));
	}

	private void setChecked(int position, boolean checked) {
		if (programs != null) {
			Program p = programs.get(position);
			if (p instanceof MusicProgram)
				((MusicProgram) p).setselect(checked);
		} else {
			// Autoboxed to Boolean, which is the form isChecked reads back.
			files.get(position).put("ischecked", checked);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			CheckBox box = new CheckBox(context);
			// the row takes the taps
			box.setClickable(false);
			box.setFocusable(false);
			row.addView(box);
			TextView text = new TextView(context);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setPadding(pad, 0, 0, 0);
			row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The children are found by index: 0 is the box and 1 is the title, as built above.
		final CheckBox box = (CheckBox) row.getChildAt(0);
		((TextView) row.getChildAt(1)).setText(title(position));
		box.setChecked(isChecked(position));
		// Replaced on every call, because a recycled row's old listener holds another position and
		// box.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current state from the data rather than from the box, so data and box
				// cannot drift apart.
				boolean checked = !isChecked(position);
				setChecked(position, checked);
				box.setChecked(checked);
			}
		});
		return row;
	}
}
