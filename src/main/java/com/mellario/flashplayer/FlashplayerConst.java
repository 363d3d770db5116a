/*
 * Holds the integer codes shared by the activity and the native engine. These cover request codes,
 * Java-to-native ids passed to native_processJavaCommand, native-to-Java ids matched in
 * processNativeCommand, resource sources, gesture codes and Handler message codes. Most values are
 * a private base plus an offset, so changing a base shifts its whole group; the EVENT_ codes are
 * literals. Within each group the values are distinct, which matters because dispatch compares
 * them one by one. FlashMessage carries one int and up to three strings from processNativeCommand
 * to handleMessage.
 */
package com.mellario.flashplayer;

/**
 * Defined some Constants for FlashPlayer.
 */
public class FlashplayerConst {

	/** sdcard directory */
	public static final String SDCARD_DIR = "/sdcard/";

	/** Start request code. */
	private static final int REQUEST_CODE_START = 0x10;

	/** 字符输入对话框的请求码 */
	public static final int REQUEST_CODE_STARTEDIT = REQUEST_CODE_START + 0x1;

	/** 智乐通支付的请求码 */
	public static final int REQUEST_CODE_STARTPAYPOINTCHARGE = REQUEST_CODE_START
			+ 0x2;
	/** 游戏登陆 */
	public static final int REQUEST_CODE_GAMELOGIN = REQUEST_CODE_START + 0x4;

	/** Start java command id. */
	private static final int JAVA_COMMAND_START = 0x10;
	/** 字符输入对话框结束 */
	public static final int JAVA_COMMAND_EXITEDIT = JAVA_COMMAND_START + 0x1;

	/** 支付回调. */
	public static final int JAVA_COMMAND_GAMECHARGE_PAYPOINTCALLBACK = JAVA_COMMAND_START + 0x3;

	/** 定时器回调 */
	public static final int JAVA_COMMAND_TIMERCALLBACK = JAVA_COMMAND_START + 0x2;

	/** 游戏登录回调。 */
	public static final int JAVA_COMMAND_GAMEALOGIN_INITADVCALLBACK = JAVA_COMMAND_START + 0x7;

	/***  通知Flash一些服务已经开启. */
	public static final int JAVA_COMMAND_GAMESERVICE_CALLBACK = JAVA_COMMAND_START + 0x9;

	/** 通知Flash进入用户中心. */
	public static final int JAVA_COMMAND_GAMEUSERCENTER_CALLBACK = JAVA_COMMAND_START + 0xa;
	/** Native command id. fla -> java. */
	private static final int NATIVE_COMMAND_START = 0x30;
	/** native结束事件 */
	public static final int NATIVE_COMMAND_FINISH = NATIVE_COMMAND_START + 0x5;

	/** 创建定时器 */
	public static final int NATIVE_COMMAND_TIMERCREATE = NATIVE_COMMAND_START + 0x2;

	/** 启动定时器 */
	public static final int NATIVE_COMMAND_TIMERSTART = NATIVE_COMMAND_START + 0x3;

	/** 关闭定时器 */
	public static final int NATIVE_COMMAND_TIMERDELETE = NATIVE_COMMAND_START + 0x4;

	/** 设置定时器延迟 */
	public static final int NATIVE_COMMAND_TIMERSETDELAY = NATIVE_COMMAND_START + 0x10;

	/** 字符事件 */
	public static final int NATIVE_COMMAND_STARTEDIT = NATIVE_COMMAND_START + 0x1;

	/** 智乐通支付. */
	public static final int NATIVE_COMMAND_GAMECHARGE_PAYPOINT = NATIVE_COMMAND_START + 0x8;

	/*** 播放声音的回调 */
	public static final int NATIVE_COMMAND_STARTSOUNDPLAYER = NATIVE_COMMAND_START + 0x6;

	/*** 停止正在播放的声音的回调 */
	public static final int NATIVE_COMMAND_STOPSOUNDPLAYER = NATIVE_COMMAND_START + 0x7;

	/*** 停止正在播放的所有声音的回调 */
	public static final int NATIVE_COMMAND_STOPALLSOUNDPLAYER = NATIVE_COMMAND_START + 0xc;

	/*** 开始唯一性播放的声音的回调 */
	public static final int NATIVE_COMMAND_STARTUNIQUESOUNDPLAYER = NATIVE_COMMAND_START + 0xe;

	/*** 控制的音量的回调 */
	public static final int NATIVE_COMMAND_VOLUMECTRSOUNDPLAYER = NATIVE_COMMAND_START + 0xd;

	/*** 开启手势 */
	public static final int NATIVE_COMMAND_STARTGESTURE = NATIVE_COMMAND_START + 0x16;

	/*** 关闭手势 */
	public static final int NATIVE_COMMAND_STOPGESTURE = NATIVE_COMMAND_START
			+ 0x15;

	/*** 手机震动的回调 */
	public static final int NATIVE_COMMAND_VIBRATOR = NATIVE_COMMAND_START + 0x17;

	/*** 停止重力感应的回调 */
	public static final int NATIVE_COMMAND_STOPSENSOR = NATIVE_COMMAND_START + 0x13;

	/*** 开始重力感应的回调 */
	public static final int NATIVE_COMMAND_STARTSENSOR = NATIVE_COMMAND_START + 0x14;

	/*** 游戏登录 */
	public static final int NATIVE_COMMAND_GAME_LOGIN = NATIVE_COMMAND_START + 0XF;

	/*** 游戏更新 */
	public static final int NATIVE_COMMAND_GAME_DOWNLOAD = NATIVE_COMMAND_START + 0X12;

	/*** 用户中心 */
	public static final int NATIVE_COMMAND_GAME_USERCENTER = NATIVE_COMMAND_START + 0X1A;

	/*** 主动上报 */
	public static final int NATIVE_COMMAND_GAME_ACTIVEREPORT = NATIVE_COMMAND_START + 0X19;

	/*** 分享 */
	public static final int NATIVE_COMMAND_GAME_SHARE = NATIVE_COMMAND_START + 0X1B;

	/*** 彩宝导购 */
	public static final int NATIVE_COMMAND_GAME_CAIBAO = NATIVE_COMMAND_START + 0X1C;

	/*** 游戏在线接口 */
	public static final int NATIVE_COMMAND_GAME_SERVICE = NATIVE_COMMAND_START + 0X18;

	/** 打开网页接口 */
	public static final int NATIVE_COMMAND_STARTWEBROWSER = NATIVE_COMMAND_START + 0x11;

	/** Native资源文件来源. */
	private static final int NATIVE_RESOURCE_FROM_START = 1;
	/**
	 * Equals 3 (1 + 2). processNativeCommand writes it into AudioInfo.srcDomin for path-based
	 * sounds and compares param1 against it when a sound is stopped.
	 */
	public static final int NATIVE_RESOURCE_FROM_SDCARD = NATIVE_RESOURCE_FROM_START
			+ 0x2;
	/**
	 * Equals 2 (1 + 1). onCreate copies it into FlashplayerProp.nativeResouceDir, so this is the
	 * source native_globalInit receives and the one sounds with a null strData2 get.
	 */
	public static final int NATIVE_RESOURCE_FROM_ASSET = NATIVE_RESOURCE_FROM_START
			+ 0x1;

	/** Native触屏手势的动作. */
	private static final int NATIVE_GESTUREEVENT_TYPE_START = 1;
	/**
	 * Gesture types run from 2 to 5 (base 1 plus 1 to 4), while subtypes below start at 0x101, so
	 * a type and a subtype never share a value.
	 */
	public static final int NATIVE_GESTUREEVENT_TYPE_PAN = NATIVE_GESTUREEVENT_TYPE_START + 0x1;
	public static final int NATIVE_GESTUREEVENT_TYPE_ROTATE = NATIVE_GESTUREEVENT_TYPE_START + 0x2;
	public static final int NATIVE_GESTUREEVENT_TYPE_SWIPE = NATIVE_GESTUREEVENT_TYPE_START + 0x3;
	public static final int NATIVE_GESTUREEVENT_TYPE_ZOOM = NATIVE_GESTUREEVENT_TYPE_START + 0x4;
	/** Native触屏手势子事件类型. */
	private static final int NATIVE_GESTUREEVENT_SUBTYPE_START = 0x100;
	/**
	 * Swipe subtypes run from 0x101 to 0x104, in the order up, left, right, down.
	 */
	public static final int NATIVE_GESTUREEVENT_SUBTYPE_SWIPE_UP = NATIVE_GESTUREEVENT_SUBTYPE_START + 0x1;
	public static final int NATIVE_GESTUREEVENT_SUBTYPE_SWIPE_LEFT = NATIVE_GESTUREEVENT_SUBTYPE_START + 0x2;
	public static final int NATIVE_GESTUREEVENT_SUBTYPE_SWIPE_RIGHT = NATIVE_GESTUREEVENT_SUBTYPE_START + 0x3;
	public static final int NATIVE_GESTUREEVENT_SUBTYPE_SWIPE_DOWN = NATIVE_GESTUREEVENT_SUBTYPE_START + 0x4;

	/** Native事件类型. */
	private static final int EVENT_START = 0x100;
	/** 字符输入事件. */
	public static final int EVENT_STARTEDIT = 0x201;
	/** 退出程序 */
	public static final int EVENT_FINISH = 0x202;
	/** 线程刷新事件. */
	public static final int THREAD_EVENT_REFRESH = 0x200;
	
	/** 智乐通计费点. */
	public static final int EVENT_GAMECHARGE_PAYPOINT = 0x203;

	/** 播放声音的事件 */
	public static final int EVENT_START_SOUNDPLAYER = 0x205;

	/*** 音量控制的事件 */
	public static final int EVENT_VOLUMECTR_SOUNDPLAYER = 0x208;

	/*** 游戏登录 */
	public static final int EVENT_GAME_LOGIN = 0x209;

	/*** 游戏更新 */
	public static final int EVENT_GAME_DOWNLOAD = 0x20B;

	/*** 用户中心 */
	public static final int EVENT_GAME_USERCENTER = 0x20E;

	/*** 主动上报 */
	public static final int EVENT_GAME_ACTIVEREPORT = 0x20D;

	/*** 分享 */
	public static final int EVENT_GAME_SHARE = 0x20F;

	/*** 彩宝导购 */
	public static final int EVENT_GAME_CAIBAO = 0x210;

	/*** 游戏在线接口 */
	public static final int EVENT_GAME_SERVICE = 0x20C;

	/*** 网页打开 */
	public static final int EVENT_START_WEBBROWSER = 0x20A;

	/** native命令传给Handler的数据. */
	public static final class FlashMessage {
		/**
		 * Not set by the constructor; processNativeCommand sets it from objData's toString, or to
		 * an empty string when objData is null, before posting.
		 */
		String mStrData3;
		/**
		 * For the pay-point command this is the native param1, which handleMessage passes on as
		 * the session id.
		 */
		int mData;
		/**
		 * For the service command this becomes the first argument of handleService and then of
		 * OnlineHelper.show.
		 */
		String mStrData1;
		String mStrData2;

		/**
		 * The accessors are package-private, so only classes in this package can read a message.
		 */
		int getIntData() {
			return mData;
		}

		String getStrData1() {
			return mStrData1;
		}

		String getStrData2() {
			return mStrData2;
		}

		void setStrData3(String StrData3) {
			mStrData3 = StrData3;
		}

		String getStrData3() {
			return mStrData3;
		}

		/**
		 * Sets only the int and the first two strings; mStrData3 stays null until setStrData3.
		 * Both the pay-point and service handlers read all three strings, so the sender must set
		 * the third before posting.
		 */
		public FlashMessage(int nData, String strData1, String strData2) {
			mData = nData;
			mStrData1 = strData1;
			mStrData2 = strData2;
		}
	}

}
