/*
 * Callback contract for login results: onSignin receives a result string with a parameter map,
 * onSignUp receives a UserInfo, each returning a boolean.
 */
package com.dratatix.heb.zhidabustravel.inter;

import com.dratatix.heb.zhidabustravel.model.UserInfo;

import java.util.HashMap;

public interface OnLoginListener {
	public boolean onSignin(String result, HashMap<String, Object> params);
	
	public boolean onSignUp(UserInfo userInfo);
}
