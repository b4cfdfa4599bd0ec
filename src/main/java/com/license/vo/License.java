/*
 * Serializable holder whose two fields nothing in the class sets, so they are filled only from
 * outside.
 */
package com.license.vo;

import java.io.Serializable;

/**
 * 授权信息：授权终止日期与授权的网卡地址
 */
public class License implements Serializable {

	private String expiresDate;

	private String macAddr;

	public String getExpiresDate() {
		return expiresDate;
	}

	public String getMacAddr() {
		return macAddr;
	}
}
