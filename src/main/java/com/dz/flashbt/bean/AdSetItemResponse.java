/*
 * Serializable holder for one ad slot entry: set id, name, unit id, position and app id.
 */
package com.dz.flashbt.bean;

import java.io.Serializable;

public class AdSetItemResponse implements Serializable {

	private long id;

	public long adSetId;

	public String adName;

	public String advertisingUnitId;

	public int position;

	public String appId;

}
