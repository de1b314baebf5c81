/*
 * Lists the device's image buckets from MediaStore, headed by an all-images row, and opens the
 * chosen bucket in the host SelectPicActivity. Loader -1 fetches the bucket rows. Each row, as it
 * is bound, starts its own loader to count that bucket's images and pick a cover: bucket rows use
 * their cursor position as the loader id, and the all-images row uses Integer.MIN_VALUE.
 * pendingHolders links each such loader id to the row holder waiting for it, and onLoadFinished
 * fills that holder when the result arrives. Choosing a row stores the bucket in preferences and
 * hands it to the activity; when the "jumpAlbum" argument is true, this also happens as soon as
 * the bucket list loads.
 */
package com.valsaro.minebex.xdian.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;

public class ImageListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Maps a loader id to the row holder waiting for its result; each holder is filed under at
     * most one id, because startLoader removes its old entry before adding the new one.
     */
    private HashMap<Integer, BucketViewHolder> pendingHolders = new HashMap<Integer, BucketViewHolder>();
    private ListView listView;
    private BucketCursorAdapter bucketAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(-1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.compat_fragment_select_pic_list, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bucket id is read from the row's holder rather than from getItem, which
                // returns null for the all-images row.
                BucketViewHolder holder = (BucketViewHolder) view.getTag();
                selectBucket(holder.bucketId, holder.nameView.getText().toString());
            }
        });
        return listView;
    }

    /**
     * A recycled row view may still be waiting on another bucket's loader; unlinking it first
     * means that older result finds no holder and cannot overwrite this row's cover and count.
     * restartLoader then replaces any earlier loader with the same id.
     */
    private void startLoader(int loaderId, Bundle bundle, BucketViewHolder holder) {
        pendingHolders.values().remove(holder);
        pendingHolders.put(loaderId, holder);
        getLoaderManager().restartLoader(loaderId, bundle, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Loader<Cursor> loader = null;
        // The distinct=true query parameter together with aliasing BUCKET_ID as _id asks for one
        // row per bucket, carrying the _id column that CursorAdapter requires.
        if (id == -1) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true")
                    .build();
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns.BUCKET_ID + " AS _id",
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            };
            loader = new ImageCursorLoader(getActivity(), uri, projection, null, null, null);
        } else if (bundle.containsKey("bucketId")) {
            String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String selection;
            // The all-images id gets no bucket filter; other ids bind the bucket as the BUCKET_ID
            // argument. Neither query sets a sort order.
            if (String.valueOf(Integer.MIN_VALUE).equals(bundle.getString("bucketId"))) {
                selection = MediaStore.Images.Media.DATA + ">'/0'";
                loader = new ImageCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, null, null);
            } else {
                String sPath = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'";
                loader = new ImageCursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, sPath, new String[]{bundle.getString("bucketId")}, null);
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader != null) {
            int loaderId = loader.getId();
            if (loaderId == -1) {
                if (bucketAdapter == null) {
                    bucketAdapter = new BucketCursorAdapter(getActivity(), data);
                    listView.setAdapter(bucketAdapter);
                } else {
                    bucketAdapter.swapCursor(data);
                }
                // Because the cursor passed is null, selectDefaultBucket can only take its else
                // branch, so a true jumpAlbum always opens the all-images bucket.
                selectDefaultBucket((Cursor) null);
            } else {
                // remove both fetches and unlinks the holder, so a second result for the same id
                // finds nothing to fill.
                BucketViewHolder holder = pendingHolders.remove(loaderId);
                // The last row's DATA path becomes the cover; for an empty result moveToLast
                // returns false, and the cover and count stay as they were.
                if (holder != null && data != null && data.moveToLast()) {
                    ImageLoader.with(ImageListFragment.this).load("file://" + data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA))).into(holder.cover);
                    // For example, 12 matching images are shown as "(12)".
                    holder.countView.setText("(" + data.getCount() + ")");
                }
            }
        }
    }

    private void selectDefaultBucket(Cursor cursor) {
        // Missing arguments count as jumpAlbum being false.
        boolean jumpBucket = getArguments() == null ? false : getArguments().getBoolean("jumpAlbum", false);
        if (jumpBucket) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                selectBucket(cursor.getString(0), cursor.getString(1));
            } else {
                selectBucket(String.valueOf(Integer.MIN_VALUE), "全部图片");//跳转到展示全部图片页面
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            int loaderId = loader.getId();
            if (loaderId == -1) {
                if (bucketAdapter != null) {
                    bucketAdapter.swapCursor(null);
                }
            } else {
                // Unlinks the holder so it no longer waits on this loader.
                pendingHolders.remove(loaderId);
            }
        }
    }

    /**
     * The bucket is written both into the bundle passed to the activity and into preferences under
     * "bucket_id" and "bucket_name"; nothing happens while the fragment has no activity. The cast
     * requires a SelectPicActivity host.
     */
    private void selectBucket(String bucketId, String name) {
        if (getActivity() != null) {
            Bundle data = new Bundle();
            data.putString("bucket_id", bucketId);
            data.putString("bucket_name", name);
            PreferenceUtils.putString(AppContext.getAppContext(), "bucket_id", bucketId);
            PreferenceUtils.putString(AppContext.getAppContext(), "bucket_name", name);
            ((SelectPicActivity) getActivity()).showImageGrid(data);
        }
    }

    private class BucketCursorAdapter extends CursorAdapter {

        public BucketCursorAdapter(Context context, Cursor c) {
            super(context, c, false);
        }

        // one extra leading row for the "all images" entry
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no cursor row behind it, so it returns null; row n returns cursor row n -
            // 1.
            if (position == 0) {
                return null;
            }
            return super.getItem(position - 1);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Row 0 is filled by hand with the all-images id and a fixed name, and its count
            // loader runs under Integer.MIN_VALUE, which cursor positions, never below zero,
            // cannot reach. The loader is restarted each time this row is drawn.
            if (position == 0) {
                if (convertView == null) {
                    convertView = newView(mContext, mCursor, parent);
                }
                view = convertView;
                BucketViewHolder viewHolder = (BucketViewHolder) view.getTag();
                viewHolder.bucketId = String.valueOf(Integer.MIN_VALUE);
                viewHolder.nameView.setText("全部图片");
                viewHolder.countView.setText(null);
                Bundle bundle = new Bundle();
                bundle.putString("bucketId", viewHolder.bucketId);
                startLoader(Integer.MIN_VALUE, bundle, viewHolder);
            } else {
                // super.getView moves the cursor to position - 1 and binds that row through
                // bindView.
                view = super.getView(position - 1, convertView, parent);
            }
            return view;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.compat_list_item_select_pic_list, parent, false);
            BucketViewHolder viewHolder = new BucketViewHolder();
            viewHolder.cover = (ImageView) view.findViewById(R.id.iv_bucket_cover);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_bucket_name);
            viewHolder.countView = (TextView) view.findViewById(R.id.tv_image_count);
            view.setTag(viewHolder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            BucketViewHolder viewHolder = (BucketViewHolder) view.getTag();
            // The bucket id is read through its "_id" alias from the bucket query.
            viewHolder.bucketId = cursor.getString(cursor.getColumnIndex("_id"));
            viewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
            // Cleared so a recycled view does not show another bucket's count until this bucket's
            // loader reports.
            viewHolder.countView.setText(null);
            Bundle bundle = new Bundle();
            bundle.putString("bucketId", viewHolder.bucketId);
            // The cursor position serves as the loader id, so the bucket at cursor row n loads as
            // loader n and never collides with -1 or Integer.MIN_VALUE. Every bind restarts that
            // loader.
            startLoader(cursor.getPosition(), bundle, viewHolder);
        }
    }

    private static final class BucketViewHolder {
        String bucketId;
        ImageView cover;
        TextView nameView;
        TextView countView;
    }
}
