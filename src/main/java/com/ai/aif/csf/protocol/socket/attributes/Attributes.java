/*
 * Name-to-value map of server settings, e.g. the "port" entry NettyServer reads.
 */
package com.ai.aif.csf.protocol.socket.attributes;

import java.util.HashMap;

public class Attributes extends HashMap<String, Object> {
}
