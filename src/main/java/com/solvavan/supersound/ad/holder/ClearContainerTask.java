/*
 * Runnable that empties the container of the NativeAdLoadListener that loaded the ad.
 * bindAdContent receives it and runs it when a dislike reason is picked.
 */
package com.solvavan.supersound.ad.holder;

class ClearContainerTask implements Runnable {

    final NativeAdLoadListener listener;

    ClearContainerTask(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.container.removeAllViews();
    }

}
