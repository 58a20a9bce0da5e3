/*
 * Holds one push message's fields in final values; the container counts messages by act, taking 1
 * as a like and 2 as a comment.
 */
package localdata;

/**
 * One received push message, as its fields came in.
 */
public class GCMMessage {
	public final int act, obj, subj;
	public final String msg, title, img, url, btn, btnimg;

	public GCMMessage(int act, int obj, int subj, String msg, String title, String img, String url,
			String btn, String btnimg) {
		this.act = act;
		this.obj = obj;
		this.subj = subj;
		this.msg = msg;
		this.title = title;
		this.img = img;
		this.url = url;
		this.btn = btn;
		this.btnimg = btnimg;
	}
}
