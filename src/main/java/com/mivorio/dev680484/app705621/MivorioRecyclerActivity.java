/*
 * Lists the app's sections in a grid and opens the one tapped. Each name from getSectionNames() is
 * turned into a component in this package. A cell shows that activity's manifest label, or the
 * bare name when the package manager does not know it. A tap passes the cell's position to
 * onResult, which builds the same component and gives the start to ActivityLauncher, so the
 * interstitial helper decides when the screen opens.
 */
package com.mivorio.dev680484.app705621;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's sections (getSectionNames(), simple class names) in a grid, one
 * cell each with that activity's label; a tap starts the section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements IntCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content layout through initContentView, so the recycler can only
        // be found after this call.
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new SectionAdapter());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * The simple class names of the app's dashboard activities.
     */
    public String[] getDashboardActivityNames() {
        return getResources().getStringArray(R.array.dashboard_activity_classes);
    }

    @Override
    public void onResult(int index) {
        // The start goes through ActivityLauncher, which hands it to the interstitial helper as
        // its pending action.
        ActivityLauncher.start(this, new Intent().setComponent(getSection(index)));
    }

    private ComponentName getSection(int index) {
        // Joins the package and the simple name, so a section named Gallery114423 becomes
        // com.mivorio.dev680484.app705621.Gallery114423.
        return new ComponentName(this, getPackageName() + "." + getSectionNames()[index]);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return getSectionNames().length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than when the holder is
                    // made, so a holder reused for another row opens that row.
                    onResult(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ComponentName section = getSection(position);
            CharSequence label = getSectionNames()[position];
            try {
                label = getPackageManager().getActivityInfo(section, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // the class name stays as the label
            }
            ((TextView) holder.itemView).setText(label);
        }
    }
}
