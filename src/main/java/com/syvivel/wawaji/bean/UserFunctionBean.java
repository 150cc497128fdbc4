package com.syvivel.wawaji.bean;

/**
 * 个人中心功能项, UserFragment只声明了这个类型的列表, 从未填充
 */
public class UserFunctionBean {
}
