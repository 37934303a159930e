/*
 * Carries the fields of a login reply on top of what ResultWrapper holds: a user name and token, a
 * game name, a raw data string, and a game id and game token, each read and written through a
 * plain getter and setter.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

public class LoginResponse extends ResultWrapper{
	
	private String username;
	private String token;
	
	private String gamename;
	/**
	 * Kept as an unparsed string; no code here reads its contents.
	 */
	private String data;
	
	private String gameId19196;
	private String gameToken;
	
	public LoginResponse() {
		// Never runs; keeps a reference to AntilazyLoad for the patch loader
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getGameId19196() {
		return gameId19196;
	}

	/**
	 * Like every setter here, it stores the value as given, null included, with no check or copy.
	 */
	public void setGameId19196(String gameId19196) {
		this.gameId19196 = gameId19196;
	}

	public String getGameToken() {
		return gameToken;
	}

	public void setGameToken(String gameToken) {
		this.gameToken = gameToken;
	}
	
	
	
	
}
