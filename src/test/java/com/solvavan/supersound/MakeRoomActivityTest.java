/*
 * Drives the four entry buttons of MakeRoomActivity end to end. Each click must start
 * SelectAudioActivity for a result. For the first three buttons, the test builds that picker from
 * the captured intent, taps its first row and feeds the picker's result back to the room. The room
 * must then start the matching editor, with the picked file as its "path" extra. The join button
 * is checked only for asking the picker in join mode and for starting nothing when a result comes
 * back.
 */
package com.solvavan.supersound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MakeRoomActivityTest {
    private File audio, video;

    @Before
    public void setUp() {
        Fixtures.reset();
        File root = Environment.getExternalStorageDirectory();
        // Seeds one 1 s tone under Music and one 1 s 320x240 video under Movies, which are the
        // files the picker rows should offer.
        audio = Fixtures.tone(new File(root, "Music"), "a.mp3", 1);
        video = Fixtures.video(new File(root, "Movies"), "v.mp4", 1, "320x240", false);
    }

    @Test
    public void eachEntryReachesItsEditorWithThePickedFile() {
        MakeRoomActivity room = Robolectric.buildActivity(MakeRoomActivity.class).setup().get();
        int[] buttons = {R.id.btn_edit_audio, R.id.btn_edit_video, R.id.btn_extract_audio, R.id.btn_join_audio};
        // Only three editors and three files are listed because the loop breaks at i == 3 before
        // indexing them, so the join button needs no entry here.
        Class<?>[] editors = {SimpleEditActivity.class, EditActivity.class, VideoPlayActivity.class};
        // The extract-audio entry also expects the video, since it leads to VideoPlayActivity.
        File[] files = {audio, video, video};
        for (int i = 0; i < 4; i++) {
            room.findViewById(buttons[i]).performClick();
            IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
            // The join button is checked for MODE_JOIN in the picker intent; started activities
            // are cleared first so the null check below sees only what the result triggers.
            if (i == 3) {
                assertEquals(SelectAudioActivity.MODE_JOIN, pick.intent.getIntExtra(SelectAudioActivity.EXTRA_MODE, -1));
                shadowOf(room).clearNextStartedActivities();
                // -1 is Activity.RESULT_OK; a join result must start no editor, unlike the other
                // three entries.
                shadowOf(room).receiveResult(pick.intent, -1, new Intent().putExtra("path", audio.getPath()));
                assertNull(shadowOf(room).getNextStartedActivity());
                break;
            }
            // The picker is built from the exact intent the room sent, so its mode extra decides
            // what it lists; idling the main looper lets the list bind before row 0 is read.
            SelectAudioActivity picker = Robolectric.buildActivity(SelectAudioActivity.class, pick.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = picker.findViewById(R.id.rv_select_media);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(picker.isFinishing());
            // Hands the picker's real result code and intent back to the room, as the framework
            // would after the picker finishes.
            shadowOf(room).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Intent started = shadowOf(room).getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
            assertEquals(files[i].getPath(), started.getStringExtra("path"));
        }
        // The close button must finish the room.
        room.findViewById(R.id.btn_make_room_close).performClick();
        assertTrue(room.isFinishing());
    }
}
