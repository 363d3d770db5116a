package cn.uc.gamesdk.info;

/**
 * Stand-in for the channel SDK's booked order (cn.uc.gamesdk), which can't be had here; the
 * game reads none of its members.
 */
public class OrderInfo {
}
