package com.dorrano.swipelockplus.intro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.dialogs.SetupDialog;
import com.dorrano.swipelockplus.dialogs.SetupFingerprintDialog;
import com.dorrano.swipelockplus.dialogs.SetupLengthDialog;

/**
 * Three chained dialogs: SetupDialog, SetupLengthDialog and SetupFingerprintDialog. The last one's
 * callback ends setup through completeSetup.
 */
public class QuickSetupFragment extends Fragment {
	SetupLengthDialog lengthDialog;
	SetupFingerprintDialog fingerprintDialog;
	QuickSetupListener listener;
	private SetupDialog sideDialog;
	boolean fingerprintWorkaround;
	/**
	 * These hold the dialog selections until completeSetup maps them to stored values.
	 */
	int side = 0;
	int length = 1;
	
	
	/**
	 * Side 0 maps to 1 and anything else to 2. Length choices 0, 1, 2, 3 map to 50, 40, 30, 20,
	 * so choice 2 gives 30. Values outside 0..3 pass through unchanged.
	 */
	final void completeSetup() {
		side = side == 0 ? 1 : 2;
		switch (length) {
			case 1:
				length = 40;
				break;
			case 2:
				length = 30;
				break;
			case 0:
				length = 50;
				break;
			case 3:
				length = 20;
				break;
		}
		listener.onQuickSetupComplete(side, length, fingerprintWorkaround);
	}
	
	public interface QuickSetupListener {
		void onSkip();
		void onQuickSetupComplete(int edgeList, int triggerLength, boolean fingerprintWorkaroundCheck);
	}
	
	// FRAGMENT
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	/**
	 * The dialogs are rebuilt with each view, so their callbacks refer to this fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sideDialog = new SetupDialog(new QuickSetupCallback(this));
		lengthDialog = new SetupLengthDialog(new SetupLengthCallback(this));
		fingerprintDialog = new SetupFingerprintDialog(new SetupFingerprintCallback(this));
		
		return inflater.inflate(R.layout.fragment_intro_quicksetup, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.button_skip).setOnClickListener(v -> listener.onSkip());
		view.findViewById(R.id.button_quicksetup).setOnClickListener(
				v -> sideDialog.show(getActivity().getSupportFragmentManager(), side));
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		if (context instanceof QuickSetupListener) {
			listener = (QuickSetupListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnQuickSetupListener");
		}
	}
}
