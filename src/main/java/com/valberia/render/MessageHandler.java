/*
 * Shows a dialog on this handler's thread for message code 1, whose obj must be a StringPair;
 * other codes are ignored.
 */
package com.valberia.render;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
    final GameActivity activity;

    MessageHandler(GameActivity a) {
		activity = a;
	}
    
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // message carries a StringPair with title and text
            	activity.showDialog(((StringPair) msg.obj).m_title, ((StringPair) msg.obj).m_msg);
                break;
        }
    }
}
