/*
 * A touch view with a 3x3 grid of dots. Touch events go through touchMove, which hit-tests the
 * point against each dot's central area and adds any dot not yet used; addCell also inserts a
 * skipped middle dot when a stroke jumps over it in a straight line. The pattern list and the
 * drawn matrix are kept in step and reset together by clearPattern, and listener calls receive
 * copies of the list. onDraw paints the path through the chosen dots, plus a trailing segment to
 * the finger while a stroke is in progress, in the colour of the display mode.
 */
package com.syderix.youwu.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syderix.youwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern by dragging from dot to dot. The drawn
 * cells go to the OnPatternListener; the pattern is saved as a string with patternToString.
 */
public class LockPatternView extends View {

	/** One dot of the grid. There is one instance per dot, so cells compare equal by identity. */
	public static final class Cell {
		/**
		 * Filled once in the static block; of() returns these instances, and the private
		 * constructor prevents any others.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++)
				for (int c = 0; c < 3; c++)
					CELLS[r][c] = new Cell(r, c);
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * A row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		/** the pattern as drawn */
		Correct,
		/** the pattern was not accepted */
		Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_DOT = Color.rgb(0x9e, 0x9e, 0x9e);
	private static final int COLOR_CORRECT = Color.rgb(0x21, 0x96, 0xf3);
	private static final int COLOR_WRONG = Color.rgb(0xf4, 0x43, 0x36);

	/**
	 * Dots in the order drawn; each appears at most once, because touchMove skips dots already
	 * marked in drawn.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * drawn[r][c] is true exactly when Cell.of(r, c) is in pattern, which gives a constant-time
	 * membership test.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * True from the first dot of a stroke until the finger lifts or the stroke is cancelled; it
	 * decides whether the trailing line is drawn and whether onPatternDetected is called.
	 */
	private boolean inProgress;
	/**
	 * The last finger position, where the trailing line ends.
	 */
	private float touchX = -1, touchY = -1;
	/** "square" (default), "lock_width" or "lock_height" */
	private String aspect = "square";

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
			String s = a.getString(R.styleable.LockPatternView_aspect);
			if (s != null)
				aspect = s;
			a.recycle();
		}
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : drawn)
			java.util.Arrays.fill(row, false);
		// Also resets the colour, so a Wrong display does not carry over into the next attempt.
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/** The cells as digits row * 3 + column, in drawing order ("0" .. "8"). */
	public static String patternToString(List<Cell> pattern) {
		if (pattern == null)
			return "";
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell c : pattern)
			sb.append((char) ('0' + c.getRow() * 3 + c.getColumn()));
		return sb.toString();
	}

	/** The reverse of patternToString. */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string == null)
			return result;
		for (int i = 0; i < string.length(); i++) {
			// Any character outside '0'..'8' throws; repeated digits are not checked.
			int n = string.charAt(i) - '0';
			if (n < 0 || n > 8)
				throw new IllegalArgumentException("not a pattern: " + string);
			// '7' gives row 7 / 3 = 2 and column 7 % 3 = 1.
			result.add(Cell.of(n / 3, n % 3));
		}
		return result;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// 48 dp per cell, 144 dp for the grid: 432 px at density 3.0.
		return (int) (3 * 48 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return getSuggestedMinimumWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// lock_width keeps the resolved width and caps the height at it, lock_height does the
		// reverse, and the default makes a square of the smaller side.
		if ("lock_width".equals(aspect))
			h = Math.min(w, h);
		else if ("lock_height".equals(aspect))
			w = Math.min(w, h);
		else
			w = h = Math.min(w, h);
		setMeasuredDimension(w, h);
	}

	private float cellWidth() {
		// The padded area is split into thirds; width and height are set separately, so cells are
		// square only when the view is.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	/** The cell whose dot area (70% of the cell) holds the point, or null. */
	private Cell hitCell(float x, float y) {
		float cw = cellWidth(), ch = cellHeight();
		// A cast truncates toward zero, so a point just left of the padding still gives column 0;
		// the explicit padding check below rejects it.
		int column = (int) ((x - getPaddingLeft()) / cw);
		int row = (int) ((y - getPaddingTop()) / ch);
		if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2)
			return null;
		// With cells 100 px wide, a point 40 px from the dot's centre misses, so the gaps between
		// dots pick nothing up.
		if (Math.abs(x - centerX(column)) > cw * 0.35f || Math.abs(y - centerY(row)) > ch * 0.35f)
			return null;
		return Cell.of(row, column);
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// a stroke straight over a dot takes that dot too
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.getRow() - last.getRow(), dc = cell.getColumn() - last.getColumn();
			// Both steps even means the steps are -2, 0 or 2, so the two dots are the ends of a
			// row, column or diagonal with one dot between; (0,0) to (2,2) gives middle (1,1),
			// while a jump of (1,2) adds nothing.
			if ((dr % 2 == 0) && (dc % 2 == 0)) {
				Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
				// A middle dot that is already used is not added again.
				if (!drawn[middle.getRow()][middle.getColumn()])
					appendCell(middle);
			}
		}
		appendCell(cell);
	}

	private void appendCell(Cell cell) {
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		// The listener gets a copy, so its list does not change as the stroke goes on.
		if (listener != null)
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false, so the touch is left to other views.
		if (!inputEnabled || !isEnabled())
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch starts over: an earlier pattern is cleared and reported as cleared.
			if (!pattern.isEmpty()) {
				clearPattern();
				if (listener != null)
					listener.onPatternCleared();
			}
			displayMode = DisplayMode.Correct;
			inProgress = false;
			// The down point itself may already hit a dot.
			touchMove(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Batched points are replayed in order, so a fast swipe still picks up the dots it
			// passed over.
			for (int i = 0; i < event.getHistorySize(); i++)
				touchMove(event.getHistoricalX(i), event.getHistoricalY(i));
			touchMove(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			touchMove(x, y);
			// Only a stroke that hit at least one dot is reported; a tap on empty space reports
			// nothing.
			if (inProgress) {
				inProgress = false;
				invalidate();
				if (listener != null)
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke drops the partial pattern.
			if (inProgress) {
				clearPattern();
				if (listener != null)
					listener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	private void touchMove(float x, float y) {
		touchX = x;
		touchY = y;
		Cell cell = hitCell(x, y);
		// A used dot is passed over, so crossing it again leaves the pattern unchanged.
		if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
			if (!inProgress) {
				inProgress = true;
				if (listener != null)
					listener.onPatternStart();
			}
			addCell(cell);
		}
		// Redrawn on every move, so the trailing line follows the finger even between dots.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 12% of the smaller cell side; used dots are drawn 1.4 times larger and the
		// line is 0.8 radius wide, e.g. 12, 16.8 and 9.6 px for 100 px cells.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		if (!pattern.isEmpty()) {
			// Rewind empties the reused Path so it can be rebuilt from the current pattern on each
			// draw.
			path.rewind();
			for (int i = 0; i < pattern.size(); i++) {
				Cell c = pattern.get(i);
				if (i == 0)
					path.moveTo(centerX(c.getColumn()), centerY(c.getRow()));
				else
					path.lineTo(centerX(c.getColumn()), centerY(c.getRow()));
			}
			if (inProgress)
				path.lineTo(touchX, touchY);
			pathPaint.setColor(color);
			// Set after setColor, because setColor also sets the alpha; the dots are painted after
			// the line and so cover its ends.
			pathPaint.setAlpha(160);
			pathPaint.setStrokeWidth(radius * 0.8f);
			canvas.drawPath(path, pathPaint);
		}

		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				dotPaint.setStyle(Paint.Style.FILL);
				dotPaint.setColor(drawn[r][c] ? color : COLOR_DOT);
				canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? radius * 1.4f : radius, dotPaint);
			}
		}
	}
}
