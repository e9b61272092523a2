/*
 * A Dialog subclass that only passes its context and theme style on to Dialog.
 */
package com.bj.soft.hreader.utils;

import android.app.Dialog;
import android.content.Context;

public final class CustomDialog extends Dialog{

	public CustomDialog(Context context, int style) {
		super(context, style);
	}

}
