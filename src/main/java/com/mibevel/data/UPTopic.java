package com.mibevel.data;

/**
 * A forum topic as the topic list gives it: the topic's own row.
 */
public class UPTopic extends UPTopicResponse {
}
