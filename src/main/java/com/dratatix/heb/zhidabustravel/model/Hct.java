/*
 * Serializable data holder of thirteen String fields, among them unit name, direction name, line
 * name, annual review date and status, and a picture path, each reached through its own getter and
 * setter with no checks or derived values. Objects can be passed anywhere Java serialization is
 * used, and every field keeps the null default until its setter is called.
 */
package com.dratatix.heb.zhidabustravel.model;

import java.io.Serializable;

/**
 * Serializable holds only while every field type is serializable; all fields are Strings now, so a
 * new field of a non-serializable type would make serialization throw.
 */
public class Hct implements Serializable {
	private String dwmc;/* 单位名称 */
	private String dxxh;
	private String fxmc;/* 方向名称 */
	private String ggdxs;
	private String hctxh;
	private String kxmc;
	private String ljmc;
	private String nsrq;/* 年审日期 */
	private String nszt;/* 年审状态 */
	private String qyzbh;
	private String xlmc;/* 线路名称 */
	private String zpmc;
	private String zp_url;/* 图片路径 */

	public String getHctxh() {
		return hctxh;
	}

	public void setHctxh(String hctxh) {
		this.hctxh = hctxh;
	}

	public String getDwmc() {
		return dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getZpmc() {
		return zpmc;
	}

	public void setZpmc(String zpmc) {
		this.zpmc = zpmc;
	}

	public String getXlmc() {
		return xlmc;
	}

	public void setXlmc(String xlmc) {
		this.xlmc = xlmc;
	}

	public String getLjmc() {
		return ljmc;
	}

	public void setLjmc(String ljmc) {
		this.ljmc = ljmc;
	}

	public String getFxmc() {
		return fxmc;
	}

	public void setFxmc(String fxmc) {
		this.fxmc = fxmc;
	}

	public String getKxmc() {
		return kxmc;
	}

	public void setKxmc(String kxmc) {
		this.kxmc = kxmc;
	}

	public String getGgdxs() {
		return ggdxs;
	}

	public void setGgdxs(String ggdxs) {
		this.ggdxs = ggdxs;
	}

	public String getQyzbh() {
		return qyzbh;
	}

	public void setQyzbh(String qyzbh) {
		this.qyzbh = qyzbh;
	}

	public String getDxxh() {
		return dxxh;
	}

	public void setDxxh(String dxxh) {
		this.dxxh = dxxh;
	}

	public String getNszt() {
		return nszt;
	}

	public void setNszt(String nszt) {
		this.nszt = nszt;
	}

	public String getNsrq() {
		return nsrq;
	}

	public void setNsrq(String nsrq) {
		this.nsrq = nsrq;
	}

	/**
	 * The accessor names keep the underscore of the field, so anything that maps properties by
	 * accessor name sees this one as zp_url.
	 */
	public String getZp_url() {
		return zp_url;
	}

	public void setZp_url(String zp_url) {
		this.zp_url = zp_url;
	}
}
