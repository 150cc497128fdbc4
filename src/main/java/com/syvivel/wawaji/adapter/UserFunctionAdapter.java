package com.syvivel.wawaji.adapter;

/**
 * UserFragment只声明了这个类型的字段, 从未创建或使用
 */
public class UserFunctionAdapter {
}
