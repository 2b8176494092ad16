package com.solvavan.supersound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yinpingjiandongqi.R;

/**
 * Where the tools start. Each entry picks its media in SelectAudioActivity, and the picked file
 * goes to its editor: an audio to SimpleEditActivity, a video to EditActivity, or to
 * VideoPlayActivity to take its sound out. Joining is done in the picker itself.
 */
public class MakeRoomActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_EDIT_AUDIO = 1,
            REQUEST_JOIN_AUDIO = 2,
            REQUEST_EDIT_VIDEO = 3,
            REQUEST_EXTRACT_AUDIO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_room);
        findViewById(R.id.btn_make_room_close).setOnClickListener(new MakeRoomCloseClickListener(this));
        findViewById(R.id.btn_edit_audio).setOnClickListener(this);
        findViewById(R.id.btn_join_audio).setOnClickListener(this);
        findViewById(R.id.btn_edit_video).setOnClickListener(this);
        findViewById(R.id.btn_extract_audio).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_audio:
                pick(SelectAudioActivity.MODE_AUDIO, REQUEST_EDIT_AUDIO);
                break;
            case R.id.btn_join_audio:
                pick(SelectAudioActivity.MODE_JOIN, REQUEST_JOIN_AUDIO);
                break;
            case R.id.btn_edit_video:
                pick(SelectAudioActivity.MODE_VIDEO, REQUEST_EDIT_VIDEO);
                break;
            case R.id.btn_extract_audio:
                pick(SelectAudioActivity.MODE_VIDEO, REQUEST_EXTRACT_AUDIO);
                break;
        }
    }

    private void pick(int mode, int requestCode) {
        Intent intent = new Intent(this, SelectAudioActivity.class);
        intent.putExtra(SelectAudioActivity.EXTRA_MODE, mode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A join's result is already in the works list, so only the other entries go on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(SelectAudioActivity.EXTRA_PATH);
        switch (requestCode) {
            case REQUEST_EDIT_AUDIO:
                SimpleEditActivity.start(this, path);
                break;
            case REQUEST_EDIT_VIDEO:
                EditActivity.start(this, path);
                break;
            case REQUEST_EXTRACT_AUDIO:
                VideoPlayActivity.start(this, path, false);
                break;
        }
    }
}
