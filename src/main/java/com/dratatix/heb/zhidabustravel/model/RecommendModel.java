/*
 * Plain data holder for a recommendation's image URL, name and time, all Strings. Because the
 * fields are public, callers can bypass the getters and setters, and nothing is checked or
 * derived.
 */
package com.dratatix.heb.zhidabustravel.model;

public class RecommendModel {
	public String recemmondImageUrl, recommendName, recommendTime;

	public String getRecemmondImageUrl() {
		return recemmondImageUrl;
	}

	public void setRecemmondImageUrl(String recemmondImageUrl) {
		this.recemmondImageUrl = recemmondImageUrl;
	}

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public String getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}
}
