/*
 * Broadcast receiver that calls UpdateChecker.handleReceiver with its owner and the context stored
 * at construction, whatever intent arrives. The context passed to onReceive is not used.
 */
package com.solvavan.supersound.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContextReceiver extends BroadcastReceiver {

    final UpdateChecker owner;
    final Context context;

    ContextReceiver(UpdateChecker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateChecker.handleReceiver(owner, this.context);
    }
}
