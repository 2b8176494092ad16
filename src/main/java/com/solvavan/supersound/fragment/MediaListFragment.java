/*
 * Lists the audio held by AudioListManager in a RecyclerView and routes its clicks. A row tap
 * plays the list from that row or, in select mode, toggles the row in the manager's queue, and a
 * row's more button opens ItemOptionsDialog. The select bar's buttons start select mode, fill,
 * delete or share the queue, and cancel ends it through callback, whose onDone here clears the
 * queue. Setting a sound is split: ItemOptionsDialog stores optionsItem and selectedIndex on this
 * fragment, and applySelection uses them, also when onWriteSettingsAllowed runs after the
 * write-settings grant.
 */
package com.solvavan.supersound.fragment;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvavan.supersound.MusicPlayActivity;
import com.solvavan.supersound.adapter.ClickableRecyclerAdapter;
import com.solvavan.supersound.adapter.MyAudioAdapter;
import com.solvavan.supersound.dialog.Callback;
import com.solvavan.supersound.dialog.OpenFileAction;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;

/**
 * The user's audio works (VideoListFragment turns it into the video list). In select mode, the
 * manager's queue is the selection: it can be filled with every row, deleted or shared.
 */
public class MediaListFragment extends BaseFragment implements MyAudioAdapter.MyAudioListener,
        View.OnClickListener, Callback<Void> {
    // RingtoneManager types in the order of the options dialog's rows.
    private static final int[] SOUND_TYPES = {RingtoneManager.TYPE_RINGTONE,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};

    /**
     * Set by initList; it stays null until onCreateView runs, which is what refresh checks.
     */
    ClickableRecyclerAdapter<?> adapter;
    AudioListManager manager;
    // Told when a select-mode action is over; the list itself ends select mode then.
    Callback<Void> callback = this;
    /**
     * Index into SOUND_TYPES; -1 means no row chosen.
     */
    int selectedIndex = -1;
    // The audio the options dialog was opened for.
    MediaItem optionsItem;
    private View selectButton;
    private View selectActions;

    /**
     * Hook for subclasses: false hides the whole select bar in onCreateView, and the value is also
     * passed to DeleteQueuedListener.
     */
    boolean isAudioList() {
        return true;
    }

    /**
     * Gives the recycler a vertical list and an audio adapter that reports clicks to this
     * fragment; adapter is kept so refresh can rebind the rows.
     */
    void initList(RecyclerView recyclerView, AudioListManager listManager) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyAudioAdapter audioAdapter = new MyAudioAdapter(getActivity(), listManager);
        audioAdapter.setListener(this);
        adapter = audioAdapter;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        manager = AudioListManager.getInstance();
        initList((RecyclerView) view.findViewById(R.id.rv_list), manager);
        view.findViewById(R.id.ll_select_bar).setVisibility(isAudioList() ? View.VISIBLE : View.GONE);
        selectButton = view.findViewById(R.id.btn_select);
        selectActions = view.findViewById(R.id.ll_select_actions);
        selectButton.setOnClickListener(this);
        view.findViewById(R.id.btn_select_all).setOnClickListener(this);
        view.findViewById(R.id.btn_delete_selected).setOnClickListener(this);
        view.findViewById(R.id.btn_share_selected).setOnClickListener(this);
        view.findViewById(R.id.btn_select_cancel).setOnClickListener(this);
        refresh();
        return view;
    }

    /**
     * Rebinds the rows and shows the buttons of the current mode.
     */
    public void refresh() {
        // Before onCreateView has run there is no list or select bar yet, so this returns.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        boolean selecting = manager.isSelectMode();
        selectButton.setVisibility(selecting ? View.GONE : View.VISIBLE);
        selectActions.setVisibility(selecting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select) {
            manager.startSelectMode();
        } else if (id == R.id.btn_select_all) {
            manager.selectAllAudio();
        } else if (id == R.id.btn_select_cancel) {
            callback.onDone();
        } else if (manager.getQueueSize() == 0) {
            MediaUtils.showToast(R.string.main_nothing_selected);
        } else if (id == R.id.btn_delete_selected) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_delete_file_text)
                    .setPositiveButton(R.string.sure, new DeleteQueuedListener(this, isAudioList()))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            OpenFileAction action = new OpenFileAction(getActivity(), manager.getQueuePaths(), "audio/*");
            action.setOnItemClickListener(new DismissOnItemClickListener(this));
            action.show();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (manager.isSelectMode()) {
            manager.toggleSelection(position);
        } else if (position >= 0) {
            MusicPlayActivity.start(getActivity(), manager.getAudioList(), position);
        }
    }

    @Override
    public void onMoreClick(View view, int position) {
        MediaItem item = manager.getAudio(position);
        if (item != null) {
            new ItemOptionsDialog(this, item).show();
        }
    }

    /**
     * Sets the options item as the sound of the chosen row; needs the write-settings permission.
     */
    void applySelection() {
        Uri uri = Uri.fromFile(new File(optionsItem.getPath()));
        // Needs selectedIndex in 0 to 2 and optionsItem set; e.g. index 2 picks TYPE_ALARM, and
        // the Uri points at the item's file path.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), SOUND_TYPES[selectedIndex], uri);
        MediaUtils.showToast(R.string.main_sound_set);
    }

    /**
     * The user has just allowed the app to change settings: apply the choice that was waiting.
     */
    public void onWriteSettingsAllowed() {
        // Both must be set, since ItemOptionsDialog.show resets selectedIndex to -1 and no item
        // exists before the first options dialog.
        if (selectedIndex != -1 && optionsItem != null) {
            applySelection();
        }
    }

    @Override
    public void onDone() {
        // Ending select mode through callback empties the queue, so the selection is gone.
        manager.clearQueue();
    }

    @Override
    public void onResult(Void result) {
    }
}
