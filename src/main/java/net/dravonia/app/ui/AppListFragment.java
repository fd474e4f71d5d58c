package net.dravonia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import net.dravonia.app.R;

/**
 * Shows AppContent.ITEMS in a TouchInterceptor list that supports drag-to-reorder and removal. Any
 * activity hosting this fragment must implement Callbacks.
 */
public class AppListFragment extends ListFragment {

    /**
     * Static, so it always holds the adapter from the latest changeContentListAdapter() call. That
     * may belong to a different fragment instance.
     */
    public static AppArrayAdapter adapter;
    private TouchInterceptor mList;
    private int mPosition;
    /**
     * Order matters here: the data moves first, and only then is the adapter notified, so the
     * redraw reads the new order. Focus and the saved list then follow the item to its new index.
     */
    private TouchInterceptor.DropListener mDropListener =
            new TouchInterceptor.DropListener() {
                public void drop(int from, int to) {
                    AppContent.move(from, to);
                    ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
                    // Only in two-pane mode is the detail pane reloaded, for the item now at index
                    // "to".
                    if (null!=mCallbacks && AppListActivity.mTwoPane) {
                        mCallbacks.onItemSelected(to, true);
                    }
                    AppContent.removeFocus();
                    AppContent.setFocusAt(to);
                    // Saving comes after the move and the focus change, so the stored list matches
                    // what is shown.
                    AppContent.saveStations(getActivity().getApplicationContext());
                }
            };
    /**
     * Vibrates for 200 ms and then hands the deletion to AppListActivity. Under any other host
     * activity nothing is removed.
     */
    private TouchInterceptor.RemoveListener mRemoveListener =
            new TouchInterceptor.RemoveListener() {
                public void remove(int which) {
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (null != vibrator) {
                        vibrator.vibrate(200); //ms
                    }
                    mPosition = which;
                    if (getActivity() instanceof AppListActivity) {
                        ((AppListActivity) getActivity()).onDeleteFromList(mPosition);
                    }
                }
            };
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view itself.
        View v = inflater.inflate(R.layout.alt_listview, container, false);

        // The adapter is built here and built again in onActivityCreated.
        changeContentListAdapter();

        int defColor = getResources().getColor(R.color.DefaultBG);
        v.setBackgroundColor(defColor);

        return v;
    }

    /**
     * The adapter keeps the list it is given. If AppContent.ITEMS is later reassigned, this must
     * be called again or the old list stays on screen.
     */
    public void changeContentListAdapter() {
        adapter = new AppArrayAdapter(getActivity(), AppContent.ITEMS);
        setListAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The alt_listview layout must supply a TouchInterceptor as the list view, or this cast
        // throws ClassCastException.
        mList = (net.dravonia.app.ui.TouchInterceptor) getListView();
        mList.setDropListener(mDropListener);
        mList.setRemoveListener(mRemoveListener);
        registerForContextMenu(mList);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // The key is only present when onSaveInstanceState had a valid position to store.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    /**
     * Fails fast when the host does not implement Callbacks, so later calls on mCallbacks never
     * need a type check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilt once the activity exists, so the adapter is created with a non-null context.
        changeContentListAdapter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Focus is cleared before it is set, so at most one item carries it. The adapter is then
        // notified so the highlight is redrawn.
        AppContent.removeFocus();
        AppContent.setFocusAt(position);
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(position, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // INVALID_POSITION is not written, so a restore with no stored position leaves the list
        // unchecked.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously activated row instead of checking row -1.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(Integer id, boolean reload);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        // Ignores every call, so item clicks while the fragment is detached do nothing instead of
        // throwing.
        @Override
        public void onItemSelected(Integer id, boolean reload) {
        }
    };
}
