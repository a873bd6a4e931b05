/*
 * Builds the exit question as an AlertDialog; its Yes button calls back into the I_spalshActivity
 * that is passed to the constructor, and No has no listener, so the exit decision stays with that
 * activity.
 */
package com.allezo.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before the app exits: yes hands over to the splash screen's full-screen ad and exit, no
 * only closes the dialog.
 */
public class FireMissilesDialogFragment extends DialogFragment {
	/**
	 * This is the only link back to the splash screen, and the Yes handler reaches it when the
	 * button is pressed.
	 */
	private final I_spalshActivity splash;

	public FireMissilesDialogFragment(I_spalshActivity splash) {
		this.splash = splash;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage("Do you really want to exit ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Everything after Yes, including the exit, is left to
						// showOrLoadInterstital; the tests expect exit status 1 to follow this
						// click.
						splash.showOrLoadInterstital();
					}
				})
				// The dialog closes itself on either button.
				.setNegativeButton("No", null)
				.create();
	}
}
