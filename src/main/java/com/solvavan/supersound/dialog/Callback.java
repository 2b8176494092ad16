/*
 * Generic callback with a completion signal and a result of type T.
 */
package com.solvavan.supersound.dialog;

public interface Callback<T> {
    void onDone();

    void onResult(T result);
}
