package com.solvavan.supersound;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.adapter.AdRecyclerAdapter;
import com.solvavan.supersound.adapter.AudioGroupAdapter;
import com.solvavan.supersound.adapter.SelectAudioAdapter;
import com.solvavan.supersound.adapter.SelectableAudioAdapter;
import com.solvavan.supersound.adapter.VideoAdapter;
import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;
import com.solvavan.supersound.manager.AudioEditor;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks from MediaLibrary. MODE_AUDIO and MODE_VIDEO return the tapped row's path as EXTRA_PATH
 * with RESULT_OK; MODE_JOIN selects audio rows in order and joins them into the works folder,
 * returning the joined file the same way. A folder panel limits the rows to one folder, the
 * search to names holding the query.
 */
public class SelectAudioActivity extends BaseActivity implements RecyclerItemClickListener,
        View.OnClickListener, AudioEditor.ProgressCallback {

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PATH = "path";
    public static final int MODE_AUDIO = 0, MODE_JOIN = 1, MODE_VIDEO = 2;
    private static final int PANEL_MILLIS = 250;
    private static final int GRID_SPAN = 3;

    ValueAnimator animator;
    View arrowIcon, backdrop, panel, titleBar;
    SelectAudioSearchController searchController;
    boolean panelOpen;
    private MediaLibrary library;
    private int mode;
    private RecyclerView groupList;
    private AdRecyclerAdapter adapter;
    private TextView titleView;
    private ProgressDialog progressDialog;
    // The running join's output; null when none runs or it was cancelled.
    private String joinOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_AUDIO);
        library = MediaLibrary.getInstance();
        // reload drops the selection and the folder choice but keeps the filter of a former search.
        library.reload();
        library.setFilter(null);

        titleBar = findViewById(R.id.ll_select_title);
        titleView = findViewById(R.id.tv_select_title);
        arrowIcon = findViewById(R.id.tv_select_arrow);
        backdrop = findViewById(R.id.v_select_backdrop);
        panel = findViewById(R.id.ll_select_panel);
        groupList = findViewById(R.id.rv_select_groups);
        RecyclerView list = findViewById(R.id.rv_select_media);

        if (mode == MODE_VIDEO) {
            list.setLayoutManager(new GridLayoutManager(this, GRID_SPAN));
            adapter = new VideoAdapter(this, library);
        } else if (mode == MODE_JOIN) {
            list.setLayoutManager(new LinearLayoutManager(this));
            adapter = new SelectableAudioAdapter(this, library, true);
            View joinButton = findViewById(R.id.btn_select_join);
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(this);
        } else {
            list.setLayoutManager(new LinearLayoutManager(this));
            // Multi-select rows get a play area that previews the audio; a row tap still picks.
            adapter = new SelectAudioAdapter(this, library, true);
        }
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);

        AudioGroupAdapter groupAdapter = new AudioGroupAdapter(this, library);
        groupAdapter.setOnItemClickListener(this);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(groupAdapter);
        titleBar.setOnClickListener(this);
        backdrop.setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);

        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(PANEL_MILLIS);
        animator.addUpdateListener(new SelectAudioAnimationListener(this));
        animator.addListener(new SelectAudioPanelListener(this));

        SearchView searchView = findViewById(R.id.sv_select_search);
        searchController = new SelectAudioSearchController(this);
        searchView.setOnSearchClickListener(searchController);
        searchView.setOnQueryTextListener(searchController);
        searchView.setOnCloseListener(new SelectAudioSearchCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_title:
                setPanelOpen(!panelOpen);
                break;
            case R.id.v_select_backdrop:
                setPanelOpen(false);
                break;
            case R.id.tv_select_all:
                chooseGroup(-1);
                break;
            case R.id.btn_select_join:
                join();
                break;
        }
    }

    /**
     * A folder row limits the rows to that folder. A media row is returned, or toggled when
     * joining; position is its data position (AdRecyclerAdapter leaves out the ad row).
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (parent == groupList) {
            chooseGroup(position);
        } else if (mode == MODE_JOIN) {
            library.toggleSelectableAudio(position);
            adapter.notifyDataSetChanged();
        } else {
            MediaItem item = mode == MODE_VIDEO ? library.getVideo(position) : library.getAudio(position);
            if (item != null) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, item.getPath()));
                finish();
            }
        }
    }

    // Opening shows the panel and backdrop first; SelectAudioPanelListener hides them after closing.
    private void setPanelOpen(boolean open) {
        if (open == panelOpen) {
            return;
        }
        panelOpen = open;
        if (open) {
            backdrop.setVisibility(View.VISIBLE);
            panel.setVisibility(View.VISIBLE);
            animator.start();
        } else {
            animator.reverse();
        }
    }

    // -1 shows every folder.
    private void chooseGroup(int index) {
        library.selectGroup(index);
        titleView.setText(index < 0 ? getString(R.string.picker_all_folders) : library.getGroup(index).getName());
        setPanelOpen(false);
        adapter.notifyDataSetChanged();
    }

    void filter(String query) {
        library.setFilter(query);
        adapter.notifyDataSetChanged();
    }

    private void join() {
        ArrayList<String> paths = library.getSelectedAudioPaths();
        if (paths.size() < 2) {
            MediaUtils.showToast(R.string.picker_join_too_few);
            return;
        }
        final String output = new File(FileUtils.getDirectory(), "join_" + System.currentTimeMillis() + ".mp3").getPath();
        final String[] files = paths.toArray(new String[0]);
        final AudioEditor editor = AudioEditor.create(files[0], output);
        editor.setProgressCallback(this);
        joinOutput = output;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.picker_joining));
        progressDialog.setOnCancelListener(new SelectAudioCancelListener(this));
        progressDialog.show();
        new Thread(() -> {
            // Fade 0 joins with the concat filter, which decodes every input, so inputs of any
            // format join; no fade is applied (a negative value would join the raw file bytes).
            String result = editor.joinAudio(files, output, 0f);
            runOnUiThread(() -> onJoined(output, result));
        }).start();
    }

    @Override
    public void onProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * The progress dialog was cancelled: the join runs to its end, and its output is then dropped.
     */
    void cancel() {
        joinOutput = null;
    }

    private void onJoined(String output, String result) {
        if (!output.equals(joinOutput)) {
            new File(output).delete();
            return;
        }
        joinOutput = null;
        progressDialog.dismiss();
        if (result == null) {
            MediaUtils.showToast(R.string.picker_join_failed);
            return;
        }
        AudioListManager.getInstance().addAudio(result);
        MediaUtils.showToast(R.string.picker_join_done);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, result));
        finish();
    }
}
