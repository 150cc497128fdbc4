package com.syvivel.wawaji.bean;

/**
 * 房间内的用户 (realTime 的 users), 只用到 id 和 avatar
 */
public class Users extends UserBean {
}
