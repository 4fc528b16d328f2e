package com.asiainfo.appframe.ext.exeframe.remote.query.impl.service.interfaces;

import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemote;
import com.asiainfo.appframe.ext.exeframe.remote.query.impl.po.CfgRemoteHandler;

/** Stand-in for the framework's query service of the remote tables. */
public interface IRemoteSV {
	CfgRemote getRemoteConfig(String code) throws Exception;

	CfgRemoteHandler[] getRemoteHandler(String code) throws Exception;
}
