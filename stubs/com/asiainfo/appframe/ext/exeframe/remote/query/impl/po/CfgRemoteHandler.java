package com.asiainfo.appframe.ext.exeframe.remote.query.impl.po;

import java.io.Serializable;

/** Stand-in for the framework's cfg_remote_handler row. */
public class CfgRemoteHandler implements Serializable {
}
