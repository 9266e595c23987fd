/*
 * Provides a shared base for the app's fragments: an animation helper, plus a null action bar
 * custom view that subclasses inherit unless they override it.
 */
package com.zoho.docs.apps.android.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.zoho.docs.apps.android.intefaces.OnBackPressedInterface;
import com.zoho.docs.apps.android.panesLibrary.FragmentContainer;

/**
 * Base fragment with a helper for starting view animations with a listener.
 */
public abstract class BaseFragment extends Fragment implements FragmentContainer, OnBackPressedInterface {

    /**
     * Loads the animation against the host activity and attaches the listener before starting it,
     * so the listener receives the start callback on the given view.
     */
    protected void animateView(View view, int animID, Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), animID);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    @Override
    public View getActionBarCustomView(Context context) {
        return null;
    }
}
