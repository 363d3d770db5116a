package cn.uc.gamesdk;

/**
 * Stand-in for the channel SDK's exception (cn.uc.gamesdk), which can't be had here: thrown
 * when a call is given a null callback.
 */
public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException() {
		super("callback listener is null");
	}
}
