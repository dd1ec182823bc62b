/*
 * Bundles a Fragment with its BaseContract listener. Both references are fixed at construction.
 */
package app.results;

import androidx.fragment.app.Fragment;

import base.BaseContract;

public final class FragmentHolder {

    public final BaseContract listener;
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment, BaseContract listener) {
        this.fragment = fragment;
        this.listener = listener;
    }
}
