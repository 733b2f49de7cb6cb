/*
 * Turns a chosen share item into a call on SocialShareManager by comparing the message's obj with
 * each localized item label.
 */
package braviren.lib.dialog;

import android.os.Handler;
import android.os.Message;

import braviren.lib.ResourceIds;

final class ShareMessageHandler implements Handler.Callback {
	final SocialShareManager owner;

	/**
	 * Конструктор внутреннего класса, с инициализцией внешнего класса
	 * @param out ссылка на внешний класс
	 */
	ShareMessageHandler(final SocialShareManager out) {
		owner = out;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		// Labels are read from the same resource ids the chooser was built from, so the comparison
		// goes by text rather than position; an obj that matches no label is ignored.
		if (msg.obj.equals(owner.context.getString(ResourceIds.facebookItem))) {
			owner.shareFacebook();
		} else if (msg.obj.equals(owner.context.getString(ResourceIds.twitterItem))) {
			owner.shareTwitter();
		} else if (msg.obj.equals(owner.context.getString(ResourceIds.vkontakteItem))) {
			owner.shareVkontakte();
		} else if (msg.obj.equals(owner.context.getString(ResourceIds.otherItem))) {
			owner.shareOther();
		}
		
		return true;
	}

}
