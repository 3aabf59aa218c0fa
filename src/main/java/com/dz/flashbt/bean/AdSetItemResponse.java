package com.dz.flashbt.bean;

/**
 * One entry of the list that BootStrpModel.getAdSetItemList returns.
 */
public class AdSetItemResponse {

	private long id;

	public long adSetId;

	public String adName;

	public String advertisingUnitId;

	public int position;

	public String appId;

}
