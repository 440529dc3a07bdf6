/*
 * Plain data holder for an item with an image URL, distance, name, price and opening time, all
 * kept as Strings, plus a selection flag. All fields are public, so they can be read or written
 * directly as well as through the accessors, which add no checks.
 */
package com.dratatix.heb.zhidabustravel.model;

public class SecnicModel {

	public String imageUrl, secnicDistance, secnicName, secnicPrice, secnicOpenTime;
	/**
	 * The flag is false until setSelected or a direct assignment changes it; the field and its
	 * getter share the name isSelected, which Java allows.
	 */
	public boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSecnicDistance() {
		return secnicDistance;
	}

	public void setSecnicDistance(String secnicDistance) {
		this.secnicDistance = secnicDistance;
	}

	public String getSecnicName() {
		return secnicName;
	}

	public void setSecnicName(String secnicName) {
		this.secnicName = secnicName;
	}

	public String getSecnicPrice() {
		return secnicPrice;
	}

	public void setSecnicPrice(String secnicPrice) {
		this.secnicPrice = secnicPrice;
	}

	public String getSecnicOpenTime() {
		return secnicOpenTime;
	}

	public void setSecnicOpenTime(String secnicOpenTime) {
		this.secnicOpenTime = secnicOpenTime;
	}

}
