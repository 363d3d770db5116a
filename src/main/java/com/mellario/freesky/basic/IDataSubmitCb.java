package com.mellario.freesky.basic;

/**
 * 数据提交回调
 */
public interface IDataSubmitCb {
}
