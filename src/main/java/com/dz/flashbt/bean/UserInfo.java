/*
 * Serializable user profile: uid, token, full name, nickname, avatar, follow and visitor counts,
 * and a last login time kept as a string. BootStrpModel carries one instance of it. Every field
 * has a plain getter and setter, and when a field is never set the counts stay 0 and the strings
 * stay null.
 */
package com.dz.flashbt.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String uid;

	private String token;

	private String fullName;

	private String nickname;

	private String avatar;

	private int followCount;

	private int visitorCount;

	private String lastLoginTime;

	public String getAvatar() {
		return avatar;
	}

	public int getFollowCount() {
		return followCount;
	}

	public String getFullName() {
		return fullName;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public int getVisitorCount() {
		return visitorCount;
	}

	public void setAvatar(final String avatar) {
		this.avatar = avatar;
	}

	public void setFollowCount(final int followCount) {
		this.followCount = followCount;
	}

	public void setFullName(final String fullName) {
		this.fullName = fullName;
	}

	public void setLastLoginTime(final String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

	public void setVisitorCount(final int visitorCount) {
		this.visitorCount = visitorCount;
	}

}
