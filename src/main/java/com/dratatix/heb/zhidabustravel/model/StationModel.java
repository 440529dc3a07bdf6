/*
 * Station record holding line and position values: String names, int identifiers and sequence
 * values, and double coordinates, all reached through plain getters and setters. Unset ints and
 * doubles read as 0 and unset Strings as null, so a caller cannot tell an unset value from a real
 * zero.
 */
package com.dratatix.heb.zhidabustravel.model;

/**
 * 站点信息
 *
 */
public class StationModel {
	private String xlmc;
	private String xlyxfx;
	/**
	 * Both int ids default to 0 until their setters are called.
	 */
	private int ckxlid;
	private int ckzwid;
	private int zdxh;/* 站点序号 */
	private String zdmc;/* 站点名称 */
	private double jd;/* 经度 */
	private double wd;/* 纬度 */
	private int jshouzjl;
	private int jshangzjl;
	private int jxiazjl;
	
	public int getCkxlid() {
		return ckxlid;
	}

	public void setCkxlid(int ckxlid) {
		this.ckxlid = ckxlid;
	}

	public int getJshouzjl() {
		return jshouzjl;
	}

	public void setJshouzjl(int jshouzjl) {
		this.jshouzjl = jshouzjl;
	}

	public String getXlmc() {
		return xlmc;
	}

	public void setXlmc(String xlmc) {
		this.xlmc = xlmc;
	}

	public String getXlyxfx() {
		return xlyxfx;
	}

	public void setXlyxfx(String xlyxfx) {
		this.xlyxfx = xlyxfx;
	}

	public int getCkzwid() {
		return ckzwid;
	}

	public void setCkzwid(int ckzwid) {
		this.ckzwid = ckzwid;
	}

	public int getZdxh() {
		return zdxh;
	}

	public void setZdxh(int zdxh) {
		this.zdxh = zdxh;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public double getJd() {
		return jd;
	}

	/**
	 * The coordinate setters take any double, including NaN or values outside the normal ranges
	 * for longitude and latitude.
	 */
	public void setJd(double jd) {
		this.jd = jd;
	}

	public double getWd() {
		return wd;
	}

	public void setWd(double wd) {
		this.wd = wd;
	}

	public int getJshangzjl() {
		return jshangzjl;
	}

	public void setJshangzjl(int jshangzjl) {
		this.jshangzjl = jshangzjl;
	}

	public int getJxiazjl() {
		return jxiazjl;
	}

	public void setJxiazjl(int jxiazjl) {
		this.jxiazjl = jxiazjl;
	}

}
