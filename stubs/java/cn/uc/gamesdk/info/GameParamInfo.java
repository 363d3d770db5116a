package cn.uc.gamesdk.info;

/**
 * Stand-in for the channel SDK's game parameters (cn.uc.gamesdk), which can't be had here: the
 * game, merchant and server ids that the game hands to initSDK.
 */
public class GameParamInfo {
	private int gameId;
	private int cpId;
	private int serverId;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
