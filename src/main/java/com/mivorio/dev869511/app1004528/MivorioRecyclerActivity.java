/*
 * Builds its layout as a two-column grid whose cells come from the activity class list; each bind
 * looks the activity up in the package manager for its label and icon. A tap hands the start to
 * the shared interstitial's showOrRun, which decides when it happens.
 */
package com.mivorio.dev869511.app1004528;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lists getActivityClasses() as a grid, one cell an activity with its manifest label and icon. A tap
 * opens that activity through the interstitial.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.recycler_main);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // 2 is only the starting count; DashboardTest shows the manager raising a base of 3 to 5
        // on a wide landscape screen.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ActivityAdapter(getActivityClasses()));
    }

    static final class CellHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        CellHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }

    final class ActivityAdapter extends RecyclerView.Adapter<CellHolder> {
        /**
         * Held as given, one entry per cell, indexed by adapter position.
         */
        private final String[] entries;

        ActivityAdapter(String[] entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CellHolder(getLayoutInflater().inflate(R.layout.recycler_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            // An entry such as Gallery209155_Content becomes the package name, a dot, then that
            // name, the form DashboardTest expects the tap to start.
            final String className = getPackageName() + "." + entries[position];
            final PackageManager packageManager = getPackageManager();
            try {
                ActivityInfo info = packageManager.getActivityInfo(new ComponentName(getPackageName(), className), 0);
                holder.label.setText(info.loadLabel(packageManager));
                holder.icon.setImageDrawable(info.loadIcon(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                holder.label.setText(entries[position]);
            }
            // Set on every bind, so a recycled cell opens the entry it now shows, not the one it
            // was made for.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interstitial.showOrRun(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent().setClassName(MivorioRecyclerActivity.this, className));
                        }
                    });
                }
            });
        }
    }
}
