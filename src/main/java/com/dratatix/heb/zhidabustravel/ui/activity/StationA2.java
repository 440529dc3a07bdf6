package com.dratatix.heb.zhidabustravel.ui.activity;

/**
 * The page behind the other of ScenicActivity's two pictures, assets/StationA2.html, shown as
 * StationA0 shows its own.
 */
public final class StationA2 extends StationA0 {

	@Override
	String page() {
		return "StationA2.html";
	}
}
