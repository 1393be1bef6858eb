/*
 * Fragment whose view is one fixed layout, with no logic of its own.
 */
package com.quanotra.basemodule.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanotra.basemodule.BaseLayouts;

public class SimpleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(BaseLayouts.fragmentSimple, container, false);
    }
}
