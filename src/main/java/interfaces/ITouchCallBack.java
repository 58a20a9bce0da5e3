package interfaces;

/**
 * Receives the id of a tapped list row.
 */
public interface ITouchCallBack {
	void onTouch(int id);
}
