/*
 * Fills a screen with a one-column list of the app's screens, as getActivityClassNames names them,
 * and starts the screen of a tapped entry. MivorioActivity.onCreate calls setupContentView, which
 * builds the list. The adapter turns each relative class name into a component of this package and
 * shows that component's label from the manifest. A tap goes to ActivityLauncher.
 */
package com.mivorio.dev680484.app757993;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is the list of the app's screens. Each entry shows the screen's label
 * from the manifest; tapping it starts that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        // The names are read once, here, and the adapter keeps that array for its count and its
        // binding.
        recyclerView.setAdapter(new ScreenAdapter(getActivityClassNames()));
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous holder is enough, because binding looks up the text view through
            // itemView each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Relative names get the package prefix, the same way MenuActionHandler.getCategoryId
            // builds them. For example, "Gallery217134" becomes the package name, a dot, then
            // "Gallery217134".
            final ComponentName screen = new ComponentName(getPackageName(), getPackageName() + '.' + classNames[position]);
            CharSequence label;
            try {
                label = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // A name missing from the manifest shows the raw relative class name instead of
                // failing the bind. Tapping it still tries to start that component.
                label = classNames[position];
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // screen is a final local, so each row starts its own component.
                    // ActivityLauncher runs the start through runOnUiThread.
                    ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
