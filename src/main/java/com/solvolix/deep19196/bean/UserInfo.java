/*
 * Plain holder for one user's account, login and game fields. It can be built three ways: empty,
 * as a field-by-field copy of another UserInfo, or from just a user name and token. clone() gives
 * the same shallow copy as the copy constructor.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用户信息
 */
public class UserInfo implements Cloneable {

	private String account;	// 登录时输入的账号
	private String userId;	// 用户id
	private String userName;	// 用户名
	private String password;	// 密码（明文，入库时加密）
	private String img;	// 头像
	private String tele;	// 手机号
	private String token;	// 登录token
	/**
	 * This is a string of milliseconds, so ordering needs a numeric parse; as text, "900" sorts
	 * after "1500".
	 */
	private String lastLoginTime;	// 最后登录时间（毫秒）
	private String gameToken;	// 游戏token
	private String gameId;	// 游戏id
	private String gameName;	// 游戏名称

	public UserInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 复制用户信息（复制全部字段）
	 */
	public UserInfo(UserInfo userInfo, boolean flag) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// All eleven fields are copied one by one as references; because they are Strings, later
		// setter calls on either object leave the other unchanged, and a null argument throws
		// NullPointerException.
		this.account = userInfo.account;
		this.userId = userInfo.userId;
		this.userName = userInfo.userName;
		this.password = userInfo.password;
		this.img = userInfo.img;
		this.tele = userInfo.tele;
		this.token = userInfo.token;
		this.lastLoginTime = userInfo.lastLoginTime;
		this.gameToken = userInfo.gameToken;
		this.gameId = userInfo.gameId;
		this.gameName = userInfo.gameName;
	}

	/**
	 * deep 登录后的用户
	 */
	public UserInfo(String userName, String token) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Only userName and token are set; account, userId, the game fields and the rest stay
		// null.
		this.userName = userName;
		this.token = token;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		// GameActivity reads this after login or registration succeeds and puts the name on each
		// pay order.
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getGameToken() {
		return gameToken;
	}

	public void setGameToken(String gameToken) {
		this.gameToken = gameToken;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
