package com.solvavan.supersound.service;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Forwards media session callbacks to MusicPlayerService's static handlers.
 */
class MediaCallback extends MediaSessionCompat.Callback {
    final MusicPlayerService service;

    MediaCallback(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void g() {
        // Passes command code 7; f() passes 8.
        MusicPlayerService.handleCommand(service, 7);
    }

    @Override
    public void b() {
        MusicPlayerService.handlePlay(service);
    }

    @Override
    public void c() {
        MusicPlayerService.handlePause(service);
    }

    @Override
    public void f() {
        MusicPlayerService.handleCommand(service, 8);
    }
}
