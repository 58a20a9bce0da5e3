package core;

import java.util.ArrayList;

import localdata.GCMMessage;

/**
 * Keeps the received push messages and counts the likes (act 1) and comments (act 2) among them.
 */
public class GCMContainer {
	private static GCMContainer mInstance;
	private final ArrayList<GCMMessage> mMessages = new ArrayList<GCMMessage>();

	public static synchronized GCMContainer getInstance() {
		if (mInstance == null) {
			mInstance = new GCMContainer();
		}
		return mInstance;
	}

	public synchronized void pushMessage(GCMMessage message) {
		mMessages.add(message);
	}

	public int getLikesCnt() {
		return count(1);
	}

	public int getCommentsCnt() {
		return count(2);
	}

	private synchronized int count(int act) {
		int cnt = 0;
		for (GCMMessage message : mMessages) {
			if (message.act == act) cnt++;
		}
		return cnt;
	}
}
