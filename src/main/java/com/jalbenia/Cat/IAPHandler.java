/*
 * Shows each handled message's obj as a short toast; obj must be a String, because it is cast to
 * String before it is shown.
 */
package com.jalbenia.Cat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	private Context context;

	public IAPHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
	}
}
