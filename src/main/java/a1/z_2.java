package a1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Fragment under the short member names the app's fragments use. The library's callbacks run the
 * super call first and then hand on to A, B, D, H and L, which subclasses override.
 */
public class z_2 extends Fragment {

    /** Set by overrides where the compiled code stood for the super call. */
    public boolean D;

    /** onCreate(savedInstanceState). */
    public void A(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        A(savedInstanceState);
    }

    /** onCreateView. */
    public View B(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return B(inflater, container, savedInstanceState);
    }

    /** onViewCreated(view). */
    public void L(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L(view);
    }

    /** onResume(). */
    public void H() {
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    /** onDestroyView(). */
    public void D() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        D();
    }

    /** getViewLifecycleOwner(). */
    public LifecycleOwner q() {
        return getViewLifecycleOwner();
    }

    /** requireContext(). */
    public Context P() {
        return requireContext();
    }

    /** requireActivity(). */
    public FragmentActivity O() {
        return requireActivity();
    }
}
