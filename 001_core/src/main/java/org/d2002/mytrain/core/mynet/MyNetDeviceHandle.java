/*
 * Holds one MyNet device's serial, which prefixes every message sendMessage builds for it, and the
 * address those messages go to.
 */
package org.d2002.mytrain.core.mynet;

import java.net.InetAddress;

public class MyNetDeviceHandle {
	private String serial;
	private InetAddress cubeAddress;
	private InetAddress deviceAddress;

	public MyNetDeviceHandle(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return this.serial;
	}

	/**
	 * @return the cubeAddress
	 */
	public InetAddress getCubeAddress() {
		return cubeAddress;
	}

	/**
	 * @return the deviceAddress
	 */
	public InetAddress getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * sendMessage uses this address as the datagram target, so it has to be set before sending to
	 * this device.
	 */
	public void setDeviceAddress(InetAddress deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
}
