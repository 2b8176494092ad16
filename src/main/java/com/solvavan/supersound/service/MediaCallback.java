/*
 * Forwards media-session transport callbacks to static handlers on MusicPlayerService, always
 * passing the service it was built with. Play and pause each have their own handler, while both
 * skip actions share handleCommand and differ only by a numeric code.
 */
package com.solvavan.supersound.service;

import android.support.v4.media.session.MediaSessionCompat;

class MediaCallback extends MediaSessionCompat.Callback {
    final MusicPlayerService service;

    MediaCallback(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onSkipToPrevious() {
        // Passes command code 7; onSkipToNext() passes 8.
        MusicPlayerService.handleCommand(service, 7);
    }

    @Override
    public void onPlay() {
        MusicPlayerService.handlePlay(service);
    }

    @Override
    public void onPause() {
        MusicPlayerService.handlePause(service);
    }

    @Override
    public void onSkipToNext() {
        MusicPlayerService.handleCommand(service, 8);
    }
}
