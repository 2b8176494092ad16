/*
 * Shows the apps that can take the given files as a four-column grid inside a dialog. BaseDialog
 * receives the activity and paths, and the constructor then relies on initData and initView having
 * already set shareHelper and recyclerView. Those fields must stay without initializers, because
 * field initializers run after super returns and would overwrite what those calls set. After that,
 * the helper is given the files and type, collects its targets, and ShareAdapter lists them. Each
 * cell's click goes to a ShareItemClickListener built with the adapter, the holder and the MIME
 * type.
 */
package com.solvavan.supersound.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavan.supersound.util.ShareHelper;
import com.yinpingjiandongqi.R;

import java.util.ArrayList;

/**
 * The share sheet as a dialog: the apps that take the files' type, most recently used first.
 * Picking one shares the files and closes the sheet.
 */
public class OpenFileAction extends BaseDialog<ArrayList<String>> {
    ShareHelper shareHelper;
    // Row 0 shows this entry of the helper's targets.
    int indexOffset;
    OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public OpenFileAction(Activity activity, String filePath, String mimeType) {
        this(activity, single(filePath), mimeType);
    }

    /**
     * The files and type are set before refreshTargets queries the PackageManager, and the adapter
     * is attached last, so its first count sees the refreshed list.
     */
    public OpenFileAction(Activity activity, ArrayList<String> filePaths, String mimeType) {
        super(activity, filePaths);
        shareHelper.setFiles(filePaths, mimeType);
        shareHelper.refreshTargets(activity.getPackageManager());
        recyclerView.setAdapter(new ShareAdapter(this, mimeType));
    }

    /**
     * Lets the one-file constructor reuse the list form.
     */
    private static ArrayList<String> single(String filePath) {
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void initView(View view) {
        // The close button belongs to ShareView; here back or a tap outside closes the sheet.
        view.findViewById(R.id.btn_share_close).setVisibility(View.GONE);
        // initView runs from BaseDialog before the constructor body, which later attaches the
        // adapter to this view.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_share);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_share;
    }

    @Override
    protected int getThemeRes() {
        // A light dialog theme with no action bar.
        return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
    }

    @Override
    protected void initData() {
        shareHelper = new ShareHelper();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        final OpenFileAction outer;
        final String type;

        ShareAdapter(OpenFileAction outer, String type) {
            this.outer = outer;
            this.type = type;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ShareViewHolder holder = new ShareViewHolder(LayoutInflater.from(outer.activity)
                    .inflate(R.layout.view_share_item, parent, false));
            // The listener is built once per holder and keeps the holder, so it can read the row's
            // current position when clicked.
            holder.itemView.setOnClickListener(new ShareItemClickListener(this, holder, type));
            return holder;
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            // The row is shifted by indexOffset into the helper's target list. For example, with
            // an offset of 2, row 0 shows target 2.
            ResolveInfo info = outer.shareHelper.getResolveInfos().get(outer.indexOffset + position);
            PackageManager pm = outer.activity.getPackageManager();
            holder.iconView.setImageDrawable(info.loadIcon(pm));
            holder.labelView.setText(info.loadLabel(pm));
        }

        @Override
        public int getItemCount() {
            // Rows cover only the targets from indexOffset on. For example, 10 targets with an
            // offset of 2 give 8 rows.
            return outer.shareHelper.getResolveInfos().size() - outer.indexOffset;
        }
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView labelView;

        ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
