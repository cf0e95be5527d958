package com.ixleria.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows are dragged by their grabber (IVTouchListView) and let go over another row; the
 * drop listener is then told both positions. A tap elsewhere on a row stays an item click.
 */
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	/**
	 * INVALID_POSITION means no drag is in progress; any other value is the position of the
	 * dragged row.
	 */
	private int dragFrom = INVALID_POSITION;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// Children cover only the visible rows, hence the offset by the first visible
				// position.
				View row = getChildAt(position - getFirstVisiblePosition());
				View grabber = row.findViewById(R.id.IVTouchListView);
				// The grabber's bounds are compared in the row's coordinates.
				float x = ev.getX() - row.getLeft();
				if (grabber != null && x >= grabber.getLeft() && x < grabber.getRight()) {
					dragFrom = position;
					// Intercepting the down sends the rest of the gesture to onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// Let go above or below the rows, the row goes to the top or the bottom.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION) {
				// A drop above the first visible row goes to the top; anywhere else off the rows
				// goes to the last row.
				to = ev.getY() < getChildAt(0).getTop() ? 0 : getCount() - 1;
			}
			int from = dragFrom;
			// The drag is cleared before the listener runs, so a listener that rebuilds the list
			// starts with no drag in progress.
			dragFrom = INVALID_POSITION;
			dropListener.drop(from, to);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		// Every event of a drag is consumed, so the list neither scrolls nor fires item clicks
		// meanwhile.
		return true;
	}
}
