/*
 * Carries one evaluation entry as plain fields with getters and setters: who was evaluated and by
 * whom, the order, the star rating, the text, a head image, the evaluation time and the attached
 * images. Every field is a String except createDate, which is a long, and imageList. No field has
 * a default value, so each stays null, or 0 for createDate, until it is set.
 */
package com.galdetor.mobile.agent.app.homepage.bean;

import java.util.List;

/**
 * 首页订单评价商家评价列表
 */

public class WorkerEvaluateListBean {

	private String workerName;//工人姓名
	private String installTime;//安装时间
	private String hsid;//工人编号
	private String orderCode;//订单编号
	private String evaluatePersonId;//评价人编号
	/**
	 * The rating is kept as text, so any numeric use needs a conversion by the reader.
	 */
	private String star;//评价星星
	private String evaluateContent;//评价内容
	private String headImg;//头像
	private String evaluatePerson;//评价人
	/**
	 * A primitive long, so an entry that was never set reads as 0, not null.
	 */
	private long createDate;//评价时间
	private List<String> imageList;//评价图片

	/**
	 * Returns the stored list reference, not a copy, and null if it was never set.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	/**
	 * Keeps the given list reference, so later changes to that list show here too.
	 */
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public String getHsid() {
		return hsid;
	}

	public void setHsid(String hsid) {
		this.hsid = hsid;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getEvaluatePersonId() {
		return evaluatePersonId;
	}

	public void setEvaluatePersonId(String evaluatePersonId) {
		this.evaluatePersonId = evaluatePersonId;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getEvaluatePerson() {
		return evaluatePerson;
	}

	public void setEvaluatePerson(String evaluatePerson) {
		this.evaluatePerson = evaluatePerson;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
