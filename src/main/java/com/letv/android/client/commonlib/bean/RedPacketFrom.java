package com.letv.android.client.commonlib.bean;

import java.io.Serializable;

/**
 * Where a red packet entry is shown (page and position), handed to RedPacketProtocol.
 */
public class RedPacketFrom implements Serializable {
}
