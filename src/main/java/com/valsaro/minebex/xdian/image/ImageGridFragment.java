/*
 * Lets the user pick photos from one MediaStore image bucket, or from every bucket when the bucket
 * id is String.valueOf(Integer.MIN_VALUE). The photos appear in a grid whose first cell is a
 * camera entry, above a horizontal strip of images already chosen. A loader with id 0 queries the
 * images and feeds CursorGridAdapter; tapping a check icon passes the path to the hosting
 * SelectPicActivity and refreshes the strip, while removing an image from the strip redraws the
 * grid's check marks. Both adapters get their selection from getSelectedPaths, so with a
 * SelectPicActivity host they share the list held in its selectedUrls field. updateState keeps the
 * counter and the empty view in step with that list after every change.
 */
package com.valsaro.minebex.xdian.image;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Read from the "bucket_id" argument: String.valueOf(Integer.MIN_VALUE) means no bucket
     * filter, and any other value is bound as the BUCKET_ID query argument.
     */
    private String bucketId;
    private String bucketName;

    private GridView gridView;
    private CursorGridAdapter cursorAdapter;
    private SelectedImageAdapter selectedAdapter;
    private RecyclerView selectedRecycler;
    private View confirmButton;
    private View emptyView;
    private TextView confirmCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set, since getString is called on them without a null
        // check.
        Bundle arguments = getArguments();
        bucketId = arguments.getString("bucket_id");
        bucketName = arguments.getString("bucket_name");

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compat_fragment_select_pic_grid, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        // The adapter field outlives a recreated view, so an existing adapter is reattached here;
        // on the first creation it is still null and onLoadFinished attaches it instead.
        if (cursorAdapter != null) {
            gridView.setAdapter(cursorAdapter);
        }
        emptyView = view.findViewById(R.id.select_empty);
        confirmButton = view.findViewById(R.id.confirm);
        confirmCountView = (TextView) view.findViewById(R.id.confirm_count);
        selectedRecycler = (RecyclerView) view.findViewById(R.id.select_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(llm);
        // Removing an image from the strip changes the shared selection list, so the grid is
        // redrawn to clear that image's check mark and the counter is refreshed.
        selectedAdapter = new SelectedImageAdapter(getActivity(), getSelectedPaths(),
                new SelectionListener() {
                    @Override
                    public void onDataChanged() {
                        if (cursorAdapter != null) {
                            cursorAdapter.notifyDataSetChanged();
                        }
                        updateState();
                    }
                });
        selectedRecycler.setAdapter(selectedAdapter);
        // Scrolls to the most recently added selection; skipped for an empty list, where the last
        // index would be -1.
        if (selectedAdapter.getItemCount() > 0) {
            selectedRecycler.scrollToPosition(selectedAdapter.getItemCount() - 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(bucketName);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with id 0 when there is one instead of querying
        // again; results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        // This runs after onCreateView, so confirmCountView and emptyView are already set; the
        // "n/max" counter is shown only when more than one image may be picked.
        if (isMultiMode()) {
            confirmCountView.setVisibility(View.VISIBLE);
            updateState();
        } else {
            confirmCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case 0:
                String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                // Only rows whose DATA string compares greater than '/0' in SQL are kept, and the
                // highest _ID comes first.
                String selection = MediaStore.Images.Media.DATA + ">'/0'";
                String orderBy = MediaStore.Images.Media._ID + " DESC";
                // The all-images id adds no bucket filter; any other id is bound to the BUCKET_ID
                // placeholder instead of being spliced into the SQL.
                if (String.valueOf(Integer.MIN_VALUE).equals(bucketId)) {
                    loader = new ImageCursorLoader(getActivity(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns, selection,
                            null,
                            orderBy);
                } else {
                    loader = new ImageCursorLoader(getActivity(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns,
                            MediaStore.Images.Media.BUCKET_ID + "=? AND " + selection,
                            new String[]{bucketId},
                            orderBy);
                }
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            // The first result builds the adapter and its selection listener; later results only
            // swap in the new cursor, so the grid keeps the same adapter.
            if (cursorAdapter == null) {
                cursorAdapter = new CursorGridAdapter(getActivity(), data, getSelectedPaths(),
                        new SelectionListener() {

                            @Override
                            public void onPathChanged(String path) {
                                // addPath hands the path to the activity's toggleSelection; the
                                // strip is then refreshed and scrolled to its last item, and the
                                // counter is updated.
                                addPath(path);
                                selectedAdapter.notifyDataSetChanged();
                                if (selectedAdapter.getItemCount() > 0) {
                                    selectedRecycler.scrollToPosition(selectedAdapter.getItemCount() - 1);
                                }
                                updateState();
                            }
                        });
                gridView.setAdapter(cursorAdapter);
            } else {
                cursorAdapter.swapCursor(data);
                cursorAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (cursorAdapter != null) {
            // Detaches the cursor the loader is releasing, so the grid stops reading from it.
            cursorAdapter.swapCursor(null);
        }
    }

    /**
     * Example: 2 selected with a maximum of 9 shows "2/9"; in both modes the empty view is visible
     * only while nothing is selected.
     */
    private void updateState() {
        int selectedCount = getSelectedPaths().size();
        if (isMultiMode()) {
            confirmCountView.setText(selectedCount + "/" + getMaxCount());
        }
        if (selectedCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * With any other host, each call returns a new empty list, so the two adapters and updateState
     * see separate lists and selection changes are not shared.
     */
    private ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedUrls;
        if (getActivity() instanceof SelectPicActivity) {
            selectedUrls = ((SelectPicActivity) getActivity()).selectedUrls;
        } else {
            selectedUrls = new ArrayList<>();
        }
        return selectedUrls;
    }

    /**
     * Outside SelectPicActivity the maximum is 1, which makes isMultiMode false.
     */
    private int getMaxCount() {
        int maxCount;
        if (getActivity() instanceof SelectPicActivity) {
            maxCount = ((SelectPicActivity) getActivity()).getMaxSelectCount();
        } else {
            maxCount = 1;
        }
        return maxCount;
    }

    private void addPath(String path) {
        if (getActivity() instanceof SelectPicActivity) {
            ((SelectPicActivity) getActivity()).toggleSelection(path);
        }
    }

    private boolean isMultiMode() {
        return getMaxCount() > 1;
    }

    /**
     * Confirming is left to the host activity; with any other host the click does nothing.
     */
    private void onConfirmClicked() {
        if (getActivity() instanceof SelectPicActivity) {
            ((SelectPicActivity) getActivity()).confirmSelection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
    }

    /**
     * Both callbacks have empty bodies, so each caller overrides only the one it uses: the grid
     * adapter calls onPathChanged and the strip adapter calls onDataChanged.
     */
    static abstract class SelectionListener {
        public void onPathChanged(String path) {

        }

        public void onDataChanged() {

        }
    }

    /**
     * Grid position p > 0 shows cursor row p - 1; for example, position 3 binds row 2, and
     * position 0 is the camera cell.
     */
    private class CursorGridAdapter extends CursorAdapter {

        private Context context;
        private List<String> selectedPaths;
        private SelectionListener callback;

        public CursorGridAdapter(Context context, Cursor c, List<String> selectedPaths,
                                 SelectionListener callback) {
            super(context, c, false);
            this.context = context;
            this.selectedPaths = selectedPaths;
            this.callback = callback;
        }

        // one extra leading cell for the camera entry
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // super.getView moves the cursor to the shifted row and binds it through bindView.
            if (position > 0) {
                view = super.getView(position - 1, convertView, parent);
            } else {
                if (convertView == null) {
                    // The camera cell uses the same layout as photo cells, so a recycled photo
                    // view can be reused here; newView is needed only when none is offered.
                    convertView = newView(context, mCursor, parent);
                }
                view = convertView;
                bindCameraItem(view, position);
            }
            return view;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.compat_grid_item_select_pic_grid, parent, false);
            GridViewHolder gridViewHolder = new GridViewHolder();
            gridViewHolder.picView = (ImageView) view.findViewById(R.id.iv_pic);
            gridViewHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            // Each picture is square, with side (screen width - dp2px(6.0F)) / 3 in integer
            // division; with a 1080-pixel width and dp2px returning 18, the side is 354.
            int width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 6.0F)) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            gridViewHolder.picView.setLayoutParams(params);
            view.setTag(gridViewHolder);
            return view;
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            GridViewHolder gridViewHolder = (GridViewHolder) view.getTag();
            ImageLoader.with(context).load("file://" + path).into(gridViewHolder.picView);
            // Made visible again because a recycled camera-cell view arrives with the icon hidden.
            gridViewHolder.selectIcon.setVisibility(View.VISIBLE);
            // The check mark reflects whether the shared list contains this path at bind time, so
            // it is only updated when the grid is redrawn.
            gridViewHolder.selectIcon.setImageResource(
                    selectedPaths.contains(path) ?
                            R.drawable.compat_img_check_box_on : R.drawable.compat_img_check_box
            );
            gridViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onPathChanged(path);
                    }
                    // Redraws the grid so the tapped cell's check mark follows the new selection
                    // state.
                    notifyDataSetChanged();

                }
            });
            gridViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the display_image route with a one-element list, so index 0 is this
                    // image.
                    ArrayList<String> images = new ArrayList<String>();
                    images.add(path);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", images);
                    bundle.putInt("index", 0);

                    HBRouter.open(context, HBRouter.URL_SCHEME + "://bx/base/display_image", bundle);
                }
            });
        }

        /**
         * Sets the camera drawable, hides the check icon and replaces the picture's click
         * listener, so a recycled photo view keeps none of its photo behaviour.
         */
        private void bindCameraItem(View view, int position) {
            GridViewHolder gridViewHolder = (GridViewHolder) view.getTag();
            gridViewHolder.picView.setImageResource(R.drawable.compat_ic_image_grid_paishe);
            gridViewHolder.selectIcon.setVisibility(View.GONE);
            gridViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A camera tap is posted on the default EventBus as SelectEvent(0) for
                    // whichever subscriber handles it.
                    EventBus.getDefault().post(new SelectEvent(0));
                }
            });
        }

        class GridViewHolder {
            ImageView picView;
            ImageView selectIcon;
        }
    }

    /**
     * Adapter for the horizontal strip; removals change the selection list directly and are
     * reported through onDataChanged.
     */
    static class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedViewHolder> {
        private Context context;
        private SelectionListener listener;
        private List<String> items;

        public SelectedImageAdapter(Context context, List<String> items, SelectionListener l) {
            super();
            this.context = context;
            this.items = items;
            this.listener = l;
        }

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.compat_recycler_item_img_selected,
                    parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(SelectedViewHolder holder, final int position) {
            final String path = items.get(position);
            ImageLoader.with(context).load(path).into(holder.thumbnail);
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time can be stale after earlier removals, so
                    // indexes no longer in range are ignored.
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding from the removed index onward updates the captured positions: with
                    // [a, b, c], removing index 1 leaves [a, c], and c is rebound so its close
                    // button now removes index 1.
                    notifyItemRangeChanged(position, getItemCount());
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        static class SelectedViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            View closeButton;

            public SelectedViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.img);
                closeButton = view.findViewById(R.id.close);
            }
        }
    }
}
