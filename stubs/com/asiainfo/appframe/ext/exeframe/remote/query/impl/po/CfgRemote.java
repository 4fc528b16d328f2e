package com.asiainfo.appframe.ext.exeframe.remote.query.impl.po;

import java.io.Serializable;

/** Stand-in for the framework's cfg_remote row. */
public class CfgRemote implements Serializable {
	private String remoteLocator;

	public String getRemoteLocator() {
		return remoteLocator;
	}

	public void setRemoteLocator(String remoteLocator) {
		this.remoteLocator = remoteLocator;
	}
}
