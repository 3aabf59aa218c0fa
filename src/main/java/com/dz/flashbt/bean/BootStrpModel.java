/*
 * Serializable startup payload carrying a list of ad slot entries, two binding flags and the user
 * profile. The flags and user have getters and setters, while the ad list has only a getter here.
 */
package com.dz.flashbt.bean;

import java.io.Serializable;
import java.util.List;

public class BootStrpModel implements Serializable {
	private List<AdSetItemResponse> adSetItemList;
	private boolean bindDevice;
	private boolean bindLogin;
	private UserInfo user;

	public List<AdSetItemResponse> getAdSetItemList() {
		return adSetItemList;
	}

	public UserInfo getUser() {
		return user;
	}

	public boolean isBindDevice() {
		return bindDevice;
	}

	public boolean isBindLogin() {
		return bindLogin;
	}

	public void setBindDevice(boolean bindDevice) {
		this.bindDevice = bindDevice;
	}

	public void setBindLogin(boolean bindLogin) {
		this.bindLogin = bindLogin;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

}
