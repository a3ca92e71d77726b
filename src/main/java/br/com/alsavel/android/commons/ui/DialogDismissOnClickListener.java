/*
 * Dialog button listener whose only action is to close its own dialog.
 */
package br.com.alsavel.android.commons.ui;

import android.content.DialogInterface;

public class DialogDismissOnClickListener implements DialogInterface.OnClickListener{
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
