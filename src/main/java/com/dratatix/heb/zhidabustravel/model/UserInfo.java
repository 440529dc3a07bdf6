package com.dratatix.heb.zhidabustravel.model;

/**
 * 注册时交给 OnLoginListener.onSignUp 的用户信息
 */
public class UserInfo {
}
