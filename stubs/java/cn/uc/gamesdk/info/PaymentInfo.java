package cn.uc.gamesdk.info;

/**
 * Stand-in for the channel SDK's payment request (cn.uc.gamesdk), which can't be had here: the
 * amount in yuan and the game's custom info (the proxy's trade id).
 */
public class PaymentInfo {
	private float amount;
	private String customInfo;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
