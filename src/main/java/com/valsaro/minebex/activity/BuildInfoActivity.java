/*
 * Shows the text of every root asset whose name ends in "build.txt", one entry per row of a
 * vertical list. onCreate reads those assets on the main thread and collects their texts into a
 * list. It then hands the list to a BuildInfoAdapter, which inflates one row layout per entry and
 * puts the whole text into that row's single TextView.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Compat", value = {"bx/base/build_info"})
public class BuildInfoActivity extends CommonActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_info);
        setTitle("Build信息");
        recyclerView = (RecyclerView) findViewById(R.id.rv_build_info);
        try {
            // Listing the empty path returns only the names at the root of the assets, so a build
            // file inside a subfolder is never shown.
            String[] names = getAssets().list("");
            List<String> texts = new ArrayList<>();
            for (int index = 0; index < names.length; index++) {
                if (names[index].endsWith("build.txt")) {
                    String text = FileDeleter.readStream(getAssets().open(names[index]), "UTF-8", true);
                    //主 App 的 build 信息始终放到最前
                    if (names[index].equals("MineBexApp_build.txt")) {
                        // Example: if the names come back as a_build.txt, MineBexApp_build.txt,
                        // b_build.txt, the list ends as MineBexApp, a, b. Only the exact main name
                        // is inserted at index 0, and the rest keep their listing order.
                        texts.add(0, text);
                    } else {
                        texts.add(text);
                    }
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new BuildInfoAdapter(this, texts));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class BuildInfoAdapter extends BaseRecyclerAdapter<String> {

        public BuildInfoAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
            return new BuildInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_build_info, parent, false));
        }

        @Override
        public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createBodyViewHolder only creates BuildInfoViewHolder and
            // getBodyItemViewType reports a single type.
            BuildInfoViewHolder viewHolder = (BuildInfoViewHolder) holder;
            String text = data.get(position);
            viewHolder.tagView.setText(text);
        }

        @Override
        public int getBodyItemViewType(int position) {
            return 0;
        }

        @Override
        public int getBodyCount() {
            // A null data list is treated as zero rows, so binding never reaches data.get.
            return data != null ? data.size() : 0;
        }


        public static class BuildInfoViewHolder extends RecyclerView.ViewHolder {
            public TextView tagView;

            public BuildInfoViewHolder(View itemView) {
                super(itemView);
                tagView = (TextView) itemView.findViewById(R.id.tv_build_tag);
            }
        }
    }
}
