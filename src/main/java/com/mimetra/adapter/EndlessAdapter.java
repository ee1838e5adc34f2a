package com.mimetra.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.adapter.AdapterWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Appends one extra "pending" row after the wrapped rows; showing it starts a background load, and
 * the row disappears once cacheInBackground() returns false.
 */
public abstract class EndlessAdapter extends AdapterWrapper {
	final String TAG = "EndlessAdapter";
	private View pendingView = null;
	/**
	 * Atomic because it is written from the AsyncTask's background thread and read on the UI
	 * thread.
	 */
	private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
	private int pendingResource = -1;
	private Context context;

	/**
	 * Constructor wrapping a supplied ListAdapter
	 * 
	 * @param context
	 *            used to inflate the pending View
	 * @param pendingResource
	 *            resource ID of the row View to display, or -1 if you are
	 *            overriding getPendingView() to supply your own View
	 */
	public EndlessAdapter(Context context, ListAdapter wrapped,
			int pendingResource) {
		super(wrapped);
		this.context = context;
		this.pendingResource = pendingResource;
	}

	/**
	 * Constructor wrapping a supplied ListAdapter
	 */
	public EndlessAdapter(ListAdapter wrapped, boolean keepOnAppending) {
		super(wrapped);
		this.keepOnAppending.set(keepOnAppending);
	}

	@Override
	public int getCount() {
		// With 20 wrapped items this returns 21, and position 20 is the pending row.
		return (keepOnAppending.get() ? super.getCount() + 1 : super.getCount());
	}

	@Override
	public int getItemViewType(int position) {
		// IGNORE_ITEM_VIEW_TYPE keeps the ListView from recycling the pending row into a normal
		// item.
		return (position == getWrappedAdapter().getCount() ? IGNORE_ITEM_VIEW_TYPE
				: super.getItemViewType(position));
	}

	@Override
	public int getViewTypeCount() {
		return (super.getViewTypeCount() + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;

		if (position == super.getCount() && keepOnAppending.get()) {
			// pendingView stays set until onPostExecute, so only one AppendTask runs at a time
			// even if the row is bound repeatedly.
			if (pendingView == null) {
				pendingView = getPendingView(parent);

				new AppendTask().execute();
			}

			result = pendingView;
		} else {
			result = super.getView(position, convertView, parent);
		}

		return result;
	}

	/**
	 * Called if an exception is thrown while trying to fetch more items. Only
	 * called if there is a pending View on display.
	 * 
	 * @param pendingView
	 *            The pending View currently on display
	 * @param ex
	 *            The exception that was thrown
	 * @return true if an error View is being displayed, false otherwise
	 */
	protected boolean onException(View pendingView, Exception ex) {
		Log.e(TAG, "Exception in cacheInBackground()", ex);

		// Returning false stops further appending, which removes the pending row.
		return (false);
	}

	/**
	 * Inflates the pending view, using pendingResource (supplied to the
	 * constructor)
	 * 
	 * @param parent
	 *            The ListView that will contain the pending view
	 * @return The inflated pending view
	 */
	protected View getPendingView(ViewGroup parent) {
		if (context == null) {
			throw new RuntimeException(
					"You must either override getPendingView() or "
							+ "supply a pending View resource via the constructor");
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return (inflater.inflate(pendingResource, parent, false));
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * Called in a background thread. Subclasses should return true if there
	 * might be additional data, false otherwise.
	 */
	abstract protected boolean cacheInBackground() throws Exception;

	/**
	 * Called on the UI thread after cacheInBackground() if that method did not
	 * raise an exception.
	 */
	abstract protected void appendCachedData();

	class AppendTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			Exception result = null;

			try {
				keepOnAppending.set(cacheInBackground());
			} catch (Exception e) {
				result = e;
			}

			return (result);
		}

		@Override
		protected void onPostExecute(Exception exception) {
			
			if (exception == null) {
				appendCachedData();
			} else {
				// The subclass decides whether to keep the pending row after an error.
				keepOnAppending.set(onException(pendingView, exception));
			}

			// Cleared before notifying so the next bind of the pending row inflates a new view and
			// starts another load.
			pendingView = null;
			notifyDataSetChanged();
		}
	}
}
