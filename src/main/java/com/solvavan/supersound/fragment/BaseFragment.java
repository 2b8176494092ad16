/*
 * Support-library Fragment subclass that adds no behavior of its own.
 */
package com.solvavan.supersound.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
