package cn.uc.gamesdk;

/**
 * Stand-in for the channel SDK's callback interface (cn.uc.gamesdk), which can't be had here:
 * every SDK call answers through it with a status code and data.
 */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
