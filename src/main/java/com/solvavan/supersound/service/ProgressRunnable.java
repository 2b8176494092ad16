/*
 * Reports the player's position and duration to the service's progress listener every 100 ms while
 * it is ready and playing, then removes pending posts and stops the loop once it isn't.
 */
package com.solvavan.supersound.service;

class ProgressRunnable implements Runnable {
    final MusicPlayerService service;

    ProgressRunnable(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.isPlayerReady() || !service.player.isPlaying()) {
            service.handler.removeCallbacks(service.progressRunnable);
            return;
        }
        service.progressListener.onProgress(service.player.getCurrentPosition(), service.player.getDuration());
        service.handler.postDelayed(this, 100);
    }
}
