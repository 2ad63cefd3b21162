/*
 * Shows one drawing view inside this fragment's inflated layout. The view comes from getInstance
 * or, if none was given, onViewCreated builds a ClinometerPainterView from the host activity and
 * its unit.
 */
package br.com.raldaza.clinometer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.raldaza.clinometer.ClinometerActivity;
import br.com.raldaza.clinometer.ClinometerPainterView;
import br.com.raldaza.clinometer.R;

public class ClinometerFragment extends Fragment {

    private View view;

    /**
     * Keeps the view only in a plain field, so a fragment recreated by the system starts with a
     * null view and relies on the fallback in onViewCreated.
     */
    public static ClinometerFragment getInstance(View view) {
        ClinometerFragment fragment = new ClinometerFragment();
        fragment.view = view;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clinometer_fragment, null);
    }

    @Override
    public void onViewCreated(View r, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) r;
        // Compares exact classes, so a subclass of ClinometerActivity does not trigger creation
        // here.
        if(view == null && getActivity().getClass() == ClinometerActivity.class) {
            ClinometerActivity clinometerActivity = (ClinometerActivity) getActivity();
            this.view = new ClinometerPainterView(clinometerActivity, clinometerActivity.getUnit());
        }

        // This runs on every view creation, so the same view leaves a previous root first.
        if (this.view.getParent() != null)
            ((ViewGroup) this.view.getParent()).removeView(this.view);
        root.addView(this.view);
    }
}
