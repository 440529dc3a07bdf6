/*
 * Plain data holder pairing a car number with a distance, both Strings, exposed through public
 * fields and simple getters and setters.
 */
package com.dratatix.heb.zhidabustravel.model;

public class CurrentCarInfo {
	public String carNo;
	public String distance;

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
