/*
 * Data-free marker type that subscribers match by its class alone.
 */
package com.mivozo.assessment.eventbus;

public class EventbusCloseVerify {
}
