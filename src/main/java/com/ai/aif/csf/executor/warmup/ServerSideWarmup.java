/*
 * Registers this server in ZooKeeper as an ephemeral node under /csf/servers, named local IP, a
 * colon and the configured port text, after creating the two persistent parents. On success the
 * session is left open, so the node lasts as long as that session.
 */
package com.ai.aif.csf.executor.warmup;

import java.net.InetAddress;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.servicerouter.config.HostUtils;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.ZooDefs.Ids;
import org.apache.zookeeper.ZooKeeper;

public class ServerSideWarmup {
	/**
	 * Registers this server as an ephemeral node; a call fails on a connection loss when no ZooKeeper answers.
	 */
	public static void warmup() {
		String address = CommonConfig.getInstance().get("csf.zookeeper.address");
		ZooKeeper zk = null;
		try {
			zk = new ZooKeeper(address, 5000, null);
			// Parents are created in this order because ZooKeeper creates a node only under an
			// existing parent; an existing node is accepted.
			for (String parent : new String[] { "/csf", "/csf/servers" }) {
				try {
					zk.create(parent, null, Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
				} catch (KeeperException.NodeExistsException e) {
					// made by another server
				}
			}
			// The port text is used as is, so a list such as 7001,7002 ends up in the node name.
			zk.create("/csf/servers/" + InetAddress.getLocalHost().getHostAddress() + ":" + HostUtils.getHostListenPort(),
					null, Ids.OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
		} catch (Exception e) {
			try {
				zk.close();
			} catch (Exception ignored) {
			}
			throw new RuntimeException("zookeeper registration at " + address + " failed", e);
		}
	}
}
