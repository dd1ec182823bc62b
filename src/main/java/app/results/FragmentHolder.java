package app.results;

import androidx.fragment.app.z_2;

import base.BaseContract;

public final class FragmentHolder {

    public final BaseContract listener;
    public final z_2 fragment;

    public FragmentHolder(z_2 fragment, BaseContract listener) {
        this.fragment = fragment;
        this.listener = listener;
    }
}
