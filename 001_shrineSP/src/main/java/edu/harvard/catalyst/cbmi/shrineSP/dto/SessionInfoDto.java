/*
 * Mutable holder for a session's email, remote user and list of titles. remote_user is read and
 * written only through getRemoteUser and setRemoteUser.
 */
package edu.harvard.catalyst.cbmi.shrineSP.dto;

import java.util.List;

public class SessionInfoDto {
	private String email;
	private String remote_user;
	private List<String> titles;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getRemoteUser() {
		return remote_user;
	}
	public void setRemoteUser(String remote_user) {
		this.remote_user = remote_user;
	}
	public List<String> getTitles() {
		return titles;
	}
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}
}
