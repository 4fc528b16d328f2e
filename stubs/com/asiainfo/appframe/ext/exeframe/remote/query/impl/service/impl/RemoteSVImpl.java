package com.asiainfo.appframe.ext.exeframe.remote.query.impl.service.impl;

import java.io.InputStream;
import java.util.Properties;

import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemote;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemoteHandler;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.service.interfaces.IRemoteSV;

/** Stand-in: the table rows come from cfg-tables.properties. */
public class RemoteSVImpl implements IRemoteSV {
	public static Properties rows() throws Exception {
		Properties rows = new Properties();
		InputStream in = RemoteSVImpl.class.getClassLoader().getResourceAsStream("cfg-tables.properties");
		rows.load(in);
		in.close();
		return rows;
	}

	public CfgRemote getRemoteConfig(String code) throws Exception {
		String locator = rows().getProperty(code + ".locator");
		if (locator == null) {
			return null;
		}
		CfgRemote remote = new CfgRemote();
		remote.setRemoteLocator(locator);
		return remote;
	}

	public CfgRemoteHandler[] getRemoteHandler(String code) throws Exception {
		String handlers = rows().getProperty(code + ".handlers");
		if (handlers == null) {
			return null;
		}
		CfgRemoteHandler[] result = new CfgRemoteHandler[handlers.split(",").length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new CfgRemoteHandler();
		}
		return result;
	}
}
