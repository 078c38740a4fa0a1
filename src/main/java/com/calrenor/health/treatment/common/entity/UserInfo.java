package com.calrenor.health.treatment.common.entity;

/**
 * Login and user-info reply: the user and whether they are a VIP ("Y"/"N").
 */
public class UserInfo extends HttpMessage {
	private User user;
	private String vipUser;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getVipUser() {
		return vipUser;
	}

	public void setVipUser(String vipUser) {
		this.vipUser = vipUser;
	}
}
