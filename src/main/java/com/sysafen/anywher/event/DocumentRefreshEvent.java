/*
 * Empty marker event; its type alone is the message.
 */
package com.sysafen.anywher.event;

public class DocumentRefreshEvent {

}
