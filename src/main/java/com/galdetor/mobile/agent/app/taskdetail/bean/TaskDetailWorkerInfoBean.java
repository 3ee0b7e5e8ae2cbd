/*
 * Holds a task's detail as one object: the list of worker bids, the order detail and the order's
 * images. The list pages each read their own part from it.
 */
package com.galdetor.mobile.agent.app.taskdetail.bean;

import java.io.Serializable;
import java.util.List;

public class TaskDetailWorkerInfoBean implements Serializable {
	/**
	 * Each entry is one worker's bid, and the adapter shows them in this order.
	 */
	private List<OrderCompetitiveBean> orderCompetitiveDtoList;
	private OrderDetailDto orderDetailDto;
	private List<OrderImageDto> orderImageDtoList;
	
	public List<OrderImageDto> getOrderImageDtoList() {
		return orderImageDtoList;
	}

	public void setOrderImageDtoList(List<OrderImageDto> orderImageDtoList) {
		this.orderImageDtoList = orderImageDtoList;
	}

	public OrderDetailDto getOrderDetailDto() {
		return orderDetailDto;
	}
	
	public void setOrderDetailDto(OrderDetailDto orderDetailDto) {
		this.orderDetailDto = orderDetailDto;
	}
	
	public List<OrderCompetitiveBean> getOrderCompetitiveDtoList() {
		return orderCompetitiveDtoList;
	}

	public void setOrderCompetitiveDtoList(
			List<OrderCompetitiveBean> orderCompetitiveDtoList) {
		this.orderCompetitiveDtoList = orderCompetitiveDtoList;
	}

}
