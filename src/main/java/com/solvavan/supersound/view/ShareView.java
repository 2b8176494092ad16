/*
 * Shows one file's share targets as a four-column grid with a closing "Done" row. The constructor
 * registers the file with a ShareHelper and fills its target list before the grid gets its
 * adapter. ShareItemView reads that list on every bind and count, through its back-reference to
 * the ShareView.
 */
package com.solvavan.supersound.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavan.supersound.adapter.ItemAdapter;
import com.solvavan.supersound.util.ShareHelper;
import com.yinpingjiandongqi.R;

import java.util.List;

/**
 * The share sheet as a view, for a screen that shows a finished file: sharing it, or the last
 * row ("Done"), ends the screen; the close button only hides the sheet.
 */
public class ShareView extends LinearLayout {
    final Activity activity;
    final ShareHelper shareHelper = new ShareHelper();

    public ShareView(Activity activity, String filePath, String mimeType) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.view_share, this);
        // The file is added and the targets refreshed before the adapter is set, because the
        // adapter reads getResolveInfos() on its first layout.
        shareHelper.addFile(filePath, mimeType);
        shareHelper.refreshTargets(activity.getPackageManager());
        ShareItemView items = new ShareItemView(this);
        items.setOnItemClickListener(new ShareViewDismisser(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_share);
        // With 4 columns, for example 6 targets plus "Done" make 7 rows: one line of 4, then one
        // of 3.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(items);
        findViewById(R.id.btn_share_close).setOnClickListener(new ShareDialogDismisser(items));
    }

    /**
     * Only hides the view; it stays attached and can be shown again with setVisibility.
     */
    void dismiss() {
        setVisibility(GONE);
    }

    /**
     * The rows: the share targets, then "Done".
     */
    static class ShareItemView extends ItemAdapter<ShareMenu> {
        final ShareView shareView;

        ShareItemView(ShareView shareView) {
            this.shareView = shareView;
        }

        @Override
        public ShareMenu onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareMenu(LayoutInflater.from(shareView.activity).inflate(R.layout.view_share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareMenu menu, int position) {
            // Positions below infos.size() are targets; the one at infos.size() is "Done". With 3
            // targets, positions 0 to 2 are targets and 3 is "Done".
            List<ResolveInfo> infos = shareView.shareHelper.getResolveInfos();
            if (position < infos.size()) {
                PackageManager pm = shareView.activity.getPackageManager();
                menu.iconView.setImageDrawable(infos.get(position).loadIcon(pm));
                menu.labelView.setText(infos.get(position).loadLabel(pm));
                menu.itemView.setOnClickListener(new ShareItemClickListener(this, menu, "ShareView"));
            } else {
                // Holders are recycled, so the icon is cleared; otherwise a reused holder would
                // keep a target's icon on the "Done" row.
                menu.iconView.setImageDrawable(null);
                menu.labelView.setText(R.string.main_done);
                bindPlainRow(menu.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the targets for the "Done" row; with no targets the count is 1, so
            // only "Done" shows.
            return shareView.shareHelper.getResolveInfos().size() + 1;
        }
    }

    static class ShareMenu extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView labelView;

        ShareMenu(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
